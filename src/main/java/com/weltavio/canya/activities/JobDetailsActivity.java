/*
 * Requests a job's details through JobDetailsHelper and then shows the matching details fragment.
 * onCreate reads the request object and several origin flags from the intent. getJobDetails then
 * passes the request to the helper, with this activity as its delegate. When onJobDetailsResponse
 * arrives, the flags choose between JobDetailsBookingsMainFragment and JobDetailsFragment, and
 * only the latter receives the flags as arguments. setActionButtonsLayout and
 * hideBottomButtonsLayout switch the shared bottom button bar, and setResultFromActivity closes
 * the screen with RESULT_OK.
 */
package com.weltavio.canya.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.JobDetailsHelper;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.databinding.ActivityJobDetailsBinding;
import com.weltavio.canya.fragments.JobDetails.JobDetailsBookingsMainFragment;
import com.weltavio.canya.fragments.bookings.JobDetailsFragment;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.CanyaApp;

public class JobDetailsActivity extends CommonActivity implements View.OnClickListener, JobDetailsInterface {

    public ActivityJobDetailsBinding jobDetailsBinding;
    public JobDetailsData jobDetailsData;
    public JobDetailsRequest jobDetailsRequest;
    public CanyaApp mApp;
    /**
     * True when the screen was opened from the work side. It selects JobDetailsFragment and stops
     * onBackPressed from reshowing the bottom bar.
     */
    public boolean isFromWorkFragment = false;
    /**
     * These three flags are read only when their extras are present and are otherwise false. They
     * are passed on unchanged in the JobDetailsFragment arguments.
     */
    private boolean isFromCalenderFragment = false;
    private boolean isFromWokRequestFragment = false;
    private boolean isFromWokUpcomingFragment = false;
    public boolean isFromWorkFragmentQuoteDetails = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobDetailsBinding = DataBindingUtil.setContentView(this, R.layout.activity_job_details);
        initializeStacks();

        mApp = (CanyaApp) getApplication();
        if (getIntent() != null) {
            jobDetailsRequest = (JobDetailsRequest) getIntent().getSerializableExtra("job_object");
            isFromWorkFragment = getIntent().getBooleanExtra("isFromWorkFragment", false);
            if(getIntent().hasExtra("isFromCalendarFragment")){
                isFromCalenderFragment = getIntent().getBooleanExtra("isFromCalendarFragment", false);
            }
            if (getIntent().hasExtra("isFromWorkRequests")) {
                isFromWokRequestFragment = getIntent().getBooleanExtra("isFromWorkRequests", false);
            }
            if (getIntent().hasExtra("isFromWorkUpcoming")) {
                isFromWokUpcomingFragment = getIntent().getBooleanExtra("isFromWorkUpcoming", false);
            }

            // A JobDetailsData may arrive with the intent. onJobDetailsResponse replaces it once
            // the request returns a non-null result.
            if (getIntent().hasExtra("job_req_object")) {
                jobDetailsData = (JobDetailsData) getIntent().getSerializableExtra("job_req_object");
            }

            if (getIntent().hasExtra("ISFROMWORKFRAG")) {
                isFromWorkFragmentQuoteDetails = getIntent().getBooleanExtra("ISFROMWORKFRAG", false);
            }
        }

        // Listeners are attached before the request starts, so the buttons are wired whichever
        // fragment appears.
        jobDetailsBinding.actionButton1.setOnClickListener(this);
        jobDetailsBinding.cancelButton.setOnClickListener(this);
        getJobDetails();
    }

    private void getJobDetails() {

        JobDetailsHelper jobDetailsHelper = new JobDetailsHelper(this);
        jobDetailsHelper.delegate = this;
        jobDetailsHelper.getJobDetails(jobDetailsRequest);
        // The progress bar stays visible until a non-null response hides it.
        jobDetailsBinding.progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onJobCancelled(String id, int flag) {

    }

    @Override
    public void onFavouriteSelected(String visibility) {

    }

    @Override
    public void onJobComplete(String jobId) {

    }

    @Override
    public void onJobDetailsResponse(JobDetailsData jobDetailsData) {

        // A null result counts as a failed request: the activity closes and shows the
        // no-connection toast.
        if (jobDetailsData != null) {
            jobDetailsBinding.progressBar.setVisibility(View.GONE);
            this.jobDetailsData = jobDetailsData;
            Fragment jobDetailsFragment = null;
            // Only when both isFromWorkFragment and isFromCalendarFragment are false is
            // JobDetailsBookingsMainFragment used, with no arguments. Every other combination
            // gives JobDetailsFragment with the three origin flags. For example,
            // isFromWorkFragment true with isFromWorkUpcoming true yields JobDetailsFragment whose
            // "isFromWorkUpcoming" argument is true.
            if (!isFromWorkFragment) {
                if(!isFromCalenderFragment) {
                     jobDetailsFragment =new JobDetailsBookingsMainFragment();
                }else{
                    Bundle arg=new Bundle();
                    arg.putBoolean("isFromCalendarFragment",isFromCalenderFragment);
                    arg.putBoolean("isFromWorkUpcoming",isFromWokUpcomingFragment);
                    arg.putBoolean("isFromWorkRequests",isFromWokRequestFragment);
                    jobDetailsFragment=new JobDetailsFragment();
                    jobDetailsFragment.setArguments(arg);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromCalendarFragment", isFromCalenderFragment);
                bundle.putBoolean("isFromWorkUpcoming", isFromWokUpcomingFragment);
                bundle.putBoolean("isFromWorkRequests", isFromWokRequestFragment);
                jobDetailsFragment = new JobDetailsFragment();
                jobDetailsFragment.setArguments(bundle);
            }
            // The fragment is tagged with the chosen fragment's simple class name, and the third
            // argument is true here, unlike the other calls in these activities.
            fragmentTransaction(jobDetailsFragment.getClass().getSimpleName(), jobDetailsFragment, true, 5);
        } else {
            finish();
            shortToast(getString(R.string.no_internet_connection));
        }
    }

    public void setResultFromActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The whole bar is made visible first. With showCancel true, only the cancel button shows,
     * carrying the text. With false, the cancel button is hidden and the action layout shows, with
     * the text set on actionButton2; actionButton1's label is left as it is.
     */
    public void setActionButtonsLayout(String buttonText, boolean showCancel) {
        jobDetailsBinding.bottomButtonsLayout.setVisibility(View.VISIBLE);
        if (showCancel) {
            jobDetailsBinding.actionButtonLayout.setVisibility(View.GONE);
            jobDetailsBinding.cancelButton.setVisibility(View.VISIBLE);
            jobDetailsBinding.cancelButton.setText(buttonText);
        } else {
            jobDetailsBinding.cancelButton.setVisibility(View.GONE);
            jobDetailsBinding.actionButtonLayout.setVisibility(View.VISIBLE);
            jobDetailsBinding.actionButton2.setText(buttonText);
        }
    }

    /**
     * The parameter works as "show": true makes the bar visible and false hides it.
     */
    public void hideBottomButtonsLayout(boolean showBottomLayout) {
        if (!showBottomLayout) {
            jobDetailsBinding.bottomButtonsLayout.setVisibility(View.GONE);
        } else {
            jobDetailsBinding.bottomButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() == 1) // if it is first fragment, finish activity on tap back button.
        {
            finish();
        } else if (!getSupportFragmentManager().popBackStackImmediate()) // otherwise pop the back stack, falling back to super if nothing was popped.
        {
            super.onBackPressed();
        }
        // After any back step, screens not opened from the work side show the bottom bar again,
        // even when the activity is finishing.
        if (!isFromWorkFragment) {
            hideBottomButtonsLayout(true);
        }
    }


}

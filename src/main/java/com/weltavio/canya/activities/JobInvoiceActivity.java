/*
 * Shows one of several invoice, review or suspended-payment screens for a job, chosen by the
 * integer extra "view_type". initArguments reads the origin flags and the Job from the intent. A
 * switch then builds one fragment with its argument Bundle and adds it through
 * fragmentTransaction; a view type not listed adds nothing. isProvider picks the provider or
 * client variant for view types 8, 9 and 11. finishActivity reports RESULT_OK and closes the
 * screen. The layout is the same one used by the job completion screen.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.EditInvoiceFragment;
import com.weltavio.canya.fragments.bookings.HelpFragment;
import com.weltavio.canya.fragments.bookings.JobInvoiceFragment;
import com.weltavio.canya.fragments.bookings.ReviewsFragment;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.FacebookUtils;

public class JobInvoiceActivity extends CommonActivity {

    public Job mJob;

    public boolean isFromWorkUpcoming;
    /**
     * This flag is taken from the "isFromCalendarFragment" extra. True selects the provider
     * branches in initArguments.
     */
    public boolean isProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_completion);
        // mFacebookUtils and mApp are not declared here, so both are inherited from the parent
        // class.
        mFacebookUtils = new FacebookUtils(this);
        mApp = (CanyaApp) getApplication();
        // initArguments runs last, so the FacebookUtils and app references already exist when a
        // fragment is added.
        initArguments();
    }

    @Override
    protected void onPause() {
        super.onPause();
        customScreenName = null;
    }

    @Override
    public void onBackPressed() {


        // While a fragment tagged HelpFragment is present, back goes straight to the default
        // handling. Otherwise the stack is popped, and if one entry remains afterwards the
        // activity finishes. For example, with two entries a single press pops to one entry and
        // then closes the screen.
        if (getSupportFragmentManager().findFragmentByTag("HelpFragment") instanceof HelpFragment) {
            super.onBackPressed();
        } else if (!getSupportFragmentManager().popBackStackImmediate()) // otherwise pop the back stack, falling back to super if nothing was popped.
        {
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) // if it is first fragment, finish activity on tap back button.
        {
            finish();
        }


    }

    private void initArguments() {
        isFromWorkUpcoming = getIntent().getBooleanExtra("isFromWorkUpcoming", false);
        isProvider=getIntent().getBooleanExtra("isFromCalendarFragment", false);

        int isFrom = getIntent().getIntExtra("view_type", 0);
        // View type 15 carries only a job id and no Job object, so mJob stays null for it.
        if(isFrom!=15){
            mJob = (Job) getIntent().getSerializableExtra("job_object");
        }

        switch (isFrom) {
            case 8:
                // In view type 8, the provider branch opens EditInvoiceFragment keyed by the job's
                // id, and the client branch opens JobInvoiceFragment marked as a job invoice. Both
                // branches use the tag "JobInvoiceFragment".
                if (isProvider) {
                    Bundle bundle=new Bundle();
                    bundle.putInt("job_id", mJob.getJobId());
                    EditInvoiceFragment fragment=new EditInvoiceFragment();
                    fragment.setArguments(bundle);
                    customScreenName = fragment.getClass().getSimpleName();
                    fragmentTransaction("JobInvoiceFragment", fragment, false, 5);

                }else {

                    JobInvoiceFragment editInvoiceFragment = new JobInvoiceFragment();
                    Bundle clientBundle = new Bundle();
                    clientBundle.putBoolean("isJobInvoice", true);
                    editInvoiceFragment.setArguments(clientBundle);
                    customScreenName = "JobInvoiceFragment_client";

                    fragmentTransaction("JobInvoiceFragment", editInvoiceFragment, false, 5);
                }
                break;
            case 9:
                ReviewsFragment reviewsFragment = new ReviewsFragment();
                Bundle reviewsBundle = new Bundle();

                // isProviderReview is set to the opposite of isProvider, and the screen name
                // records which side opened the reviews.
                if (isProvider) {
                    reviewsBundle.putBoolean("isProviderReview", false);
                    customScreenName = "ReviewsFragment_provider";
                }else {
                    reviewsBundle.putBoolean("isProviderReview", true);
                    customScreenName = "ReviewsFragment_client";
                }
                reviewsFragment.setArguments(reviewsBundle);
                fragmentTransaction("ReviewsFragment", reviewsFragment, false, 5);
                break;

            case 10:
                // View type 10 is a job invoice with payment suspension and leaves
                // customScreenName unchanged.
                JobInvoiceFragment suspendInvoiceFragment = new JobInvoiceFragment();
                Bundle suspendInvoiceBundle = new Bundle();
                suspendInvoiceBundle.putBoolean("isJobInvoice", true);
                suspendInvoiceBundle.putBoolean("isSuspendPayment", true);
                suspendInvoiceFragment.setArguments(suspendInvoiceBundle);
                fragmentTransaction("JobInvoiceFragment", suspendInvoiceFragment, false, 5);
                break;

            case 11:
                 JobInvoiceFragment jobInvoiceFragment;
                // In view type 11, both sides get a non-job invoice tagged "TaxInvoiceFragment",
                // and isClientReviewCompleted simply equals isProvider.
                if (isProvider) {
                     jobInvoiceFragment = new JobInvoiceFragment();
                    Bundle jobInvoiceBundle = new Bundle();
                    jobInvoiceBundle.putBoolean("isJobInvoice", false);
                    jobInvoiceBundle.putBoolean("isClientReviewCompleted", true);
                    jobInvoiceFragment.setArguments(jobInvoiceBundle);
                    fragmentTransaction("TaxInvoiceFragment", jobInvoiceFragment, false, 5);
                }else {
                    jobInvoiceFragment = new JobInvoiceFragment();
                    Bundle jobInvoiceBundle = new Bundle();
                    jobInvoiceBundle.putBoolean("isJobInvoice", false);
                    jobInvoiceBundle.putBoolean("isClientReviewCompleted", false);
                    jobInvoiceFragment.setArguments(jobInvoiceBundle);
                    fragmentTransaction("TaxInvoiceFragment", jobInvoiceFragment, false, 5);
                }
                customScreenName = "JobInvoiceFragment_TaxInvoice";

                break;
            case 12:
                // View type 12 is the same tax invoice without the review flag and without setting
                // a screen name.
                JobInvoiceFragment providerJobInvoiceFragment = new JobInvoiceFragment();
                Bundle providerInvoiceBundle = new Bundle();
                providerInvoiceBundle.putBoolean("isJobInvoice", false);
                providerJobInvoiceFragment.setArguments(providerInvoiceBundle);
                fragmentTransaction("TaxInvoiceFragment", providerJobInvoiceFragment, false, 5);
                break;
            case 15:
                Bundle bundle=new Bundle();
                // The id is read from the "jobId" extra and passed on under "job_id". A missing
                // extra gives 0.
                bundle.putInt("job_id", getIntent().getIntExtra("jobId",0));
                EditInvoiceFragment fragment=new EditInvoiceFragment();
                fragment.setArguments(bundle);
                fragmentTransaction("JobInvoiceFragment", fragment, false, 5);

                break;
        }

    }

    @Override
    public void initCanyaActionBar() {

    }

    public void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setToolbarBackground(boolean flag) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (flag) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.canya_dark));

        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.canya_green));

        }
    }

}

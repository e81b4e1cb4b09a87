/*
 * Hosts the job completion screen by reading the job from the launching intent and placing a
 * single JobCompletionFragment in the layout. Which job field gets filled depends on the
 * isFromWorkUpcoming extra, and the results are kept in public fields.
 * setActivityResultFromFragment reports RESULT_OK to the caller and closes the screen.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.JobCompletionFragment;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.utils.CanyaApp;

public class JobCompletionActivity extends CommonActivity {

    public CanyaApp mApp;
    public JobDetailsData mJobDetailsData;
    public WorkAvailableUpcomingJob mWorkDirectRequest;
    public boolean isFromWorkUpcomingFragment;
    public String mJobNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_completion);
        // Arguments are read before the fragment is created, so the job fields are already set
        // when it is added.
        initArguments();
        mApp = (CanyaApp) getApplication();
        JobCompletionFragment jobCompletionFragment = new JobCompletionFragment();
        // The fragment's class name becomes the screen name, and onPause clears it again.
        customScreenName = jobCompletionFragment.getClass().getSimpleName();
        fragmentTransaction("JobCompletionFragment", jobCompletionFragment, false, 5);
    }

    @Override
    protected void onPause() {
        super.onPause();
        customScreenName = null;
    }

    private void initArguments()
    {
        if(getIntent() !=null)
        {
            // Only one job model is filled. From the upcoming-work list, "job_object" is a
            // WorkAvailableUpcomingJob. Otherwise it is a JobDetailsData, and "job_notes" may be
            // absent, which leaves mJobNotes null.
            if(getIntent().getBooleanExtra("isFromWorkUpcoming",false)){
                isFromWorkUpcomingFragment=true;
                mWorkDirectRequest=(WorkAvailableUpcomingJob)getIntent().getSerializableExtra("job_object");

            }else{
                isFromWorkUpcomingFragment=false;
                mJobDetailsData = (JobDetailsData) getIntent().getSerializableExtra("job_object");
                mJobNotes=getIntent().getStringExtra("job_notes");
            }

        }
    }

    @Override
    public void initCanyaActionBar() {

    }

    public void setActivityResultFromFragment() {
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

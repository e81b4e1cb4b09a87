/*
 * Shows one cancellation screen for a booking, chosen from a case number passed in the launching
 * intent. onCreate sets the layout and reads the serialized job details and the case. It then adds
 * the matching fragment through the inherited fragmentTransaction, first recording the fragment's
 * simple class name as customScreenName. A case that matches none of the listed constants adds no
 * fragment, and onPause clears the screen name.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.CancelWithReasonFragment;
import com.weltavio.canya.fragments.bookings.CancelJobFragment;
import com.weltavio.canya.fragments.bookings.JobDetailsFragment;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.AppConstants;

public class CancellationActivity extends CommonActivity {
    /**
     * Read from the job_object extra; stays null when that extra is absent.
     */
    public JobDetailsData mJobDetailsData;

    /**
     * Read from the cancellationCase extra; 0 when that extra is absent.
     */
    public int mCancellationCase;

    public static JobDetailsFragment mJobDetailsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);
        // Must run before initFragment, because its switch reads mCancellationCase.
        initArguments();
        initFragment();
    }

    private void initArguments() {
        if(getIntent() !=null){
            mJobDetailsData = (JobDetailsData) getIntent().getSerializableExtra("job_object");
            mCancellationCase = getIntent().getIntExtra("cancellationCase", 0);
        }
    }
    private void initFragment(){
        // Both before-confirmation cases and the broadcast-job case show CancelWithReasonFragment;
        // both cancel-booking cases show CancelJobFragment.
        switch (mCancellationCase) {
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
            CancelWithReasonFragment cancelWithReasonFragment = new CancelWithReasonFragment();
                customScreenName = cancelWithReasonFragment.getClass().getSimpleName();
                fragmentTransaction(customScreenName, cancelWithReasonFragment, false, 5);
                break;
            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
                case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
                    CancelJobFragment cancelJobFragment = new CancelJobFragment();
                    customScreenName = cancelJobFragment.getClass().getSimpleName();
                    fragmentTransaction(customScreenName, cancelJobFragment, false, 5);
            break;
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB :
                CancelWithReasonFragment cancelWithReasonFragment1 = new CancelWithReasonFragment();
                customScreenName = cancelWithReasonFragment1.getClass().getSimpleName();
                fragmentTransaction(customScreenName, cancelWithReasonFragment1, false, 5);
                break;
        }
    }

    @Override
    public void initCanyaActionBar() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause; only initFragment sets it, and initFragment runs only from onCreate.
        customScreenName=null;
    }

}

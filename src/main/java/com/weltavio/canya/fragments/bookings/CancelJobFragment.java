/*
 * Shows what cancelling a job will cost and how soon it starts, from a CancelJobInfo read from the
 * "cancelJobObject" argument. onCreateView reads the arguments, then initViews chains into
 * initListeners and initObjects, which pick the visible rows by cancellation case, compute the
 * capped fee and fill the countdown. On resume, initActionbar adds requote and back actions and
 * startTimer refreshes the countdown every minute until onPause stops it. The cancel button opens
 * CancelWithReasonFragment with this fragment as its JobDetailsInterface. Its onJobCancelled pops
 * the matching stack and forwards the result to the delegate given to newInstance.
 */
package com.weltavio.canya.fragments.bookings;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.CancelWithReasonFragment;
import com.weltavio.canya.models.bookings.CancelJobInfo;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This fragment is used to show cancellation charges depending on its job status, this screen is part of bookings and work
 * Contains cancel button to do cancellation with cancellation reasons
 */
public class CancelJobFragment extends BaseFragment implements View.OnClickListener, JobDetailsInterface {

    /**
     * Found in initViews and filled by initObjects and the timer.
     */
    private TextView mDecreasedCompletionRateTv, mScheduledJobStartTv, mCancellationFeeTv, mCancelJobTv, mNoCancellationTv, mForfietTv,
            mCancellationPolicyTv;
    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    /**
     * Must be set by initArguments before initObjects, initActionbar or the timer run, since each
     * reads it without a null check.
     */
    private CancelJobInfo mCancelJobInfo;
    /**
     * startTimer creates a new Timer on each resume, and stoptimertask cancels it and clears it to
     * null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TextView mNoCancellationPeriodTv;
    private boolean isFromCalendarFragment;
    private boolean isFromWorkUpcoming;
    private LinearLayout mCancelFutureEventsll;
    private ImageView mCancelFutureEventsToggle;
    /**
     * Holds 0 or 1, flipped by the toggle image and passed on to CancelWithReasonFragment.
     */
    private int mCancelFutureEvents;
    /**
     * The delegate is set by newInstance on that instance alone, and it is not kept in the
     * arguments.
     */
    private JobDetailsInterface delegate;

    /**
     * Function to calculate cancellation fee from total cost and percent, limited to the capped fee
     */
    private String calculateCancellationFee() {
        // For example, a total of "120.50" at 10 percent gives 12.05, which rounds to 12. With a
        // cap of 10 the method returns "10", and a value equal to the cap is returned as computed.
        int cancellationfee = (Math.round(Float.parseFloat(mCancelJobInfo.getTotalCost()) * mCancelJobInfo.getCancellationFeePer() / 100));
        return cancellationfee > mCancelJobInfo.getCappedCancellationFee() ?
                String.valueOf(mCancelJobInfo.getCappedCancellationFee()) : String.valueOf(cancellationfee);
    }

    /**
     * calculate the duration for the scheduled job which is upcoming
     */
    private String getScheduledJobDuration() {
        Date serverdate = null, date = null;
        int mns = 0;
        int dys = 0;
        int hrs = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Both times are parsed in the device's default time zone with minute precision.
            serverdate = sdf.parse(mCancelJobInfo.getLocalStartDate() + " " + mCancelJobInfo.getLocalStartTime());
            // Formatting then reparsing drops the seconds and milliseconds, so the difference is
            // whole minutes.
            date = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the start has passed, every unit stays 0 and the text reads "0 mins".
        long duration = serverdate.getTime() - date.getTime();
        StringBuffer days = new StringBuffer();
        if (duration > 0) {
            // split the remaining milliseconds into days, hours and minutes
            dys = (int) (duration / 86400000L);
            hrs = (int) (duration / 3600000L % 24);
            mns = (int) (duration / 60000L % 60);
        } else {
            // Stops the minute refresh once the start time is reached.
            stoptimertask();
        }

        // Hours are shown only when there are no whole days. For example, 90,060,000 ms gives 1
        // day, 25 % 24 = 1 hour and 1501 % 60 = 1 minute, which reads "1 Days 1 mins".
        if (dys > 0) {
            days.append(dys + " Days ");
        } else if (hrs > 0) {
            days.append(hrs + " Hrs ");
        }
        days.append(mns + " mins");

        return days.toString();
    }

    /**
     * To read the values passes to this fragment via argument
     */
    private void initArguments() {
        // With no arguments, mCancelJobInfo stays null and both origin flags stay false.
        if (getArguments() != null) {
            mCancelJobInfo = (CancelJobInfo) getArguments().getSerializable("cancelJobObject");
            isFromCalendarFragment = getArguments().getBoolean("isFromCalendarFragment", false);
            isFromWorkUpcoming = getArguments().getBoolean("isFromWorkUpcoming", false);
        }
    }

    /**
     * The bundle starts empty, so the caller must add "cancelJobObject", "job_object" and any
     * origin flags to getArguments() before the view is created.
     */
    public static CancelJobFragment newInstance(JobDetailsInterface jobDetailInterface) {
        Bundle args = new Bundle();
        CancelJobFragment fragment = new CancelJobFragment();
        fragment.delegate = jobDetailInterface;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the given status and action through BKCustomEvents.bkEventCancelJob.
     */
    private void setBKEvent(String status, String action) {
        BKData bkData = new BKData();
        bkData.status = status;
        bkData.action = action;
        BKCustomEvents.bkEventCancelJob(bkData);
    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setScreenTitle(getString(R.string.cancel_job));
        // The right layout is disabled here and gains text only in the requote case below.
        mCanyaActionbar.enableRightLayout(false);

        // Requote is offered only for the provider case on jobs with "single" frequency. It
        // leaves the screen, logs, then tells the delegate.
        if (mCancelJobInfo.getCancellationCase() == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER && mCancelJobInfo.getFrequency().equalsIgnoreCase("single")) {
            mCanyaActionbar.setRightText(getString(R.string.requote));
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The work-upcoming origin goes back through the host, which must be a
                    // JobDetailsActivity.
                    if (isFromCalendarFragment) {
                        mContext.popFragments("Calendar");
                    } else if (isFromWorkUpcoming) {
                        ((JobDetailsActivity) mContext).onBackPressed();

                    } else {
                        getFragmentManager().popBackStack();
                    }
                    setBKEvent("Success", "Requote");
                    delegate.onFavouriteSelected(getString(R.string.requote));
                }
            });
        }
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside the calendar origin, both remaining branches call back on the host,
                // which must be a JobDetailsActivity.
                if (isFromCalendarFragment) {
                    mContext.popFragments("Calendar");
                } else if (isFromWorkUpcoming) {
                    ((JobDetailsActivity) mContext).onBackPressed();
                } else {
                    ((JobDetailsActivity) mContext).onBackPressed();
                }
                setBKEvent("Success", "Dismiss");
            }
        });
    }

    @Override
    protected void initListeners() {
        // Chaining initObjects here makes the data fill run once per inflation, after all views
        // are found.
        mCancelJobTv.setOnClickListener(this);
        mCancellationPolicyTv.setOnClickListener(this);
        initObjects();
    }

    @Override
    public void initObjects() {
        // The provider case hides the fee rows with INVISIBLE, so their space stays in the layout. The screen
        // name records which case was shown.
        if (mCancelJobInfo.getCancellationCase() != AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER) {
            mNoCancellationTv.setVisibility(View.VISIBLE);
            mForfietTv.setVisibility(View.VISIBLE);
            mCancellationFeeTv.setVisibility(View.VISIBLE);
            mNoCancellationPeriodTv.setVisibility(View.VISIBLE);
            customScreenName = "CancelJobFragment_client";
        } else {
            mNoCancellationTv.setVisibility(View.INVISIBLE);
            mForfietTv.setVisibility(View.INVISIBLE);
            mCancellationFeeTv.setVisibility(View.INVISIBLE);
            mNoCancellationPeriodTv.setVisibility(View.INVISIBLE);
            customScreenName = "CancelJobFragment_provider";
        }
        // Jobs with any frequency other than "single" show the future-events row and wire its
        // toggle; single jobs keep the layout's default.
        if (!mCancelJobInfo.getFrequency().equalsIgnoreCase("single")) {
            mCancelFutureEventsll.setVisibility(View.VISIBLE);
            mCancelFutureEventsToggle.setOnClickListener(this);
        }

        // The no-cancellation label is looked up in master data by id. A label of "none", in any
        // case, forces a fee of $0 whatever the total cost.
        String noCancellationPeriodForClient = new MasterDataAPIHelper(mContext).getCancellationPeriodTypeForId(mCancelJobInfo.getNoCancellationPeriodForClient());
        mNoCancellationPeriodTv.setText(noCancellationPeriodForClient);
        // The rate is shown as received, with "%" appended.
        mDecreasedCompletionRateTv.setText(mCancelJobInfo.getDecreaseCompletionRate() + "%");
        if (noCancellationPeriodForClient.equalsIgnoreCase("none")) {
            mCancellationFeeTv.setText("$0");
        } else {
            mCancellationFeeTv.setText("$ " + calculateCancellationFee());
        }
        // Sets the first countdown text, which the timer then refreshes.
        mScheduledJobStartTv.setText(getScheduledJobDuration());
    }

    @Override
    protected void initViews() {
        mNoCancellationPeriodTv = (TextView) mRootView.findViewById(R.id.no_cancellation_period_tv);
        mScheduledJobStartTv = (TextView) mRootView.findViewById(R.id.scheduled_job_start_value_tv);
        mDecreasedCompletionRateTv = (TextView) mRootView.findViewById(R.id.decreased_completion_rate_tv);
        mCancellationFeeTv = (TextView) mRootView.findViewById(R.id.cancellation_fee_tv);
        mCancelJobTv = (TextView) mRootView.findViewById(R.id.cancel_job_tv);
        mNoCancellationTv = (TextView) mRootView.findViewById(R.id.no_cancellation_tv);
        mForfietTv = (TextView) mRootView.findViewById(R.id.forfeit_tv);
        mCancellationPolicyTv = (TextView) mRootView.findViewById(R.id.cancellation_policy);
        mCancelFutureEventsToggle = (ImageView) mRootView.findViewById(R.id.cancel_future_events_toggle);
        mCancelFutureEventsll = (LinearLayout) mRootView.findViewById(R.id.cancel_future_events_ll);
        initListeners();
    }

    /**
     * Creates the task that updates the duration every minute
     */
    public void initializeTimerTask() {

        // The task runs on the timer's own thread, so post moves the text update onto the view's
        // UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mScheduledJobStartTv.post(new Runnable() {
                    @Override
                    public void run() {
                        mScheduledJobStartTv.setText(getScheduledJobDuration());
                    }
                });
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched at attach so initActionbar can use it on every resume.
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_job_tv:
                // Each origin builds the same reason screen from "job_object", the cancellation
                // case, 0 and the future-events flag. The calendar origin adds it to the
                // "Calendar" stack, and the others use fragmentTransaction.
                JobDetailsData jobDetailsData = (JobDetailsData) getArguments().get("job_object");
                if (isFromCalendarFragment) {
                    CancelWithReasonFragment cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancelJobInfo.getCancellationCase(), jobDetailsData, 0, mCancelFutureEvents);
                    mContext.addFragment("Calendar", cancelWithReasonFragment, true, true);
                } else if (isFromWorkUpcoming) {
                    CancelWithReasonFragment cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancelJobInfo.getCancellationCase(), jobDetailsData, 0, mCancelFutureEvents);
                    mContext.fragmentTransaction("CancelWithReasonFragment", cancelWithReasonFragment, true, 1);

                } else {
                    CancelWithReasonFragment cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancelJobInfo.getCancellationCase(), jobDetailsData, 0, mCancelFutureEvents);
                    mContext.fragmentTransaction("CancelWithReasonFragment", cancelWithReasonFragment, true, 1);
                }
                break;
            case R.id.cancellation_policy:
                setBKEvent("Success", "CancellationPolicyView");
                Intent intentLegal = new Intent(mContext, SettingsWebViewActivity.class);
                // The URL comes from master data preferences with a null default, and it opens in
                // SettingsWebViewActivity.
                intentLegal.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "privacy_policy_url", null));
                intentLegal.putExtra("OPTION", getString(R.string.privacy_policy));
                startActivity(intentLegal);
                break;
            case R.id.cancel_future_events_toggle:
                // Each tap flips the flag between 0 and 1 and swaps the icon to match.
                if (mCancelFutureEvents == 0) {
                    mCancelFutureEventsToggle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_active));
                    mCancelFutureEvents = 1;
                } else {
                    mCancelFutureEventsToggle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_border_status));
                    mCancelFutureEvents = 0;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once; later calls detach the kept view from its old
        // parent and return it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cancel_job, container, false);
            initArguments();
            initViews();
        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFavouriteSelected(String text) {

    }

    @Override
    public void onJobCancelled(String cancelMessage, int cancelReasonId) {

        // The client case pops through this fragment's manager and the provider case pops the "Work" stack. Other
        // cases leave navigation as it is, and the delegate is still notified.
        switch (mCancelJobInfo.getCancellationCase()) {
            // Client cancellations pop this fragment's manager and provider cancellations pop the
            // "Work" stack.
            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
                getFragmentManager().popBackStack();
                break;
            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
                mContext.popFragments("Work");
                break;
        }

        BkActivities.showActivity(mContext, "userCancelConfirmBooking");
        // The delegate must have been supplied through newInstance.
        delegate.onJobCancelled(cancelMessage, cancelReasonId);
    }

    @Override
    public void onJobComplete(String url) {

    }

    @Override
    public void onJobDetailsResponse(JobDetailsData data) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means no minute updates run while the screen is not resumed.
        stoptimertask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the action bar and starts a fresh timer.
        initActionbar();
        startTimer();
    }

    /**
     * Function to start timer which updates the form value
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // Runs at once, then every 60,000 ms.
        timer.schedule(timerTask, 0, 60000);
    }

    /**
     * Function to stop timer when not required
     */
    public void stoptimertask() {
        // Does nothing when no timer is running, so both onPause and getScheduledJobDuration can
        // call it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

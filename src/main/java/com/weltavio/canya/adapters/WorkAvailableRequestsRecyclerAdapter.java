/*
 * Drives a RecyclerView list with two sections, job requests and open jobs, each shown under its
 * own header row. The host fragment supplies both lists through the setters, and each setter
 * redraws the whole list. getItemCount counts each non-empty section plus one header.
 * onBindViewHolder maps a position either to a header or to an index in one of the lists, then
 * fills a shared row layout through onJobRequest or onOpenJobs. Tapping a row passes the row's
 * request to the registered click listener.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.work.WorkRequestsFragment;
import com.weltavio.canya.models.work.WorkDirectRequest;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WorkAvailableRequestsRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Job requests shown in the first section, after its header; set through setJobRequestsList,
     * and the adapter keeps the caller's list rather than a copy.
     */
    private ArrayList<WorkDirectRequest> mJobRequestsList;
    /**
     * Open jobs shown in the second section; set through setOpenJobsList and held by reference
     * like mJobRequestsList.
     */
    private ArrayList<WorkDirectRequest> mOpenJobsList;
    private Context mContext;
    /**
     * Called from every row's click handler; set through setOnWorkAvailableRequestsClickListener
     * before rows can be tapped.
     */
    private WorkRequestsFragment.OnWorkAvailableRequestsClickListener onWorkAvailableRequestsClickListener;

    public WorkAvailableRequestsRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param strTime scheduled job time yyyy-MM-dd HH:mm
     * @return time left until the scheduled time as days, hours and minutes
     */
    private String getScheduledJobDuration(String strTime) {
        // Both times use minute precision, so seconds never count toward the remaining duration.
        final String CSTR_SCHEDULE_JOB_TIME_FORMAT = "yyyy-MM-dd HH:mm";
        int day = 0, hour = 0, mins = 0;
        SimpleDateFormat format = new SimpleDateFormat(CSTR_SCHEDULE_JOB_TIME_FORMAT);
        Date scheduledDate = null;
        Date systemDate = null;
        try {
            scheduledDate = format.parse(strTime);
            // Formatting the current time and parsing it back drops its seconds and milliseconds,
            // so it lines up with the minute-precision scheduled time.
            systemDate = format.parse(format.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // duration in mill secs
        long duration = scheduledDate.getTime() - systemDate.getTime();
        StringBuffer buffer = new StringBuffer();
        // A scheduled time that is now or already past leaves every unit at zero, so the method
        // returns an empty string.
        if (duration > 0) {
            day = (int) (duration / (24 * 60 * 60 * 1000L));
            hour = (int) ((duration / (60 * 60 * 1000L)) % 24);
            mins = (int) ((duration / (60 * 1000L)) % 60);
        }

        // A unit is only written when it is non-zero, and "Day" and "Hr" take the singular only at
        // exactly 1. Without a minutes part the text ends in a space, for example "2 Hrs ".
        if (day > 0)
            buffer.append(day + ((day == 1) ? " Day " : " Days "));

        if (hour > 0)
            buffer.append(hour + ((hour == 1) ? " Hr " : " Hrs "));

        if (mins > 0)
            buffer.append(mins + " mins");

        return buffer.toString();
    }

    private void onJobRequest(final JobRequestVH jobRequest, final int position, SimpleDateFormat dateFormat) {
        // Position 0 holds the job-requests header, so adapter positions 1..size map to list
        // indexes 0..size-1.
        final WorkDirectRequest mDirectRequestData = mJobRequestsList.get(position - 1);
        String providerProfileImageUrl = mDirectRequestData.getClientProfileImageUrl();
        // A missing image URL loads the watermark directly. Otherwise the profile-size URL loads
        // with the watermark as placeholder and error image.
        if (!TextUtils.isEmpty(providerProfileImageUrl)) {
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerProfileImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(jobRequest.mClientIv);
        } else {
            Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(jobRequest.mClientIv);
        }

        // Every text field is set on each bind, empty strings included, because RecyclerView
        // reuses holders and old values would otherwise stay on screen.
        jobRequest.mClientNameTv.setText(mDirectRequestData.getClientUsername());
        jobRequest.mCityServiceTv.setText(mDirectRequestData.getCity());
        jobRequest.mClientRatingBar.setRating(mDirectRequestData.getOverallRating());

        // Set Date Time
        if (mDirectRequestData.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
            jobRequest.mRemainingTimeTv.setText("");
            jobRequest.mJobTimeTv.setText(mContext.getString(R.string.any_time_1));
            jobRequest.mJobDateTv.setText("");
        } else {
            String startTime = CanyaUtils.convert24To12Format(mDirectRequestData.getLocalStartTime());
            String endTime = CanyaUtils.convert24To12Format(mDirectRequestData.getLocalEndTime());
            // The raw local date and 24-hour time are joined as "date time" to match the
            // yyyy-MM-dd HH:mm pattern that getScheduledJobDuration parses.
            String date = mDirectRequestData.getLocalStartDate() + " " + mDirectRequestData.getLocalStartTime();
            String remaingTime = getScheduledJobDuration(date);
            String startDate = dateFormat.format(CanyaUtils.convertStringToDate(mDirectRequestData.getLocalStartDate()));
            jobRequest.mRemainingTimeTv.setText(remaingTime);
            jobRequest.mJobDateTv.setText(startDate);
            if (mDirectRequestData.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                jobRequest.mJobTimeTv.setText("");
            } else {
                jobRequest.mJobTimeTv.setText(startTime + " - " + endTime);
            }
        }


        // The listener gets the adapter position as given, not the list index, together with the
        // job-request type constant.
        jobRequest.mRootrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWorkAvailableRequestsClickListener.onWorkAvailableRequestsClick(v, mDirectRequestData, position, VIEW_TYPES.jobRequests);
            }
        });
        jobRequest.jobStatusLay.setVisibility(View.VISIBLE);
        jobRequest.confirmBt.setVisibility(View.VISIBLE);

        // The button reads as a confirm action only when getIsInstant is "yes" in any letter case.
        // An empty or other value shows the quote label.
        if(!TextUtils.isEmpty(mDirectRequestData.getIsInstant()) && mDirectRequestData.getIsInstant().equalsIgnoreCase("yes")){
            jobRequest.confirmBt.setText(R.string.job_status_work_request_confirm);
        }
        else {
            jobRequest.confirmBt.setText(R.string.job_status_work_request_quote);
        }


    }

    private void onOpenJobs(final JobRequestVH jobRequest, final int position, SimpleDateFormat dateFormat) {
        // Offsets skip the headers before the open jobs. With 2 job requests, the section takes
        // positions 0-2 and the open-jobs header sits at 3, so position 4 maps to index 0. With no
        // job requests, the only header is at 0 and position 1 maps to index 0.
        final int pos = position - (mJobRequestsList.isEmpty() ? 1 : mJobRequestsList.size() + 2);
        final WorkDirectRequest mDirectRequestData = mOpenJobsList.get(pos);

        String providerProfileImageUrl = mDirectRequestData.getClientProfileImageUrl();
        if (!TextUtils.isEmpty(providerProfileImageUrl)) {
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerProfileImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.dueprofile).error(R.drawable.dueprofile).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(jobRequest.mClientIv);
        } else {
            Picasso.with(mContext).load(R.drawable.dueprofile).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(jobRequest.mClientIv);
        }

        jobRequest.mClientNameTv.setText(mDirectRequestData.getClientUsername());
        jobRequest.mCityServiceTv.setText(mDirectRequestData.getServiceName() + ", " +
                mDirectRequestData.getCity());
        jobRequest.mClientRatingBar.setRating(mDirectRequestData.getOverallRating());

        // Open jobs never show a remaining time, so the field is cleared for every row, including
        // holders that earlier showed a job request.
        jobRequest.mRemainingTimeTv.setText("");
        if (mDirectRequestData.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
            jobRequest.mJobTimeTv.setText(R.string.any_time_1);
            jobRequest.mJobDateTv.setText("");
        } else {
            String startTime = CanyaUtils.convert24To12Format(mDirectRequestData.getLocalStartTime());
            String endTime = CanyaUtils.convert24To12Format(mDirectRequestData.getLocalEndTime());
            String startDate = dateFormat.format(CanyaUtils.convertStringToDate(mDirectRequestData.getLocalStartDate()));
            jobRequest.mJobDateTv.setText(startDate);
            if (mDirectRequestData.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                jobRequest.mJobTimeTv.setText("");
            } else {
                jobRequest.mJobTimeTv.setText(startTime + " - " + endTime);
            }
        }

        jobRequest.mRootrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike job requests, the listener gets the index within mOpenJobsList rather
                // than the adapter position.
                onWorkAvailableRequestsClickListener.onWorkAvailableRequestsClick(v, mDirectRequestData, pos, 14);
            }
        });
        jobRequest.jobStatusLay.setVisibility(View.VISIBLE);
        jobRequest.confirmBt.setVisibility(View.VISIBLE);
		// Open jobs always show the quote label, whatever their instant flag.
		jobRequest.confirmBt.setText(R.string.job_status_work_request_quote);
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds its items plus one header. For 2 job requests and 3 open
        // jobs that gives 3 + 4 = 7, and it gives 0 when both lists are null or empty.
        int mJobRequestsCount = 0;
        int mOpenJobsCount = 0;
        if (mJobRequestsList != null && mJobRequestsList.size() > 0)
            mJobRequestsCount = mJobRequestsList.size();

        if (mOpenJobsList != null && mOpenJobsList.size() > 0)
            mOpenJobsCount = mOpenJobsList.size();
        if (mJobRequestsCount > 0)
            mJobRequestsCount++;
        if (mOpenJobsCount > 0)
            mOpenJobsCount++;
        return mJobRequestsCount + mOpenJobsCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the job-request count report jobRequests, the next open-jobs count
        // report openJobs, and anything else falls back to the default type 0. These ranges do not
        // include header offsets.
        int mJobRequestsCount = mJobRequestsList.size();
        int mOpenJobsCount = mOpenJobsList.size();
        if (mJobRequestsCount != 0 && position < mJobRequestsCount) {
            return VIEW_TYPES.jobRequests;
        } else if (mOpenJobsCount != 0 && position >= mJobRequestsCount && position < mJobRequestsCount + mOpenJobsCount) {
            return VIEW_TYPES.openJobs;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CanYaLog.e("position", " : " + position);
        CanYaLog.e("mJobRequestsList", " : " + mJobRequestsList.size());
        CanYaLog.e("mOpenJobsList", " : " + mOpenJobsList.size());
        // Every view type uses the same holder and layout, so the cast holds for any position.
        JobRequestVH jobRequest = (JobRequestVH) holder;
        // Dates show a two-digit day, an abbreviated month name and a two-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");
        // Both lists must already be set, since isEmpty and size are called on each. Layout with J
        // job requests: position 0 is the header, 1..J are requests, J+1 is the open-jobs header,
        // and everything after that is open jobs.
        if (position == 0 && !mJobRequestsList.isEmpty()) {
            // job requests header
            jobRequest.mRootrl.setVisibility(View.GONE);
            jobRequest.titleTv.setVisibility(View.VISIBLE);
            jobRequest.titleTv.setText(mContext.getString(R.string.job_requests));
        } else if (!mJobRequestsList.isEmpty() && position <= mJobRequestsList.size()) {
            jobRequest.mRootrl.setVisibility(View.VISIBLE);
            jobRequest.titleTv.setVisibility(View.GONE);
            onJobRequest(jobRequest, position, dateFormat);
        } else if (position <= mJobRequestsList.size() + (mJobRequestsList.isEmpty() ? 0 : 1) && !mOpenJobsList.isEmpty()) {
            // open job header
            jobRequest.mRootrl.setVisibility(View.GONE);
            // Reached at position J+1 when job requests exist, or at position 0 when there are
            // none, as long as open jobs exist.
            jobRequest.titleTv.setVisibility(View.VISIBLE);
            jobRequest.titleTv.setText(mContext.getString(R.string.open_jobs));
        } else if (!mOpenJobsList.isEmpty()) {
            // Positions after the open-jobs header fall through to here, and onOpenJobs turns them
            // into list indexes.
            jobRequest.mRootrl.setVisibility(View.VISIBLE);
            jobRequest.titleTv.setVisibility(View.GONE);
            onOpenJobs(jobRequest, position, dateFormat);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both headers and rows whatever viewType is. onBindViewHolder decides
        // what it shows by toggling visibility.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_work_available_direct_job_requests, parent, false);
        JobRequestVH jobRequestVH = new JobRequestVH(view);
        return jobRequestVH;
    }

    /**
     * Replaces the job-request list and redraws the whole list, so the header and every offset are
     * recomputed.
     */
    public void setJobRequestsList(ArrayList<WorkDirectRequest> jobRequestsList) {
        mJobRequestsList = jobRequestsList;
        notifyDataSetChanged();
    }

    /**
     * ENUM of types for view
     */
    private class VIEW_TYPES {
        /**
         * Returned by getItemViewType and passed to the click listener for job-request rows.
         */
        public static final int jobRequests = 1;
        public static final int openJobs = 2;
    }

    /**
     * Holds both the section title view and the request row views, so one holder can serve as
     * either a header or a data row.
     */
    private class JobRequestVH extends RecyclerView.ViewHolder {
        private ImageView mClientIv;
        private TextView mClientNameTv;
        private TextView mCityServiceTv;
        private RatingBar mClientRatingBar;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private TextView mRemainingTimeTv;
        private TextView titleTv;
        private RelativeLayout mRootrl;

        //status
        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;

        /**
         * Finds every child view once so that binding can reuse the references.
         */
        public JobRequestVH(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.section_text);
            mClientIv = (ImageView) view.findViewById(R.id.client_img);
            mClientNameTv = (TextView) view.findViewById(R.id.client_name_tv);
            mCityServiceTv = (TextView) view.findViewById(R.id.city_service_tv);
            mClientRatingBar = (RatingBar) view.findViewById(R.id.client_rating);
            mJobTimeTv = (TextView) view.findViewById(R.id.provider_job_time_tv);
            mJobDateTv = (TextView) view.findViewById(R.id.provider_job_date_tv);
            mRemainingTimeTv = (TextView) view.findViewById(R.id.provider_remaining_job_time_tv);
            mRootrl = (RelativeLayout) view.findViewById(R.id.list_item_work_available_requests_root);
            //status details
            statusTitle = (TextView) view.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) view.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) view.findViewById(R.id.confirm_bt);
            jobStatusLay = (RelativeLayout) view.findViewById(R.id.job_status_lay);
        }
    }


    public void setOnWorkAvailableRequestsClickListener(WorkRequestsFragment.OnWorkAvailableRequestsClickListener onWorkAvailableRequestsClickListener) {
        this.onWorkAvailableRequestsClickListener = onWorkAvailableRequestsClickListener;
    }

    /**
     * Replaces the open-jobs list and redraws everything, since open-job positions depend on both
     * lists.
     */
    public void setOpenJobsList(ArrayList<WorkDirectRequest> openJobsList) {
        mOpenJobsList = openJobsList;
        notifyDataSetChanged();
    }
}

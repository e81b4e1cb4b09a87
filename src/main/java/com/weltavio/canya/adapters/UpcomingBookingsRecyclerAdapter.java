/*
 * Shows three groups of bookings in one RecyclerView list: confirmed jobs first, then quoted jobs,
 * then requests. Each group is held in its own list, set separately, and each setter redraws the
 * whole list. getItemCount adds the three sizes, and getItemViewType turns an adapter position
 * into one of three row types. onCreateViewHolder inflates a layout for that type, and
 * onBindViewHolder subtracts the sizes of the earlier groups to find the Job. It then fills the
 * row with the provider image, name, service, city, schedule and status. A row tap is sent to the
 * supplied OnBookingsClickListener with the job, its index within its own group and a fixed code
 * for each group.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.OnBookingsClickListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A multi-type adapter that keeps no list of its own; it works out the section and index of each
 * row from the sizes of the three lists.
 */
public class UpcomingBookingsRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Used for Picasso image loads and for reading the string resources that schedule types are
     * compared against.
     */
    private Context mContext;
    /**
     * Receives row taps; it may be null, so each click handler checks it first.
     */
    private OnBookingsClickListener onUpcomingBookingsClickListener;
    /**
     * The quoted, request and confirmed lists start as null and are filled only through their
     * setters.
     */
    private ArrayList<Job> mQuotedList;
    private ArrayList<Job> mRequestList;
    private ArrayList<Job> mConfirmedList;

    /**
     * Stores only the context and the listener; the three lists must be supplied later through
     * setConfirmedList, setQuotedList and setRequestsList.
     */
    public UpcomingBookingsRecyclerAdapter(Context mContext, OnBookingsClickListener onUpcomingBookingsClickListener) {
        this.mContext = mContext;
        this.onUpcomingBookingsClickListener = onUpcomingBookingsClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts a null list as zero, so the total is the sum of the sizes that are present. For
        // example, 2 confirmed, a null quoted list and 4 requests give 6.
        return (mConfirmedList != null ? (mConfirmedList.size() > 0) ? mConfirmedList.size() : 0 : 0) + (mQuotedList != null ? (mQuotedList.size() > 0) ? mQuotedList.size() : 0 : 0) + (mRequestList != null ? (mRequestList.size() > 0) ? mRequestList.size() : 0 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads all three sizes to find the section bounds. With 2 confirmed, 3 quoted and 4
        // requests, positions 0–1 are confirmed, 2–4 are quoted and 5–8 are requests. A position
        // outside every range falls back to the base type, which is 0 and matches none of the
        // VIEW_TYPES constants.
        int confirmedSize = mConfirmedList.size();
        int quotedSize = mQuotedList.size();
        int requestSize = mRequestList.size();
        // Items are laid out as confirmed, then quoted, then requests
        return confirmedSize != 0 && position < confirmedSize ? VIEW_TYPES.confirmed
                : quotedSize != 0 && position >= confirmedSize && position < quotedSize + confirmedSize ? VIEW_TYPES.quoted
                : requestSize != 0 && position >= confirmedSize + quotedSize && position < confirmedSize + quotedSize + requestSize ? VIEW_TYPES.requests
                : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Formats the job start date as a two-digit day, a short month name and a two-digit year.
        // A new formatter is built on every bind.
        SimpleDateFormat curFormater = new SimpleDateFormat("dd MMM yy");
        // The holder class is chosen by onCreateViewHolder from the view type, so the instanceof
        // checks here follow the same section order as getItemViewType.
        if (holder instanceof ConfirmedVH) {
            if (mConfirmedList != null) {
                if (mConfirmedList.size() > 0) {
                    // Confirmed jobs come first in the layout, so the adapter position is already
                    // the index into mConfirmedList.
                    final Job job = mConfirmedList.get(position);
                    String image_url = job.getProviderProfileImageUrl();
                    // A non-empty URL is first changed by getImageUrlForType into the profile-size
                    // variant. It is then loaded with the watermark as placeholder and error
                    // image, rounded corners, a square size from a dimension resource, and a
                    // centre crop.
                    if (!TextUtils.isEmpty(image_url)) {
                        String imageUrlForType = CanyaUtils.getImageUrlForType(image_url, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
                        Picasso.with(mContext)
                                .load(imageUrlForType)
                                .placeholder(R.drawable.list_watermark)
                                .error(R.drawable.list_watermark)
                                .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                                .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                .centerCrop()
                                .into(((ConfirmedVH) holder).mProviderIv);
                    } else {
                        // Loading the watermark directly, instead of skipping the load, replaces
                        // any image that a recycled holder showed for an earlier job.
                        Picasso.with(mContext)
                                .load(R.drawable.list_watermark)
                                .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                .into(((ConfirmedVH) holder).mProviderIv);
                    }
                    ((ConfirmedVH) holder).mProviderNameTv.setText(job.getProviderUsername());
                    ((ConfirmedVH) holder).mJobServiceNameTv.setText(job.getName());
                    ((ConfirmedVH) holder).mJobCityTv.setText(job.getCity());
                    ((ConfirmedVH) holder).mJobRateTv.setText("$" + CanyaUtils.getFormattedValue(job.getTotalCostExcludingTaxes()));

                    // The schedule type is compared case-insensitively with localized string
                    // resources. "Any time" shows the any-time label and no date, "date" shows
                    // only the date, and any other value shows the date plus a start–end time
                    // range.
                    final String scheduleType = job.getScheduleType();
                    if (scheduleType.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                        ((ConfirmedVH) holder).mJobDateTv.setText("");
                        ((ConfirmedVH) holder).mJobTimeTv.setText(R.string.any_time_1);
                    } else {
                        // Both times go through convert24To12Format before they are joined as
                        // "start - end". They are computed even when the schedule type later shows
                        // only the date.
                        String startTime = CanyaUtils.convert24To12Format(job.getLocalStartTime());
                        String endTime = CanyaUtils.convert24To12Format(job.getLocalEndTime());
                        final String jobDate = curFormater.format(CanyaUtils.convertStringToDate(job.getLocalStartDate()));
                        ((ConfirmedVH) holder).mJobDateTv.setText(jobDate);
                        // For date-only schedules the time view is cleared explicitly, so a
                        // recycled row does not keep an earlier time range.
                        if (scheduleType.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                            ((ConfirmedVH) holder).mJobTimeTv.setText("");
                        } else {
                            ((ConfirmedVH) holder).mJobTimeTv.setText(startTime + " - " + endTime);
                        }
                    }
                    ((ConfirmedVH) holder).mRootRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onUpcomingBookingsClickListener != null) {
                                // The click handler holds the job and position from this bind. The
                                // last argument, 5, is the fixed code this adapter sends for
                                // confirmed rows.
                                onUpcomingBookingsClickListener.onClick(view, job, position, 5);
                            }
                        }
                    });

                    ((ConfirmedVH) holder).jobStatusLay.setVisibility(View.VISIBLE);
                    ((ConfirmedVH) holder).statusTitle.setVisibility(View.VISIBLE);
                    ((ConfirmedVH) holder).statusValue.setVisibility(View.VISIBLE);
                    ((ConfirmedVH) holder).statusValue.setText(R.string.provider_confirmed);
                }
            }
        } else if (holder instanceof QuotedVH) {
            if (mQuotedList != null) {
                if (mQuotedList.size() > 0) {
                    // Quoted rows come after the confirmed ones, so the confirmed count is
                    // subtracted. With 2 confirmed jobs, adapter position 3 becomes quoted index
                    // 1.
                    final int pos = position - mConfirmedList.size();
                    final Job job = mQuotedList.get(pos);
                    String image_url = job.getProviderProfileImageUrl();
                    if (!TextUtils.isEmpty(image_url)) {
                        String imageUrlForType = CanyaUtils.getImageUrlForType(image_url, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
                        Picasso.with(mContext)
                                .load(imageUrlForType)
                                .placeholder(R.drawable.list_watermark)
                                .error(R.drawable.list_watermark)
                                .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                                .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                .centerCrop()
                                .into(((QuotedVH) holder).mProviderIv);
                    } else {
                        Picasso.with(mContext)
                                .load(R.drawable.list_watermark)
                                .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                .into(((QuotedVH) holder).mProviderIv);
                    }
                    ((QuotedVH) holder).mProviderNameTv.setText(job.getProviderUsername());
                    ((QuotedVH) holder).mJobServiceNameTv.setText(job.getName());
                    ((QuotedVH) holder).mJobCityTv.setText(job.getCity());
                    ((QuotedVH) holder).mJobRateTv.setText("$" + CanyaUtils.getFormattedValue(job.getTotalCostExcludingTaxes()));

                    final String scheduleType = job.getScheduleType();
                    if (scheduleType.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                        ((QuotedVH) holder).mJobDateTv.setText("");
                        ((QuotedVH) holder).mJobTimeTv.setText(R.string.any_time_1);
                    } else {
                        String startTime = CanyaUtils.convert24To12Format(job.getLocalStartTime());
                        String endTime = CanyaUtils.convert24To12Format(job.getLocalEndTime());
                        final String jobDate = curFormater.format(CanyaUtils.convertStringToDate(job.getLocalStartDate()));
                        ((QuotedVH) holder).mJobDateTv.setText(jobDate);
                        if (scheduleType.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                            ((QuotedVH) holder).mJobTimeTv.setText("");
                        } else {
                            ((QuotedVH) holder).mJobTimeTv.setText(startTime + " - " + endTime);
                        }
                    }
                    ((QuotedVH) holder).mRootRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onUpcomingBookingsClickListener != null) {
                                // Reports the index within the quoted list, not the adapter
                                // position, with the fixed code 2 for quoted rows.
                                onUpcomingBookingsClickListener.onClick(view, job, pos, 2);
                            }
                        }
                    });

                    ((QuotedVH) holder).jobStatusLay.setVisibility(View.VISIBLE);
                    ((QuotedVH) holder).confirmBt.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof RequestsVH) {
            if (mRequestList != null) {
                if (mRequestList.size() > 0) {
                    // Requests come after both earlier groups. With 2 confirmed and 3 quoted,
                    // adapter position 6 becomes request index 6 − 5 = 1.
                    final int pos = position - (mConfirmedList.size() + mQuotedList.size());
                    final Job job = mRequestList.get(pos);
                    boolean isBroadcastRequest = false;
                    String image_url = job.getProviderProfileImageUrl();

                    String status;
                    // The default status text depends on a case-insensitive "yes" in the instant
                    // flag; any other value gives the regular request label.
                    if (job.getIsInstant().equalsIgnoreCase("yes")) {
                        status = mContext.getString(R.string.job_status_request_instant); // Instant request
                    } else {
                        status = mContext.getString(R.string.job_status_request); // Regular request
                    }

                    // Job type 1 replaces the status chosen above with the broadcast label. It
                    // also shows a fixed drawable in place of a provider photo, hides the provider
                    // name and marks the row so a tap reports a different code.
                    if (job.getJobType() == 1) {
                        status = mContext.getString(R.string.job_status_request_broadcast);
                        isBroadcastRequest = true;
                        Picasso.with(mContext)
                                .load(R.drawable.dueprofile)
                                .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                .into(((RequestsVH) holder).mProviderIv);
                        ((RequestsVH) holder).mProviderNameTv.setVisibility(View.GONE);
                    } else {
                        // Non-broadcast requests load the provider image the same way as the other
                        // groups. The name view is then made visible again, because a recycled
                        // holder may have had it hidden by the broadcast branch.
                        if (!TextUtils.isEmpty(image_url)) {
                            String imageUrlForType = CanyaUtils.getImageUrlForType(image_url, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
                            Picasso.with(mContext)
                                    .load(imageUrlForType)
                                    .placeholder(R.drawable.list_watermark)
                                    .error(R.drawable.list_watermark)
                                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                    .centerCrop()
                                    .into(((RequestsVH) holder).mProviderIv);
                        } else {
                            Picasso.with(mContext)
                                    .load(R.drawable.list_watermark)
                                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                                    .into(((RequestsVH) holder).mProviderIv);
                        }
                        ((RequestsVH) holder).mProviderNameTv.setVisibility(View.VISIBLE);
                        // The provider username is shown only for non-broadcast requests.
                        final String username = job.getProviderUsername();
                        ((RequestsVH) holder).mProviderNameTv.setText(username);
                    }
                    ((RequestsVH) holder).mJobServiceNameTv.setText(job.getName());
                    ((RequestsVH) holder).mJobCityTv.setText(job.getCity());

                    final String scheduleType = job.getScheduleType();
                    if (scheduleType.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                        ((RequestsVH) holder).mJobDateTv.setText("");
                        ((RequestsVH) holder).mJobTimeTv.setText(R.string.any_time_1);
                    } else {
                        String startTime = CanyaUtils.convert24To12Format(job.getLocalStartTime());
                        String endTime = CanyaUtils.convert24To12Format(job.getLocalEndTime());
                        final String jobDate = curFormater.format(CanyaUtils.convertStringToDate(job.getLocalStartDate()));
                        ((RequestsVH) holder).mJobDateTv.setText(jobDate);
                        if (scheduleType.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                            ((RequestsVH) holder).mJobTimeTv.setText("");
                        } else {
                            ((RequestsVH) holder).mJobTimeTv.setText(startTime + " - " + endTime);
                        }
                    }

                    ((RequestsVH) holder).jobStatusLay.setVisibility(View.VISIBLE);
                    ((RequestsVH) holder).statusTitle.setVisibility(View.VISIBLE);
                    ((RequestsVH) holder).statusValue.setVisibility(View.VISIBLE);
                    ((RequestsVH) holder).statusValue.setText(status);

                    // Copies the flag into a final local so the anonymous click listener can
                    // capture it.
                    final boolean finalIsBroadcastRequest = isBroadcastRequest;
                    ((RequestsVH) holder).mRootRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onUpcomingBookingsClickListener != null) {
                                // Broadcast requests report code 14 and other requests report code
                                // 1, together with the index within the request list.
                                if (finalIsBroadcastRequest)
                                    onUpcomingBookingsClickListener.onClick(view, job, pos, 14);
                                else
                                    onUpcomingBookingsClickListener.onClick(view, job, pos, 1);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a different layout for each of the three view types. The holder stays null when
        // viewType is none of them.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPES.confirmed) {
            // Inflating with the parent but without attaching lets the RecyclerView apply the
            // parent's layout parameters and add the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_upcoming_bookings_confirmed, parent, false);
            viewHolder = new ConfirmedVH(view);
        } else if (viewType == VIEW_TYPES.quoted) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_upcoming_bookings_quoted, parent, false);
            viewHolder = new QuotedVH(view);
        } else if (viewType == VIEW_TYPES.requests) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_upcoming_bookings_request, parent, false);
            viewHolder = new RequestsVH(view);
        }
        return viewHolder;
    }

    /**
     * Each setter replaces its list and calls notifyDataSetChanged, so every visible row is
     * rebound against the new section sizes.
     */
    public void setConfirmedList(ArrayList<Job> mConfirmedList) {
        this.mConfirmedList = mConfirmedList;
        notifyDataSetChanged();
    }

    public void setQuotedList(ArrayList<Job> mQuotedList) {
        this.mQuotedList = mQuotedList;
        notifyDataSetChanged();
    }

    public void setRequestsList(ArrayList<Job> mRequestList) {
        this.mRequestList = mRequestList;
        notifyDataSetChanged();
    }

    /**
     * Caches the views of a confirmed row. The holder registers itself as the item view's click
     * listener, but row taps are handled by the listener that onBindViewHolder sets on mRootRl.
     */
    private class ConfirmedVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobRateTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private RelativeLayout mRootRl;

        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;

        public ConfirmedVH(View view) {
            super(view);
            // Every view is looked up once when the holder is created, so binding does not call
            // findViewById again.
            mProviderIv = (ImageView) view.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) view.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) view.findViewById(R.id.service_name);
            mJobCityTv = (TextView) view.findViewById(R.id.job_city);
            mJobRateTv = (TextView) view.findViewById(R.id.provider_rate_tv);
            mJobTimeTv = (TextView) view.findViewById(R.id.provider_job_time_tv);
            mJobDateTv = (TextView) view.findViewById(R.id.provider_job_date_tv);
            mRootRl = (RelativeLayout) view.findViewById(R.id.list_item_upcoming_bookings_confirmed_root);

            statusTitle = (TextView) view.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) view.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) view.findViewById(R.id.confirm_bt);

            jobStatusLay = (RelativeLayout) view.findViewById(R.id.job_status_lay);
            // The holder's own onClick has an empty body, so taps on the item view itself do
            // nothing here.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Caches the views of a quoted row; it uses the same view ids as the confirmed row, except for
     * the root layout id.
     */
    private class QuotedVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mGreenDot;
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobRateTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private RelativeLayout mRootRl;

        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;

        public QuotedVH(View view) {
            super(view);
            mProviderIv = (ImageView) view.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) view.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) view.findViewById(R.id.service_name);
            mJobCityTv = (TextView) view.findViewById(R.id.job_city);
            mJobRateTv = (TextView) view.findViewById(R.id.provider_rate_tv);
            mJobTimeTv = (TextView) view.findViewById(R.id.provider_job_time_tv);
            mJobDateTv = (TextView) view.findViewById(R.id.provider_job_date_tv);
            mRootRl = (RelativeLayout) view.findViewById(R.id.list_item_upcoming_bookings_quoted_root);

            statusTitle = (TextView) view.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) view.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) view.findViewById(R.id.confirm_bt);

            jobStatusLay = (RelativeLayout) view.findViewById(R.id.job_status_lay);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Caches the views of a request row. This layout has no rate view; the status text is set
     * during binding from the instant and broadcast flags.
     */
    private class RequestsVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private RelativeLayout mRootRl;

        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;

        public RequestsVH(View view) {
            super(view);
            mProviderIv = (ImageView) view.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) view.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) view.findViewById(R.id.service_name);
            mJobCityTv = (TextView) view.findViewById(R.id.job_city);
            mJobTimeTv = (TextView) view.findViewById(R.id.provider_job_time_tv);
            mJobDateTv = (TextView) view.findViewById(R.id.provider_job_date_tv);
            mRootRl = (RelativeLayout) view.findViewById(R.id.list_item_upcoming_bookings_requests_root);

            statusTitle = (TextView) view.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) view.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) view.findViewById(R.id.confirm_bt);

            jobStatusLay = (RelativeLayout) view.findViewById(R.id.job_status_lay);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Turns the current adapter position into an index in the request list by subtracting
            // the confirmed and quoted counts, as the bind code does.
            int pos = getAdapterPosition() - (mConfirmedList.size() + mQuotedList.size());
        }
    }

    /**
     * The three row types used by getItemViewType and onCreateViewHolder. They start at 1, which
     * keeps them apart from the 0 that the base adapter returns for unmatched positions.
     */
    private class VIEW_TYPES {
        public static final int confirmed = 1;
        public static final int quoted = 2;
        public static final int requests = 3;
    }
}

/*
 * Turns a list of calendar job entries into RecyclerView rows. Each row shows the client name,
 * address, cost, a time range or an "any time" label picked by schedule type, an overdue flag and
 * the client image loaded with Picasso. The list comes from setDateWiseItems, and row clicks pass
 * the bound item to the listener given to the constructor.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.CalendarFragment;
import com.weltavio.canya.models.List;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CalendarEventsListAdapter extends RecyclerView.Adapter<CalendarEventsListAdapter.MyViewHolder> {

    private static final String TAG = "CalendarEventsListAdapter";
    private Context mContext;
    private ArrayList<List> mDateWiseItems;
    private CalendarFragment.OnCalendarEventClickListener onCalendarEventClickListener;

    public CalendarEventsListAdapter(Context context, CalendarFragment.OnCalendarEventClickListener onCalendarEventClickListener) {
        this.mContext = context;
        this.onCalendarEventClickListener = onCalendarEventClickListener;
    }

    @Override
    public int getItemCount() {
        // Needs setDateWiseItems to have been called first, since mDateWiseItems has no value
        // until then.
        return mDateWiseItems.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final List list = mDateWiseItems.get(position);
        holder.providerName.setText(list.clientUsername);
        holder.providerAddress1.setText(list.address1);
        holder.providerAddress2.setText(list.state + ", " + list.zip);
        holder.jobCost.setText("$ " + CanyaUtils.getFormattedValue(list.totalCostExcludingTaxes));

        // scheduleType is matched ignoring case; a value that matches none of the three branches
        // leaves jobTimings as the recycled row last had it.
        if (list.scheduleType.equalsIgnoreCase("time")) {
            holder.jobTimings.setVisibility(View.VISIBLE);
            // Start and end times are each converted from 24-hour to 12-hour form and joined with
            // " - ".
            holder.jobTimings.setText(CanyaUtils.convert24To12Format(list.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(list.getLocalEndTime()));
        } else if (list.scheduleType.equalsIgnoreCase("date")) {
            holder.jobTimings.setVisibility(View.GONE);
        } else if (list.scheduleType.equalsIgnoreCase("anytime")) {
            holder.jobTimings.setVisibility(View.VISIBLE);
            holder.jobTimings.setText(mContext.getString(R.string.any_time_1));
            holder.jobOverdue.setVisibility(View.GONE);
        }

        // With a URL, the image is given rounded corners, resized to the same dimension for width
        // and height, and center-cropped; the watermark shows while it loads and if loading fails.
        if (!TextUtils.isEmpty(list.clientProfileImageUrl)) {
            // Trick to get round corners for image.
            Picasso.with(mContext).load(list.clientProfileImageUrl.toString())
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                    .centerCrop()
                    .placeholder(R.drawable.list_watermark)
                    .error(R.drawable.list_watermark)
                    .into(holder.providerImage);
        } else {
            // With no URL, the watermark is loaded directly at the same size, so a recycled row
            // does not keep the previous client's picture.
            Picasso.with(mContext).load(R.drawable.list_watermark)
                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                    .into(holder.providerImage);
        }

        // Visibility is set both ways on every bind because holders are reused across positions.
        holder.jobOverdue.setVisibility(list.isOverdue ? View.VISIBLE : View.GONE);

        // Click listener
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, row clicks do nothing.
                if(onCalendarEventClickListener != null){
                    onCalendarEventClickListener.onClick(list);
                }
            }
        });
    }

    /**
     * View wrapper around the views which could be used in the list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView providerImage;
        private CanyaFontHelveticaNeue providerName;
        private CanyaFontHelveticaNeue providerAddress1;
        private CanyaFontHelveticaNeue providerAddress2;
        private CanyaFontHelveticaNeue jobCost;          // '$ 55.55'
        private CanyaFontHelveticaNeue jobTimings;
        private CanyaFontHelveticaNeue jobOverdue;      // is job overdue?
        private View view;

        /**
         * Each child view is looked up once here, so binding does not repeat findViewById.
         */
        public MyViewHolder(View view) {
            super(view);

            providerImage = (ImageView) view.findViewById(R.id.provider_img);
            providerName = (CanyaFontHelveticaNeue) view.findViewById(R.id.provider_name);
            providerAddress1 = (CanyaFontHelveticaNeue) view.findViewById(R.id.provider_add_1);
            providerAddress2 = (CanyaFontHelveticaNeue) view.findViewById(R.id.provider_add_2);
            jobCost = (CanyaFontHelveticaNeue) view.findViewById(R.id.job_cost);
            jobTimings = (CanyaFontHelveticaNeue) view.findViewById(R.id.job_timings);
            jobOverdue = (CanyaFontHelveticaNeue) view.findViewById(R.id.job_timing_overdue);

            // The root view is kept so the whole row can take the click listener.
            this.view = view;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_events_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Stores the given list reference itself; rows change only once the RecyclerView is told the
     * data changed.
     */
    public void setDateWiseItems(ArrayList<List> mDateWiseItems) {
        this.mDateWiseItems = mDateWiseItems;
    }
}

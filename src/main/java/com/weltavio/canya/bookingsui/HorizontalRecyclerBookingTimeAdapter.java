/*
 * Feeds a RecyclerView a fixed list of 24 hourly slots built once in the constructor, each shown
 * in a book_schedule_time_row layout as its 12-hour label. On binding, the row's position is
 * stored as the TextView's tag so the slot index can be read back from the view.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;

import java.util.ArrayList;

public class HorizontalRecyclerBookingTimeAdapter extends RecyclerView.Adapter<HorizontalRecyclerBookingTimeAdapter.ViewHolder> {


    Context context;
    ArrayList<ScheduleData> testData;
    private final Resources resources;

    public HorizontalRecyclerBookingTimeAdapter(Context context) {
        this.context = context;
        resources = context.getResources();

        testData = new ArrayList<ScheduleData>();
        ScheduleData testDate = null;
        int a;
        // Builds one slot per hour from 0 to 23. a = i % 12 maps hour 0 to label "12", 13 to "1"
        // and 23 to "11"; hours 12 to 23 are marked with mAmPm 1.
        for (int i = 0; i < 24; i++) {
            testDate = new ScheduleData();
            a = i % 12;
            if (i > 11) {
                testDate.setmAmPm(1);
            }
            testDate.setDisplayTime((a == 0 ? 12 : a) + "");
            testData.add(testDate);
        }
    }

    @Override
    public int getItemCount() {
        return testData == null ? 0 : testData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleData item = testData.get(position);
        holder.time.setText(item.getDisplayTime());
        // The tag holds the adapter position, which can later be used to look up the matching
        // ScheduleData in testData.
        holder.time.setTag(position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_schedule_time_row, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView time;

        public ViewHolder(View itemView) {
            super(itemView);

            time = (TextView) itemView.findViewById(R.id.time);
        }
    }


}

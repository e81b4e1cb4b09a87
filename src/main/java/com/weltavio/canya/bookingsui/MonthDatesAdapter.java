/*
 * Turns the DateObj list from Utils.getDates into day cells showing the weekday and day number,
 * and keeps at most one of them marked as selected. A tap is routed to onClick, which reads back
 * the position that onBindViewHolder stored as a tag. selectDate then moves the selected flag from
 * oldPosition to the new date, redraws every cell and notifies the DateSelectedListener.
 * setAvailability recomputes every date's enable flag from availability data; disabled dates are
 * drawn gray and refuse selection.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavio.canya.R;
import com.weltavio.canya.models.Default;
import com.weltavio.canya.models.DefaultAvailabilityData;
import com.weltavio.canya.models.Unavailable;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthDatesAdapter extends RecyclerView.Adapter<MonthDatesAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<DateObj> dateObjs;
    private Context mContext;
    private DateSelectedListener mRecyclerItemClickListener;
    private Resources mResources;
    /**
     * Index of the currently selected date; it starts at 0, so the first selection clears the flag
     * on the first item.
     */
    private int oldPosition;


    public MonthDatesAdapter(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        setData(com.weltavio.canya.bookingsui.Utils.getDates());

    }

    /**
     * Matches against the unpadded getFormattedDate, ignoring case, and only counts enabled dates;
     * false when nothing matches.
     */
    public boolean checkDateAvailability(String formattedDate) {
        for (DateObj date : dateObjs) {
            if (date.getFormattedDate().equalsIgnoreCase(formattedDate) && date.isEnable())
                return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dateObjs == null ? 0 : dateObjs.size();
    }

    public DateObj getFirstAvailabeDate() {
        for (DateObj date : dateObjs) {
            if (date.isEnable())
                return date;
        }
        return null;
    }

    /**
     * Returns -1 when no date is enabled, a value selectDate ignores.
     */
    public int getFirstAvailabeDatePos() {
        for (int i = 0; i < dateObjs.size(); i++) {
            if (dateObjs.get(i).isEnable())
                return i;
        }
        return -1;
    }

    /**
     * Exact, case-sensitive match on the unpadded formatted date; returns -1 when not found.
     */
    public int getDatePostion(String formattedDate) {
        for (int i = 0; i < dateObjs.size(); i++) {
            if (dateObjs.get(i).getFormattedDate().equals(formattedDate))
                return i;
        }
        return -1;
    }

    public DateObj getItemAtPosition(int position) {
        return dateObjs.get(position);
    }

    public ArrayList<DateObj> getDates() {
        return dateObjs;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DateObj item = dateObjs.get(position);
        holder.weekDay.setText(item.getWeekDay());
        holder.day.setText(item.getDay());
        // onClick reads this tag from the clicked row, so week_day must be a direct child of the
        // row's root view.
        View parent = (View) holder.weekDay.getParent();
        parent.setTag(position);
        // Cells are recycled, so both branches reset the background and colors. A disabled date
        // stays gray with no circle even if its selected flag is set.
        if (item.isEnable()) {
            holder.weekDay.setTextColor(mResources.getColor(R.color.canya_user_authentication_flow_text_color));
            if (item.isSelected()) {
                holder.day.setBackgroundResource(R.drawable.calendar_selected_date_circle);
                holder.day.setTextColor(mResources.getColor(R.color.white));
            } else {
                holder.day.setBackgroundResource(0);
                holder.day.setTextColor(mResources.getColor(R.color.canya_user_authentication_flow_text_color));

            }
        } else {
            holder.day.setTextColor(mResources.getColor(R.color.canya_gray));
            holder.day.setBackgroundResource(0);
            holder.weekDay.setTextColor(mResources.getColor(R.color.canya_gray));

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_row, parent, false);

        // The adapter is the one click listener for every row.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void setData(ArrayList<DateObj> dates) {

        dateObjs = dates;
    }

    public void setOnItemClickListener(DateSelectedListener itemClickListener) {
        this.mRecyclerItemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored during binding.
        int position = (int) v.getTag();
        selectDate(position);

    }

    /**
     * A position of -1 is ignored. A disabled date shows a toast and leaves the current selection
     * alone. Otherwise, with oldPosition 3 and position 5, item 5 is marked, item 3 is cleared,
     * oldPosition becomes 5, all cells redraw and the listener receives item 5.
     */
    public void selectDate(int position) {
        if (position != -1) {
            DateObj item = getItemAtPosition(position);
            if (!item.isEnable()) {
                Toast.makeText(mContext, "Provider unavailable on this date.", Toast.LENGTH_SHORT).show();
                return;
            }

            item.setSelected(true);
            // When the same date is tapped again, it stays selected.
            if (position != oldPosition) {

                DateObj itemk = getItemAtPosition(oldPosition);

                itemk.setSelected(false);
            }
            oldPosition = position;
            notifyDataSetChanged();
            if (mRecyclerItemClickListener != null) {
                mRecyclerItemClickListener.onDateSelected(item);
            }
        }
    }

    /**
     * With null data, every enable flag keeps its current value. A date is enabled only when its
     * weekday is among the default days and its zero-padded date is absent from the unavailable
     * list.
     */
    public void setAvailability(DefaultAvailabilityData defaultData) {

        if (defaultData != null) {
            List<Default> dailyAvailability = defaultData.getDefault();
            List<Integer> defaultWeekDays = new ArrayList<>();
            for (Default jDefault : dailyAvailability) {
                defaultWeekDays.add(CanyaUtils.getDayOfWeekToJava(jDefault.getDayOfTheWeek()));
            }

            Unavailable last = null;
            List<Unavailable> unavailableDates = defaultData.getUnavailable();

            List<String> unavailabeDates = new ArrayList<>();
            // Every entry still adds a string, so repeated dates appear more than once; contains
            // is unaffected.
            for (Unavailable member : unavailableDates) {
                // consecutive equal entries share one copy
                if (last == null || !last.equals(member)) {
                    last = new Unavailable();
                    last.setStartTime(member.getStartTime());
                    last.setDate(member.getDate());
                }
                unavailabeDates.add(last.getLocalDate());
            }

            for (DateObj date : dateObjs) {
                // Month and day are padded to two digits to match the unavailable dates, e.g.
                // month "4", day "9" gives "2018-04-09". A non-numeric month throws
                // NumberFormatException.
                int month = Integer.parseInt(date.getMonth());
                String smonth = month < 10 ? "0" + month : String.valueOf(month);
                String sday = date.getDay().length() == 1 ? "0" + date.getDay() : date.getDay();
                String formattedDate = date.getYear() + "-" + smonth + "-" + sday;
                if (defaultWeekDays.contains(CanyaUtils.getDayOfWeekFromStringDate(formattedDate)) && !unavailabeDates.contains(formattedDate)) {
                    date.setEnable(true);
                } else {
                    date.setEnable(false);
                }
            }
            notifyDataSetChanged();
            CanYaLog.e("", "");

        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView weekDay;
        private TextView day;


        public ViewHolder(View itemView) {
            super(itemView);

            weekDay = (TextView) itemView.findViewById(R.id.week_day);
            day = (TextView) itemView.findViewById(R.id.day);
        }
    }


}

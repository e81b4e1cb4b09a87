package com.weltavio.canya.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.utils.CanyaUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Grid of day cells for one month, starting on Monday. dayString is static and holds "yyyy-MM-dd"
 * strings; refreshDays clears and refills it. Selected dates are matched by exact string against
 * items.
 */
public class CalendarMultiSelectionAdapter extends BaseAdapter {

    // Datas to and fro
    public static List<String> dayString = new ArrayList<String>();

    private Context mContext;
    private java.util.Calendar month;
    private GregorianCalendar pmonth; // calendar instance for previous month
    /**
     * calendar instance for previous month for getting complete view
     */
    private GregorianCalendar pmonthmaxset;
    private GregorianCalendar selectedDate;
    private int firstDay;
    private int maxWeeknumber;
    private int maxP;
    private int calMaxP;
    private int mnthlength;
    private String itemvalue, curentDateString;
    private DateFormat df;
    private ArrayList<String> items;

    // Colors
    private int canyaGray;
    private int canyaOrange;
    private int canyaTextColor;
    private int white;

    public CalendarMultiSelectionAdapter(Context c, GregorianCalendar monthCalendar) {
        Locale.setDefault(Locale.getDefault());
        month = monthCalendar;
        // Cloned before month is moved to day 1, so curentDateString keeps the original day.
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;

        // Get the accent color
        Resources resources = mContext.getResources();
        canyaGray = resources.getColor(R.color.canya_gray);
        canyaOrange = resources.getColor(R.color.canya_orange);
        canyaTextColor = resources.getColor(R.color.canya_user_authentication_flow_text_color);
        white = resources.getColor(R.color.white);

        // This mutates the caller's calendar, since month is the same object.
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        curentDateString = df.format(selectedDate.getTime());
        refreshDays();

    }

    /**
     * Moves pmonth to the month before month and returns that month's length. January wraps to
     * December of the previous year. pmonth starts on day 1, so changing its month cannot roll
     * over.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        // For example, March gives 28 or 29 here.
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }

    private void setColorToDates(TextView tv, int position){
        // Change color of items based on their status
        int datePosition = CanyaUtils.compareDates(dayString.get(position));
        if (datePosition == 0) {
            // previous month
            tv.setTextColor(canyaGray);
        } else if (datePosition == 1) {
            // Choose
            tv.setTextColor(canyaOrange);
        } else if (datePosition == 2) {
            // Next month
            tv.setTextColor(canyaTextColor);
        } else {
            tv.setTextColor(canyaTextColor);
        }
    }

    public int getCount() {
        return dayString.size();
    }

    public Object getItem(int position) {
        return dayString.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView tv;
        // Recycled cells are reused, so every branch below resets the text or colors it depends
        // on.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }
        tv = (TextView) v.findViewById(R.id.date);

        // separates daystring into parts.
        String[] separatedTime = dayString.get(position).split("-");
        // taking last part of date. ie; 7 from 2012-12-7
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");
        // checking whether the day is in current month or not.
        if (firstDay == 0) {
            firstDay = 7;
        }

        // Blanks the leading previous-month days, which sit before firstDay and have a day above
        // 1.
        if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {
            // setting offdays to white color.
            tv.setTextColor(Color.WHITE);
            tv.setClickable(false);
            tv.setFocusable(false);
            tv.setText("");
            tv.setEnabled(false);
        } else if ((Integer.parseInt(gridvalue) < 8) && (position > 28)) {
            tv.setTextColor(Color.WHITE);
            tv.setClickable(false);
            tv.setFocusable(false);
            tv.setText("");
            tv.setEnabled(false);
        } else {
            // setting curent month's days.
            tv.setText(gridvalue);
        }

        setColorToDates(tv, position);

        // create date string for comparison
        String date = dayString.get(position);

        if (date.length() == 1) {
            date = "0" + date;
        }

        // show icon if date is not empty and it exists in the items array
        if (date.length() > 0 && items != null && items.contains(date)) {
            // Selected dates
            setSelected(v);
        } else {
            // Clears any highlight left on a recycled cell.
            removeSelected(v, position);
        }
        return v;
    }

    public void refreshDays() {
        // clear items
        dayString.clear();
        Locale.setDefault(Locale.getDefault());
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        firstDay--;
        firstDay = (firstDay - 1) % 7 + 1;
        // Set before WEEK_OF_MONTH is read so the week count follows Monday-start rows.
        month.setFirstDayOfWeek(GregorianCalendar.MONDAY);
        month.setMinimalDaysInFirstWeek(1);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum days size to memory.
        maxP = getMaxP();
        // The grid holds 4 to 6 full weeks.
        mnthlength = maxWeeknumber * 7;
        if (firstDay == 0) {
            calMaxP = maxP - 6;
        } else {
            // For example, a Wednesday start (firstDay 3) after a 31-day month begins the grid on
            // the 30th, so the 1st lands at position 2 under Monday.
            calMaxP = maxP - (firstDay - 1);
        }
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);
        for (int n = 0; n < mnthlength; n++) {
            itemvalue = df.format(pmonthmaxset.getTime());
            // Adding to DATE carries across the month and year ends.
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);
        }
    }

    /**
     * Remove highlights
     * @param view row items
     */
    public void removeSelected(View view, int position) {
        TextView textDt = (TextView) view.findViewById(R.id.date);
        setColorToDates(textDt, position);
        // Resource 0 removes the background.
        textDt.setBackgroundResource(0);
    }

    /**
     * Items array contains all dates which are active.
     * @param items array of dates which are active/clickable.
     */
    public void setItems(ArrayList<String> items) {
        // Pads one-character entries with "0" in place, so the caller's list is changed and kept
        // by reference.
        for (int i = 0; i != items.size(); i++) {
            // Formation correction
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    /**
     * Set selected dates
     * @param view row items
     * @return view
     */
    public View setSelected(View view) {
        TextView date = (TextView) view.findViewById(R.id.date);

        // Apply color for selected dates
        if (date == null || date.getText().length() != 0) {
            date.setTextColor(white);
            date.setBackgroundResource(R.drawable.calendar_selected_date_circle);
        }

        return view;
    }
}

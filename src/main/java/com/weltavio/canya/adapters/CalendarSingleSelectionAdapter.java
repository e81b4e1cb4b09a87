/*
 * Builds a Monday-first month grid of yyyy-MM-dd date strings, adding trailing days of the
 * previous month and leading days of the next so every row holds seven cells. refreshDays fills
 * dayString from the month calendar. getView turns each string into a day number, colors it, marks
 * one date as selected and shows an icon when the date is in the list given to setItems. The
 * selection lives in selectedDateString, previousView and previousViewPosition, which getView and
 * setSelected both read and update.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * This is custom view for this app whic show the single dat select as well as highlight date which have jobs on it.
 */
public class CalendarSingleSelectionAdapter extends BaseAdapter
{
    /**
     * Date drawn as selected, as yyyy-MM-dd; it stays null until the first getView call reaches
     * the starting date in the grid.
     */
    private String selectedDateString;
    private Context mContext;

    /**
     * The caller's own calendar object: the constructor moves it to day 1 and refreshDays makes
     * Monday its first day of week, so the caller sees those changes.
     */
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
    private String itemvalue;
    private DateFormat df;

    /**
     * Grid index of the cell drawn as selected, or -1 before any selection.
     */
    public int previousViewPosition = -1;

    /**
     * Job dates in yyyy-MM-dd form; getView matches cells against them by exact string equality.
     */
    private ArrayList<String> items;
    public List<String> dayString = new ArrayList<>();
    private TextView previousView;
    private int canyaGray, canyaOrange, canyaTextColor, white;
    private String curentDateString;

    public CalendarSingleSelectionAdapter(Context context, GregorianCalendar monthCalendar)
    {
        Locale.setDefault(Locale.getDefault());

        month = monthCalendar;
        // Cloned before the day is reset to 1, so curentDateString keeps the passed date and marks
        // which cell starts selected.
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = context;

        Resources res = mContext.getResources();
        canyaGray = res.getColor(R.color.canya_gray);
        canyaOrange = res.getColor(R.color.canya_orange);
        canyaTextColor = res.getColor(R.color.canya_user_authentication_flow_text_color);
        white = res.getColor(R.color.white);

        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        curentDateString = df.format(selectedDate.getTime());
        refreshDays();
    }

    /**
     * Gets the max dates of previous month.
     */
    private int getMaxP()
    {
        // Moves pmonth, which refreshDays has just cloned from month at day 1, back one month and
        // returns that month's length; January wraps to December of the year before, and March
        // gives February with 28 or 29.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH))
        {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        }
        else
        {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        return pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    private void setColorToDates(TextView view, int position, boolean isSelected)
    {
        // A selected cell gets white text on the circle drawable; otherwise a compareDates result
        // of 0 gives gray text, 1 orange, and any other value the default text color.
        int difference = CanyaUtils.compareDates(dayString.get(position));

        if (isSelected)
        {
            view.setTextColor(white);
        }
        else
        {
            if (difference == 0)
            {
                view.setTextColor(canyaGray);
            }
            else if (difference == 1)
            {
                view.setTextColor(canyaOrange);
            }
            else if (difference == 2)
            {
                view.setTextColor(canyaTextColor);
            }
            else
            {
                view.setTextColor(canyaTextColor);
            }
        }

        if (isSelected)
        {
            view.setBackgroundResource(R.drawable.calendar_selected_date_circle);
        }
        else
        {
            view.setBackgroundResource(0);
        }
    }

    @Override
    public int getCount()
    {
        return dayString.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are reused, so the steps below set text color, background and icon visibility again
        // on every call.
        if (convertView == null)
        {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_item, null);
        }
        TextView dateTextView = (TextView) convertView.findViewById(R.id.date);
        // The day part loses its leading zeros, so day 07 shows as 7; a day part is never all
        // zeros, so the text is never empty.
        String day = dayString.get(position);
        // separates daystring into parts.
        String[] separatedTime = day.split("-");
        // take last part of date. ie; 2 from 2014-03-2
        String gridValue = separatedTime[2].replaceFirst("^0*", "");

        if (firstDay == 0)
        {
            firstDay = 7;
        }
        dateTextView.setTextColor(canyaTextColor);
        dateTextView.setText(gridValue);
        setColorToDates(dateTextView, position, false);
        //on create
        if (dayString.get(position).equals(curentDateString) && selectedDateString == null)
        {
            selectedDateString = dayString.get(position);
            setSelected(dateTextView, position);
            previousView = dateTextView;
            previousViewPosition = position;
        }
        else
        {
            // Later draws select again whichever cell holds selectedDateString, so the highlight
            // survives a redraw of the grid.
            if (selectedDateString != null && dayString.get(position).equals(selectedDateString))
            {
                selectedDateString = dayString.get(position);
                setSelected(dateTextView, position);
                previousView = dateTextView;
                previousViewPosition = position;
            }
            else
            {
                dateTextView.setBackgroundResource(0);
            }
        }


        dateTextView.setText(gridValue);
        // create date string for comparison
        String date = dayString.get(position);

        if (date.length() == 1)
        {
            date = "0" + date;
        }

        // show icon if date is not empty and it exists in the items array
        ImageView iw = (ImageView) convertView.findViewById(R.id.date_icon);

        // INVISIBLE keeps the icon's space in the row layout when a date has no job.
        if (date.length() > 0 && items != null && items.contains(date))
        {
            iw.setVisibility(View.VISIBLE);
        }
        else
        {
            iw.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void refreshDays()
    {
        // clear items
        items.clear();
        // Clearing items also empties the list passed to setItems, because the adapter keeps that
        // list itself, so job icons stay hidden until setItems is called again.
        dayString.clear();
        Locale.setDefault(Locale.getDefault());
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; after these two steps Sunday is 0 (Java's
        // remainder keeps the sign: -1 % 7 = -1, plus 1 gives 0) and Monday to Saturday are 1 to
        // 6.
        firstDay = firstDay - 1;
        firstDay = ((firstDay - 1) % 7) + 1;
        // With Monday first and a one-day minimum, WEEK_OF_MONTH counts a partial first week, so
        // the row count covers every day of the month.
        month.setFirstDayOfWeek(Calendar.MONDAY);
        month.setMinimalDaysInFirstWeek(1);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        maxP = getMaxP();
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;

        /**
         * Calendar instance for getting a complete gridview including the three
         * month's (previous,current,next) dates.
         */

        if (firstDay == 0)
        {
            // A Sunday start needs six leading days, Monday to Saturday, from the previous month;
            // after a 31-day month calMaxP is 25 and the grid starts on day 26.
            calMaxP = maxP - (6);
        }
        else
        {
            // Otherwise firstDay - 1 leading days are needed: a Wednesday start (3) after a 30-day
            // month gives calMaxP 28, so the grid shows 29 and 30, then 1. A Monday start gives
            // maxP + 1, which a lenient calendar rolls over to day 1 of the current month.
            calMaxP = maxP - (firstDay - 1);
        }

        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        /**
         * setting the start date as previous month's required date.
         */
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);

        /**
         * filling calendar gridview.
         */
        for (int n = 0; n < mnthlength; n++)
        {

            // Each step formats the date and then adds one day, crossing month and year ends;
            // weeks times 7 cells reach into the next month as far as the last row needs.
            itemvalue = df.format(pmonthmaxset.getTime());
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);

        }
    }

    public void setItems(ArrayList<String> datesWithJobs)
    {
        // Single-character entries get a leading 0; the caller's list is changed in place and kept
        // as items.
        for (int i = 0; i != datesWithJobs.size(); i++)
        {
            if (datesWithJobs.get(i).length() == 1)
            {
                datesWithJobs.set(i, "0" + datesWithJobs.get(i));
            }
        }

        this.items = datesWithJobs;
    }

    public TextView setSelected(TextView view, int position)
    {
        // The earlier cell is drawn unselected first; selectedDateString changes here only when an
        // earlier selection exists, which is why getView sets it before calling.
        if (previousView != null && previousViewPosition != -1)
        {
            setColorToDates(previousView, previousViewPosition, false);
            selectedDateString = dayString.get(position);
        }

        setColorToDates(view, position, true);

        previousView = view;
        previousViewPosition = position;
        return view;
    }
}

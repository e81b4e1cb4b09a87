package com.weltavio.canya.bookingsui;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the booking date strip (from today to the end of next month), month names, and whether
 * a chat screen is in the foreground.
 */
public class Utils {

    public static boolean isChatRunning;

    /**
     * Position in getDates() of the first day of next month.
     */
    public static int getMonthStartPos() {
        Calendar today = Calendar.getInstance();
        return today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1;
    }

    /**
     * Names of this month and next month, as the strip's two labels show them.
     */
    public static String[] getMonths() {
        Calendar calendar = Calendar.getInstance();
        String first = getMonthName(calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        return new String[]{first, getMonthName(calendar.get(Calendar.MONTH))};
    }

    /**
     * Every day from today to the last day of next month, each one enabled (a provider's
     * availability, where there is one, then disables days). Month and day are two digits, so
     * getFormattedDate() reads yyyy-MM-dd like the dates the screens compare it with.
     */
    public static ArrayList<DateObj> getDates() {
        ArrayList<DateObj> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        int days = getMonthStartPos() + nextMonthLength();
        for (int i = 0; i < days; i++) {
            DateObj date = new DateObj();
            date.setWeekDay(String.format(Locale.US, "%ta", day));
            date.setDay(String.format(Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH)));
            date.setMonth(String.format(Locale.US, "%02d", day.get(Calendar.MONTH) + 1));
            date.setYear(String.valueOf(day.get(Calendar.YEAR)));
            date.setEnable(true);
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Short name of a month, 0 being January.
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols(Locale.US).getShortMonths()[month];
    }

    private static int nextMonthLength() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}

/*
 * Time helpers built on Calendar and SimpleDateFormat: midnight boundaries in the device time
 * zone, timestamps passed through UTC text, and labels or formatted strings for times given in
 * seconds.
 */
package com.quadavan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Formats the current time in UTC and parses the text back with the same formatter; returns
     * null instead of a number when parsing fails, so callers must check before unboxing.
     */
    public static Long currentUtcMillis() {
        Long utcMillis = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-dd-MMM hh:mm:ss.SSS a");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatDateUTC = sdf.format(new Date());

        Date df = null;
        try {
            df = sdf.parse(formatDateUTC);
        } catch (ParseException e) {
            BkLogger.logException("bk_test", "Exception", e);
        }
        if (df != null) {
            utcMillis = df.getTime();
        }
        return utcMillis;
    }

    public static long startOfYesterdayMillis() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        // Calendar.add rolls back across month and year ends, so on the first of a month this
        // gives the previous month's last day at midnight.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    public static long startOfTodayMillis() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        return calendar.getTimeInMillis();
    }

    public static long fiveDaysAgoMillis() {

        // The pattern has no milliseconds, so the round trip truncates to whole seconds: a moment
        // five days back at 12:10:30.750 comes back as 12:10:30.000. A parse failure returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -5);

        String dateString = sdf.format( new Date(calendar.getTimeInMillis()));

        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (date != null) {
            return date.getTime();
        } else {
            return 0;
        }
    }

    private static Calendar startOfDay(Calendar instance) {
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance;
    }

    public static String relativeDayLabel(long creationTimeInMillis) {

        // The argument is in seconds and is turned into milliseconds here; for example, 86,400
        // becomes 86,400,000.
        creationTimeInMillis = creationTimeInMillis * 1000L;
        // get today and clear time of day

        long today = startOfTodayMillis();

        // get yesterday
        long yesterday = startOfYesterdayMillis();

        String postedStr = "";

        // A time at or after today's midnight is labelled "Today".
        if (creationTimeInMillis < yesterday) {
            // Anything before yesterday's midnight gets the full weekday, month, day and year text
            // in the default locale.
            postedStr = formatFullDate(creationTimeInMillis);
        } else if (creationTimeInMillis >= yesterday && creationTimeInMillis < today) {
            postedStr = "Yesterday";
        } else if (creationTimeInMillis >= today) {
            postedStr = "Today";
        }
        return postedStr;
    }

    private static String formatFullDate(long date) {
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d , yyyy", Locale.getDefault());
        return sdf.format(d);
    }


    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatTime(long time) {
        // Also takes seconds, and prints the hour without a leading zero, followed by the AM or PM
        // marker.
        Date d = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.getDefault());
        return sdf.format(d);

    }


}

package com.weltavio.canya.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.weltavio.canya.R;
import com.weltavio.canya.bookingsui.DateObj;
import com.weltavio.canya.models.LoginData;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import org.json.JSONArray;

/**
 * Static Util class to hold all the identical functions across user module
 * Put similar functions across user module which can't fit in this class in
 * separate Util class if required
 */
public class CanyaUtils {

    private static final int TIME_HOURS_24 = 24 * 60 * 60 * 1000;
    private static final SimpleDateFormat DAY_OF_WEEK = new SimpleDateFormat("dd MMM yy", Locale.US);
    private static final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}$";
    // Shared secret used for encryption and for salting request signatures
    private static final String ENCRYPTED_DECRYPTED_KEY = "<SECRET_KEY>";
    private static final String HASHING_KEY = ENCRYPTED_DECRYPTED_KEY;
    private static boolean isKeyboardActive = false;
    Map sortedMap;

    /**
     * Method to convert bytes to a lower case hex string
     *
     * @param bytes - Bytes to convert
     * @return - Hex string
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(hexChars[b >> 4 & 0xf]);
            builder.append(hexChars[b & 0xf]);
        }
        return builder.toString();
    }

    /**
     * Method to change the status bar color to black
     *
     * @param activity            - Activity context object
     * @param isTransperentStatus - isBlack
     */
    public static void changeStatusBarColor(Activity activity, boolean isTransperentStatus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isTransperentStatus) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.canya_black));
            } else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.canya_green));
            }
        }
    }

    public static int compareDates(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        int result = -1;   // 0 for earlier, 1 for same, 2 for later, -1 if not parsed
        try {
            date1 = sdf.parse(date);
            date2 = sdf.parse(sdf.format(Calendar.getInstance().getTime()));

            if (date1.equals(date2)) {
                // equal dates
                result = 1;
            } else if (date1.before(date2)) {
                // first date less than second date
                result = 0;
            } else if (date1.after(date2)) {
                // first date is greater than second date
                result = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int compareDates(String fromDate, String toDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        int result = -1;   // 0 for earlier, 1 for same, 2 for later, -1 if not parsed
        try {
            date1 = sdf.parse(fromDate);
            date2 = sdf.parse(toDate);

            if (date1.equals(date2)) {
                // equal dates
                result = 1;
            } else if (date1.before(date2)) {
                // fromDate less than toDate
                result = 0;
            } else if (date1.after(date2)) {
                // fromDate is greater than toDate
                result = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Method to convert 12 hr format to 24 hours format
     *
     * @param hrs  - Hour value
     * @param min  - Minute value
     * @param code - Code (0 for am, otherwise pm)
     * @return - Returns hour and minute in 24 hours format
     */
    public static Pair<Integer, Integer> convert12To24Hour(int hrs, int min, int code) {

        String time12String = hrs + ":" + min + " " + ((code == 0) ? "am" : "pm");
        SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.US);  // hour in 24 hour format
        SimpleDateFormat time12Format = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = time12Format.parse(time12String);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time24String = time24Format.format(date);
        System.out.println(time12Format.format(date) + " = " + time24String);
        String[] hourMinStr = time24String.split(":");
        return new Pair<>(Integer.parseInt(hourMinStr[0], 10), Integer.parseInt(hourMinStr[1], 10));
    }

    /**
     * Method to convert 12 hr string format to 24 hours string format
     *
     * @param time12 - 12 hour format time (eg: 01:20 pm)
     * @return - Returns 24 hours format time string (eg: 13:20), null if not parsed
     */
    public static String convert12To24Hour(String time12) {

        SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.US);  // hour in 24 hour format
        SimpleDateFormat time12Format = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        String time24 = null;
        try {
            date = time12Format.parse(time12);
            time24 = time24Format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time24;
    }

    /**
     * Method to convert 24 hr string format to 12 hours string format
     *
     * @param time24 - 24 hours format time (eg: 13:20)
     * @return - Returns 12 hours format time string (eg: 01:20 pm)
     */
    public static String convert24To12Format(String time24) {
        int timeInMinutes = CanyaUtils.convertStringTimeToIntMinutes(time24);
        return convert24To12System(timeInMinutes / 60, timeInMinutes % 60);
    }

    /**
     * Method to convert 24 hr format to 12 hours format
     *
     * @param hour   - Hour value
     * @param minute - Minute value
     * @return - Returns time string
     */
    public static String convert24To12System(int hour, int minute) {

        String t1 = "";

        if (hour < 12) {
            if (hour == 0) {
                hour = 12;
            }
            t1 = "am";
        } else {
            if (hour != 12) {
                hour = hour - 12;
            }
            t1 = "pm";
        }
        String str1 = hour + "";
        String str2 = minute + "";
        if (str1.length() == 1) {
            str1 = "0" + str1;
        }
        if (str2.length() == 1) {
            str2 = "0" + str2;
        }
        t1 = str1 + ":" + str2 + " " + t1;
        return t1;
    }

    /**
     * Method to convert date and time from local to utc
     *
     * @param dateTime - date and time string format yyyy-MM-dd HH:mm
     * @return - UTC Time
     */
    public static String convertDateAndTimeFromLocalToUTC(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedTime = sdf.format(getTimeFromString(dateTime, TimeZone.getDefault()));
        return formattedTime;
    }

    /**
     * Method to convert date and time from UTC to local
     *
     * @param dateTime - date and time string format yyyy-MM-dd HH:mm
     * @return - time string (HH:mm)
     */
    public static String convertDateAndTimeFromUTCToLocal(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedTime = sdf.format(getTimeFromString(dateTime, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }

    /**
     * Method to convert date and time from UTC to the given time zone
     *
     * @param dateTime - date and time string format yyyy-MM-dd HH:mm
     * @return - time string (HH:mm)
     */
    public static String convertDateAndTimeFromUTCToLocal(String dateTime, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        String formattedTime = sdf.format(getTimeFromString(dateTime, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }

    /**
     * Method to convert Date object to Date string in (YYYY-MM-DD) format(old)
     *
     * @param dateObj - Date object
     * @return - (YYYY-MM-DD) format
     */
    public static String convertDateFormat(DateObj dateObj) {
        // create Calendar instance
        Calendar now = Calendar.getInstance();
        if (dateObj != null) {
            int year = Integer.parseInt(dateObj.getYear());
            int month = Integer.parseInt(dateObj.getMonth());
            int day = Integer.parseInt(dateObj.getDay());

            now.set(Calendar.YEAR, year);
            now.set(Calendar.MONTH, month - 1);
            now.set(Calendar.DAY_OF_MONTH, day);
        }

        // create a Date object from Calendar
        Date date = now.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Method to convert local time(mobile time) to server time (UTC)
     *
     * @param date - Date in string
     * @return - Formatted date
     */
    public static String convertDateFromLocalToUTC(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedTime = sdf.format(getDateFromString(date, TimeZone.getDefault()));
        return formattedTime;
    }

    public static String convertDateFromLocalToUTC(String date, String tzStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedTime = sdf.format(getDateFromString(date, TimeZone.getTimeZone(tzStr)));
        return formattedTime;
    }

    /**
     * Method to convert server time (UTC) to local time (mobile)
     *
     * @param date - Date in string
     * @return - Formatted date
     */
    public static String convertDateFromUTCToLocal(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedTime = sdf.format(getDateFromString(date, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }

    public static String convertDateFromUTCToLocal(String date, String tzStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone(tzStr));
        String formattedTime = sdf.format(getDateFromString(date, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }


    /**
     * Method to convert server time (UTC) to local time (mobile)
     *
     * @param date - Date in string
     * @return - Formatted date
     */
    public static String convertDateFromUTCToLocal1(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedTime = sdf.format(getOnlyDateFromString(date, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }

    /**
     * Method to convert date range object into calendar object
     *
     * @param selectedDate - Selected date range in String
     */
    public static Calendar convertDateInStringToCalendar(String selectedDate) {
        // create Calendar instance
        Calendar date;
        String[] selectedDateArray = selectedDate.split(" ");
        String[] timeArray = selectedDateArray[1].split(":");
        int hour = 0;
        int min = 0;
        String[] dateArray = selectedDateArray[0].split("-");
        int year = 0;
        int month = 0;
        int day = 0;

        try {
            // get time into integers
            hour = Integer.parseInt(timeArray[0]);
            min = Integer.parseInt(timeArray[1]);
            day = Integer.parseInt(dateArray[2]);
            month = Integer.parseInt(dateArray[1]) - 1;
            year = Integer.parseInt(dateArray[0]);

            date = Calendar.getInstance();
            date.set(Calendar.DAY_OF_MONTH, day);
            date.set(Calendar.MONTH, month);
            date.set(Calendar.YEAR, year);
            date.set(Calendar.HOUR_OF_DAY, hour);
            date.set(Calendar.MINUTE, min);
        } catch (Exception e) {
            date = Calendar.getInstance();
        }
        return date;
    }

    /**
     * Method to convert server time (UTC) to local time (mobile)
     *
     * @param dateTime - Date and time in string
     * @return - Formatted date
     */
    public static String convertDateTimeFromUTCToLocal(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedTime = sdf.format(getDateFromString(dateTime, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }

    /**
     * Method to convert server time (UTC) to local time (mobile)
     *
     * @param dateTime - Date and time in string
     * @return - Formatted date
     */
    public static String convertDateTimeFromUTCToLocalWithSeconds(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedTime = sdf.format(getDateFromString(dateTime, TimeZone.getTimeZone("UTC")));
        return formattedTime;
    }

    /**
     * Method to convert Date time in string to 12 hour format
     *
     * @param time - Time in string (HH:mm)
     * @return - Time in string
     */
    public static String convertDateTo12HourFormat(String time) {
        String time12;
        // convert 24 hours to 12 hours format

        DateFormat utcFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat local12Format = new SimpleDateFormat("hh:mm a", Locale.US);
        utcFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date dateObj = utcFormat.parse(time);
            time12 = local12Format.format(dateObj);
        } catch (final ParseException e) {
            time12 = null;
            e.printStackTrace();
        }
        return time12;
    }

    /**
     * Method to convert time stamp to integer array hour in 12 hour format
     *
     * @param dateTime (Date Time in UTC format)
     * @return hour, min, code(0 for am, 1 for pm)
     */
    public static int[] convertDateTo12HourIntArray(String dateTime) {
        String time12 = convertDateAndTimeFromUTCToLocal(dateTime); // 24 hour format
        time12 = convertDateTo12HourFormat(time12);
        int[] hourMinCode = null;

        String[] time12Parts = time12.split(" ");
        String[] hourMin = time12Parts[0].split(":");

        hourMinCode = new int[3];
        hourMinCode[0] = Integer.parseInt(hourMin[0]);
        hourMinCode[1] = Integer.parseInt(hourMin[1]);
        hourMinCode[2] = (!(time12Parts[1].equalsIgnoreCase("am"))) ? 1 : 0; // 0 for am, 1 for pm

        return hourMinCode;
    }

    /**
     * Method to convert string date in to 24 hour format
     *
     * @param time - Time in string
     * @return - Time in string
     */
    public static String convertDateTo24HourFormat(String time) {
        String time12;
        // extract the 24 hours format time from the date and time

        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat local12Format = new SimpleDateFormat("HH:mm");
        utcFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date dateObj = utcFormat.parse(time);
            time12 = local12Format.format(dateObj);
        } catch (final ParseException e) {
            time12 = null;
            e.printStackTrace();
        }
        return time12;
    }

    /**
     * convert a list of or uris to a json array
     *
     * @param bundle This should have a string list: "imageUrls"
     * @return A JSONArray. Each entry is image uri string. Empty if none
     */
    public static JSONArray getJobImageUrlsJSONArray(Bundle bundle) {
        ArrayList<String> imageUriList = bundle.getStringArrayList("imageUrls");
        JSONArray imageUriArray = new JSONArray();
        if (imageUriList != null && imageUriList.size() > 0) {
            for (int count = 0; count < imageUriList.size(); count++) {
                imageUriArray.put(imageUriList.get(count));
            }
        }
        return imageUriArray;
    }

    /**
     * convert a time unit in minutes to 12 hr format
     *
     * @param timeInMinutes - int
     * @return Time in hh:mm am/pm format
     */
    public static String convertMinutesTo12HourFormat(int timeInMinutes) {
        return convert24To12System(timeInMinutes / 60, timeInMinutes % 60);
    }

    /**
     * convert a time unit in minutes to 24 hr format
     *
     * @param timeInMinutes - int
     * @return Time in  H:m format
     */
    public static String convertMinutesTo24HourFormat(int timeInMinutes) {
        return (timeInMinutes / 60) + ":" + (timeInMinutes % 60);
    }

    /**
     * Method to convert a dp value to pixels
     *
     * @param pixels - dp value
     * @return - Pixel value
     */
    public static float convertPxToDp(int pixels) {
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, dm);
    }

    /**
     * Method to convert string time to integer minutes
     *
     * @param timeInStringHM - time in string format (eg: 01:04 13:04)
     * @return - Returns time in minutes, 0 if not parsed
     */
    public static int convertStringTimeToIntMinutes(String timeInStringHM) {
        int minutes = 0;
        // convert start hour text into minutes
        String[] timeArr = timeInStringHM.split(":");
        try {
            minutes = CanyaUtils.convertTimeToMinutes(Integer.parseInt(timeArr[0]),
                    Integer.parseInt(timeArr[1]));
        } catch (Exception e) {

        }
        return minutes;
    }

    public static Date convertStringToDate(String date_Temp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(date_Temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Method to convert incoming date string (yyyy-MM-dd) to a date
     *
     * @param dateStr - Date string coming from API
     * @return - Date, null if not parsed
     */
    public static Date convertStringToDateWithDay(String dateStr) {
        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = apiDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Method to convert time and week number from local device time zone to back end time zone
     *
     * @param time       - HH:mm
     * @param weekNumber - Week number of the week
     * @return [0] - converted week number, [1] - converted time
     */
    public static String[] convertTimeAndWeekFromLocalToUTC(String time, int weekNumber, String timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] timeAndWeek = new String[2];
        Date date = getConvertedTime(time, weekNumber, TimeZone.getTimeZone(timezone));

        Calendar calendar = Calendar.getInstance();
            /* override system time zone with UTC */
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        timeAndWeek[0] = calendar.get(Calendar.DAY_OF_WEEK) + "";
        timeAndWeek[1] = sdf.format(date);
        return timeAndWeek;
    }

    /**
     * Method to convert time and week number from back end time zone to timezone provided
     * <p/>
     * To convert to local, you should call this: provide timezone as b/e time zone when
     * converting from local
     *
     * @param time       - HH:mm
     * @param weekNumber - Week number of the week
     * @param timezone   - to
     */
    public static String[] convertTimeAndWeekFromUTCToDefined(String time, int weekNumber, String timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        String[] timeAndWeek = new String[2];
        Date date = getConvertedTime(time, weekNumber, TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance();
            /* override system time zone with defined time zone */
        calendar.setTimeZone(TimeZone.getTimeZone(timezone));
        calendar.setTime(date);
        timeAndWeek[0] = calendar.get(Calendar.DAY_OF_WEEK) + "";
        timeAndWeek[1] = sdf.format(date);
        return timeAndWeek;
    }

    /**
     * Method to convert time and week number from back end time zone to local device time zone
     *
     * @param time          - HH:mm
     * @param weekNumberBE  - Week number of the week
     */
    public static String[] convertTimeAndWeekFromUTCToLocal(String time, int weekNumberBE) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String[] timeAndWeek = new String[2];
        Date date = getConvertedTime(time, weekNumberBE, TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance();
            /* override system time zone with local default time zone */
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime(date);
        timeAndWeek[0] = calendar.get(Calendar.DAY_OF_WEEK) + "";
        timeAndWeek[1] = sdf.format(date);
        return timeAndWeek;
    }

    /**
     * Method to convert hours and minutes to total minutes
     *
     * @param hour - Hour value
     * @param min  - Minute value
     * @return - Time in minutes
     */
    public static int convertTimeToMinutes(int hour, int min) {
        return hour * 60 + min;
    }

    public static int convertTimeToMinutes(int hour, int min, int code) { // code - 0: am, 1: pm
        if (code == 0 && hour == 12) {
            hour = 0;
        } else if (code == 1 && hour == 12) {
            hour = 12;
        } else if (code != 0) { // code for pm
            hour = hour + 12;
        }
        return hour * 60 + min;
    }

    /**
     * Method to convert integer time format to string format
     *
     * @param hr   - Hour integer
     * @param min  - Min integer
     * @param mode - Mode string (am or pm)
     * @return - String format of time in 12 hours format
     */
    public static String convertTimeToString(int hr, int min, String mode) {
        String strHour = hr + "";
        String strMin = min + "";

        if (strHour.length() == 1) {
            strHour = "0" + strHour;
        }

        if (strMin.length() == 1) {
            strMin = "0" + strMin;
        }

        String strConvertedTime = strHour + ":" + strMin + " " + mode;

        return strConvertedTime;
    }

    /**
     * Method to create dialog
     *
     * @param dialogLayout - Dialog layout ID
     * @param title        - Dialog title
     * @param context      - Context object
     * @return - Diaologue instance
     */
    public static Dialog createDialog(int dialogLayout, String title, Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(false);
        dialog.show();

        // Dialog size
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = (int) (getDeviceWidth(context) * (0.80f));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        return dialog;
    }

    public static String dateFormatConversion(String strDate, String format) {
        String formmatType = format;
        String convertedDate = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(formmatType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(strDate);
            convertedDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    public static String formatPhoneNumber(String phoneNumber){
        phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4) + " " + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 8) + " " + phoneNumber.substring(phoneNumber.length() - 8, phoneNumber.length());
        phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 12) + " " + phoneNumber.substring(phoneNumber.length() - 12, phoneNumber.length());
        return phoneNumber;
    }
    /**
     * Method to format date for display
     *
     * @param date       - Date to be displayed
     * @param dateFormat - Full date format
     * @param timeFormat - Time format
     * @return - Formated date
     */
    public static String formatTime(Context context, Date date, DateFormat dateFormat,
                                    DateFormat timeFormat) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long today = cal.getTimeInMillis();
        long yesterday = today - TIME_HOURS_24;
        long twoDayAgo = today - (TIME_HOURS_24 * 7);
        String timestring = "";
        if (date != null) {
            // Set date or time based on message posted date
            if (date.getTime() > today) {
                timestring = dateFormat.format(date.getTime());
            } else if (date.getTime() > yesterday) {
                cal.setTime(date);
                Calendar twoDayAgoCal = Calendar.getInstance();
                twoDayAgoCal.setTimeInMillis(twoDayAgo);

                timestring = android.text.format.DateFormat.format("MM/dd/yy hh:mm a", cal).toString();

            } else {
                timestring = timeFormat.format(date);
            }
        }
        return timestring;
    }

    /**
     * Method to format date
     *
     * @param date Java date format
     * @return Time in string format
     */
    public static String formatTimeDay(Context context, Date date) {
        String strTime = "";
        Date todayDate = new Date();
        Date yesterdayDate = new Date(date.getTime());
        long difference = todayDate.getTime() - yesterdayDate.getTime();
        long weeks = TimeUnit.MILLISECONDS.toDays(difference) / 7;
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        long hours = TimeUnit.MILLISECONDS.toHours(difference);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);

        if (weeks > 0) {
            if (weeks == 1) {
                strTime = weeks + " week ago";
            } else {
                strTime = weeks + " weeks ago";
            }
        } else if (days > 0) {
            if (days == 1) {
                strTime = days + " day ago";
            } else {
                strTime = days + " days ago";
            }
        } else if (hours > 0) {
            if (hours == 1) {
                strTime = hours + " hour ago";
            } else {
                strTime = hours + " hours ago";
            }
        } else if (minutes > 0) {
            if (minutes == 1) {
                strTime = minutes + " min ago";
            } else {
                strTime = minutes + " mins ago";
            }
        } else if (seconds > 0) {
            if (seconds == 1) {
                strTime = seconds + " sec ago";
            } else {
                strTime = seconds + " secs ago";
            }
        }

        return strTime;
    }

    /**
     * Generate signature for sending SHA1key to server
     *
     * @param userId   - user's id
     * @param token    - user token
     * @param messages - Json String
     * @return SHA1key for verify authentication
     */
    public static String generateSignature(String token, String userId, String messages) {
        return getMessageDigest(token, userId, messages);
    }

    /**
     * @param amount - Total amount to be charged
     * @param cap    - Maximum base charge allowed
     * @param rate   - Base charge payable [%]
     * @return - Base charge rounded off to the nearest integer
     */
    public static int getCalculatedBaseCharge(int amount, int cap, long rate) {
        double dblBaseCharge = amount * rate / 100.0;
        int baseCharge = (int) Math.round(dblBaseCharge);
        if (baseCharge <= cap) {
            return baseCharge;
        } else {
            return cap;
        }
    }

    /**
     * Method to convert cancellation code to string format
     *
     * @param cancellationCode - Code for respective policy
     * @return - String format of the policy
     */
    public static String getCancellationHoursString(Context context, int cancellationCode) {
        String strCancellaion = "";

        String[] cancellationArr = context.getResources().getStringArray(R.array.cancellation_hours_list);

        switch (cancellationCode) {
            case 1:
                strCancellaion = cancellationArr[0];
                break;
            case 2:
                strCancellaion = cancellationArr[1];
                break;
            case 3:
                strCancellaion = cancellationArr[2];
                break;
            case 4:
                strCancellaion = cancellationArr[3];
                break;
            case 5:
                strCancellaion = cancellationArr[4];
                break;
            default:
                strCancellaion = "NONE";
                break;
        }
        return strCancellaion;
    }

    /**
     * Method to get the converted date from incoming UTC date string
     *
     * @param date - Date in string - "yyyy-MM-dd"
     * @return - Date
     */
    private static Date getConvertedDate(String date, TimeZone timeZone) {
        String[] selectedDateArray = date.split("-");
        int year = Integer.parseInt(selectedDateArray[0]);
        int month = Integer.parseInt(selectedDateArray[1]) - 1;
        int day = Integer.parseInt(selectedDateArray[2]);

        Calendar date_temp = Calendar.getInstance(timeZone);
        date_temp.set(Calendar.YEAR, year);
        date_temp.set(Calendar.MONTH, month);
        date_temp.set(Calendar.DAY_OF_MONTH, day);

        return date_temp.getTime();
    }

    /**
     * Method to get the converted time from incoming UTC time string
     *
     * @param time       - Time in string - "HH:mm"
     * @param weekNumber - Week number of the week
     * @return - Date
     */
    private static Date getConvertedTime(String time, int weekNumber, TimeZone timeZone) {
        String[] selectedTimeArray = time.split(":");
        int hour = Integer.parseInt(selectedTimeArray[0]);
        int min = Integer.parseInt(selectedTimeArray[1]);

        Calendar date_temp = Calendar.getInstance(timeZone);
        date_temp.set(Calendar.HOUR_OF_DAY, hour);
        date_temp.set(Calendar.MINUTE, min);
        date_temp.set(Calendar.DAY_OF_WEEK, weekNumber);

        return date_temp.getTime();
    }

    /**
     * Method to get the converted time from incoming UTC time string
     *
     * @param time       - Time in string - "HH:mm"
     * @return - Date
     */
    private static Date getConvertedTime(String time, TimeZone timeZone) {
        String[] selectedTimeArray = time.split(":");
        int hour = Integer.parseInt(selectedTimeArray[0]);
        int min = Integer.parseInt(selectedTimeArray[1]);

        Calendar date_temp = Calendar.getInstance(timeZone);
        date_temp.set(Calendar.HOUR_OF_DAY, hour);
        date_temp.set(Calendar.MINUTE, min);

        return date_temp.getTime();
    }

    /**
     * Method to get the current time string HH:mm
     */
    public static String getCurrentTimeHM() {
        // Current time in format HH:mm
        SimpleDateFormat sdfTknExp = new SimpleDateFormat("HH:mm");
        Date todayCurrent = new Date();
        String currentTimeHM = sdfTknExp.format(todayCurrent);

        return currentTimeHM;
    }

    /**
     * Method to get the converted date from incoming UTC date string
     *
     * @param dateTime - Date and time in string - "yyyy-MM-dd HH:mm"
     * @return - Date, current date if not parsed
     */
    private static Date getDateFromString(String dateTime, TimeZone timeZone) {
        String[] dateAndTime = dateTime.split(" ");
        String[] selectedDateStr = dateAndTime[0].split("-");
        Calendar date_temp = Calendar.getInstance(timeZone);
        try {
            // get date into integers
            int year = Integer.parseInt(selectedDateStr[0]);
            int month = Integer.parseInt(selectedDateStr[1]) - 1;
            int day = Integer.parseInt(selectedDateStr[2]);

            // get time into integers
            String[] timeArray = dateAndTime[1].split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int min = Integer.parseInt(timeArray[1]);

            date_temp.set(Calendar.YEAR, year);
            date_temp.set(Calendar.MONTH, month);
            date_temp.set(Calendar.DAY_OF_MONTH, day);
            date_temp.set(Calendar.HOUR_OF_DAY, hour);
            date_temp.set(Calendar.MINUTE, min);
        } catch (Exception e) {
            date_temp = Calendar.getInstance(timeZone);
        }
        return date_temp.getTime();
    }

    /**
     * Method to format string date from API date to complete date format
     *
     * @param dateStr - UTC/Local date in (yyyy-MM-dd) format
     * @return - Formatted date string (dd MMM yy) without week day
     */
    public static String getDateInCalendarUIFormatWithWeekDay(String dateStr) {

        String formmatType = "dd MMM yy";
        String convertedDate = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(formmatType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(dateStr);
            convertedDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Method to get day of the week from default server date format
     *
     * @param dateStr - Date in string format
     * @return - Integer value of the week day
     */
    public static int getDayOfWeekFromStringDate(String dateStr) {
        int dayOfWeek = 0;
        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = apiDateFormat.parse(dateStr);

            //Get the date using the calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            //Get the day of the week
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayOfWeek;
    }

    /**
     * Method to get the week number in java date format
     *
     * @param weekDayPhp - Week day in php format
     * @return - Weekday in integer
     */
    public static int getDayOfWeekToJava(int weekDayPhp) {
        int weekDayJava = weekDayPhp + 1;
        if (weekDayJava == 8) {
            weekDayJava = 1;
        }
        return weekDayJava;
    }

    /**
     * Method to get the week number in PHP date format
     *
     * @param weekDayJava - Week day in java format
     * @return - Weekday in integer
     */
    public static int getDayOfWeekToPHP(int weekDayJava) {
        int weekDayPhp = weekDayJava - 1;
        if (weekDayPhp == 0) {
            weekDayPhp = 7;
        }
        return weekDayPhp;
    }

    /**
     * Method to format the amount as per decimal format (#.##)
     *
     * @param amount - Amount string
     * @return - Formatted amount in string
     */
    public static String getDecimalFormattedValue(String amount) {

        if (!TextUtils.isEmpty(amount)) {
            double value = Double.parseDouble(amount);
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            amount = df.format(value);
        }
        return amount;
    }

    /**
     * Method to decrypt password
     *
     * @param encText - Encoded text in string
     * @return - Decoded password in string
     */
    public static String getDecryptedString(String encText) {

        String strDecryptedPass;

        JNCryptor encrypter = new AES256JNCryptor();
        try {
            byte[] decryptedBytes = encrypter.decryptData(Base64.decode(encText, Base64.DEFAULT),
                    ENCRYPTED_DECRYPTED_KEY.toCharArray());
            strDecryptedPass = new String(decryptedBytes);
        } catch (CryptorException e) {
            e.printStackTrace();
            strDecryptedPass = null;
        }

        return strDecryptedPass;
    }

    /**
     * Method to get the device width
     *
     * @param context - Context object
     * @return - Device width in integer
     */
    public static int getDeviceWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Method to get minutes in hours and mins
     *
     * @param totalTime - Time in minutes
     * @return - Time in hours and minutes
     */
    public static String getDurationString(int totalTime) {

        int hours = totalTime / 60; // since both are ints, you get an int
        int minutes = totalTime % 60;

        String durationString;

        if (hours > 0) {
            // plural for more than one hour
            if (hours > 1) {
                if (minutes > 0) {
                    durationString = hours + " hours " + minutes + " mins ";
                } else {
                    durationString = hours + " hours";
                }
            } else {
                if (minutes > 0) {
                    durationString = hours + " hour " + minutes + " mins ";
                } else {
                    durationString = hours + " hour";
                }
            }
        } else {
            durationString = minutes + " minutes";
        }
        return durationString;
    }

    /**
     * Method to encrypt password
     *
     * @param plainText - Plain text in string
     * @return - Encoded password in string
     */
    public static String getEncryptedString(String plainText) {
        String strEncryptedPass = null;

        JNCryptor encrypter = new AES256JNCryptor();
        try {
            strEncryptedPass = Base64.encodeToString(encrypter.encryptData(plainText.getBytes(),
                    ENCRYPTED_DECRYPTED_KEY.toCharArray()), Base64.DEFAULT);
            strEncryptedPass = strEncryptedPass.toString().trim();

        } catch (CryptorException e) {
            e.printStackTrace();
        }

        return strEncryptedPass;
    }

    /**
     * Method to format the amount as per integer format (##)
     *
     * @param amount - Amount string
     * @return - Formatted amount in string
     */
    public static String getFormattedValue(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            double value = Double.parseDouble(amount);
            DecimalFormat df = new DecimalFormat("##");

            amount = df.format(value);
        }
        return amount;
    }

    /**
     * Method to map the ID proof type to its integer value
     *
     * @param type - ID proof type
     * @return - Mapped value, 0 if unknown
     */
    public static int getIdProofTypeInt(int type) {
        int idProofTypeInt = 0;

        switch (type) {
            case 1:
                idProofTypeInt = 2;
                break;

            case 2:
                idProofTypeInt = 3;
                break;

            case 3:
                idProofTypeInt = 1;
                break;

            default:
                break;
        }

        return idProofTypeInt;
    }

    /**
     * Method to get the ID proof string
     *
     * @param context - Context object
     * @param type    - ID proof type
     * @return - ID proof string
     */
    public static String getIdProofTypeString(Context context, int type) {
        String strIdProofTypeStr = "";

        String[] idProofArrayList = context.getResources().getStringArray(R.array.id_type_list);

        switch (type) {
            case 1:
                strIdProofTypeStr = idProofArrayList[0];
                break;

            case 2:
                strIdProofTypeStr = idProofArrayList[1];
                break;

            case 3:
                strIdProofTypeStr = idProofArrayList[2];
                break;

            case 4:
                strIdProofTypeStr = idProofArrayList[3];
                break;

            default:
                strIdProofTypeStr = context.getString(R.string.update_id_proof_notice);
                break;
        }

        return strIdProofTypeStr;
    }

    public static String getImageUrlForType(String url, int type) {
        if (url.startsWith("https://images.app.example/")) {
            switch (type) {
                case AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB:
                    url = url + "_thumb_142.jpg";
                    break;
                case AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE:
                    url = url + "_profile_500.jpg";
                    break;
                case AppConstants.ImageResolutionKeys.IMAGE_TYPE_FULLSCREEN:
                    url = url + "_fullscreen_1080.jpg";
                    break;
                default:
                    url = null;
                    break;
            }
        }
        return url;
    }

    /**
     * Method to increment date
     *
     * @param currentDate  - Date in string - "yyyy-MM-dd"
     * @param toDateFormat - Format of the returned date
     * @param incrementBy  - Number of days to add
     * @return - Formatted date string, empty if not parsed
     */
    public static String getIncrementalDate(String currentDate, String toDateFormat, int incrementBy) {
        SimpleDateFormat formatter = new SimpleDateFormat(toDateFormat);
        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strNewDate;
        Date date;
        try {
            date = apiDateFormat.parse(currentDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            //add the given number of days to current date
            cal.add(Calendar.DAY_OF_MONTH, incrementBy);
            strNewDate = formatter.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            strNewDate = "";
        }
        return strNewDate;
    }

    public static String getLastNCharacters(String strInput, int nCharacter){
        String resultString = "";
        if(strInput != null && strInput.length() > 0){
            if (strInput.length() > nCharacter){
                resultString = strInput.substring(strInput.length() - nCharacter);
            } else {
                resultString = strInput;
            }
        } else {
            resultString = null;
        }
        return resultString;
    }
    private static String getMessageDigest(String token, String userId, String messages) {
        String signature = "";
        MessageDigest md;
        try {

            if (userId != null && !userId.equals("")) {
                messages = messages + userId + token + HASHING_KEY;
            } else {
                messages = messages + token + HASHING_KEY;
            }

            md = MessageDigest.getInstance("SHA1");
            md.update(messages.getBytes());
            byte[] digest = md.digest();
            signature = bytesToHex(digest);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Method to convert date in string to date
     *
     * @param timeStr - Date in string yyyy-MM-dd
     * @return - Date
     */
    private static Date getOnlyDateFromString(String timeStr, TimeZone timeZone) {
        String[] selectedTimeArray = timeStr.split("-");
        int year = Integer.parseInt(selectedTimeArray[0]);
        int month = Integer.parseInt(selectedTimeArray[1]) - 1;
        int day = Integer.parseInt(selectedTimeArray[2]);

        Calendar date_temp = Calendar.getInstance(timeZone);
        date_temp.set(Calendar.YEAR, year);
        date_temp.set(Calendar.MONTH, month);
        date_temp.set(Calendar.DAY_OF_MONTH, day);
        return date_temp.getTime();
    }

    /**
     * Method to convert time in string to date
     *
     * @param timeStr - Time in string  HH:mm
     * @return - Date
     */
    private static Date getOnlyTimeFromString(String timeStr, TimeZone timeZone) {
        String[] selectedTimeArray = timeStr.split(":");
        int hour = Integer.parseInt(selectedTimeArray[0]);
        int min = Integer.parseInt(selectedTimeArray[1]);

        Calendar date_temp = Calendar.getInstance(timeZone);
        try {
            date_temp.set(Calendar.HOUR_OF_DAY, hour);
            date_temp.set(Calendar.MINUTE, min);
        } catch (Exception e) {
            date_temp = Calendar.getInstance(timeZone);
        }
        return date_temp.getTime();
    }


    public static String getRateTypeString(Context context, int rateType) {
        String strRateType = "";
        String[] rateTypeArray = context.getResources().getStringArray(R.array.rate_type);
        switch (rateType) {
            case 1:
                CanYaLog.e("String Array", rateTypeArray.length + "::" + rateTypeArray[0]);
                strRateType = rateTypeArray[0];
                break;
            case 2:
                CanYaLog.e("String Array", rateTypeArray.length + "::" + rateTypeArray[1]);
                strRateType = rateTypeArray[1];
                break;
        }
        return strRateType;
    }

    public static String getResponseInTime(long secondsIn) {
        String strResponseInTime = "";
        long weeks = TimeUnit.SECONDS.toDays(secondsIn) / 7;
        long days = TimeUnit.SECONDS.toDays(secondsIn);
        long hours = TimeUnit.SECONDS.toHours(secondsIn);
        long minutes = TimeUnit.SECONDS.toMinutes(secondsIn);
        if (weeks > 0) {
            if (weeks == 1) {
                strResponseInTime = weeks + " week";
            } else {
                strResponseInTime = weeks + " weeks";
            }
        } else if (days > 0) {
            if (days == 1) {
                strResponseInTime = days + " day";
            } else {
                strResponseInTime = days + " days";
            }
        } else if (hours > 0) {
            if (hours == 1) {
                strResponseInTime = hours + " hour";
            } else {
                strResponseInTime = hours + " hours";
            }
        } else if (minutes > 0) {
            if (minutes == 1) {
                strResponseInTime = minutes + " min";
            } else {
                strResponseInTime = minutes + " mins";
            }
        } else if (secondsIn > 0) {
            if (secondsIn == 1) {
                strResponseInTime = secondsIn + " sec";
            } else {
                strResponseInTime = secondsIn + " secs";
            }
        } else if (secondsIn != 0) {
            strResponseInTime = secondsIn + " secs";
        } else {
            strResponseInTime = secondsIn + "sec";
        }
        return strResponseInTime;
    }

    public static Retrofit getRetrofitUrl(String baseUrl) {
        // We need to use this if we need to add header to retrofit. In this case we are
        //  setting logging interceptor only
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // add your other interceptors
        List interceptors = new ArrayList<>();
        interceptors.add(logging);  // add here

        // add logging as last interceptor
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().addAll(interceptors);  // add the interceptors list to the builder

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        return retrofitBuilder.build();
    }

    /**
     * Method to get the generated sha1 key for the passed details
     *
     * @param token     - Token in string
     * @param userId    - User ID in string
     * @param inputSets - Set of params
     * @return - Generated SHA1 key, empty if there are no params
     */
    public static String getSha1Key(String token, String userId, Map<String, ?> inputSets) {

        Map map = new TreeMap<>(inputSets);
        String generatedHash = "";
        try {
            StringBuffer sb = new StringBuffer();
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, Object> pairs = it.next();
                sb.append(pairs.getKey() + "=" + pairs.getValue().toString().trim() + "&");
            }
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
                generatedHash = generateSignature(token + "", userId, sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return generatedHash;
    }

    /**
     * Method to get the generated sha1 key for the passed details
     *
     * @param token     - Token in string
     * @param userId    - User ID in string
     * @param inputSets - Set of params
     * @return - Generated SHA1 key, empty if there are no params
     */
    public static String getSha1KeyForProviderProfile(String token, String userId, HashMap<String, Object> inputSets) {

        Map map = new TreeMap<>(inputSets);
        String generatedHash = "";
        try {
            StringBuffer sb = new StringBuffer();
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, Object> pairs = it.next();
                sb.append(pairs.getKey() + "=" + pairs.getValue().toString().trim() + "&");
            }
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
                generatedHash = generateSignature(token + "", userId, sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return generatedHash;
    }

    /**
     * Method to set the tab layout titles for dynamic tabs
     *
     * @param context   - Context object
     * @param tabLayout - Tab layout object
     * @param tabSource - Which set of tab titles to show
     * @return - Tab layout
     */
    public static TabLayout getTabLayout(Context context, TabLayout tabLayout, int tabSource) {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        /** add custom tab **/
        final View customTab = LayoutInflater.from(context).inflate(R.layout.custom_text_tab, null);
        final View customTab1 = LayoutInflater.from(context).inflate(R.layout.custom_text_tab, null);

        // get views
        final TextView tab_title_tv = (TextView) customTab.findViewById(R.id.tab_title_tv);
        final TextView tab_title_tv1 = (TextView) customTab1.findViewById(R.id.tab_title_tv);

        switch (tabSource) {
            case 0:
                tab_title_tv.setText(context.getString(R.string.user));
                tab_title_tv1.setText(context.getString(R.string.provider));
                break;

            case 1:
                tab_title_tv.setText(context.getString(R.string.bookings_tab_1));
                tab_title_tv1.setText(context.getString(R.string.bookings_tab_2));
                break;

            case 2:
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueBold.ttf");
                tab_title_tv.setTypeface(font);
                tab_title_tv1.setTypeface(font);
                tab_title_tv.setText(context.getString(R.string.payment_tab_1));
                tab_title_tv1.setText(context.getString(R.string.payment_tab_2));
                break;

            case 3:
                tab_title_tv.setText(context.getString(R.string.work_tab_1));
                tab_title_tv1.setText(context.getString(R.string.work_tab_2));
                break;

            default:
                break;
        }

        // create tabs
        tabLayout.addTab(tabLayout.newTab().setCustomView(customTab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(customTab1));
        return tabLayout;
    }

    /**
     * Method to get time from date string
     *
     * @param dateTime - Date and time in srtring
     * @return - Date for the date and time string
     */
    private static Date getTimeFromString(String dateTime, TimeZone timeZone) {
        String[] dateAndTime = dateTime.split(" ");
        String[] timeArray = dateAndTime[1].split(":");
        String[] selectedDateStr = dateAndTime[0].split("-");
        // get time into integers
        int hour = Integer.parseInt(timeArray[0]);
        int min = Integer.parseInt(timeArray[1]);
        Calendar date_temp = Calendar.getInstance(timeZone);
        date_temp.set(Calendar.DAY_OF_MONTH, Integer.parseInt(selectedDateStr[2]));
        date_temp.set(Calendar.MONTH, Integer.parseInt(selectedDateStr[1]) - 1);
        date_temp.set(Calendar.YEAR, Integer.parseInt(selectedDateStr[0]));
        date_temp.set(Calendar.HOUR_OF_DAY, hour);
        date_temp.set(Calendar.MINUTE, min);
        return date_temp.getTime();
    }

    public static long getTimeMillis(String dateTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timeInMilliseconds = 0;
        Date mDate = null;
        try {
            mDate = format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeInMilliseconds = mDate.getTime();
        return timeInMilliseconds;
    }

    /**
     * Method to get the today's date
     *
     * @return - Returns date in string(yyyy-MM-dd)
     */
    public static String getTodayDate() {
        SimpleDateFormat sdfTknExp = new SimpleDateFormat("yyyy-MM-dd");
        Date todayCurrent = new Date();
        String todayDate = sdfTknExp.format(todayCurrent);
        return todayDate;
    }

    /**
     * Method to format the incoming date to the date in (dd MMMM yy) format
     *
     * @param dateStr - Date string coming from API
     * @return - Date string in (dd MMMM yy) format
     */
    public static String getTodayDateInCalendarUIFormat(String dateStr) {
        String formmatType = "dd MMMM yy";
        String convertedDate = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(formmatType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = sdf.parse(dateStr);
            convertedDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;
    }
    /**
     * Method to get the tomorrow's date
     *
     * @return - Returns tomorrw's date in string(yyyy-MM-dd)
     */
    public static String getTomorrowDate() {
        String tomorrowDate = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        tomorrowDate = dateFormat.format(cal.getTime());
        return tomorrowDate;
    }

    /**
     * Method to get the LoginData object from SharedPref file
     *
     * @param context - Context context
     * @return - LoginData object
     */
    public static LoginData getUserObject(Context context) {
        LoginData loginData = new LoginData();
        loginData.setUserId(SharedPreferenceUtils.readString(context, "userId", ""));
        loginData.setAccessToken(SharedPreferenceUtils.readString(context, "accessToken", ""));
        loginData.setReferralCode(SharedPreferenceUtils.readString(context, "referralCode", ""));
        loginData.setUserName(SharedPreferenceUtils.readString(context, "userName", ""));
        loginData.setClientProfileImageUrl(SharedPreferenceUtils.readString(context, "userImageUrl", ""));
        loginData.setProviderProfileImageUrl(SharedPreferenceUtils.readString(context, "providerProfileImgUrl", ""));
        loginData.setFirstName(SharedPreferenceUtils.readString(context, "firstName", ""));
        loginData.setLastName(SharedPreferenceUtils.readString(context, "lastName", ""));
        loginData.setAbn(SharedPreferenceUtils.readString(context, "abn", ""));
        loginData.setBusinessName(SharedPreferenceUtils.readString(context, "clientBusinessName", ""));
        loginData.setUserType(SharedPreferenceUtils.readInteger(context, "userType", 1));
        return loginData;
    }
    public static LoginData getUserObject1(Context context) {
        LoginData loginData = new LoginData();
        loginData.setUserId(SharedPreferenceUtils.readString(context, "userId", ""));
        loginData.setAccessToken(SharedPreferenceUtils.readString(context, "accessToken", ""));
        loginData.setReferralCode(SharedPreferenceUtils.readString(context, "referralCode", ""));
        loginData.setClient_username(SharedPreferenceUtils.readString(context, "userName", ""));
        loginData.setClientProfileImageUrl(SharedPreferenceUtils.readString(context, "userImageUrl", ""));
        loginData.setProviderProfileImageUrl(SharedPreferenceUtils.readString(context, "providerProfileImgUrl", ""));
        loginData.setFirstName(SharedPreferenceUtils.readString(context, "firstName", ""));
        loginData.setLastName(SharedPreferenceUtils.readString(context, "lastName", ""));
        loginData.setAbn(SharedPreferenceUtils.readString(context, "abn", ""));
        loginData.setBusinessName(SharedPreferenceUtils.readString(context, "clientBusinessName", ""));
        loginData.setUserType(SharedPreferenceUtils.readInteger(context, "userType", 1));
        return loginData;
    }

    public static String gettimeFromTimeStamp(String timeStamp) {
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = inputFormat.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputText = outputFormat.format(date);
        return outputText;
    }

    public static boolean hideSoftInput(Context context, View view) {
        return isKeyboardActive;
    }
    /**
     * Method to hide the keyboard
     *
     * @param mContext  - Context object
     * @param inputView - View to which the selected string will be used
     */
    public static void hideSoftKeyboard(Context mContext, View inputView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        isKeyboardActive = false;
    }

    public static boolean isAustralianCC(String countryCode) {
        if (countryCode.equalsIgnoreCase("+61"))
            return true;
        else return false;
    }

    /**
     * Method to compare date
     *
     * @param date - Incoming date in string format(yyyy-MM-dd)
     * @return - true if the date is today, false otherwise
     */
    public static boolean isEqualToTodayDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(date);
            date2 = sdf.parse(sdf.format(Calendar.getInstance().getTime()));

            if (date1.equals(date2)) {
                // equal dates
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Method to validate phone number based on business rule
     *
     * @param phoneNumber - Phone number to be validated in string
     * @return - true if the number has no spaces and at least 10 characters
     */

    public static boolean isMobileNumberValid(String phoneNumber) {
        int count = 10;

        if (phoneNumber.contains(" ")) {
            return false;
        } else if (phoneNumber.length() >= count) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Method to validate phone number based on business rule
     *
     * @param phoneNumber - Phone number to be validated in string
     * @return - true if the number has no spaces and 10 to 15 characters
     */
    public static boolean isMobileNumberValidGlobal(String phoneNumber) {
        int count = 10;

        if (phoneNumber.contains(" ")) {
            return false;
        }
        else if (phoneNumber.length()<16) {
            if (phoneNumber.length() >= count) {
                return true;
            } else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Method to check if the input time is before current time
     *
     * @param inputTimeInMinutes = minutes
     */
    public static boolean isSelectedTimeBeforeCurrentTime(int inputTimeInMinutes) {

        // Current time in minutes
        String currentTime = getCurrentTimeHM(); // eg: 10:00

        // convert current hour text into minutes
        int currentTimeInMinutes = CanyaUtils.convertStringTimeToIntMinutes(currentTime);

        if (inputTimeInMinutes < currentTimeInMinutes) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method to validate email id
     *
     * @param target - Email id
     * @return - valid/invalid
     */
    public static boolean isValidEmailAddress(String target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Checks if password contains at least one digit, one lower case, one upper case and one
     * special (@#$%^&+=) character, at least 8 characters long and without space.
     *
     * @param password - Password entered by user
     * @return true if password is valid, false otherwise
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && Pattern.compile(PASSWORD_PATTERN).matcher(password).matches();
    }

    public static void setCanyaPoints(TextView tv_canya_points, int canyaPoints) {
        // show canya points if there are any otherwise hide.
        if (canyaPoints > 0) {
            tv_canya_points.setText(canyaPoints + " points");
        } else {
            tv_canya_points.setVisibility(View.GONE);
        }
    }

    public static void setLinkToTextView(final String string, final String link, ClickableSpan clickableSpan, TextView textView) {
        SpannableString ss = new SpannableString(string);
        if (string.contains(link)) {
            int startIndex = string.indexOf(link);
            ss.setSpan(clickableSpan, startIndex, (startIndex + link.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Method to show long lenght of  toast message
     *
     * @param msg - Message to show in toast
     */
    public static void showLongToast(final Activity context, final String msg) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Method to bring up the keyboard
     *
     * @param mContext  - Context object
     * @param inputView - View to which the selected string will be used
     */
    public static void showSoftKeyboard(Context mContext, View inputView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        if (!imm.isAcceptingText()) {
        }
        isKeyboardActive = true;
    }

    /**
     * Method to show short lenght of  toast message
     *
     * @param msg - Message to show in toast
     */
    public static void showToast(final Activity context, final String msg) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

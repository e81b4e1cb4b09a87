/*
 * Holds one availability date, stored as text, with start and end times in minutes where -1 means
 * unset; sorting parses the dates, while equality compares the raw strings.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;

import java.util.Date;

/**
 * A class denoting the availability of the provider for booking service
 *
 */
public class Available implements Comparable<Available> {

    /**
     * The date of availability
     */
    public String date;

    /**
     * The boolean denoting the the user is available on this date
     */
    public boolean isSelected;

    /**
     * Minutes, split by the string getters: 570 becomes hour 570/60 = 9 and minute 570%60 = 30; -1
     * prints --:-- instead.
     */
    public int startTime = -1;

    public int endTime = -1;

    @Override
    public int compareTo(Available available) {
        Date date1 = CanyaUtils.convertStringToDate(date);
        Date date2 = CanyaUtils.convertStringToDate(available.date);
        // If either date fails to parse, 0 is returned, so that entry is treated as equal to the
        // other one.
        if(date1 != null && date2 != null) {
            return date1.compareTo(date2);
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at date, so entries with different times or selection still match.
        if(obj == null){
            return false;
        }else{
            return ((Available)(obj)).date.equals(date);
        }
    }

    public int getEndTime() {
        return endTime;
    }

    public String getEndTimeString() {
        return endTime == -1 ? "--:--" : CanyaUtils
                .convert24To12System(endTime / 60, endTime % 60);
    }

    public int getStartTime() {
        return startTime;
    }

    public String getStartTimeString() {
        return startTime == -1 ? "--:--" : CanyaUtils
                .convert24To12System(startTime / 60, startTime % 60);
    }

    /**
     * Example: selected, start 540, end 600 gives 60 and passes; end left at -1 gives a negative
     * span and fails.
     */
    public boolean isValidTimings(){
        return isSelected && endTime - startTime >= 60;
    }
}

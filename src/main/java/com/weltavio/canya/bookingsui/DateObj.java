/*
 * A single calendar day held as separate weekday, day, month and year strings, plus flags saying
 * whether it is the selected day and whether it can be chosen. Equality and the formatted date use
 * only the year, month and day, so two objects for the same day are equal whatever their flags or
 * weekday.
 */
package com.weltavio.canya.bookingsui;

public class DateObj {

    private String weekDay;
    private String day;
    private String month;
    private String year;
    private boolean isSelected;
    private boolean enable;

    public DateObj() {
    }

    @Override
    public boolean equals(Object o) {
        DateObj other = (DateObj) o;
        return other.getFormattedDate().equals(this.getFormattedDate());
    }

    public String getDay() {
        return day;
    }

    /**
     * Joins the stored strings unchanged, with no zero padding: year "2018", month "4", day "9"
     * gives "2018-4-9".
     */
    public String getFormattedDate() {
        return year + '-' + month + '-' + day;
    }

    public String getMonth() {
        return month;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getYear() {
        return year;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setYear(String year) {
        this.year = year;
    }



}

/*
 * Mutable holder that stores each value exactly as given. No setter checks, pads or rejects input,
 * so the documented format holds only if the caller supplies it.
 */
package com.belvalix.mobile.libcommon.timepicker;

/**
 * A date and time as the wheel pickers give it: each field is text, zero-padded to two digits
 * except the year, and empty when its wheel is hidden.
 */
public class DateBean {
    private String year = "";
    private String month = "";
    private String day = "";
    private String hour = "";
    private String minute = "";
    private String second = "";

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * @return "yyyy-MM-dd HH:mm", for example "2024-03-07 09:05"
     */
    @Override
    public String toString() {
        // Seconds are left out. With only the time wheels shown, the empty date fields still leave
        // their separators, giving "-- 09:05"; a null set through a setter prints as "null".
        return year + "-" + month + "-" + day + " " + hour + ":" + minute;
    }

    /**
     * @return "HH:mm", for example "09:05"
     */
    public String toTimeStrng() {
        // With the hour and minute wheels hidden, this is just ":".
        return hour + ":" + minute;
    }
}

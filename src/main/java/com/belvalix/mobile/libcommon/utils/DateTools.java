/*
 * Static helpers around millisecond timestamps and date text. Most checks read the current time
 * from SystemTools.getCurTime. They format it and the given time with the same SimpleDateFormat
 * pattern in the default locale and time zone, then compare the strings, so they test calendar
 * fields rather than elapsed spans; the others compare millisecond differences. The conversion
 * methods move values between int fields, pattern strings, Date, long and DateBean, and the
 * next-day and next-hour methods step a Date or DateBean forward with Calendar. Each call builds
 * its own formatter, so calls share no formatter state.
 */
package com.belvalix.mobile.libcommon.utils;

import com.belvalix.mobile.libcommon.timepicker.DateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateTools {

    /**
     * describe:
     * time is in some min
     */
    public static boolean isSameMin(long time) {
        long localTime = SystemTools.getCurTime();
        long diffTime = localTime - time;
        // Holds only for a strictly positive difference under 120,000 ms, a two-minute window: a
        // time 90 s ago gives diff 90000 and true, while the current instant or any future time
        // gives diff <= 0 and false.
        return (2 * 60 * 1000) > diffTime && 0 < diffTime;
    }

    /**
     * describe:
     * time is in some 30 min
     */
    public static boolean isInHalfHour(long time) {
        long localTime = SystemTools.getCurTime();
        long diffTime = localTime - time;
        // Same test with a 1,800,000 ms window, so 29 minutes ago passes and 31 minutes ago does
        // not.
        return (30 * 60 * 1000) > diffTime && 0 < diffTime;
    }

    /**
     * get how many minutes ago from time
     */
    public static int howManyMinutesAgo(long time) {
        long localTime = SystemTools.getCurTime();
        // Integer division truncates toward zero, so 119 s ago gives 1, a time 90 s in the future
        // gives 0, and times further ahead give negative counts.
        return (int) ((localTime - time) / (60 * 1000));
    }

    /**
     * current time is in the same day
     */
    public static boolean isToday(long time) {
        // Compares calendar days, not a 24-hour span: 23:59 and 00:01 of the next day format
        // differently and give false, while 00:01 and 23:59 of one day give true.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault());

        String curDateStr = sdf.format(SystemTools.getCurTime());
        String dateStr = sdf.format(time);

        return curDateStr.equals(dateStr);
    }

    /**
     * date time Str is in the same day
     */
    public static boolean isToday(String dateTimeStr, String strFormat) {

        if (null != dateTimeStr
                && null != strFormat) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    strFormat,
                    Locale.getDefault());

            String curDateStr = sdf.format(SystemTools.getCurTime());

            // The given string is not parsed; it must equal today's date formatted with strFormat
            // character for character, so with pattern "dd/MM" a value without the zero padding
            // never matches.
            return curDateStr.equals(dateTimeStr);
        } else {
            Log.e("bad params");
            return false;
        }
    }

    /**
     * check if the time is in the yesterday
     */
    public static boolean isYesterday(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault());

        // Yesterday is taken as now minus 86,400,000 ms, reduced to its day; the given time
        // matches if it falls anywhere on that calendar day.
        String predateStr = sdf.format(SystemTools.getCurTime() - 24 * 60 * 60 * 1000);
        String dateStr = sdf.format(time);

        return predateStr.equals(dateStr);
    }

    /**
     * check if the dateStr is in the yesterday
     */
    public static boolean isYesterday(String dateStr, String strFormat) {
        if (null != dateStr
                && null != strFormat) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    strFormat,
                    Locale.getDefault());

            String predateStr = sdf.format(SystemTools.getCurTime() - 24 * 60 * 60 * 1000);

            // As in the string form of isToday, dateStr is compared as text against the formatted
            // day, so it must use exactly the same pattern.
            return predateStr.equals(dateStr);
        } else {
            Log.e("bad params");
            return false;
        }
    }

    /**
     * check if the time is in some days
     */
    public static boolean isInSomeDays(long time, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault());

        // 24L makes the product a long, so a large days value does not overflow int arithmetic.
        // The result is true only when time falls on the single calendar day that lies days back,
        // not anywhere within that span: days = 0 behaves like isToday and days = 1 like
        // isYesterday.
        String predateStr = sdf.format(SystemTools.getCurTime() - days * 24L * 60 * 60 * 1000);
        String dateStr = sdf.format(time);

        return predateStr.equals(dateStr);
    }

    /**
     * get how many days ago from time
     */
    public static int howManyDaysAgo(long time) {
        long localTime = SystemTools.getCurTime();
        // 86,400,000 still fits in an int; the long difference divided by it truncates, so 47
        // hours ago gives 1 and 49 hours ago gives 2.
        return (int) ((localTime - time) / (24 * 60 * 60 * 1000));
    }

    /**
     * currMonth is in the same month
     */
    public static boolean isSameMonth(long currMonth) {
        // The yyyy-MM pattern keeps the year in the comparison, so the same month in a different
        // year gives false.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM",
                Locale.getDefault());

        String localMonth = sdf.format(SystemTools.getCurTime());
        String mMonth = sdf.format(currMonth);

        return localMonth.equals(mMonth);
    }

    /**
     * currYear is in the same year
     */
    public static boolean isSameYear(long currYear) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy",
                Locale.getDefault());

        String localYear = sdf.format(SystemTools.getCurTime());
        String cYear = sdf.format(currYear);

        return localYear.equals(cYear);
    }

    /**
     * @param type : 0 = yyyy-MM-dd HH:mm
     *             other = HH:mm
     *             date1 <= date2 return true else return false
     */
    public static boolean isDate2Bigger(int type, DateBean date1, DateBean date2) {

        // Null beans give false. Type 0 parses each bean's toString text with the full
        // date-and-time pattern; any other type parses toTimeStrng with HH:mm only, so only the
        // time of day is compared.
        if (date1 != null && date2 != null) {
            SimpleDateFormat sdf;
            if (type == 0) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            }

            Date dt1 = null;
            Date dt2 = null;
            try {
                if (type == 0) {
                    dt1 = sdf.parse(date1.toString());
                    dt2 = sdf.parse(date2.toString());
                } else {
                    dt1 = sdf.parse(date1.toTimeStrng());
                    dt2 = sdf.parse(date2.toTimeStrng());
                }
            } catch (ParseException e) {
                // A parse failure leaves one or both dates null, and the check below then yields
                // false.
                e.printStackTrace();
            }

            // Becomes true when date1 is at or before date2, so equal times also give true.
            boolean isBigger = false;
            if (dt1 != null && dt2 != null) {
                if (dt1.getTime() <= dt2.getTime() && dt1.getTime() <= dt2.getTime()) {
                    isBigger = true;
                }
            }

            return isBigger;
        } else {
            Log.e("bad params");
            return false;
        }
    }

    /**
     * get time description String from System time stamp
     */
    public static String getDateDescFromUnixTimeStamp(long timeStamp, String strFormat) {

        // The pattern comes from the caller; SimpleDateFormat's constructor throws
        // IllegalArgumentException for a pattern it cannot read.
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.getDefault());

        return sdf.format(timeStamp);
    }

    /**
     * change time format
     * beginning is like : hh:mm
     * ending format is like : HH:mm
     */
    public static String timeTransformFormat(int hour, int minute) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Hour and minute are joined without padding, so 9 and 5 give "9:5". The HH:mm parse
        // accepts single digits and the format pads them back to "09:05". The formatter is lenient
        // by default, so 25 and 0 roll over to "01:00".
        String time = String.valueOf(hour) + ":" + String.valueOf(minute);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf.format(date);
    }

    /**
     * change date format
     * beginning is like : year-month-date
     * ending format is like :yyyy-MM-dd
     */
    public static String timeTransformDateFormat(int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // month is taken as zero-based, as Calendar.MONTH gives it, and incremented: month 0 and
        // day 5 become text like year-1-5, which the parse and format round trip pads to
        // year-01-05.
        String time = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day);
        Date date = null;

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf.format(date);
    }

    /**
     * Reads the clock through new Date() and formats it as yyyy-MM-dd in the default time zone.
     */
    public static String getStringDateCurrent() {
        Date appDate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return sdf.format(appDate);
    }

    /**
     * get time seconds from hour minute
     *
     * @return seconds
     */
    public static String timeTransformSecond(int hour, int minute) {

        int seconds = 0;
        // Counts whole seconds, e.g. 1 hour 30 minutes gives 3600 + 1800 = 5400, returned as text;
        // negative inputs are not rejected.
        seconds = hour * 3600 + minute * 60;

        return String.valueOf(seconds);
    }

    public static long timeFromStringToLong(String s, String e) {

        // s holds the date part and e the time part; they are joined with a space and parsed as
        // yyyy-MM-dd HH:mm in the default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        Date start = null;

        try {
            start = sDateFormat.parse(s + " " + e);
        } catch (ParseException e1) {
            Log.e("SimpleDateFormat parse error");
            e1.printStackTrace();
        }

        // A failed parse leaves start null and the method returns 0L instead of throwing.
        if (null == start) return 0L;

        return start.getTime();
    }

    /**
     * parse date string like yyyy-MM-dd
     *
     * @return long time
     */
    public static long timeFromDateStringToLong(String s) {

        // The result is the epoch time of local midnight at the start of the given day.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date d = null;

        try {
            d = sDateFormat.parse(s);
        } catch (ParseException pe) {
            Log.e("SimpleDateFormat parse error");
            pe.printStackTrace();
        }

        if (null == d) return 0L;

        return d.getTime();
    }

    public static String timeStringFormatChange(String s, String sFormat, String eFormat) {
        if (null != s
                && null != sFormat
                && null != eFormat) {

            String strT = null;

            SimpleDateFormat sDateFormat;

            sDateFormat = new SimpleDateFormat(sFormat, Locale.getDefault());
            SimpleDateFormat eDateFormat = new SimpleDateFormat(eFormat, Locale.getDefault());

            try {
                // Parses s with sFormat and re-formats it with eFormat; if parsing fails strT
                // stays null, so callers get null both for unreadable text and for null arguments.
                strT = eDateFormat.format(sDateFormat.parse(s));
            } catch (ParseException pe) {
                Log.e("SimpleDateFormat parse error");
                pe.printStackTrace();
            }

            return strT;
        } else {
            Log.e("bad params");
            return null;
        }
    }

    /**
     * get current time formatted with pattern
     */
    public static String updateDate(String pattern) {
        Date date = new Date();
        Locale locale = Locale.getDefault();
        // Formats the present moment; a pattern the constructor cannot read throws
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        String time = simpleDateFormat.format(date);
        return time;
    }

    /**
     * format long to date string with pattern and parse it back to date
     *
     * @param pattern date format
     */
    public static Date longToDate(long lo, String pattern) throws ParseException {
        // date -> str
        String str = dateToString(new Date(lo), pattern);
        // str -> date
        return stringToDate(str, pattern);
    }

    /**
     * change date to String
     *
     * @param data date
     * @param format     Date format
     * @return time
     */
    public static String dateToString(Date data, String format) {
        // This constructor takes the default locale implicitly, and format throws
        // NullPointerException for a null Date.
        return new SimpleDateFormat(format).format(data);
    }

    /**
     * change String to date
     *
     * @param strTime String time
     * @param format     String format
     * @return date
     */
    public static Date stringToDate(String strTime, String format) throws ParseException {
        // parse reads from the start of the text and throws ParseException when nothing matches;
        // characters left over after a match are ignored.
        return new SimpleDateFormat(format).parse(strTime);
    }

    /**
     * @param lo       long
     * @param format   String
     * @return time
     */
    public static String longToString(long lo, String format) throws ParseException {
        // longToDate has already formatted and parsed back, so the value is cut to the pattern's
        // precision before the final format, e.g. "HH:mm" drops seconds.
        Date date = longToDate(lo, format);
        return dateToString(date, format);
    }

    /**
     * @param time   String
     * @param format String
     * @return String
     */
    public static long stringToLong(String time, String format) throws ParseException {
        // stringToDate throws on unreadable text, so a parse failure reaches the caller as
        // ParseException.
        Date date = stringToDate(time, format);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    /**
     * change date to long
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * get current time
     *
     * @return long
     */
    public static Long getCurrentTime() {
        return new Date().getTime();
    }

    public static DateBean dateToDateBean(Date date) {

        // A null date gives null instead of a bean.
        if (date == null) {
            Log.e("date is null");
            return null;
        }
        DateBean bean = new DateBean();
        // Calendar.getInstance uses the default time zone, matching the SimpleDateFormat calls
        // above.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added. Every field except the year is zero-padded
        // to two digits, and Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
        String month = String.format(Locale.ENGLISH, "%02d", (c.get(Calendar.MONTH)) + 1);
        String day = String.format(Locale.ENGLISH, "%02d", c.get(Calendar.DATE));

        String hour = String.format(Locale.ENGLISH, "%02d", c.get(Calendar.HOUR_OF_DAY));
        String minute = String.format(Locale.ENGLISH, "%02d", c.get(Calendar.MINUTE));
        String second = String.format(Locale.ENGLISH, "%02d", c.get(Calendar.SECOND));

        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);

        bean.setHour(hour);
        bean.setMinute(minute);
        bean.setSecond(second);

        return bean;
    }

    public static DateBean getNextDayDateBean(DateBean bean) {
        if (bean == null) return null;
        // date starts as the current time, so if the bean text cannot be parsed the result is the
        // day after now rather than the day after the bean.
        Date date = new Date();

        try {
            date = stringToDate(bean.toString(), "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries over month and year ends, e.g. day 31 of a 31-day month becomes day
        // 1 of the next month.
        calendar.add(Calendar.DATE, 1);

        // The bean is rebuilt from the Date, so after a successful parse its seconds are 00, since
        // the pattern has no seconds field.
        return dateToDateBean(calendar.getTime());
    }

    public static Date getNextDayDate(Date date) {
        if (date == null) return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime();
    }

    public static Date getNextHourDate(Date date) {
        if (date == null) return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding past 23:xx moves into the next day, e.g. 23:30 becomes 00:30 on the following
        // date.
        calendar.add(Calendar.HOUR_OF_DAY, 1);

        return calendar.getTime();
    }

    public static DateBean getNextHourDateBean(DateBean bean) {
        if (bean == null) return null;
        // As in getNextDayDateBean, a parse failure leaves date at the current time.
        Date date = new Date();

        try {
            // The bean's full text carries the date as well as hour and minute, so it is parsed
            // with the same pattern as in getNextDayDateBean.
            date = stringToDate(bean.toString(), "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, 1);

        return dateToDateBean(calendar.getTime());
    }

    /**
     * @param format date format, not applied to the returned date
     * @return current date
     */
    public static Date getCurrentDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date data = new Date(System.currentTimeMillis());
        return data;
    }
}

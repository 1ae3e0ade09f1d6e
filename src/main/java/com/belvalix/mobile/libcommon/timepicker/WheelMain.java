/*
 * Drives a date/time picker made of up to six WheelViews and five separator lines inside a given
 * root view. initDateTimePicker looks the wheels up by id, gives each a NumericWheelAdapter and a
 * starting index, and hides any wheel whose argument is -1 along with its separator. The year and
 * month wheels get change listeners that rebuild the day wheel's adapter with 31, 30, 29 or 28
 * days. mStartYear and mEndYear must be set before initDateTimePicker, because the year adapter
 * and its index offset use them. getTime and getSelectDate turn wheel indexes back into values by
 * adding mStartYear for the year and 1 for the month and day, so both need a prior
 * initDateTimePicker call to have assigned the wheel fields.
 */
package com.belvalix.mobile.libcommon.timepicker;

import android.view.View;

import com.belvalix.mobile.atalk.R;

import java.util.Arrays;
import java.util.List;

/**
 * Time and date tools
 */
public class WheelMain {
    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    private WheelView wv_second;
    private View mVYearLine;
    private View mVMonthLine;
    private View mVDayLine;
    private View mVHourLine;
    private View mVMinLine;
    /**
     * Year-wheel index 0 maps to this year. mEndYear stays 0 unless setmEndYear is called.
     */
    private int mStartYear = 1950;
    private int mEndYear;

    public WheelMain(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public WheelMain(View view, boolean hasSelectTime) {
        super();
        this.view = view;
        setView(view);
    }

    /**
     * Gets the root view holding the wheels
     *
     * @return the root view
     */
    public View getView() {
        return view;
    }

    /**
     * Sets the root view holding the wheels
     *
     * @param view the root view
     */
    public void setView(View view) {
        this.view = view;
    }

    public int getmStartYear() {
        return mStartYear;
    }

    public void setmStartYear(int mStartYear) {
        this.mStartYear = mStartYear;
    }

    public int getmEndYear() {
        return mEndYear;
    }

    public void setmEndYear(int mEndYear) {
        this.mEndYear = mEndYear;
    }

    /**
     * Initialization of time and date of dynamic
     */
    public void initDateTimePicker(int year, int month, int day) {
        // Date-only picker; hour, minute and second are passed as -1, so those wheels are hidden.
        initDateTimePicker(year, month, day, -1, -1, -1);
    }

    /**
     * Takes year as a calendar year, month zero-based (0..11), day 1-based, and hour, minute and
     * second as plain values; -1 for any field hides its wheel.
     */
    public void initDateTimePicker(final int year, final int month, int day, final int hour, final int min,final int sec) {
        // Months are held as 1-based text, so checks compare against String.valueOf(index + 1).
        final String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] months_little = {"4", "6", "9", "11"};


        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // year
        wv_year = (WheelView) view.findViewById(R.id.year);
        // month
        wv_month = (WheelView) view.findViewById(R.id.month);
        // day
        wv_day = (WheelView) view.findViewById(R.id.day);

        // hour
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        // min
        wv_mins = (WheelView) view.findViewById(R.id.min);
        //second
        wv_second = (WheelView) view.findViewById(R.id.second);

        mVYearLine = view.findViewById(R.id.view_year_line);
        mVMonthLine = view.findViewById(R.id.view_month_line);
        mVDayLine = view.findViewById(R.id.view_day_line);
        mVHourLine = view.findViewById(R.id.view_hour_line);
        mVMinLine = view.findViewById(R.id.view_min_line);

        //  year
        if (year != -1) {
            wv_year.setAdapter(new NumericWheelAdapter(mStartYear, mEndYear));
            wv_year.setCyclic(true);//Can be rolling
            wv_year.setLabel("y");
            // The calendar year becomes a wheel index, e.g. start 1950 and year 2024 give index
            // 74. The year is expected to lie within mStartYear..mEndYear.
            wv_year.setCurrentItem(year - mStartYear);

            OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Index 74 with start 1950 maps back to 2024. Only February's length depends
                    // on the year, but the day adapter is rebuilt for every month.
                    int year_num = newValue + mStartYear;
                    // to determine the number of days per month
                    if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                    } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                    } else {
                        // Gregorian leap rule: 2024 and 2000 give 29 days, while 1900 (divisible
                        // by 100 but not 400) gives 28.
                        if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                            wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                        else
                            wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                    }
                }
            };
            wv_year.addChangingListener(wheelListener_year);
            // The separator after the year is hidden only when the hour, minute and second are all
            // -1.
            if(sec == -1 && min == -1 && hour == -1){
                mVYearLine.setVisibility(View.GONE);
            }
        } else {
            wv_year.setVisibility(View.GONE);
            mVYearLine.setVisibility(View.GONE);
        }

        // month
        if (month != -1) {
            wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            wv_month.setCyclic(true);
            wv_month.setLabel("m");
            // The zero-based month is used directly as the index, since the adapter shows 01..12
            // starting at index 0.
            wv_month.setCurrentItem(month);

            OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The index becomes a month number, e.g. index 1 gives 2, which falls through
                    // to the February branch.
                    int month_num = newValue + 1;
                    // to determine the number of days per month
                    if (list_big.contains(String.valueOf(month_num))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                    } else if (list_little.contains(String.valueOf(month_num))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                    } else {
                        // February's length comes from the year wheel's current year at the moment
                        // the month changes.
                        if (((wv_year.getCurrentItem() + mStartYear) % 4 == 0 && (wv_year.getCurrentItem() + mStartYear) % 100 != 0) || (wv_year.getCurrentItem() + mStartYear) % 400 == 0)
                            wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                        else
                            wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                    }
                }
            };
            wv_month.addChangingListener(wheelListener_month);

            if(sec == -1 && min == -1 && hour == -1  && year == -1 && day == -1){
                mVMonthLine.setVisibility(View.GONE);
            }
        } else {
            wv_month.setVisibility(View.GONE);
            mVMonthLine.setVisibility(View.GONE);
        }

        // day
        if (day != -1) {
            wv_day.setCyclic(true);

            // to determine the number of days per month
            if (list_big.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            } else {
                // February
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                else
                    wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
            }
            wv_day.setLabel("d");
            // The 1-based day becomes an index, e.g. day 15 gives index 14.
            wv_day.setCurrentItem(day - 1);

            if(sec == -1 && min == -1 && hour == -1  && year == -1){
                mVDayLine.setVisibility(View.GONE);
            }
        } else {
            wv_day.setVisibility(View.GONE);
            mVDayLine.setVisibility(View.GONE);
        }

        // hour
        if (hour != -1) {
            // The adapter starts at 0, so the hour index equals the hour value; the same holds for
            // minutes and seconds below.
            wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            wv_hours.setCyclic(true);
            wv_hours.setLabel("hour");
            wv_hours.setCurrentItem(hour);
            if(sec == -1 && min == -1){
                mVHourLine.setVisibility(View.GONE);
            }
        } else {
            wv_hours.setVisibility(View.GONE);
            mVHourLine.setVisibility(View.GONE);
        }

        // min
        if (min != -1) {
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_mins.setCyclic(true);
            wv_mins.setLabel("min");
            wv_mins.setCurrentItem(min);
            if(sec == -1){
                mVMinLine.setVisibility(View.GONE);
            }
        } else {
            wv_mins.setVisibility(View.GONE);
            mVMinLine.setVisibility(View.GONE);
        }

        // second
        if (sec != -1) {
            wv_second.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_second.setCyclic(true);
            wv_second.setLabel("sec");
            wv_second.setCurrentItem(sec);
        } else {
            wv_second.setVisibility(View.GONE);
        }
    }

    /**
     * Get the selected time
     *
     * @return the visible fields, each followed by its suffix
     */
    public String getTime(String year, String month, String day, String hour, String min, String sec) {
        // Joins the fields in the order year, month, day, hour, minute, second. Hidden wheels
        // contribute nothing, not even their suffix.
        StringBuffer sb = new StringBuffer();
        String strSec = "";
        String strMin = "";
        String strHour = "";
        String strDay = "";
        String strMonth = "";
        String strYear = "";

        if (wv_year.getVisibility() != View.GONE) {
            // The year is not padded, while the month, day, hour, minute and second are padded to
            // two digits.
            strYear = String.valueOf(wv_year.getCurrentItem() + mStartYear);
            strYear = new StringBuffer(strYear + year).toString();
        }

        if (wv_month.getVisibility() != View.GONE) {
            strMonth = String.valueOf(wv_month.getCurrentItem() + 1);
            // Index 4 becomes "5" and then "05".
            if (wv_month.getCurrentItem() + 1 <= 9)
                strMonth = new StringBuffer("0" + strMonth).toString();

            strMonth = new StringBuffer(strMonth + month).toString();
        }

        if (wv_day.getVisibility() != View.GONE) {
            strDay = String.valueOf(wv_day.getCurrentItem() + 1);
            if (wv_day.getCurrentItem() + 1 <= 9)
                strDay = new StringBuffer("0" + strDay).toString();

            strDay = new StringBuffer(strDay + day).toString();
        }

        if (wv_hours.getVisibility() != View.GONE) {
            strHour = String.valueOf(wv_hours.getCurrentItem());
            if (wv_hours.getCurrentItem() <= 9)
                strHour = new StringBuffer("0" + strHour).toString();

            strHour = new StringBuffer(strHour + hour).toString();
        }

        if (wv_mins.getVisibility() != View.GONE) {
            strMin = String.valueOf(wv_mins.getCurrentItem());
            if (wv_mins.getCurrentItem() <= 9)
                strMin = new StringBuffer("0" + strMin).toString();

            strMin = new StringBuffer(strMin + min).toString();
        }

        if (wv_second.getVisibility() != View.GONE) {
            strSec = String.valueOf(wv_second.getCurrentItem());
            if (wv_second.getCurrentItem() <= 9)
                strSec = new StringBuffer("0" + strSec).toString();

            strSec = new StringBuffer(strSec + sec).toString();
        }

        sb.append(strYear).append(strMonth).append(strDay).append(strHour).append(strMin).append(strSec);
        return sb.toString();
    }

    /**
     * Get the selected time
     *
     * @return the selected date, empty strings for hidden fields
     */
    public DateBean getSelectDate() {
        // Each hidden wheel leaves its field as an empty string in the returned bean.
        String strSec = "";
        String strMin = "";
        String strHour = "";
        String strDay = "";
        String strMonth = "";
        String strYear = "";
        DateBean date = new DateBean();


        if (wv_year.getVisibility() != View.GONE) {
            strYear = String.valueOf(wv_year.getCurrentItem() + mStartYear);

        }

        if (wv_month.getVisibility() != View.GONE) {
            date.setYear(String.valueOf(wv_month.getCurrentItem() + 1));
            strMonth = String.valueOf(wv_month.getCurrentItem() + 1);
            if (wv_month.getCurrentItem() + 1 <= 9)
                strMonth = new StringBuffer("0" + strMonth).toString();

        }

        if (wv_day.getVisibility() != View.GONE) {
            strDay = String.valueOf(wv_day.getCurrentItem() + 1);
            if (wv_day.getCurrentItem() + 1 <= 9)
                strDay = new StringBuffer("0" + strDay).toString();


        }

        if (wv_hours.getVisibility() != View.GONE) {
            strHour = String.valueOf(wv_hours.getCurrentItem());
            if (wv_hours.getCurrentItem() <= 9)
                strHour = new StringBuffer("0" + strHour).toString();


        }

        if (wv_mins.getVisibility() != View.GONE) {
            strMin = String.valueOf(wv_mins.getCurrentItem());
            if (wv_mins.getCurrentItem() <= 9)
                strMin = new StringBuffer("0" + strMin).toString();
        }

        if (wv_second.getVisibility() != View.GONE) {
            strSec = String.valueOf(wv_second.getCurrentItem());
            if (wv_second.getCurrentItem() <= 9)
                strSec = new StringBuffer("0" + strSec).toString();
        }
        // All six fields are written here after every wheel is read, so hidden fields get "".
        date.setYear(strYear);
        date.setMonth(strMonth);
        date.setDay(strDay);
        date.setHour(strHour);
        date.setMinute(strMin);
        date.setSecond(strSec);

        return date;
    }
}

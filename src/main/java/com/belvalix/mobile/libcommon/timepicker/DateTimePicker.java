/*
 * Drives a picker for year, month, day, hour, minute and second, built from six WheelViews and
 * five separator lines found in a layout the caller supplies. initDateTimePicker must run before
 * getTime or getSelectDate, because it is the step that looks up the wheels. Any field passed as
 * -1 hides its wheel, and separator lines are hidden according to which other fields are -1.
 * Listeners on the year and month wheels rebuild the day range whenever either changes, using the
 * month's length and the Gregorian leap-year rule. Both readers turn wheel indices back into
 * values, zero-pad them, and give hidden wheels an empty string.
 */
package com.belvalix.mobile.libcommon.timepicker;

import android.view.View;

import com.belvalix.mobile.atalk.R;

import java.util.Arrays;
import java.util.List;

public class DateTimePicker {
    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    private WheelView wv_second;
    /**
     * First year on the year wheel. Index 0 of the year wheel maps to this year, so every
     * conversion between year and index adds or subtracts it.
     */
    private int mStartYear = 1950;
    /**
     * Last year on the year wheel. It starts at 0 and is read only when initDateTimePicker builds
     * the year adapter, so it must be set through setmEndYear before that call.
     */
    private int mEndYear;

    /**
     * Separator views between wheels. Each is hidden together with its wheel, or when the fields
     * it would separate are absent.
     */
    private View mVYearLine;
    private View mVMonthLine;
    private View mVDayLine;
    private View mVHourLine;
    private View mVMinLine;

    /**
     * Only stores the layout. No wheel is looked up until initDateTimePicker runs.
     */
    public DateTimePicker(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public DateTimePicker(View view, boolean field) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getmStartYear() {
        return mStartYear;
    }

    /**
     * Changing this after initDateTimePicker changes the years that getTime and getSelectDate
     * report, because they reinterpret the same wheel index against the new start year.
     */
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
     * @Description:(年月日选择)
     * @param year
     * @param month
     * @param day
     */
    public void initDateTimePicker(final int year, int month, int day) {
        // Passing -1 for hour, minute and second hides those three wheels, which gives a picker
        // for the date alone.
        this.initDateTimePicker(year, month, day, -1, -1, -1);
    }

    /**
     * year is the calendar year, month is a 0-based index (0 for January) because it is used
     * directly as the month wheel's current item, and day is 1-based. h, m and s are used directly
     * as indices. Any argument of -1 hides that wheel.
     */
    public void initDateTimePicker(final int year, int month, int day, int h, int m, int s) {
        // 添加大小月月份并将其转换为list,方便之后的判断
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};

        // Month numbers are kept as strings, so a 1-based month is classified with
        // contains(String.valueOf(...)). A month in neither list is February.
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // 年
        wv_year = (WheelView) view.findViewById(R.id.year);
        // 月
        wv_month = (WheelView) view.findViewById(R.id.month);
        // 日
        wv_day = (WheelView) view.findViewById(R.id.day);

        // 时
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        // 分
        wv_mins = (WheelView) view.findViewById(R.id.min);
        // 秒
        wv_second = (WheelView) view.findViewById(R.id.second);

        // Like the wheel ids above, every line id must resolve in the supplied layout, because
        // each view is dereferenced below without a null check.
        mVYearLine = view.findViewById(R.id.view_year_line);
        mVMonthLine = view.findViewById(R.id.view_month_line);
        mVDayLine = view.findViewById(R.id.view_day_line);
        mVHourLine = view.findViewById(R.id.view_hour_line);
        mVMinLine = view.findViewById(R.id.view_min_line);

        // The year wheel covers mStartYear through mEndYear. For example, with a start of 1950 and
        // year 2024, index 74 is selected.
        if (year != -1) {
            wv_year.setAdapter(new NumericWheelAdapter(mStartYear, mEndYear));
            wv_year.setCyclic(true);
            wv_year.setLabel("y");
            wv_year.setCurrentItem(year - mStartYear);

            // 添加"年"监听
            OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Recomputes the day range for the new year while the month stays put. With
                    // the month at index 1 (February): 2024 gives 29 days because it divides by 4
                    // and not by 100, 1900 gives 28 because it divides by 100 but not by 400, and
                    // 2000 gives 29.
                    int year_num = newValue + mStartYear;
                    // 判断大小月及是否闰年,用来确定"日"的数据
                    if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                    } else if (list_little.contains(
                            String.valueOf(wv_month.getCurrentItem() + 1))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                    } else {
                        // 闰年
                        if ((year_num % 4 == 0 && year_num % 100 != 0)
                                || year_num % 400 == 0)
                            wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                        else
                            wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                    }
                }
            };
            wv_year.addChangingListener(wheelListener_year);

            // With no time wheels the year line is hidden, even while month and day stay visible.
            if (s == -1 && m == -1 && h == -1) {
                mVYearLine.setVisibility(View.GONE);
            }
        } else {
            wv_year.setVisibility(View.GONE);
            mVYearLine.setVisibility(View.GONE);
        }

        // The month wheel shows 01 to 12 with index equal to month minus 1, so passing 0 selects
        // January.
        if (month != -1) {
            wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            wv_month.setCyclic(true);
            wv_month.setLabel("m");
            wv_month.setCurrentItem(month);

            // 添加"月"监听
            OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // newValue is the month wheel's index, so adding 1 gives the calendar month.
                    // February then depends on the year wheel: with a start of 1950, year index 50
                    // means 2000, a leap year, so the day wheel gets 29 days.
                    int month_num = newValue + 1;
                    // 判断大小月及是否闰年,用来确定"日"的数据
                    if (list_big.contains(String.valueOf(month_num))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                    } else if (list_little.contains(String.valueOf(month_num))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                    } else {
                        // 闰年
                        if (((wv_year.getCurrentItem() + mStartYear) % 4 == 0
                                && (wv_year.getCurrentItem() + mStartYear) % 100 != 0)
                                || (wv_year.getCurrentItem() + mStartYear) % 400 == 0)
                            wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                        else
                            wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                    }
                }
            };
            wv_month.addChangingListener(wheelListener_month);

            // The month line is hidden only when every other field is -1.
            if (s == -1 && m == -1 && h == -1 && year == -1 && day == -1) {
                mVMonthLine.setVisibility(View.GONE);
            }
        } else {
            wv_month.setVisibility(View.GONE);
            mVMonthLine.setVisibility(View.GONE);
        }

        // The first day range comes from the arguments, not from the wheels, and month + 1
        // converts the 0-based index. For example, month 1 with year 2023 gives 28 days. With year
        // -1, February gets 28 days, because -1 fails both divisibility tests.
        if (day != -1) {
            wv_day.setCyclic(true);
            // 判断大小月及是否闰年,用来确定"日"的数据
            if (list_big.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            } else {
                // 闰年
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                else
                    wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
            }
            wv_day.setLabel("d");
            // The day wheel's index is day minus 1, matching the +1 that the readers apply.
            wv_day.setCurrentItem(day - 1);

            // Unlike the month check, this one ignores month, so the day line hides whenever no
            // year or time wheel is shown.
            if (s == -1 && m == -1 && h == -1 && year == -1) {
                mVDayLine.setVisibility(View.GONE);
            }
        } else {
            wv_day.setVisibility(View.GONE);
            mVDayLine.setVisibility(View.GONE);
        }

        // Hours 0 to 23 map one to one onto indices, so h serves as both the value and the index.
        // Minutes and seconds below follow the same rule over 0 to 59.
        if (h != -1) {
            wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            wv_hours.setCyclic(true);
            wv_hours.setLabel("hour");
            wv_hours.setCurrentItem(h);

            // The hour line is hidden when neither minutes nor seconds follow it.
            if (s == -1 && m == -1) {
                mVHourLine.setVisibility(View.GONE);
            }
        } else {
            wv_hours.setVisibility(View.GONE);
            mVHourLine.setVisibility(View.GONE);
        }

        if (m != -1) {
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_mins.setCyclic(true);
            wv_mins.setLabel("min");
            wv_mins.setCurrentItem(m);

            if (s == -1) {
                mVMinLine.setVisibility(View.GONE);
            }
        } else {
            wv_mins.setVisibility(View.GONE);
            mVMinLine.setVisibility(View.GONE);
        }

        // No line view is kept for seconds, so only the wheel itself is hidden.
        if (s != -1) {
            wv_second.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            wv_second.setCyclic(true);
            wv_second.setLabel("sec");
            wv_second.setCurrentItem(s);
        } else {
            wv_second.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one string in the order year, month, day, hour, minute, second, appending each
     * visible field's value followed by its suffix. For example, year 2024, month index 2 and day
     * index 4, with suffixes "-", "-" and "" and the time wheels hidden, give "2024-03-05".
     * Visibility is checked at call time, so the result follows the wheels' current state.
     */
    public String getTime(String yearSuffix, String monthSuffix,
                          String daySuffix, String hourSuffix, String minSuffix, String secondSuffix) {
        StringBuffer sb = new StringBuffer();
        // Hidden wheels contribute an empty string
        String strYear = "";
        String strMonth = "";
        String strDay = "";
        String strHour = "";
        String strMinute = "";
        String strSecond = "";

        if (wv_year.getVisibility() != View.GONE) {
            // The year is not padded. It is only the index shifted back by mStartYear.
            strYear = String.valueOf(wv_year.getCurrentItem() + mStartYear);
            strYear = new StringBuffer(strYear + yearSuffix).toString();
        }

        if (wv_month.getVisibility() != View.GONE) {
            strMonth = String.valueOf(wv_month.getCurrentItem() + 1);
            // Month and day are padded when their 1-based value is at most 9. For example, index 8
            // becomes "09", while index 9 becomes "10".
            if (wv_month.getCurrentItem() + 1 <= 9)
                strMonth = new StringBuffer("0" + strMonth).toString();
            strMonth = new StringBuffer(strMonth + monthSuffix).toString();
        }

        if (wv_day.getVisibility() != View.GONE) {
            strDay = String.valueOf(wv_day.getCurrentItem() + 1);
            if (wv_day.getCurrentItem() + 1 <= 9)
                strDay = new StringBuffer("0" + strDay).toString();
            strDay = new StringBuffer(strDay + daySuffix).toString();
        }

        if (wv_hours.getVisibility() != View.GONE) {
            strHour = String.valueOf(wv_hours.getCurrentItem());
            // Time fields pad the raw index, because for them the index equals the value. For
            // example, index 5 becomes "05".
            if (wv_hours.getCurrentItem() <= 9)
                strHour = new StringBuffer("0" + strHour).toString();
            strHour = new StringBuffer(strHour + hourSuffix).toString();
        }

        if (wv_mins.getVisibility() != View.GONE) {
            strMinute = String.valueOf(wv_mins.getCurrentItem());
            if (wv_mins.getCurrentItem() <= 9)
                strMinute = new StringBuffer("0" + strMinute).toString();
            strMinute = new StringBuffer(strMinute + minSuffix).toString();
        }

        if (wv_second.getVisibility() != View.GONE) {
            strSecond = String.valueOf(wv_second.getCurrentItem());
            if (wv_second.getCurrentItem() <= 9)
                strSecond = new StringBuffer("0" + strSecond).toString();
            strSecond = new StringBuffer(strSecond + secondSuffix).toString();
        }

        sb.append(strYear)
                .append(strMonth)
                .append(strDay)
                .append(strHour)
                .append(strMinute)
                .append(strSecond);

        return sb.toString();
    }

    /**
     * Returns the same zero-padded fields as getTime, without suffixes, one per DateBean setter.
     * The year is left unpadded, and each hidden wheel leaves its field as an empty string rather
     * than null.
     */
    public DateBean getSelectDate() {
        DateBean dateBean = new DateBean();

        String strYear = "";
        String strMonth = "";
        String strDay = "";
        String strHour = "";
        String strMinute = "";
        String strSecond = "";

        if (wv_year.getVisibility() != View.GONE) {
            strYear = String.valueOf(wv_year.getCurrentItem() + mStartYear);
        }

        if (wv_month.getVisibility() != View.GONE) {
            dateBean.setYear(String.valueOf(wv_month.getCurrentItem() + 1));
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
            strMinute = String.valueOf(wv_mins.getCurrentItem());
            if (wv_mins.getCurrentItem() <= 9)
                strMinute = new StringBuffer("0" + strMinute).toString();
        }

        if (wv_second.getVisibility() != View.GONE) {
            strSecond = String.valueOf(wv_second.getCurrentItem());
            if (wv_second.getCurrentItem() <= 9)
                strSecond = new StringBuffer("0" + strSecond).toString();
        }

        dateBean.setYear(strYear);
        dateBean.setMonth(strMonth);
        dateBean.setDay(strDay);
        dateBean.setHour(strHour);
        dateBean.setMinute(strMinute);
        dateBean.setSecond(strSecond);

        return dateBean;
    }
}

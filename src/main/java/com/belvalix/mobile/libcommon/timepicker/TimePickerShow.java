/*
 * Builds wheel-based date and time picker views and shows them in a two-button alert dialog. Each
 * timePickerView overload inflates the picker layout, wraps it in a new WheelMain and seeds the
 * wheels from the current time or from a given DateBean. Passing -1 for a field to
 * initDateTimePicker hides that wheel, which is how the overloads pick date-time or time-only
 * layouts. The WheelMain of the most recently built view is kept in mWheelMain, so getSelectDate
 * and getTxtTime read the wheels of the last view built, and each new view replaces it.
 */
package com.belvalix.mobile.libcommon.timepicker;

import android.content.Context;
import android.view.View;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.dialog.alertdialog.DatePickerAlertDialog;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerShow {
    /**
     * Null until one of the timePickerView overloads runs; each call replaces it with the wheels
     * of the newly inflated view.
     */
    private WheelMain mWheelMain;
    private Context mContext;

    public TimePickerShow(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Needs a prior timePickerView call, since mWheelMain is only assigned there. Each argument is
     * a suffix appended after its visible field, e.g. ("-", "-", " ", ":", ":", "") gives
     * "2024-05-07 09:30:15".
     */
    public String getTxtTime(String year, String month, String day, String hour, String min, String sec) {
        return mWheelMain.getTime(year, month, day, hour, min, sec);
    }

    /**
     * With no view built yet, an empty DateBean is returned instead of reading wheels.
     */
    public DateBean getSelectDate() {
        if (mWheelMain == null)
            return new DateBean();


        return mWheelMain.getSelectDate();
    }


    /**
     * Shows year through second, seeded from now. Calendar.MONTH is zero-based, which matches the
     * month wheel index that initDateTimePicker expects.
     */
    public View timePickerView() {
        View timepickerview = View.inflate(mContext, R.layout.common_dialog_timepicker, null);
        mWheelMain = new WheelMain(timepickerview);
        int year, month, day, hour, min, sec;
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int hh = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);
        int ss = c.get(Calendar.SECOND);
        year = y;
        month = m;
        day = d;
        hour = hh;
        min = mm;
        sec = ss;
        // Must run before initDateTimePicker, because the year adapter is built from the start and
        // end years. Only the end year is set, so the start year stays at WheelMain's default.
        mWheelMain.setmEndYear(y);//end year depend on now year
        mWheelMain.initDateTimePicker(year, month, day, hour, min,sec);
        return timepickerview;
    }

    /**
     * Seconds are passed as -1, so the second wheel is hidden and the picker shows year through
     * minute within startYear..endYear.
     */
    public View timePickerView(DateBean date, int startYear, int endYear) {
        View timepickerview = View.inflate(mContext, R.layout.common_dialog_timepicker, null);
        mWheelMain = new WheelMain(timepickerview);

        int year, month, day, hour, min;
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int hh = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);

        year = y;
        month = m;
        day = d;
        hour = hh;
        min = mm;

        // The year range is set before any initDateTimePicker call for the same reason as in the
        // no-argument overload.
        mWheelMain.setmStartYear(startYear);
        mWheelMain.setmEndYear(endYear);
        if (date != null) {
            // The date's toString text must match this pattern for its values to be used.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                c.setTime(format.parse(date.toString()));
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                mWheelMain.initDateTimePicker(year, month, day, hour, min,-1);
            } catch (ParseException e) {
                mWheelMain.initDateTimePicker(year, month, day, hour, min,-1);
                e.printStackTrace();
                Log.e("date format error" + e.toString());
            }
        } else {
            mWheelMain.initDateTimePicker(year, month, day, hour, min,-1);
        }
        return timepickerview;
    }

    /**
     * Time-only picker: year, month, day and second are passed as -1, so only the hour and minute
     * wheels show.
     */
    public View timePickerView(DateBean date) {
        View timepickerview = View.inflate(mContext, R.layout.common_dialog_timepicker, null);
        mWheelMain = new WheelMain(timepickerview);
        int hour, min;
        Calendar c = Calendar.getInstance();
        int hh = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);

        hour = hh;
        min = mm;
        // Both hour and minute must be non-empty to use the given time; otherwise the current hour
        // and minute are used.
        if (date != null && !SystemTools.isEmpty(date.getHour()) && !SystemTools.isEmpty(date.getMinute())) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                // toTimeStrng is parsed as "HH:mm", so only its hour and minute reach the wheels.
                c.setTime(format.parse(date.toTimeStrng()));
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                mWheelMain.initDateTimePicker(-1, -1, -1, hour, min,-1);
            } catch (ParseException e) {
                mWheelMain.initDateTimePicker(-1, -1, -1, hour, min,-1);
                Log.e(e.toString());
                e.printStackTrace();
            }
        } else {
            mWheelMain.initDateTimePicker(-1, -1, -1, hour, min,-1);
        }
        return timepickerview;
    }

    /**
     * Returns silently without a context. The view is built before show, so a positive listener
     * calling getSelectDate reads this dialog's wheels.
     */
    public void timePickerAlertDialog(int title, int negativeButton, int positiveButton, int startYear, int endYear, DateBean date, View.OnClickListener negative, View.OnClickListener positive) {
        if (mContext == null)
            return;

        DatePickerAlertDialog timePickerDialog = new DatePickerAlertDialog(mContext);
        timePickerDialog.builder();
        timePickerDialog.setTitle(title);
        timePickerDialog.setView(timePickerView(date, startYear, endYear));
        timePickerDialog.setNegativeButton(negativeButton, negative);
        timePickerDialog.setPositiveButton(positiveButton, positive);
        timePickerDialog.show();
    }

    /**
     * Same dialog flow as above, but with the time-only view.
     */
    public void timePickerAlertDialog(int title, int negativeButton, int positiveButton, DateBean date, View.OnClickListener negative, View.OnClickListener positive) {
        if (mContext == null)
            return;

        DatePickerAlertDialog timePickerDialog = new DatePickerAlertDialog(mContext);
        timePickerDialog.builder();
        timePickerDialog.setTitle(title);
        timePickerDialog.setView(timePickerView(date));
        timePickerDialog.setNegativeButton(negativeButton, negative);
        timePickerDialog.setPositiveButton(positiveButton, positive);
        timePickerDialog.show();
    }
}

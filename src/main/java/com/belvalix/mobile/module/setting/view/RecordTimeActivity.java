/*
 * Lets the user choose when a recording schedule runs, either as a date-and-time range or as a set
 * of weekdays with a daily start and stop time, and returns the choice to the page that opened it.
 * onCreate builds the toolbar and views, then initReceiveData decodes the incoming JSON into the
 * day, time and weekday fields, which initWeekDayViews, initListener and refreshView then display.
 * The pickers, checkboxes and radio group all write back into those same fields, which every later
 * step reads. saveRecordTime validates the fields and posts the result over EventBus before
 * closing, and views must be found before any listener or refresh touches them.
 */
package com.belvalix.mobile.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.timepicker.DateBean;
import com.belvalix.mobile.libcommon.timepicker.TimePickerShow;
import com.belvalix.mobile.libcommon.utils.DateTools;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @file RecordTimeActivity.java
 * @brief Picks the time of a recording schedule for the schedule pages.
 * @blief Opened by the route recordtime/:recordTimeData, whose value is the Base64 form (the app's
 * EncryptTools) of the page's JSON {recordType, startDate, stopDate, weekly}. The user picks either
 * a date range ("once": start and stop date with time) or weekdays with a daily start and stop
 * time. Saving posts event 101 with the JSON {startDay, stopDay, startTime (HH:mm), stopTime,
 * dateFlag} to the tag "BaseActivity", whose handler hands it to the page's setTime(); dateFlag carries the chosen weekdays in the page's own "weekly" form.
 */
public class RecordTimeActivity extends BaseActivity {
    private final String mTag = "RecordTimeActivity";

    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String DAY_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Finds a date anywhere in the text and accepts a one- or two-digit month and day, so findDay
     * can re-pad them: month 3 and day 5 come out as 03 and 05.
     */
    private static final Pattern DAY_PATTERN = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    /**
     * The colon is required, so in a combined "yyyy-MM-dd HH:mm" string the first match is the
     * time part and the date digits are skipped.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{2})");
    private static final int DAYS_OF_WEEK = 7;

    /** weekly written as seven 0/1 flags, Sunday first */
    private static final int WEEKLY_STYLE_FLAGS = 0;
    /** weekly written as day digits, e.g. "0135" */
    private static final int WEEKLY_STYLE_DIGITS = 1;
    /** weekly written as comma separated day digits, e.g. "0,1,3,5" */
    private static final int WEEKLY_STYLE_COMMA = 2;

    /**
     * Raw recordType from the incoming JSON; only the value "1" is consulted, and it forces weekly
     * mode.
     */
    private String mRecordType = "";
    /**
     * Days are held as "yyyy-MM-dd" and times as "HH:mm", or empty when unset; saveRecordTime
     * relies on this zero padding for its text comparison.
     */
    private String mStartDay = "";
    private String mStopDay = "";
    private String mStartTime = "";
    private String mStopTime = "";
    /**
     * Selects the mode that is shown and saved; it is set from the incoming data first, then by
     * the radio group.
     */
    private boolean mIsWeekly = false;
    /** index 0 is Sunday */
    private final boolean[] mWeekDays = new boolean[DAYS_OF_WEEK];
    /**
     * Records the form in which the incoming weekly text arrived, so formatWeekly writes dateFlag
     * back the same way; it stays as digits when no weekly value was given.
     */
    private int mWeeklyStyle = WEEKLY_STYLE_DIGITS;
    /** days written 1 (Monday) to 7 (Sunday) instead of 0 (Sunday) to 6 */
    private boolean mIsWeeklyIso = false;

    private RadioGroup mRgType = null;
    private RadioButton mRbOnce = null;
    private RadioButton mRbWeekly = null;
    private LinearLayout mLlWeekly = null;
    private LinearLayout mLlWeekDays = null;
    private LinearLayout mLlStart = null;
    private LinearLayout mLlStop = null;
    private TextView mTvStartValue = null;
    private TextView mTvStopValue = null;
    private Button mBtnSave = null;
    private final CheckBox[] mCbWeekDays = new CheckBox[DAYS_OF_WEEK];
    private TimePickerShow mTimePickerShow = null;
    /**
     * One listener is shared by the start row, the stop row and the save button, and it dispatches
     * on the view id.
     */
    private ClickListener mClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordtime_activity_record_time);

        // Any non-zero result is treated as failure, and the screen closes before any views are
        // looked up.
        if (0 != initToolBar(R.id.recordtime_toolbar, R.string.recordtime_title,
                R.drawable.common_btn_navigation_bar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })) {
            Log.e("Bad navigation bar!");
            finish();
            return;
        }

        // initView has already called finish on failure, so this only returns.
        if (0 != initView()) {
            return;
        }

        // The data must be read before the checkboxes and radio buttons are built, because both
        // take their initial state from the parsed fields. A failed read is not fatal; the screen
        // simply opens with empty fields.
        initReceiveData(getIntent());
        initWeekDayViews();
        initListener();
        // Created before refreshView and before any click can reach showPicker.
        mTimePickerShow = new TimePickerShow(this);
        refreshView();
    }

    /**
     * Looks up every view once and returns -1 after finishing if any is missing, so the rest of
     * the class uses these fields without null checks.
     */
    private int initView() {
        mRgType = (RadioGroup) findViewById(R.id.recordtime_rg_type);
        mRbOnce = (RadioButton) findViewById(R.id.recordtime_rb_once);
        mRbWeekly = (RadioButton) findViewById(R.id.recordtime_rb_weekly);
        mLlWeekly = (LinearLayout) findViewById(R.id.recordtime_ll_weekly);
        mLlWeekDays = (LinearLayout) findViewById(R.id.recordtime_ll_week_days);
        mLlStart = (LinearLayout) findViewById(R.id.recordtime_ll_start);
        mLlStop = (LinearLayout) findViewById(R.id.recordtime_ll_stop);
        mTvStartValue = (TextView) findViewById(R.id.recordtime_tv_start_value);
        mTvStopValue = (TextView) findViewById(R.id.recordtime_tv_stop_value);
        mBtnSave = (Button) findViewById(R.id.recordtime_btn_save);
        if (null == mRgType || null == mRbOnce || null == mRbWeekly || null == mLlWeekly
                || null == mLlWeekDays || null == mLlStart || null == mLlStop
                || null == mTvStartValue || null == mTvStopValue || null == mBtnSave) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        return 0;
    }

    /**
     * Reads the page's JSON; missing or unreadable values leave the fields empty for the user to
     * pick.
     */
    private int initReceiveData(Intent intent) {
        if (null == intent) {
            return -1;
        }

        String data = intent.getStringExtra("recordTimeData");
        if (SystemTools.isEmpty(data)) {
            Log.e("no record time data");
            return -1;
        }

        data = data.trim();
        try {
            // The openers send the JSON Base64-encoded; plain JSON is read as it is.
            String json = data.startsWith("{") ? data : EncryptTools.Base64Decode(data.replace(' ', '+'));
            Log.i("recordTimeData=" + json);
            JSONObject jsonObject = new JSONObject(json);
            // optString falls back to "" for absent keys, so a partial JSON still fills whatever
            // it has.
            mRecordType = jsonObject.optString("recordType", "");
            String startDate = jsonObject.optString("startDate", "");
            String stopDate = jsonObject.optString("stopDate", "");
            String weekly = jsonObject.optString("weekly", "");

            // startDate and stopDate each hold a date and a time in one string, and the two
            // patterns split them apart; a value holding only a time gives an empty day, and the
            // reverse also holds.
            mStartDay = findDay(startDate);
            mStopDay = findDay(stopDate);
            mStartTime = findTime(startDate);
            mStopTime = findTime(stopDate);
            parseWeekly(weekly);

            boolean hasWeekDay = false;
            for (boolean day : mWeekDays) {
                hasWeekDay |= day;
            }
            // A schedule with weekdays (or record type 1) repeats weekly; otherwise it is a date
            // range.
            mIsWeekly = hasWeekDay || "1".equals(mRecordType);
        } catch (JSONException | RuntimeException e) {
            Log.e("bad record time data: " + e.toString());
            return -1;
        }

        return 0;
    }

    /**
     * Returns "" for empty input or when no date is found, and otherwise returns the first date,
     * zero-padded to "yyyy-MM-dd".
     */
    private static String findDay(String value) {
        if (SystemTools.isEmpty(value)) {
            return "";
        }

        Matcher matcher = DAY_PATTERN.matcher(value);
        if (!matcher.find()) {
            return "";
        }

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the strings
        // compare and parse consistently.
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", Integer.parseInt(matcher.group(1)),
                Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
    }

    /**
     * Normalizes the first time found, so "7:30" becomes "07:30", while an out-of-range value such
     * as "25:00" gives "" and counts as unset.
     */
    private static String findTime(String value) {
        if (SystemTools.isEmpty(value)) {
            return "";
        }

        Matcher matcher = TIME_PATTERN.matcher(value);
        if (!matcher.find()) {
            return "";
        }

        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        if (hour > 23 || minute > 59) {
            return "";
        }

        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /**
     * Understands seven 0/1 flags (Sunday first) or day digits, plain or comma separated, 0-6 from
     * Sunday or 1-7 to Sunday; the same form is written back.
     */
    private void parseWeekly(String weekly) {
        if (SystemTools.isEmpty(weekly)) {
            return;
        }

        String value = weekly.trim();
        // Exactly seven 0/1 characters are read as flags, so "0101010" sets Monday, Wednesday and
        // Friday.
        if (value.matches("[01]{7}")) {
            mWeeklyStyle = WEEKLY_STYLE_FLAGS;
            for (int i = 0; i < DAYS_OF_WEEK; i++) {
                mWeekDays[i] = value.charAt(i) == '1';
            }
            return;
        }

        mWeeklyStyle = value.contains(",") ? WEEKLY_STYLE_COMMA : WEEKLY_STYLE_DIGITS;
        // ISO order is assumed only when a 7 appears and no 0 does. For example, "137" is Monday,
        // Wednesday and Sunday, while "135" stays Sunday-first, which names the same days in
        // either order.
        mIsWeeklyIso = value.contains("7") && !value.contains("0");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Commas, spaces and the digits 8 and 9 are skipped.
            if (c < '0' || c > '7') {
                continue;
            }
            int day = c - '0';
            // Taking the day modulo 7 maps 7 to index 0, so ISO Sunday and 0 both land on Sunday,
            // and a repeated day just sets the same flag again.
            mWeekDays[day % DAYS_OF_WEEK] = true;
        }
    }

    /**
     * Rebuilds the weekly text from mWeekDays in the style that parseWeekly recorded.
     */
    private String formatWeekly() {
        StringBuilder sb = new StringBuilder();
        if (mWeeklyStyle == WEEKLY_STYLE_FLAGS) {
            for (boolean day : mWeekDays) {
                sb.append(day ? '1' : '0');
            }
            return sb.toString();
        }

        // ISO order runs Monday (1) to Sunday (7); the other order Sunday (0) to Saturday (6).
        for (int n = 0; n < DAYS_OF_WEEK; n++) {
            // In ISO mode, with Sunday and Monday checked, n=0 reads index 1 and writes 1, and n=6
            // reads index 0 and writes 7. This gives "17", or "1,7" in comma style; the
            // Sunday-first order gives "01".
            int index = mIsWeeklyIso ? (n + 1) % DAYS_OF_WEEK : n;
            if (!mWeekDays[index]) {
                continue;
            }
            // The comma goes only between entries, never before the first one.
            if (mWeeklyStyle == WEEKLY_STYLE_COMMA && sb.length() > 0) {
                sb.append(',');
            }
            sb.append(mIsWeeklyIso ? n + 1 : n);
        }

        return sb.toString();
    }

    private void initWeekDayViews() {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        // Cleared first so the row always ends up holding exactly the seven boxes built here.
        mLlWeekDays.removeAllViews();
        for (int i = 0; i < DAYS_OF_WEEK; i++) {
            CheckBox checkBox = new CheckBox(this);
            // getShortWeekdays is indexed by Calendar.SUNDAY (1) .. Calendar.SATURDAY (7).
            checkBox.setText(names[Calendar.SUNDAY + i]);
            // The box is checked before its listener is attached, so the initial state does not
            // write back into mWeekDays.
            checkBox.setChecked(mWeekDays[i]);
            final int day = i;
            // Each box writes straight into mWeekDays. The copy in day is needed because a lambda
            // can only capture an effectively final variable, not the loop counter.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> mWeekDays[day] = isChecked);
            // A width of 0 with weight 1 shares the row equally among the seven boxes.
            mLlWeekDays.addView(checkBox, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            mCbWeekDays[i] = checkBox;
        }
    }

    private void initListener() {
        if (null == mClickListener) {
            mClickListener = new ClickListener();
        }

        // The buttons are checked before the group listener is attached, so this initial state
        // does not trigger it; onCreate calls refreshView itself afterwards.
        mRbOnce.setChecked(!mIsWeekly);
        mRbWeekly.setChecked(mIsWeekly);
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mIsWeekly = (checkedId == R.id.recordtime_rb_weekly);
                refreshView();
            }
        });
        mLlStart.setOnClickListener(mClickListener);
        mLlStop.setOnClickListener(mClickListener);
        mBtnSave.setOnClickListener(mClickListener);
    }

    private void refreshView() {
        // Only the weekday row is hidden in once mode; mWeekDays keeps its flags but is not saved
        // in that mode.
        mLlWeekly.setVisibility(mIsWeekly ? View.VISIBLE : View.GONE);
        mTvStartValue.setText(describe(mStartDay, mStartTime));
        mTvStopValue.setText(describe(mStopDay, mStopTime));
    }

    private String describe(String day, String time) {
        // Weekly mode shows only the time, while once mode shows "day time", trimmed so that a
        // missing half leaves no stray space; an empty result shows the not-set text.
        String value = mIsWeekly ? time : (day + " " + time).trim();
        return SystemTools.isEmpty(value) ? getString(R.string.recordtime_not_set) : value;
    }

    /**
     * Once: picks date and time together; weekly: picks the time only.
     */
    private void showPicker(final boolean isStart) {
        String day = isStart ? mStartDay : mStopDay;
        String time = isStart ? mStartTime : mStopTime;
        Calendar now = Calendar.getInstance();
        int title = isStart ? R.string.recordtime_start : R.string.recordtime_stop;

        // Cancel does nothing, so the fields stay as they were.
        View.OnClickListener negative = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        if (mIsWeekly) {
            // With no stored time the picker gets a null preset.
            DateBean dateBean = toDateBean(SystemTools.isEmpty(time) ? null : time, "HH:mm");
            mTimePickerShow.timePickerAlertDialog(title, R.string.common_cancel, R.string.common_confirm,
                    dateBean, negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The only separator requested is ":" between hour and minute, and
                            // findTime re-normalizes the result, so the stored value is "HH:mm" or
                            // empty.
                            onTimePicked(isStart, findTime(mTimePickerShow.getTxtTime("", "", "", ":", "", "")));
                        }
                    });
            return;
        }

        DateBean dateBean = null;
        // The year range starts at the current year, moves back to the stored day's year if that
        // is earlier, and runs to ten years ahead.
        int startYear = now.get(Calendar.YEAR);
        if (!SystemTools.isEmpty(day)) {
            // A stored day without a time opens the picker at 00:00.
            dateBean = toDateBean(day + " " + (SystemTools.isEmpty(time) ? "00:00" : time), DAY_TIME_FORMAT);
            // findDay always yields a four-digit year first, so the substring and parse cannot
            // fail here.
            startYear = Math.min(startYear, Integer.parseInt(day.substring(0, 4)));
        }

        mTimePickerShow.timePickerAlertDialog(title, R.string.common_cancel, R.string.common_confirm,
                startYear, now.get(Calendar.YEAR) + 10, dateBean, negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These separators produce day-then-time text, which findDay and findTime
                        // split and re-pad into the two fields.
                        String picked = mTimePickerShow.getTxtTime("-", "-", " ", ":", "", "");
                        onDayTimePicked(isStart, findDay(picked), findTime(picked));
                    }
                });
    }

    /**
     * Returns null for empty or unparsable input, so the picker opens without a preset instead of
     * failing.
     */
    private static DateBean toDateBean(String value, String format) {
        if (SystemTools.isEmpty(value)) {
            return null;
        }

        try {
            Date date = new SimpleDateFormat(format, Locale.ENGLISH).parse(value);
            return DateTools.dateToDateBean(date);
        } catch (ParseException e) {
            Log.e(e.toString());
            return null;
        }
    }

    /**
     * Weekly picks change only the time; the stored day is left as it was.
     */
    private void onTimePicked(boolean isStart, String time) {
        if (isStart) {
            mStartTime = time;
        } else {
            mStopTime = time;
        }
        refreshView();
    }

    /**
     * Once-mode picks replace the day and time together, so an unreadable pick clears both.
     */
    private void onDayTimePicked(boolean isStart, String day, String time) {
        if (isStart) {
            mStartDay = day;
            mStartTime = time;
        } else {
            mStopDay = day;
            mStopTime = time;
        }
        refreshView();
    }

    /**
     * Checks the choice, then hands it to the schedule page and closes.
     */
    private int saveRecordTime() {
        // A start and stop time are required in both modes.
        if (SystemTools.isEmpty(mStartTime) || SystemTools.isEmpty(mStopTime)) {
            ToastTools.showTips(this, R.string.recordtime_time_empty_tips);
            return -1;
        }

        // Weekly mode sends empty days plus dateFlag, while once mode sends the days with an empty
        // dateFlag.
        String startDay = "";
        String stopDay = "";
        String dateFlag = "";
        if (mIsWeekly) {
            boolean hasWeekDay = false;
            for (boolean day : mWeekDays) {
                hasWeekDay |= day;
            }
            if (!hasWeekDay) {
                ToastTools.showTips(this, R.string.recordtime_select_day_tips);
                return -1;
            }
            // Only equal times are rejected here; a stop earlier than the start, such as 22:00 to
            // 06:00, passes.
            if (mStartTime.equals(mStopTime)) {
                ToastTools.showTips(this, R.string.recordtime_time_order_tips);
                return -1;
            }
            // Written in the same weekly form the page sent, as parseWeekly recorded it.
            dateFlag = formatWeekly();
        } else {
            if (SystemTools.isEmpty(mStartDay) || SystemTools.isEmpty(mStopDay)) {
                ToastTools.showTips(this, R.string.recordtime_time_empty_tips);
                return -1;
            }
            // Both are zero-padded "yyyy-MM-dd HH:mm", so text order is time order.
            if ((mStartDay + " " + mStartTime).compareTo(mStopDay + " " + mStopTime) >= 0) {
                ToastTools.showTips(this, R.string.recordtime_time_order_tips);
                return -1;
            }
            startDay = mStartDay;
            stopDay = mStopDay;
        }

        JSONObject result = new JSONObject();
        try {
            result.put("startDay", startDay);
            result.put("stopDay", stopDay);
            result.put("startTime", mStartTime);
            result.put("stopTime", mStopTime);
            result.put("dateFlag", dateFlag);
        } catch (JSONException e) {
            Log.e(e.toString());
            return -1;
        }

        String json = result.toString();
        Log.i("record time result=" + json);
        // BaseActivity's handler hands it to the opener page's setTime (the schedule pages included).
        EventBus.getDefault().post(new MessageEvent(BaseMessageDefined.CTRL_SAVE_RECORD_TIME, 0, 0, json), "BaseActivity");
        // The screen closes only after the result has been posted, and it stays open on any
        // validation failure above.
        finish();
        return 0;
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.recordtime_ll_start) {
                showPicker(true);
            } else if (id == R.id.recordtime_ll_stop) {
                showPicker(false);
            } else if (id == R.id.recordtime_btn_save) {
                saveRecordTime();
            }
        }
    }
}

/*
 * Lets the user view and change a device's arming mode, using 0 for disarm, 1 for home, 2 for
 * sleep and 3 for away, as the click handler and status colors map them. On creation it looks up
 * the device by the sipNumber intent extra. It picks a reduced C312 layout when the firmware's
 * first dotted field is 112, then sends a "Get" request to learn the current state. The state
 * comes back as an event-bus message with id 85 that carries ArmingData; that message recolors the
 * buttons and hides the progress bar. Button taps send "Set" requests, and disarming first asks
 * for confirmation in an overlay dialog.
 */
package com.belvalix.mobile.module.alarm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.alarm.R;
import com.belvalix.mobile.module.alarm.presenter.ArmingPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class ArmingActivity extends BaseActivity implements IArmingView {
    private LinearLayout mLlOne = null;
    private LinearLayout mLlTwo = null;
    /**
     * Container shown in place of mLlOne and mLlTwo in C312 mode; it holds only the disarm and
     * away buttons.
     */
    private LinearLayout mLlC312 = null;

    private FrameLayout mFlHome = null;
    private FrameLayout mFlAway = null;
    private FrameLayout mFlSleep = null;
    private FrameLayout mFlDisarm = null;
    private FrameLayout mFlDisarmC312 = null;
    private FrameLayout mFlAwayC312 = null;

    /**
     * Set by receiveIntent from the firmware string, then read by setC312Mode and
     * updateAlarmStatus; cleared again in onDestroy.
     */
    private boolean mIsC312Mode = false;

    private ButtonClickListener mClickListener = null;
    private ArmingPresenter mArmingPresenter = null;
    private ImageButton mIbAlarm = null;
    private QBadgeView mBadgeView = null;
    private ProgressBar mProgess = null;

    /**
     * Last mode reported by an id-85 event; -1 until the first reply arrives.
     */
    private int mCurrentMode = -1;

    /**
     * Stays null when no device matches the sipNumber; requestArming then refuses every request
     * with -1.
     */
    private DeviceData mDeviceData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_activity_arming);

        releaseWakeLock();

        // Created before receiveIntent, which needs the presenter for the device lookup.
        mArmingPresenter = new ArmingPresenter(this, this);

        initView();
        initListener();

        // Depends on initListener having created mClickListener first; with a null listener this
        // returns -1 and the screen finishes.
        if (initNavigationBarBack(R.id.arming_toolbar, R.string.common_arming, mClickListener) != 0) {
            Log.e("Bad tool bar!");
            this.finish();
        }

        EventBus.getDefault().register(this);

        // receiveIntent sets mIsC312Mode, and setC312Mode reads it, so these two calls must stay
        // in this order.
        receiveIntent();
        setC312Mode();

        // Mode 0 with "Get" asks for the current state instead of changing it; the answer arrives
        // as event 85.
        requestArming(0, "Get");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the alarm badge count each time the screen comes back to the foreground.
        mArmingPresenter.getAlarmCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Dismissing a dialog that is still showing keeps it from outliving the destroyed
        // activity's window.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }

        mIsC312Mode = false;
    }

    /**
     * Builds the badge once and reuses it on later calls, drawing a small red count on the top end
     * corner of the alarm button. It also sets the button id to ib_navigation_bar_alarm, the id
     * ButtonClickListener checks before opening the alarm page.
     */
    private int buildBadgeView() {
        if (mBadgeView == null) {
            mBadgeView = new QBadgeView(this);
        }

        mBadgeView.bindTarget(mIbAlarm);
        mBadgeView.setBadgeTextColor(ContextCompat.getColor(this, R.color.common_white));
        mBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.common_red));
        mBadgeView.setBadgeTextSize(10, true);
        mBadgeView.setGravityOffset(3, 3, true);
        mBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        mBadgeView.setShowShadow(false);
        mIbAlarm.setId(R.id.ib_navigation_bar_alarm);

        return 0;
    }

    /**
     * Overrides the base toolbar setup. It sets the title and routes both the back and alarm
     * buttons to the same listener, which tells them apart by view id. It returns -1 when the
     * listener, toolbar, title or either button is missing.
     */
    @Override
    protected int initNavigationBarBack(int id, int titleId, View.OnClickListener clickListener) {
        if (clickListener == null) {
            return -1;
        }

        LinearLayout toolBar = findViewById(id);
        if (toolBar == null) {
            return -1;
        }

        TextView mTvTitle = toolBar.findViewById(R.id.tv_navigation_bar_title);
        if (mTvTitle == null) {
            return -1;
        }

        mTvTitle.setText(titleId);

        ImageButton ibNavigationBarBack = toolBar.findViewById(R.id.ib_navigation_bar_back);
        ImageButton ibNavigationBarAlarm = toolBar.findViewById(R.id.ib_navigation_bar_alarm);
        mIbAlarm = ibNavigationBarAlarm;
        if (ibNavigationBarBack == null || ibNavigationBarAlarm == null) {
            return -1;
        }

        // The alarm button starts hidden, but it still gets the listener below, so making it
        // visible later is enough to enable it.
        ibNavigationBarAlarm.setVisibility(View.GONE);

        ibNavigationBarBack.setOnClickListener(clickListener);
        mIbAlarm.setOnClickListener(clickListener);

        return 0;
    }

    /**
     * Looks up every button and container at once; if any is missing from the layout, the screen
     * finishes and -1 is returned.
     */
    private int initView() {
        mLlOne = findViewById(R.id.ll_contaner_one);
        mLlTwo = findViewById(R.id.ll_contaner_two);
        mLlC312 = findViewById(R.id.ll_contaner_c312);
        mFlAwayC312 = findViewById(R.id.fl_away_c312);
        mFlDisarmC312 = findViewById(R.id.fl_disarm_c312);
        mFlHome = findViewById(R.id.fl_home);
        mFlAway = findViewById(R.id.fl_away);
        mFlSleep = findViewById(R.id.fl_sleep);
        mFlDisarm = findViewById(R.id.fl_disarm);
        mProgess = findViewById(R.id.arming_option_pb_progress);

        if (mFlHome == null || mFlAway == null || mFlSleep == null ||
                mFlDisarm == null || mProgess == null || mLlOne == null ||
                mLlTwo == null || mLlC312 == null || mFlAwayC312 == null
                || mFlDisarmC312 == null) {
            Log.e("Bad layout! Create failed");
            this.finish();
            return -1;
        }

        return 0;
    }

    private int initListener() {
        if (mFlHome == null || mFlAway == null || mFlSleep == null ||
                mFlDisarm == null || mFlAwayC312 == null || mFlDisarmC312 == null) {
            return -1;
        }

        if (mClickListener == null) {
            mClickListener = new ButtonClickListener();
        }

        mFlHome.setOnClickListener(mClickListener);
        mFlAway.setOnClickListener(mClickListener);
        mFlSleep.setOnClickListener(mClickListener);
        mFlDisarm.setOnClickListener(mClickListener);
        mFlAwayC312.setOnClickListener(mClickListener);
        mFlDisarmC312.setOnClickListener(mClickListener);

        return 0;
    }

    /**
     * Highlights the button for the given mode and grays the others. For example, type 2 turns
     * sleep green and grays disarm, away and home. The C312 pair changes only for types 0 and 3
     * because that layout has just disarm and away. Any value other than 0 to 3 leaves all colors
     * unchanged.
     */
    private int updateAlarmStatus(int type) {
        if (mFlHome == null || mFlAway == null || mFlSleep == null || mFlDisarm == null) return -1;

        if (type == 0) {
            mFlDisarm.setBackgroundResource(R.color.common_red);
            mFlSleep.setBackgroundResource(R.color.common_gray);
            mFlAway.setBackgroundResource(R.color.common_gray);
            mFlHome.setBackgroundResource(R.color.common_gray);

            if (mIsC312Mode) {
                mFlDisarmC312.setBackgroundResource(R.color.common_red);
                mFlAwayC312.setBackgroundResource(R.color.common_gray);
            }
        } else if (type == 1) {
            mFlDisarm.setBackgroundResource(R.color.common_gray);
            mFlSleep.setBackgroundResource(R.color.common_gray);
            mFlAway.setBackgroundResource(R.color.common_gray);
            mFlHome.setBackgroundResource(R.color.common_light_theme_color);
        } else if (type == 2) {
            mFlDisarm.setBackgroundResource(R.color.common_gray);
            mFlSleep.setBackgroundResource(R.color.common_green);
            mFlAway.setBackgroundResource(R.color.common_gray);
            mFlHome.setBackgroundResource(R.color.common_gray);
        } else if (type == 3) {
            mFlDisarm.setBackgroundResource(R.color.common_gray);
            mFlSleep.setBackgroundResource(R.color.common_gray);
            mFlAway.setBackgroundResource(R.color.common_orange);
            mFlHome.setBackgroundResource(R.color.common_gray);

            if (mIsC312Mode) {
                mFlDisarmC312.setBackgroundResource(R.color.common_gray);
                mFlAwayC312.setBackgroundResource(R.color.common_orange);
            }
        }

        return 0;
    }

    /**
     * The dot must be escaped because split takes a regular expression. For example, firmware
     * "112.30.1" gives "112" as the first field and turns on C312 mode, while "30.112.1" does not.
     * A missing device or firmware leaves the normal layout and still returns 0.
     */
    public int receiveIntent() {
        if (getIntent() == null || mArmingPresenter == null) return -1;

        final String sipNumber = getIntent().getStringExtra("sipNumber");

        mDeviceData = mArmingPresenter.getDeviceData(sipNumber);

        if (mDeviceData == null) return 0;

        final String deviceFirmware = mDeviceData.stringMap.get("Firmware");

        if (!SystemTools.isEmpty(deviceFirmware)) {
            final String[] strFirmwarElement = deviceFirmware.split("\\.");
            if ((strFirmwarElement.length > 0) && (strFirmwarElement[0].equals("112"))) {
                mIsC312Mode = true;
            }
        }

        return 0;
    }

    private void setC312Mode() {
        if (mIsC312Mode) {
            mLlOne.setVisibility(View.GONE);
            mLlTwo.setVisibility(View.GONE);
            mLlC312.setVisibility(View.VISIBLE);
        } else {
            mLlOne.setVisibility(View.VISIBLE);
            mLlTwo.setVisibility(View.VISIBLE);
            mLlC312.setVisibility(View.GONE);
        }
    }

    /**
     * The request targets the device's Mac entry and names the logged-in user as sender. Progress
     * shown here is hidden when the id-85 reply reaches updtaArmingData. For example, tapping
     * sleep calls this with 2 and "Set".
     */
    public int requestArming(int mode, String action) {
        if (mDeviceData == null ||  mArmingPresenter == null) return -1;

        showProgress();

        ArmingData armingData = new ArmingData();

        armingData.armingToName = mDeviceData.stringMap.get("Mac");
        armingData.armingMode = mode;
        armingData.armingAction = action;
        armingData.armingFromName = URLTools.getLoginUserName(this);

        mArmingPresenter.requestArming(armingData);

        return 0;
    }

    @Override
    public int showProgress() {
        if (mProgess == null) return -1;

        mProgess.setVisibility(View.VISIBLE);
        return 0;
    }

    @Override
    public int hideProgress() {
        if (mProgess == null) return -1;

        mProgess.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public int showAlarmNum(String strInfo) {
        // Returns -1 and shows nothing while no badge has been built. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        if (mBadgeView == null || strInfo == null) return -1;

        int num = Integer.parseInt(strInfo);
        mBadgeView.setBadgeNumber(num);
        return 0;
    }

    public int showDisarmDialog() {
        if (mClickListener == null) return -1;

        // Without overlay permission, the method opens the system settings page for this package
        // and returns -1 without a dialog, so the user has to tap disarm again after granting it.
        if (!Settings.canDrawOverlays(this)) {
            Log.e(" permission denied for window type");
            Intent intent = new
                    Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + this.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return -1;
        }

        //Dialog Create
        mConfirmDialog = new AlertDialog.Builder(this).create();
        //Inflate the dialog layout
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.common_dialog, null);

        if (dialogView == null) {
            return -1;
        }

        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);

        if (tvDialogTitle != null) {
            tvDialogTitle.setText(R.string.common_alarm_confirm_to_disarm);
        }
        // The local names are swapped against the ids. btn_dialog_cancel only closes the dialog,
        // while btn_dialog_view sends the disarm request; both go through mClickListener.
        Button btnOk = dialogView.findViewById(R.id.btn_dialog_cancel);
        if (btnOk != null) {
            btnOk.setOnClickListener(mClickListener);
        }

        Button btnCancel = dialogView.findViewById(R.id.btn_dialog_view);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(mClickListener);
        }

        // Shows the second button and its separator so the dialog offers both choices.
        btnCancel.setVisibility(View.VISIBLE);
        View separate = dialogView.findViewById(com.belvalix.mobile.atalk.R.id.view_separate);
        separate.setVisibility(View.VISIBLE);

        // Neither an outside touch nor the back key closes the dialog; the user must pick one of
        // the two buttons.
        mConfirmDialog.setCanceledOnTouchOutside(false); // set untouchable
        mConfirmDialog.setCancelable(false);

        if (mConfirmDialog.getWindow() != null) {
            // The overlay window type is why overlay permission is checked above.
            mConfirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY );
        }

        if (mConfirmDialog.isShowing()) {
            return 0;
        }

        mConfirmDialog.show();
        // The custom layout is applied after show(), then the width is set to 80% of the display
        // width; for example, 1080 px gives 864.
        mConfirmDialog.setContentView(dialogView);

        //get dialog width
        WindowManager.LayoutParams params = mConfirmDialog.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        //set dialog width
        params.width = (int) (width * 0.8);
        mConfirmDialog.getWindow().setAttributes(params);

        return 0;
    }

    /**
     * Ignores events whose payload is not ArmingData. For a valid one it recolors the buttons,
     * records the mode and clears the progress that requestArming showed.
     */
    private int updtaArmingData(MessageEvent event) {
        if (event == null || event.object == null || !(event.object instanceof ArmingData)) {
            return -1;
        }

        final ArmingData data = (ArmingData)event.object;

        updateAlarmStatus(data.armingMode);
        mCurrentMode = data.armingMode;
        hideProgress();

        return 0;
    }

    /**
     * Handles only bus events tagged "ArmingActivity" on the UI thread. Id 30 reloads the alarm
     * count, 31 queries the arming state again, and 85 applies a state reply; any other id is
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ArmingActivity")
    public int onMessageEvent(MessageEvent event) {
        if (event == null || mArmingPresenter == null) return -1;

        final int id = event.id;

        if (id == 30) {
            mArmingPresenter.getAlarmCount();
        } else if (id == 31) {
            requestArming(0, "Get");
        } else if (id == 85) {
            updtaArmingData(event);
        }

        return 0;
    }

    /**
     * One listener serves the mode buttons, the dialog buttons and the toolbar buttons, telling
     * them apart by view id.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == null) return;

            final int id = view.getId();

            // Disarm goes through confirmation, while home, away and sleep send "Set" right away
            // with modes 1, 3 and 2.
            if (id == R.id.fl_disarm || id == R.id.fl_disarm_c312) {
                showDisarmDialog();
            } else if (id == R.id.fl_home) {
                requestArming(1, "Set");
            } else if (id == R.id.fl_away || id == R.id.fl_away_c312) {
                requestArming(3, "Set");
            } else if (id == R.id.fl_sleep) {
                requestArming(2, "Set");
            }else if (id == R.id.btn_dialog_view) {
                // The dialog field is cleared after dismissing, so onDestroy finds nothing left to
                // close.
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                }

                requestArming(0, "Set");

            } else if (id == R.id.btn_dialog_cancel) {
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                    mConfirmDialog = null;
                }
            } else if (id == R.id.ib_navigation_bar_back) {
                ArmingActivity.this.finish();
            } else if (id == R.id.ib_navigation_bar_alarm) {
                if (mArmingPresenter == null) return;

                mArmingPresenter.goToAlarmPage();
            }
        }
    }
}

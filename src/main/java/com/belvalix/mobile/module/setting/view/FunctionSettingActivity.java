/*
 * Builds the page from two sources. refreshLocalSettingViews fills the values the presenter keeps
 * on the phone, and updataSettingData fills the device settings delivered after event 83. User
 * changes go through one ClickListener to the presenter. mIsRefreshing stops programmatic
 * setChecked and check calls from being sent back as changes. One mSettingData object is shared by
 * the refresh, the motion alert saving and the call type check. BLE unlock is gated by
 * checkBlePermission, whose permission request is finished in onRequestPermissionsResult.
 */
package com.belvalix.mobile.module.setting.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.FunctionSettingPresenter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @file FunctionSettingActivity.java
 * @brief Function settings, opened from the main menu (route functionsetting).
 * @blief Motion alert, video storage time, call type, incoming-call sound, crash report, NFC and
 * BLE unlock, keep-alive and the links to the advanced, push-permission and door-PIN pages, all
 * through FunctionSettingPresenter. Events on the tag "FunctionSettingActivity": 83 refreshes the
 * view from the stored settings, 84 stores the settings it carries, 87 reports a cache clear.
 */
public class FunctionSettingActivity extends BaseActivity implements IFunctionSettingView {

    private final String mTag = "FunctionSettingActivity";
    /**
     * Matched in onRequestPermissionsResult; any other request code is ignored there.
     */
    private static final int REQUEST_CODE_BLE_PERMISSION = 2001;

    /**
     * Values of SettingData.callType as sent to reportCallType. Any other stored value is shown as
     * the app option.
     */
    private static final int CALL_TYPE_APP = 0;
    private static final int CALL_TYPE_PHONE = 1;
    private static final int CALL_TYPE_APP_THEN_PHONE = 2;
    /**
     * Values exchanged with the presenter's incoming-call sound methods. Anything but vibrate is
     * shown as ring.
     */
    private static final int CALL_SOUND_RING = 0;
    private static final int CALL_SOUND_VIBRATE = 1;

    private Context mContext = null;
    private FunctionSettingPresenter mFunctionSettingPresenter = null;
    /**
     * Holds the last settings from updataSettingData. While it is null, motion alert changes are
     * only reported and every call type pick is sent.
     */
    private SettingData mSettingData = null;
    /** set while views are filled from stored data, so their listeners send nothing */
    private boolean mIsRefreshing = false;

    private ToggleButton mTbMotionAlert = null;
    private EditText mEtVideoStorageTime = null;
    private Button mBtnVideoStorageSave = null;
    private LinearLayout mLlVideoStorage = null;
    private LinearLayout mLlCallType = null;
    private RadioGroup mRgCallType = null;
    private RadioButton mRbCallTypeApp = null;
    private RadioButton mRbCallTypePhone = null;
    private RadioButton mRbCallTypeAppPhone = null;
    private RadioGroup mRgCallSound = null;
    private ToggleButton mTbCrashReport = null;
    private LinearLayout mLlNfc = null;
    private ToggleButton mTbNfcUnlock = null;
    private TextView mTvNfcCode = null;
    private ToggleButton mTbBleUnlock = null;
    private ToggleButton mTbKeepAlive = null;
    private LinearLayout mLlAdvanced = null;
    private LinearLayout mLlPushPermission = null;
    private LinearLayout mLlDoorPin = null;

    private ClickListener mClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.functionsetting_activity_function_setting);

        // initView finishes the screen itself when a view is missing.
        if (0 != initView()) {
            return;
        }

        initPresenter();

        if (0 != initToolBar(R.id.functionsetting_toolbar, R.string.functionsetting_title,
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

        // Local values are filled before the listeners are attached, so filling them sends
        // nothing.
        refreshLocalSettingViews();
        initButtonListener();
        mFunctionSettingPresenter.getRoleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh from the stored settings every time the page shows.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_UPDATE_FUNCTION_SETTING_ACTIVITY;
        EventBus.getDefault().post(messageEvent, mTag);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int initView() {
        mTbMotionAlert = (ToggleButton) findViewById(R.id.functionsetting_tb_motion_alert);
        mLlVideoStorage = (LinearLayout) findViewById(R.id.functionsetting_ll_video_storage);
        mEtVideoStorageTime = (EditText) findViewById(R.id.functionsetting_et_video_storage_time);
        mBtnVideoStorageSave = (Button) findViewById(R.id.functionsetting_btn_video_storage_save);
        mLlCallType = (LinearLayout) findViewById(R.id.functionsetting_ll_call_type);
        mRgCallType = (RadioGroup) findViewById(R.id.functionsetting_rg_call_type);
        mRbCallTypeApp = (RadioButton) findViewById(R.id.functionsetting_rb_call_type_app);
        mRbCallTypePhone = (RadioButton) findViewById(R.id.functionsetting_rb_call_type_phone);
        mRbCallTypeAppPhone = (RadioButton) findViewById(R.id.functionsetting_rb_call_type_app_phone);
        mRgCallSound = (RadioGroup) findViewById(R.id.functionsetting_rg_call_sound);
        mTbCrashReport = (ToggleButton) findViewById(R.id.functionsetting_tb_crash_report);
        mLlNfc = (LinearLayout) findViewById(R.id.functionsetting_ll_nfc);
        mTbNfcUnlock = (ToggleButton) findViewById(R.id.functionsetting_tb_nfc_unlock);
        mTvNfcCode = (TextView) findViewById(R.id.functionsetting_tv_nfc_code);
        mTbBleUnlock = (ToggleButton) findViewById(R.id.functionsetting_tb_ble_unlock);
        mTbKeepAlive = (ToggleButton) findViewById(R.id.functionsetting_tb_keep_alive);
        mLlAdvanced = (LinearLayout) findViewById(R.id.functionsetting_ll_advanced);
        mLlPushPermission = (LinearLayout) findViewById(R.id.functionsetting_ll_push_permission);
        mLlDoorPin = (LinearLayout) findViewById(R.id.functionsetting_ll_door_pin);
        if (null == mTbMotionAlert || null == mLlVideoStorage || null == mEtVideoStorageTime
                || null == mBtnVideoStorageSave || null == mLlCallType || null == mRgCallType
                || null == mRbCallTypeApp || null == mRbCallTypePhone || null == mRbCallTypeAppPhone
                || null == mRgCallSound || null == mTbCrashReport || null == mLlNfc
                || null == mTbNfcUnlock || null == mTvNfcCode || null == mTbBleUnlock
                || null == mTbKeepAlive || null == mLlAdvanced || null == mLlPushPermission
                || null == mLlDoorPin) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        return 0;
    }

    private int initPresenter() {
        mContext = this;
        mFunctionSettingPresenter = new FunctionSettingPresenter(this, mTag, mContext);
        return 0;
    }

    /**
     * Fills the settings kept on the phone (not in the SettingData of event 83).
     */
    private void refreshLocalSettingViews() {
        // The flag covers every set call below, so none of them counts as a user change.
        mIsRefreshing = true;
        mTbCrashReport.setChecked(mFunctionSettingPresenter.getIsReportCrash());
        mTbKeepAlive.setChecked(mFunctionSettingPresenter.getIsKeepAlive());
        mRgCallSound.check(CALL_SOUND_VIBRATE == mFunctionSettingPresenter.getIncomingCallSound()
                ? R.id.functionsetting_rb_call_sound_vibrate : R.id.functionsetting_rb_call_sound_ring);

        String videoStorageTime = mFunctionSettingPresenter.getVideoStorageTimeFromAccount();
        // A null stored time shows an empty field.
        mEtVideoStorageTime.setText(null == videoStorageTime ? "" : videoStorageTime);

        // Only the app option is offered when the account may not forward calls to a phone.
        boolean isShowPhone = mFunctionSettingPresenter.getIsCallTypeShowPhone();
        mRbCallTypePhone.setVisibility(isShowPhone ? View.VISIBLE : View.GONE);
        mRbCallTypeAppPhone.setVisibility(isShowPhone ? View.VISIBLE : View.GONE);

        // Only the unsupported case is handled here; otherwise the NFC row keeps its layout
        // visibility until updateNfcView runs.
        if (!mFunctionSettingPresenter.isSupportNfc()) {
            updateNfcView(FunctionSettingPresenter.NFC_NOT_SUPPORT);
        }
        mIsRefreshing = false;
    }

    private int initButtonListener() {
        if (null == mClickListener) {
            mClickListener = new ClickListener();
        }

        mTbMotionAlert.setOnCheckedChangeListener(mClickListener);
        mTbCrashReport.setOnCheckedChangeListener(mClickListener);
        mTbNfcUnlock.setOnCheckedChangeListener(mClickListener);
        mTbBleUnlock.setOnCheckedChangeListener(mClickListener);
        mTbKeepAlive.setOnCheckedChangeListener(mClickListener);
        mRgCallType.setOnCheckedChangeListener(mClickListener);
        mRgCallSound.setOnCheckedChangeListener(mClickListener);
        mBtnVideoStorageSave.setOnClickListener(mClickListener);
        mLlAdvanced.setOnClickListener(mClickListener);
        mLlPushPermission.setOnClickListener(mClickListener);
        mLlDoorPin.setOnClickListener(mClickListener);
        return 0;
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "FunctionSettingActivity")
    public int onMessageEvent(MessageEvent messageEvent) {
        if (null == messageEvent || null == mFunctionSettingPresenter) {
            return -1;
        }

        // cache clear result: arg1 1 on success
        if (87 == messageEvent.id) {
            // Any other arg1 counts as a failure.
            if (1 == messageEvent.arg1) {
                ToastTools.showTips(this, R.string.common_cache_clear_success, true);
            } else {
                ToastTools.showTips(this, R.string.common_cache_clear_fail, false);
            }
            return 0;
        }

        // Every other id, 83 and 84 included, goes to the presenter with this screen's tag.
        return mFunctionSettingPresenter.onMessageEvent(messageEvent, mTag);
    }

    @Override
    public void onRequsetResult(MessageEvent msg) {
        super.onRequsetResult(msg);
        // After a call type request the view shows what is stored: the new type on success, the
        // old one on failure.
        if (null != msg && 111 == msg.id) {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.id = BaseMessageDefined.CTRL_UPDATE_FUNCTION_SETTING_ACTIVITY;
            EventBus.getDefault().post(messageEvent, mTag);
        }
    }

    @Override
    public int updataSettingData(SettingData settingData) {
        if (null == settingData) {
            return -1;
        }

        // The object itself is kept, and setMotionAlert later changes it before posting it for
        // storage.
        mSettingData = settingData;
        mIsRefreshing = true;
        mTbMotionAlert.setChecked(settingData.isMotionAlertEnable);
        mTbNfcUnlock.setChecked(settingData.isNfcUnlock);
        // The code is shown only when NFC unlock is on and a code exists; otherwise the field is
        // emptied.
        mTvNfcCode.setText(settingData.isNfcUnlock && !SystemTools.isEmpty(settingData.nfcCode)
                ? settingData.nfcCode : "");
        mTbBleUnlock.setChecked(settingData.isBleUnlock);
        // Example: callType 2 checks the app-then-phone button, while 0 or an unknown value checks
        // the app button.
        switch (settingData.callType) {
            case CALL_TYPE_PHONE:
                mRgCallType.check(R.id.functionsetting_rb_call_type_phone);
                break;
            case CALL_TYPE_APP_THEN_PHONE:
                mRgCallType.check(R.id.functionsetting_rb_call_type_app_phone);
                break;
            default:
                mRgCallType.check(R.id.functionsetting_rb_call_type_app);
                break;
        }
        mIsRefreshing = false;
        return 0;
    }

    @Override
    public int updateBleView(boolean res) {
        if (null == mTbBleUnlock) {
            return -1;
        }

        // A failed enable leaves the switch off.
        if (!res && mTbBleUnlock.isChecked()) {
            ToastTools.showTips(this, R.string.functionsetting_ble_unlock_failed, false);
            // The revert is wrapped in mIsRefreshing so it is not sent back as a disable request.
            mIsRefreshing = true;
            mTbBleUnlock.setChecked(false);
            mIsRefreshing = false;
        }
        return 0;
    }

    @Override
    public int updateNfcView(String str) {
        if (null == mLlNfc || null == mTvNfcCode) {
            return -1;
        }

        // There are three outcomes. NFC_NOT_SUPPORT hides the row. NFC_CODE_IS_EMPTY, or a
        // switched-off toggle, shows the row with no code. Any other string is shown as the code.
        if (FunctionSettingPresenter.NFC_NOT_SUPPORT.equals(str)) {
            mLlNfc.setVisibility(View.GONE);
            return 0;
        }

        mLlNfc.setVisibility(View.VISIBLE);
        if (FunctionSettingPresenter.NFC_CODE_IS_EMPTY.equals(str) || !mTbNfcUnlock.isChecked()) {
            mTvNfcCode.setText("");
        } else {
            mTvNfcCode.setText(str);
        }
        return 0;
    }

    /**
     * Call type and the door PIN belong to the main account; a sub account does not see them.
     */
    @Override
    public int switchRoleType(boolean isCanceledRemote) {
        if (null == mLlCallType || null == mLlDoorPin) {
            return -1;
        }

        // true shows both rows and false hides them.
        mLlCallType.setVisibility(isCanceledRemote ? View.VISIBLE : View.GONE);
        mLlDoorPin.setVisibility(isCanceledRemote ? View.VISIBLE : View.GONE);
        return 0;
    }

    /**
     * BLE unlock advertises over Bluetooth: it needs the runtime Bluetooth permissions (Android 12
     * and later) and Bluetooth switched on. Returns 0 when both are there.
     */
    @Override
    public int checkBlePermission() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No default adapter means the device has no Bluetooth.
        if (null == adapter) {
            ToastTools.showTips(this, R.string.functionsetting_ble_not_support, false);
            return -1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = {"android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT"};
            List<String> lack = new ArrayList<>();
            for (String permission : permissions) {
                // Only the missing permissions are requested, so a partly granted set asks just
                // for the rest.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    lack.add(permission);
                }
            }
            if (!lack.isEmpty()) {
                // The request is asynchronous. The -1 returned now makes setBleUnlock turn the
                // switch off, and onRequestPermissionsResult turns it on again after a grant.
                ActivityCompat.requestPermissions(this, lack.toArray(new String[0]), REQUEST_CODE_BLE_PERMISSION);
                return -1;
            }
        }

        // Even with the permissions granted, enabling fails while Bluetooth is off; the user is
        // only told to turn it on.
        if (!adapter.isEnabled()) {
            ToastTools.showTips(this, R.string.common_please_turn_on_bluetooth_first);
            return -1;
        }

        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_BLE_PERMISSION != requestCode) {
            return;
        }

        // An empty result, as when the request is cancelled, counts as not granted.
        boolean isAllGranted = grantResults.length > 0;
        for (int result : grantResults) {
            isAllGranted &= (result == PackageManager.PERMISSION_GRANTED);
        }
        // With the permissions granted the switch is tried again.
        if (isAllGranted && null != mTbBleUnlock) {
            // mIsRefreshing is false here, so the listener runs setBleUnlock(true) again. This
            // time the permission step can pass, and a disabled adapter still turns the switch
            // off.
            mTbBleUnlock.setChecked(true);
        }
    }

    private void setMotionAlert(boolean isEnable) {
        // The report is sent whether or not any settings have been received.
        mFunctionSettingPresenter.reportMotionAlert(isEnable ? 1 : 0);
        if (null == mSettingData) {
            return;
        }

        // Stored through event 84, as the presenter saves the settings it receives.
        mSettingData.isMotionAlertEnable = isEnable;
        MessageEvent messageEvent = new MessageEvent(BaseMessageDefined.CTRL_SAVE_DEVICE_SETTING, 0, 0, mSettingData);
        EventBus.getDefault().post(messageEvent, mTag);
    }

    private void setBleUnlock(boolean isEnable) {
        // Only enabling needs Bluetooth; disabling always goes straight to the presenter.
        if (isEnable && 0 != checkBlePermission()) {
            mIsRefreshing = true;
            mTbBleUnlock.setChecked(false);
            mIsRefreshing = false;
            return;
        }

        mFunctionSettingPresenter.setIsBleUnlock(isEnable);
    }

    private void saveVideoStorageTime() {
        String time = mEtVideoStorageTime.getText().toString().trim();
        if (SystemTools.isEmpty(time)) {
            ToastTools.showTips(this, R.string.functionsetting_video_storage_time_empty, false);
            return;
        }

        // The time is reported first and then stored on the account. The saved toast appears only
        // when storing returns 0. The text is checked only for being empty.
        mFunctionSettingPresenter.reportVideoStorageTime(time);
        if (0 != mFunctionSettingPresenter.setVideoStorageTimeToAccount(time)) {
            Log.e("save video storage time failed");
            return;
        }
        ToastTools.showTips(this, R.string.functionsetting_saved, true);
    }

    private class ClickListener implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.functionsetting_btn_video_storage_save) {
                saveVideoStorageTime();
            } else if (id == R.id.functionsetting_ll_advanced) {
                if (!mFunctionSettingPresenter.goToAdvancedSetting()) {
                    Log.e("open AdvancedSetting error");
                }
            } else if (id == R.id.functionsetting_ll_push_permission) {
                if (!mFunctionSettingPresenter.goToPushPermissionSetting()) {
                    Log.e("open PushPermissionSetting error");
                }
            } else if (id == R.id.functionsetting_ll_door_pin) {
                if (!mFunctionSettingPresenter.goToDoorReleasePinPage()) {
                    Log.e("open DoorReleasePinPage error");
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes made while mIsRefreshing is set come from code, not from the user, and are
            // dropped.
            if (mIsRefreshing || null == mFunctionSettingPresenter) {
                return;
            }

            int id = buttonView.getId();
            if (id == R.id.functionsetting_tb_motion_alert) {
                setMotionAlert(isChecked);
            } else if (id == R.id.functionsetting_tb_crash_report) {
                mFunctionSettingPresenter.setIsReportCrash(isChecked);
            } else if (id == R.id.functionsetting_tb_nfc_unlock) {
                mFunctionSettingPresenter.setIsNfcUnlock(isChecked);
                // Turning NFC unlock off clears the shown code at once.
                if (!isChecked) {
                    mTvNfcCode.setText("");
                }
            } else if (id == R.id.functionsetting_tb_ble_unlock) {
                setBleUnlock(isChecked);
            } else if (id == R.id.functionsetting_tb_keep_alive) {
                mFunctionSettingPresenter.setIsKeepAlive(isChecked);
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // -1 arrives when a group is cleared; nothing is sent then.
            if (mIsRefreshing || null == mFunctionSettingPresenter || -1 == checkedId) {
                return;
            }

            int groupId = group.getId();
            if (groupId == R.id.functionsetting_rg_call_type) {
                int callType = CALL_TYPE_APP;
                if (checkedId == R.id.functionsetting_rb_call_type_phone) {
                    callType = CALL_TYPE_PHONE;
                } else if (checkedId == R.id.functionsetting_rb_call_type_app_phone) {
                    callType = CALL_TYPE_APP_THEN_PHONE;
                }
                // Example: with callType 1 received, picking phone sends nothing. With no settings
                // received yet, every pick is sent.
                if (null != mSettingData && mSettingData.callType == callType) {
                    return;
                }
                mFunctionSettingPresenter.reportCallType(callType, FunctionSettingActivity.this);
            } else if (groupId == R.id.functionsetting_rg_call_sound) {
                // Any choice other than vibrate is stored as ring.
                mFunctionSettingPresenter.setIncomingCallSound(
                        checkedId == R.id.functionsetting_rb_call_sound_vibrate ? CALL_SOUND_VIBRATE : CALL_SOUND_RING);
            }
        }
    }
}

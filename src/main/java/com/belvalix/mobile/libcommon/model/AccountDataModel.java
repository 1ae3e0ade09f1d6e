/*
 * Process-wide singleton that ends a logged-in session and returns the user to the login screen.
 * handleLogout does the clearing: stored devices, accounts, login and server preferences, unlock
 * settings and the dclient connection, then posts a hang-up to the call screen. forceLogout and
 * logout both run handleLogout, ask for overlay permission if it is missing, show a warning
 * dialog, close activities and open the login route. dealForceLogoutMsg either runs forceLogout at
 * once or, in background, only stores the message and shows a notification.
 */
package com.belvalix.mobile.libcommon.model;

import android.content.Context;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.control.SdkControl;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.notifacition.NotifiyModel;
import com.belvalix.mobile.libcommon.utils.ActivityTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.github.mzule.activityrouter.router.Routers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class AccountDataModel extends BaseModel {

    /**
     * Created eagerly when the class loads, so the sub-models are bound to the application context
     * that BaseModel obtains at that moment.
     */
    private static final AccountDataModel INSTANCE = new AccountDataModel();
    private AccountModel mAccountModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;


    /**
     * Without a context the three sub-models stay null, and handleLogout and logout then return -1
     * without doing anything.
     */
    private AccountDataModel() {
        if (null != mContext) {
            mAccountModel = AccountModel.getInstance(mContext);
            mSipModel = SipModel.getInstance(mContext);
            mDeviceModel = DeviceModel.getInstance(mContext);
        }
    }

    public static AccountDataModel getInstance() {
        return INSTANCE;
    }

    @Override
    protected int initModel(Context context) {
        return super.initModel(context);
    }

    /**
     * Handles a force-logout message; returns -1 without a context, otherwise 0 whichever branch
     * runs.
     */
    public int dealForceLogoutMsg() {
        if (null == mContext) {
            return -1;
        }
        Log.e("Force logout");
        String timeStr = new SimpleDateFormat("HH:mm yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String dialogMessage = String.format(mContext.getString(R.string.common_dialog_exit_content), timeStr);

        // The message holding the receive time is saved so forceLogout can show it later instead
        // of the time it happens to run.
        SharedPreferencesTools.putString(mContext, "account_data",
                "logout_time", dialogMessage);

        // In foreground the session is cleared at once; in background this method only shows a
        // notification.
        if (SystemTools.isForeground(mContext)) {
            forceLogout();
        } else {
            NotifiyModel.getInstance(mContext).showForceLogoutNotification();
        }
        return 0;
    }

    /**
     * Returns -1 without a context or when the login route cannot be opened; in the second case
     * the session is already cleared and activities closed.
     */
    public int forceLogout() {
        if (null == mContext) {
            return -1;
        }
        handleLogout();
        // A missing overlay-window permission is reported with a toast and then requested; the
        // dialog below is shown either way.
        if (!SystemTools.checkAlertWindowPermission(mContext)) {
            ToastTools.showTips(mContext, R.string.common_account_exit_alert_perssion);
            SystemTools.applyAlertWindowPermission(mContext);
        }
        String dialogMessage = SharedPreferencesTools.getString(mContext,
                "account_data",
                "logout_time", "");
        // Falls back to the current time when no message was stored, for example when forceLogout
        // is called directly.
        if (SystemTools.isEmpty(dialogMessage)) {
            String timeStr = new SimpleDateFormat("HH:mm yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            dialogMessage = String.format(mContext.getString(R.string.common_dialog_exit_content), timeStr);
        }
        DialogModel.showWarningDialog(mContext, dialogMessage);
        ActivityTools.getInstance().exit();
        if (!Routers.open(mContext,"module://login")) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns -1 and changes nothing when the context or any sub-model is missing; otherwise
     * clears in a fixed order and returns 0.
     */
    public int handleLogout() {
        if (null == mContext || null == mAccountModel ||
                null == mSipModel || null == mDeviceModel) {
            return -1;
        }
        // Each stored device is deleted by its id; null entries are skipped, and a null or empty
        // list skips the loop.
        ArrayList<DeviceData> deviceDataList = mDeviceModel.getData();
        if(null!=deviceDataList&&deviceDataList.size()>0) {
            for (DeviceData deviceData : deviceDataList) {
                if (null == deviceData) {
                    continue;
                }
                mDeviceModel.deleteData(deviceData.id);
            }
        }
        // SipModel is notified only after the accounts have been reset to the presets.
        mAccountModel.deleteData(0);
        mAccountModel.insertPresetAccounts();
        mSipModel.notifyConfigChanged(0);
        SharedPreferencesTools.putBoolean(mContext,
                "server_data",
                "is_login", false);

        // The logout report goes out only when dclient's connect status equals 1.
        if (dclient.getConnectStatus() == 1) {
            dclient.sendMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_REPORT_LOGOUT, 0L, 0L, "");
        }
        // The NFC and BLE unlock values are reset only when the matching setting is on.
        if (SharedPreferencesTools.getBoolean(mContext,
                "setting_data",
                "is_nfc_unlock",false)) {
            SdkControl.getInstance().setNfcSn("F000000000000000", mContext);
        }
        if(SharedPreferencesTools.getBoolean(mContext,
                "setting_data",
                "is_ble_unlock", false)){
            SharedPreferencesTools.putString(mContext,
                    "setting_data",
                    "ble_code","IGNORE");
        }
        SharedPreferencesTools.putString(mContext,
                "server_data",
                "platform_ver", "");

        SharedPreferencesTools.putString(mContext,
                "server_data",
                "show_payment", "0");
        // If removing show_subscription fails, this returns -1 after the earlier steps but before
        // push mode, token, dclient teardown and the hang-up event.
        if(!SharedPreferencesTools.remove(mContext,
                "server_data",
                "show_subscription")){
            return -1;
        }
        SharedPreferencesTools.putString(mContext,
                "server_data",
                "push_mode", "0");
        SharedPreferencesTools.putString(mContext,
                "server_data",
                "token", "");

        // dclient is torn down only after the logout report above, and the hang-up reaches
        // subscribers tagged CallActivity.
        SipAndDclientModel.getInstance().deInitDclient();
        MessageEvent messageEvent = new MessageEvent(BaseMessageDefined.CTRL_CALL_HANDUP, 0, 0, null);
        EventBus.getDefault().post(messageEvent, "CallActivity");
        BaseApplication.mIsRefreshServerInfo = false;
        ApiDataModel.getInstance().mRefreshServerInfoCount = 0;
        return 0;

    }

    /**
     * Same flow as forceLogout, but the dialog shows the server-list request failure text; returns
     * -1 if a sub-model is missing or the login route cannot be opened.
     */
    public int logout() {
        if (null == mAccountModel || null == mSipModel || null == mDeviceModel) {
            return -1;
        }
        handleLogout();
        if (!SystemTools.checkAlertWindowPermission(mContext)) {
            ToastTools.showTips(mContext, R.string.common_account_exit_alert_perssion);
            SystemTools.applyAlertWindowPermission(mContext);
        }
        String failedReason = mContext.getResources().getString(R.string.request_server_list_failed);
        DialogModel.showWarningDialog(mContext, failedReason);
        ActivityTools.getInstance().exit();
        if (!Routers.open(mContext,"module://login")) {
            return -1;
        }
        return 0;
    }

}

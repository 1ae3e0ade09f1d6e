/*
 * Routes messages that the native dclient layer delivers as MessageEvent objects into app
 * behaviour, and reports the app's login state back to the dclient cloud. handleDclientMessage
 * picks a branch by the runtime type of the event payload. Motion and alarm events show a ringing
 * dialog when the app is in the foreground and may draw overlays, and a notification otherwise.
 * Login responses and arming reports update shared preferences and are re-posted on EventBus, some
 * under activity tags so only those subscribers receive them. The login report reads a cached push
 * token and, when FCM is on and the token is empty, starts an asynchronous fetch that reports
 * again once it completes.
 */
package com.belvalix.mobile.libcommon.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.model.media.MediaModel;
import com.belvalix.mobile.libcommon.model.notifacition.NotifiyModel;
import com.belvalix.mobile.libcommon.utils.EventTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.MediaPlayerTools;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.PackageTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_APP_REPORT_STATUS;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAppLoginRespWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientReportArmingWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientTextMsgWrap;
import com.google.firebase.messaging.FirebaseMessaging;

import org.simple.eventbus.EventBus;

/**
 * This class is used to deal with messages send to wrap from dclient.So 'wrap' is also shown
 * as 'dclient'.
 */

public class DclientMessageModel extends BaseModel {

    /**
     * Created eagerly when the class loads, so the constructor reads whatever the inherited
     * mContext holds at that moment.
     */
    private static final DclientMessageModel INSTANCE = new DclientMessageModel();
    /**
     * The five collaborator models stay null unless mContext was set when the singleton was built;
     * the handlers below null-check the ones they use and return early instead of throwing.
     */
    protected NotifiyModel mNotifiyModel = null;
    protected DeviceModel mDeviceModel = null;
    protected SettingModel mSettingModel = null;
    protected AccountModel mAccountModel = null;
    protected SipModel mSipModel = null;

    private DclientMessageModel() {
        if (null != mContext) {
            mNotifiyModel = NotifiyModel.getInstance(mContext);
            mDeviceModel = DeviceModel.getInstance(mContext);
            mSettingModel = SettingModel.getInstance(mContext);
            mAccountModel = AccountModel.getInstance(mContext);
            mSipModel = SipModel.getInstance(mContext);
        }
    }

    public static DclientMessageModel getInstance() {
        return INSTANCE;
    }

    /**
     * Entry point for every dclient event. Nothing is handled until the "is_login" preference is
     * true, and an event with a null payload is dropped. Only the five payload types tested below
     * are acted on; any other payload type is ignored without logging.
     */
    public void handleDclientMessage(MessageEvent mse) {

        if (!isLogin()) {
            return;
        }

        if (null == mse || null == mse.object || null == mContext) {
            Log.e("DclientInfo","Dclient mse is null.");
            return;
        }


        if (mse.object instanceof DclientMotionAlertWrap) {

            // Posted before the motion-alert setting is checked, so the motion counter is
            // refreshed even when alerts are turned off and only a toast is shown.
            updateMotionCount();

            //handle motion alert
            if (null != mSettingModel && mSettingModel.isMotionAlert()) {

                // Rings are stopped only when no alert dialog is on screen, so an open dialog
                // keeps its sound and the new event is shown as a notification by receiveMotion.
                if (!SystemTools.isNotificationDialogShow()) {
                    MediaPlayerTools.releaseAlarmRing();
                    MediaModel.getInstance(mContext).stopRing();
                    MediaPlayerTools.stopDealAlarm();
                }

                // The int returned by receiveMotion is not checked; the main webview refresh is
                // posted whether or not an alert was shown.
                receiveMotion(mse);
                MessageEvent mse1 = new MessageEvent();
                mse1.id = BaseMessageDefined.UPDATE_MAIN_WEBVIEW;
                EventBus.getDefault().post(mse1);

            } else {
                ToastTools.showTips(mContext, R.string.common_motion_alert_tips);
            }

        } else if (mse.object instanceof DclientAlarmInfoWrap) {

            //Stop ring or dealAlarm ring of MediaModel.
            if (!SystemTools.isNotificationDialogShow()) {
                MediaPlayerTools.releaseAlarmRing();
                MediaModel.getInstance(mContext).stopRing();
                MediaPlayerTools.stopDealAlarm();
            }

            // Alarm handling shows the alert first, then refreshes the alarm counter and the
            // tagged alarm webview.
            receiveAlarm(mse);
            updateAlarmCount();
            updateAlarmWebview();
        } else if (mse.object instanceof DclientAlarmDealInfoWrap) {

            //Stop ring or dealAlarm ring of MediaModel.
            MediaPlayerTools.releaseAlarmRing();
            // A deal message stops any alarm or deal ring unconditionally, even while a dialog is
            // showing, because dealAlarm starts its own deal ring next.
            MediaModel.getInstance(mContext).stopRing();
            MediaPlayerTools.stopDealAlarm();

            dealAlarm(mse);
            updateAlarmCount();
            //Here, If received dclient alarm deal message, send a request to get arming info.
            requestArmingInfo();
            updateAlarmWebview();
        } else if (mse.object instanceof DclientTextMsgWrap
                || mse.object instanceof DclientAppLoginRespWrap) {

            // Runs for both text messages and login responses; the count and last id it stores
            // depend on which of the two payloads arrived.
            updateNotificationCount(mse);

            if (mse.object instanceof DclientAppLoginRespWrap) {
                dealAccountExpiration(mse);
                dealAccountActive(mse);
                // The same event object is reused with id 59 and posted on the default tag (where
                // MainActivity listens), after the expiry and active flags are stored, so receivers
                // read the updated preferences.
                mse.id = BaseMessageDefined.CTRL_DCLIENT_REPORT_RECV_LOGIN_RESP;
                EventBus.getDefault().post(mse);
            }
        } else if (mse.object instanceof DclientReportArmingWrap) {
            // Arming reports only convert and forward data; they start no ring and show no dialog.
            updateArming(mse);
        }
    }

    /**
     * Returns false when there is no context, and also when the "is_login" key has never been
     * written, because the default is false.
     */
    public boolean isLogin() {

        if (null == mContext) {
            return false;
        }

        return SharedPreferencesTools.getBoolean(mContext,
                "server_data",
                "is_login",
                false);
    }

    /**
     * Returns 0 when an alert is shown and -1 when the event is skipped. It returns -1 if the MAC
     * maps to no display name or number, or if the number equals Constant.MOTION_SIP. It also
     * returns -1 when overlay permission is missing; a notification is still posted in that case.
     */
    private int receiveMotion(MessageEvent mse) {
        if (null == mNotifiyModel
                || null == mDeviceModel
                || null == mContext
                || null == mse
                || !(mse.object instanceof DclientMotionAlertWrap)) {
            Log.e("Mse is invalid" + mse);
            return -1;
        }

        // Repeats the login check done by handleDclientMessage, so this method also stops when
        // called on its own while logged out.
        if (!SharedPreferencesTools.getBoolean(mContext,
                "server_data",
                "is_login",
                false)) {
            return -1;
        }

        DclientMotionAlertWrap motion = (DclientMotionAlertWrap) mse.object;
        String name = mDeviceModel.getDisplayNameByMac(motion.getMac());
        String sip = mDeviceModel.getDisplayNumberByMac(motion.getMac());
        if (SystemTools.isEmpty(name) || SystemTools.isEmpty(sip)) {
            return -1;
        }

        if (Constant.MOTION_SIP.equals(sip)) {
            Log.e("in monitor");
            return -1;
        }

        String content = String.format(
                    mContext.getResources().getString(R.string.common_motion_content), name);

        // Foreground choice: if a dialog is already showing, only a notification is added.
        // Otherwise, with overlay permission, it rings, vibrates, shows the dialog and raises the
        // shared dialog flag. Without the permission it posts a notification and asks the user for
        // the permission.
        if (SystemTools.isForeground(mContext)) {

            if (SystemTools.isNotificationDialogShow()) {
                mNotifiyModel.showMotionNotification(motion, content);
            } else if (checkAlertWindowPermission()) {
                MediaPlayerTools.startAlarm(mContext);
                SystemTools.startVibrator(mContext);
                DialogModel.showMotionDialog(motion);
                // Raising this flag makes later motion or alarm events take the notification
                // branch, and makes handleDclientMessage leave the current ring alone, until other
                // code clears it.
                SystemTools.setNotificationDialogShow(true);
            } else {
                mNotifiyModel.showMotionNotification(motion, content);
                ToastTools.showTips(mContext, R.string.common_motion_alert_permission);
                applyAlertWindowPermission(mContext);
                return -1;
            }

        } else {
            mNotifiyModel.showMotionNotification(motion, content);
        }

        return 0;
    }

    /**
     * Same foreground, dialog and permission decision as receiveMotion, but for alarm payloads. An
     * alarm code of exactly 1 is handed to handleUnlockAlarm, and every other code takes the
     * general path.
     */
    private int receiveAlarm(MessageEvent mse) {
        if (null == mContext
                || null == mse
                || !(mse.object instanceof DclientAlarmInfoWrap)
                || null == mNotifiyModel) {
            Log.e("Mse is invalid" + mse);
            return -1;
        }

        if (!SharedPreferencesTools.getBoolean(mContext,
                "server_data",
                "is_login",
                false)) {
            return -1;
        }

        DclientAlarmInfoWrap alarm = (DclientAlarmInfoWrap) mse.object;

        if (1 == alarm.getAlarm_code()) {
            return handleUnlockAlarm(alarm);
        }

        if (SystemTools.isForeground(mContext)) {
            if (SystemTools.isNotificationDialogShow()) {
                mNotifiyModel.showAkcsAlarmNotification(alarm);
            } else if (checkAlertWindowPermission()) {
                MediaPlayerTools.startAlarm(mContext);
                SystemTools.startVibrator(mContext);
                DialogModel.showAkcsAlarmDialog(mContext, alarm);
                SystemTools.setNotificationDialogShow(true);
            } else {
                mNotifiyModel.showAkcsAlarmNotification(alarm);
                ToastTools.showTips(mContext, R.string.common_alarm_alert_permission);
                applyAlertWindowPermission(mContext);
                return -1;
            }
        } else {
            mNotifiyModel.showAkcsAlarmNotification(alarm);
        }
        return 0;
    }

    /**
     * Unlike the other handlers, this one returns 0 rather than -1 when its inputs are null. It
     * uses the same three-way foreground choice with the unlock-specific dialog and notification.
     */
    private int handleUnlockAlarm(DclientAlarmInfoWrap alarm) {
        if (null == alarm || null == mContext || null == mNotifiyModel) {
            Log.e("alarm info is empty");
            return 0;
        }

        if (SystemTools.isForeground(mContext)) {
            if (SystemTools.isNotificationDialogShow()) {
                mNotifiyModel.showUnlockAlarmNotification(alarm);
            } else if (checkAlertWindowPermission()) {
                MediaPlayerTools.startAlarm(mContext);
                SystemTools.startVibrator(mContext);
                DialogModel.showUnlockAlarmDialog(mContext, alarm);
                SystemTools.setNotificationDialogShow(true);
            } else {
                mNotifiyModel.showUnlockAlarmNotification(alarm);
                ToastTools.showTips(mContext, R.string.common_alarm_alert_permission);
                applyAlertWindowPermission(mContext);
                return -1;
            }
        } else {
            mNotifiyModel.showUnlockAlarmNotification(alarm);
        }
        return 0;
    }

    /**
     * Returns -1 unless the user is logged in and account slot 0 has a non-empty user name. In the
     * foreground it does not consult the dialog-showing flag: the deal ring and vibration start
     * whenever overlay permission is granted.
     */
    private int dealAlarm(MessageEvent mse) {
        if (null == mNotifiyModel
                || null == mContext
                || null == mse
                || !(mse.object instanceof DclientAlarmDealInfoWrap)) {
            Log.e("Msg is invalid" + mse);
            return -1;
        }

        boolean isLogin = SharedPreferencesTools.getBoolean(mContext,
                "server_data",
                "is_login",
                false);

        String account = mAccountModel.getUserName(0);
        if (!isLogin || SystemTools.isEmpty(account)) {
            return -1;
        }

        DclientAlarmDealInfoWrap info = (DclientAlarmDealInfoWrap) mse.object;
        if (SystemTools.isForeground(mContext)) {
            if (checkAlertWindowPermission()) {
                MediaPlayerTools.startDealAlarm(mContext);
                SystemTools.startVibrator(mContext);

                //In some cases, when the account of monitor is the same with the one who dealt
                //alarm, notification dialog should not be shown.
                if (info.getSzUser().equals(account)) {
                    return -1;
                }

                DialogModel.showDealAlarmDialog(mContext, info);
                SystemTools.setNotificationDialogShow(true);
            } else {
                mNotifiyModel.showAkcsAlarmDealNotification(info);
                ToastTools.showTips(mContext, R.string.common_alarm_alert_permission);
                applyAlertWindowPermission(mContext);
                return -1;
            }
        } else {
            mNotifiyModel.showAkcsAlarmDealNotification(info);
        }
        return 0;
    }

    /**
     * Posted under the "ArmingActivity" tag, so only subscribers registered with that tag get the
     * request to reload arming info.
     */
    private int requestArmingInfo() {
        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.REQUEST_ARMING_INFO;
        EventBus.getDefault().post(mse, "ArmingActivity");
        return 0;
    }

    /**
     * Converts the native arming report into ArmingData through EventTools and forwards it, also
     * under the "ArmingActivity" tag.
     */
    private int updateArming(MessageEvent mse) {
        if (null == mse || !(mse.object instanceof DclientReportArmingWrap)) {
            Log.e("Msg is invalid" + mse);
            return -1;
        }

        DclientReportArmingWrap msgData = (DclientReportArmingWrap) mse.object;
        ArmingData data = EventTools.parseDclientArmingToArmingData(msgData);

        MessageEvent mse1 = new MessageEvent();
        mse1.id = BaseMessageDefined.CTRL_UPDATE_ARMING_DATA;
        mse1.object = data;

        EventBus.getDefault().post(mse1, "ArmingActivity");
        return 0;
    }

    /**
     * Computes the unread count stored in "notification_data". Each text message adds one to the
     * stored count, for example 4 becomes 5, and resets the stored id to the empty string. A login
     * response replaces the count with the server's unread total and stores its last id.
     */
    private int updateNotificationCount(MessageEvent mse) {

        if (null == mse || null == mContext) {
            Log.e("mse is null");
            return -1;
        }

        int count = 0;
        String notification_id = "";
        if (null == mse.object || mse.object instanceof DclientTextMsgWrap) {
            count = SharedPreferencesTools.getInt(mContext,
                    "notification_data",
                    "notification_count",
                    0);
            count += 1;
        } else if (mse.object instanceof DclientAppLoginRespWrap) {

            try {
                DclientAppLoginRespWrap resp = (DclientAppLoginRespWrap) mse.object;
                notification_id = resp.getLast_id();
                // The long from the server is narrowed to int. If either getter throws, count
                // stays 0 and the id stays empty, and those values are still written below.
                count = (int) resp.getUnread_msg_count();
            } catch (Exception e) {
                Log.e(e.toString());
            }

        } else {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }

        SharedPreferencesTools.putInt(mContext,
                "notification_data",
                "notification_count",
                count);

        SharedPreferencesTools.putString(mContext,
                "notification_data",
                "notification_id",
                notification_id);

        MessageEvent mse1 = new MessageEvent();
        mse1.id = BaseMessageDefined.UPDATE_NOTIFICATION_COUNT;
        // The id just stored travels with the event, so listeners on the default tag get it
        // without reading preferences.
        mse1.object = notification_id;
        EventBus.getDefault().post(mse1);
        return 0;
    }

    /**
     * Stores "is_expiration" as true only when the response field equals exactly 1. A value of 0
     * or 2, or a getter that throws, stores false.
     */
    private int dealAccountExpiration(MessageEvent mse) {
        if (null == mse || null == mse.object || null == mContext) {
            Log.e("mse is null");
            return -1;
        }

        if (!(mse.object instanceof DclientAppLoginRespWrap)) {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }

        long is_expire = 0;

        try {
            DclientAppLoginRespWrap resp = (DclientAppLoginRespWrap) mse.object;
            is_expire = resp.getIsExipre();
        } catch (Exception e) {
            Log.e(e.toString());
        }

        boolean is_expire_boolean = (1 == is_expire);

        SharedPreferencesTools.putBoolean(mContext,
                "account_data",
                "is_expiration",
                is_expire_boolean);
        return 0;
    }

    /**
     * Same rule as dealAccountExpiration: "is_active" is true only for a value of exactly 1, and
     * false for any other value or on an exception.
     */
    private int dealAccountActive(MessageEvent mse) {
        if (null == mse || null == mse.object || null == mContext) {
            Log.e("mse is null");
            return -1;
        }

        if (!(mse.object instanceof DclientAppLoginRespWrap)) {
            Log.e("Msg is invalid" + mse.object);
            return -1;
        }

        long is_active = 0;

        try {
            DclientAppLoginRespWrap resp = (DclientAppLoginRespWrap) mse.object;
            is_active = resp.getNActive();
        } catch (Exception e) {
            Log.e(e.toString());
        }

        boolean is_active_boolean = (1 == is_active);

        SharedPreferencesTools.putBoolean(mContext,
                "account_data",
                "is_active",
                is_active_boolean);
        return 0;
    }

    /**
     * @fn reportLoginAccountToDclient
     * @brief Report SIP login account info to Dclient Cloud
     */
    public int reportLoginAccountToDclient() {

        // Without a context nothing is saved or reported, and -1 is returned.
        if (null == mContext) {
            return -1;
        }

        String token = SharedPreferencesTools.getString(mContext,
                "setting_data",
                "push_token",
                "");

        // The FCM fetch runs asynchronously. This call carries on at once with the cached,
        // possibly empty token, and the fetch reports a second time if it succeeds. With FCM
        // disabled, the cached token is used as is.
        if (OsTools.isFcmEnable()){//support FCM
            if (TextUtils.isEmpty(token)) {
                getFcmPushToken();
            }
            Log.d("FcmInfo","FCM token is empty: " + TextUtils.isEmpty(token));
        }

        savePushToken(token);
        return reportLoginToDclientCloud(token);
    }

    /**
     * Writes the token into the settings data before telling the SIP model that its configuration
     * changed and refreshing the cached settings. It returns -1 without saving when either model
     * is null.
     */
    private int savePushToken(String token) {

        if (null == mSettingModel || null == mSipModel) {
            return (-1);
        }

        Log.e("push token is empty: " + TextUtils.isEmpty(token));
        SettingData setting_data = mSettingModel.getData();
        setting_data.fcmToken = token;
        mSettingModel.updateData(setting_data);
        mSipModel.notifyConfigChanged(0);
        mSettingModel.updateCachedData();

        return 0;
    }

    /**
     * If the fetch fails, only a warning is logged and no report follows. On success the new token
     * is reported from the completion callback.
     */
    private void getFcmPushToken(){

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {

                    if (!task.isSuccessful()) {
                        Log.w("Fetching FCM registration token failed");
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    reportLoginAccountToDclientAfterFcmTokenGet(token);
                });
    }

    /**
     * Persists the token to "setting_data" only when it is non-empty; it does not pass through
     * savePushToken. The settings model gets the token from preferences on the next
     * reportLoginAccountToDclient call.
     */
    private int reportLoginAccountToDclientAfterFcmTokenGet(String token) {

        Log.d("FcmInfo","reportLoginAccountToDclientAfterFcmTokenGet token empty=" + TextUtils.isEmpty(token));

        if(!TextUtils.isEmpty(token) && null != mContext){
            SharedPreferencesTools.putString(mContext,
                    "setting_data",
                    "push_token",
                    token);
        }

        return reportLoginToDclientCloud(token);
    }

    /**
     * Builds the report-status struct and sends it through the native dclient bridge. The message
     * sequence is fixed at 1, and the session token stored under "server_data"/"token" is sent as
     * the app token.
     */
    private int reportLoginToDclientCloud(String token){

        if(null == mContext){
            return -1;
        }

        DCLIENT_WRAP_APP_REPORT_STATUS status = new DCLIENT_WRAP_APP_REPORT_STATUS();

        status.setNMsgSeq(1L);

        status.setSzUsr(URLTools.getLoginUserName(mContext));

        //Password is not reported.
        status.setSzPasswd("");

        status.setSzFcmToken(token);
        //Device token is left empty.
        status.setSzDeviceToken("");

        status.setNModuleID(OsTools.getPhoneBuild());
        String session = SharedPreferencesTools.getString(mContext,
                "server_data",
                "token",
                "");
        status.setSzAppToken(session);
        // Fixed protocol version string sent with every report, separate from the app's package
        // version on the next line.
        status.setSzVersion("5300");

        status.setSzAppVersion(PackageTools.getVersion(mContext));
        status.setSzLanguage(PackageTools.getLanguage(mContext));

        // The result of the native send is not read, so the connect-status refresh below is posted
        // and 0 is returned even if sending failed.
        dclient.sendAppIdentityMsg(DCLIENT_WRAP_SEND_MSG_TYPE.
                        DCLIENT_WRAP_SEND_MSG_TYPE_ANDROID_REPORT_STATUS,
                0, 0, status);

        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_DCLIENT_CONNECT_STATUS;

        EventBus.getDefault().post(mse);

        return 0;
    }

    /**
     * Only notifies listeners on the default tag; the counter itself is kept by whoever subscribes
     * to UPDATE_MOTION_COUNT.
     */
    private int updateMotionCount() {

        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_MOTION_COUNT;
        EventBus.getDefault().post(mse);

        return 0;
    }

    /**
     * MIUI and Meizu ROMs get their vendor-specific overlay checks. Every other ROM uses
     * Settings.canDrawOverlays. Returns false when there is no context.
     */
    private boolean checkAlertWindowPermission() {
        if (null == mContext) {
            return false;
        }

        if (VersionCheckTools.checkIsMiuiRom()) {
            return VersionCheckTools.checkMiuiAlertWindowPermission(mContext);
        } else if (VersionCheckTools.checkIsMeizuRom()) {
            return VersionCheckTools.checkMeizuAlertWindowPermission(mContext);
        }

        return Settings.canDrawOverlays(mContext);
    }

    /**
     * Opens permission screens in a new task, because the context need not be an activity. On MIUI
     * 9 or later the standard overlay screen is tried first, then the MIUI request if the MIUI
     * check still fails. Meizu gets its own request.
     */
    private void applyAlertWindowPermission(Context context) {
        if (null == context) {
            return;
        }

        if (VersionCheckTools.checkIsMiuiRom()) {

            if (VersionCheckTools.getMiuiVersion() >= 9) {
                if (!Settings.canDrawOverlays(context)) {
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }

            if (!VersionCheckTools.checkMiuiAlertWindowPermission(context)) {
                VersionCheckTools.applyMiuiPermission(context);
            }
        }

        if (VersionCheckTools.checkIsMeizuRom()) {
            if (!VersionCheckTools.checkMeizuAlertWindowPermission(context)) {
                VersionCheckTools.applyMeizuPermission(context);
            }
        }



        // This standard check runs on every ROM, including after the vendor-specific requests
        // above. If overlays are still not allowed, the system overlay settings for this package
        // are opened as well.
        if (!Settings.canDrawOverlays(context)) {
            Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }
    }

    /**
     * Posted on the default tag; compare updateAlarmWebview, which is delivered only to
     * "AlarmActivity" subscribers.
     */
    private int updateAlarmCount() {

        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_ALARM_COUNT;
        EventBus.getDefault().post(mse);

        return 0;
    }

    /**
     * Tagged "AlarmActivity", so the webview refresh reaches only subscribers registered under
     * that tag.
     */
    private int updateAlarmWebview() {

        MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.UPDATE_ALARM_WEBVIEW;
        EventBus.getDefault().post(mse, "AlarmActivity");
        return 0;
    }

}

/*
 * Builds and posts Android notifications for alarms, unlock alarms, handled alarms, motion alerts,
 * incoming push calls, forced logout and a persistent app-status entry, and clears tagged
 * push-call notifications. Each public show method picks an id and calls a private buildShow step,
 * which checks its input and derives the body text. That step calls a build step, which creates
 * the notification through buildNotification and attaches a tap target. Every tap target is a
 * PendingIntent that opens the splash activity with an action string and event extras. Context,
 * resources, channel id, package name and manager come from the base model's initModel; a builder
 * returns null when one it needs is missing, and the show methods turn that into -1.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.FcmCallMsgData;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;

public class NotifiyModel extends BaseNotifyModel {

    /**
     * Used as both the key and the value of the extra added in buildIntent.
     */
    public static final String PUSH_KEY_TYPE_IS_SPLASH = "is_splash";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static NotifiyModel mInstance = null;

    /**
     * Synchronized so concurrent first calls create only one instance. A null context on the first
     * call returns null and creates nothing; once the instance exists, the context passed on later
     * calls is ignored.
     */
    public static synchronized NotifiyModel getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new NotifiyModel(context);
        }

        return mInstance;
    }

    /**
     * Only runs the base setup; the constructor discards the returned 0.
     */
    @Override
    protected int initModel(Context context) {
        super.initModel(context);

        return 0;
    }

    /**
     * Divides getCurTime by 1000 and truncates to int, e.g. 1700000000123 gives 1700000000. Two
     * calls within the same thousand-unit window get the same id, so the later notify replaces the
     * earlier notification.
     */
    public int getNotificationId() {
        return (int) (SystemTools.getCurTime() / 1000);
    }

    public int showAkcsAlarmNotification(DclientAlarmInfoWrap alarmInfoWrap) {
        return showNotification(getNotificationId(), buildShowAkcsAlarmNotification(alarmInfoWrap));
    }

    public int showUnlockAlarmNotification(DclientAlarmInfoWrap alarmInfoWrap) {
        return showNotification(getNotificationId(),
                buildShowUnlockAlarmNotification(alarmInfoWrap));
    }

    public int showMotionNotification(DclientMotionAlertWrap motionAlertWrap, String nickname) {
        return showNotification(getNotificationId(),
                buildShowMotionNotification(motionAlertWrap, nickname));
    }

    public int showAkcsAlarmDealNotification(DclientAlarmDealInfoWrap alarmDealInfoWrap) {
        return showNotification(getNotificationId(),
                buildShowAkcsAlarmDealNotification(alarmDealInfoWrap));
    }

    public int showForceLogoutNotification() {
        return showNotification(getNotificationId(), buildShowForceLogoutNotification());
    }

    /**
     * Fixed id 1000, so each call updates the one status entry instead of adding another.
     */
    public int showApplicationStatus() {
        return showNotification(1000, buildShowAppNotification());
    }

    /**
     * Uses the caller's callId instead of a time-based id, so posts with the same callId replace
     * each other. Returns -1 for null data and also when building fails, e.g. for an empty message
     * body.
     */
    public int showFcmCallNotification(FcmCallMsgData data, int callId) {
        if (data == null) {
            Log.e("data is null");

            return -1;
        }
        return showNotification(callId, buildShowFcmCallNotification(data));
    }

    /**
     * The action is copied unchanged onto the tap intent, so the caller's choice of action decides
     * what the splash activity receives.
     */
    private Notification buildDealAlarmNotification(String action, String title, String content) {
        if (mContext == null || mResources == null) {
            return null;
        }

        Notification notification = buildNotification(mContext.getString(R.string.app_name), title, content,
                mChannelId);

        if (notification == null) {
            return null;
        }

        notification.contentIntent = buildDealAlarmNotification(action);

        return notification;
    }

    /**
     * The alarm id must be non-empty because it is the only extra the tap intent carries; the
     * title is always the generic alarm string.
     */
    private Notification buildAkcsAlarmNotification(DclientAlarmInfoWrap alarmInfo, String content) {
        if (mContext == null || mResources == null || alarmInfo == null
                || SystemTools.isEmpty(alarmInfo.getAlarm_id())) {
            return null;
        }

        Notification notification = buildNotification(mContext.getString(R.string.app_name),
                mContext.getString(R.string.common_alarm), content, mChannelId);

        if (notification == null) {
            return null;
        }

        notification.contentIntent = buildAkcsAlarmContentIntent(alarmInfo.getAlarm_id());

        return notification;
    }

    /**
     * Mac and alarm id must both be non-empty since both travel as extras; empty content also
     * aborts.
     */
    private Notification buildUnlockAlarmNotification(DclientAlarmInfoWrap alarmInfo, String content) {
        if (mContext == null || mResources == null || SystemTools.isEmpty(content)
                || alarmInfo == null || SystemTools.isEmpty(alarmInfo.getMac())
                || SystemTools.isEmpty(alarmInfo.getAlarm_id())) {
            return null;
        }

        Notification notification = buildNotification(mContext.getString(R.string.app_name),
                mContext.getString(R.string.common_unlock_alarm), content, mChannelId);

        if (notification == null) {
            return null;
        }

        notification.contentIntent = buildUnlockAlarmContentIntent(alarmInfo.getMac(), alarmInfo.getAlarm_id());

        return notification;
    }

    /**
     * Content here is the nickname given to showMotionNotification, so the nickname becomes the
     * body text. The mac is not checked and can be put into the extra as null.
     */
    private Notification buildMotionNotification(String content, DclientMotionAlertWrap motionAlerInfo) {
        if (mContext == null || SystemTools.isEmpty(content) || motionAlerInfo == null) {
            return null;
        }

        Notification notification = buildNotification(mContext.getString(R.string.app_name),
                mContext.getString(R.string.common_motion), content, mChannelId);

        if (notification == null) {
            return null;
        }

        notification.contentIntent = buildMotionContentIntent(motionAlerInfo.getMac());

        return notification;
    }

    /**
     * The title is always the call string; the tap intent carries the call action and no extras.
     */
    private Notification buildFcmCallNotification(String content) {
        if (mContext == null || mResources == null || SystemTools.isEmpty(content)) {
            return null;
        }

        Notification notification = buildNotification(mContext.getString(R.string.app_name),
                mContext.getString(R.string.common_call), content,
                mChannelId);

        if (notification == null) {
            return null;
        }

        notification.contentIntent = buildShowFcmCallIntent();

        return notification;
    }

    private Notification buildForceLogoutNotification() {
        if(mContext == null) {
            return null;
        }

        Notification notification = buildNotification(mContext.getString(R.string.app_name),
                mContext.getString(R.string.common_notification_force_logout_title),
                mContext.getString(R.string.common_notification_force_logout_content),
                mChannelId);

        if (notification == null) {
            return null;
        }

        notification.contentIntent = buildShowForceLogoutIntent();

        return notification;
    }

    /**
     * Every event notification passes through here, and at each call site the ticker is the app
     * name.
     */
    private Notification buildNotification(String ticker, String title, String content, String channelId) {
        if (mContext == null || mResources == null || SystemTools.isEmpty(channelId)) {
            return null;
        }

        int icon = getIcon();
        Notification notification = new Notification.Builder(mContext, channelId)
                .setAutoCancel(true)
                .setSmallIcon(icon)
                .setStyle(new Notification.BigTextStyle())
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .build();

        // Assigning flags replaces whatever the builder set, leaving only auto-cancel so that
        // tapping dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Overwrites the time set by setWhen, so the shown time comes from SystemTools.getCurTime.
        notification.when = SystemTools.getCurTime();
        // Replaces the defaults so that only the default sound is requested, not default vibration
        // or lights.
        notification.defaults = Notification.DEFAULT_SOUND;

        return notification;
    }

    /**
     * Status entry with a title but no body text and no auto-cancel.
     */
    private Notification buildShowAppNotification() {
        if (mContext == null || mResources == null) {
            return null;
        }

        Notification notification = new Notification.Builder(mContext, mChannelId)
                .setAutoCancel(false)
                .setSmallIcon(getIcon())
                .setTicker(mResources.getString(R.string.common_app_is_started))
                .setContentTitle(mResources.getString(R.string.common_login_text_2))
                .setWhen(System.currentTimeMillis())
                .build();

        // Ongoing and no-clear keep the user from swiping it away; the foreground-service flag
        // marks it as a foreground service's notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR
                | Notification.FLAG_FOREGROUND_SERVICE;
        notification.contentIntent = buildContentIntent("com.belvalix.mobile.smartplus.notification.APP_STATUS");

        return notification;
    }

    /**
     * Resolves the splash activity by class name at run time. If the class cannot be loaded, it
     * logs and returns null, each caller then returns a null PendingIntent, and the notification
     * is posted without a tap target.
     */
    private Intent buildIntent() {
        try {
            Class<?> forName;
            forName = Class.forName("com.belvalix.mobile.module.main.view.SplashActivity");
            Intent intent = new Intent(mContext, forName);
            // Starting an activity from outside an activity task requires NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PUSH_KEY_TYPE_IS_SPLASH, PUSH_KEY_TYPE_IS_SPLASH);

            return intent;
        } catch (ClassNotFoundException e) {
            Log.e("Catch an exception " + e.getMessage());

            return null;
        }
    }

    /**
     * Shares its name with the Notification builder above but takes only an action and returns the
     * tap target.
     */
    private PendingIntent buildDealAlarmNotification(String action) {
        Intent intent = buildIntent();

        if (intent == null) {
            return null;
        }

        intent.setAction(action);

        return buildPending(intent);
    }

    private PendingIntent buildShowFcmCallIntent() {
        Intent intent =  buildIntent();
        if (intent == null) {
            return null;
        }
        intent.setAction("com.belvalix.mobile.vbell.notification.SHOW_FCM_CALL");

        return buildPending(intent);
    }

    private PendingIntent buildShowForceLogoutIntent() {
        Intent intent = buildIntent();
        if (intent == null) {
            return null;
        }
        intent.setAction("com.belvalix.mobile.vbell.notification.SHOW_FORCE_LOGOUT");

        return buildPending(intent);
    }

    private PendingIntent buildMotionContentIntent(String mac) {
        Intent intent = buildIntent();
        if (intent == null) {
            return null;
        }

        intent.setAction("com.belvalix.mobile.vbell.notification.SHOW_MOTION");
        intent.putExtra("motion_mac", mac);

        return buildPending(intent);
    }

    private PendingIntent buildAkcsAlarmContentIntent(String alarmId) {
        Intent intent = buildIntent();

        if (intent == null) {
            return null;
        }

        intent.setAction("com.belvalix.mobile.vbell.notification.SHOW_AKCS_ALARM");
        intent.putExtra("alarm_id", alarmId);

        return buildPending(intent);
    }

    private PendingIntent buildUnlockAlarmContentIntent(String mac, String alarmId) {
        Intent intent = buildIntent();
        if (intent == null) {
            return null;
        }

        intent.setAction("com.belvalix.mobile.smartplus.notification.SHOW_UNLOCK_ALARM");
        intent.putExtra("alarm_mac", mac);
        intent.putExtra("alarm_id", alarmId);

        return buildPending(intent);
    }

    private PendingIntent buildContentIntent(String action) {
        Intent intent = buildIntent();
        if (intent == null) {
            return null;
        }
        intent.setAction(action);

        return buildPending(intent);
    }

    /**
     * Every tap target uses request code 0, so PendingIntents whose intents match under
     * Intent.filterEquals (same action and component, extras ignored) count as the same.
     * FLAG_CANCEL_CURRENT cancels the earlier one for that action; e.g. of two motion
     * notifications only the newer keeps a working tap. FLAG_IMMUTABLE is required from Android 12
     * on.
     */
    private PendingIntent buildPending(Intent intent) {
        return PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns 0 after posting and -1 when there is no manager or a builder returned null; posting
     * without a tag means the tag is null.
     */
    private int showNotification(int notificationId, Notification notification) {
        if (mNotifiyManager == null || notification == null) {
            return -1;
        }

        mNotifiyManager.notify(notificationId, notification);

        return 0;
    }

    /**
     * The body comes from AlarmNotificationTools; unlike the unlock path, an empty body is not
     * rejected at this point.
     */
    private Notification buildShowAkcsAlarmNotification(DclientAlarmInfoWrap alarmInfoWrap) {
        if (alarmInfoWrap == null || mPacakgeName == null || mContext == null) {
            return null;
        }

        String content = AlarmNotificationTools.getAlarmNotificationContent(mContext, alarmInfoWrap);

        return buildAkcsAlarmNotification(alarmInfoWrap, content);
    }

    private Notification buildShowUnlockAlarmNotification(DclientAlarmInfoWrap alarmInfoWrap) {
        if (alarmInfoWrap == null || mPacakgeName == null || mContext == null) {
            return null;
        }

        // This variant derives the body from the alarm alone, without the context.
        String content = AlarmNotificationTools.getAlarmNotificationDoorContent(alarmInfoWrap);

        return buildUnlockAlarmNotification(alarmInfoWrap, content);
    }

    private Notification buildShowMotionNotification(DclientMotionAlertWrap motionAlerInfo,
                                                     String content) {
        // An empty nickname aborts here, before any notification is built.
        if (motionAlerInfo == null || SystemTools.isEmpty(content)) {
            return null;
        }

        return buildMotionNotification(content, motionAlerInfo);
    }

    private Notification buildShowAkcsAlarmDealNotification(DclientAlarmDealInfoWrap info) {
        if (info == null || mPacakgeName == null || mContext == null) {
            return null;
        }

        String action;
        String title;
        // alarm code 1 is handled as an unlock alarm
        if (info.getNAlarmCode() == 1L) {
            title = mContext.getResources().getString(R.string.common_unlock_alarm_deal);
            action = "com.belvalix.mobile.smartplus.notification.SHOW_DEAL_UNLOCK_ALARM";
        } else {
            // Any other code, including 0 or a negative value, takes the generic handled-alarm
            // title and action.
            title = mContext.getResources().getString(R.string.common_deal_alarm_dialog_title);
            action = "com.belvalix.mobile.vbell.notification.SHOW_DEAL_ALARM";
        }

        return buildDealAlarmNotification(action, title,
                AlarmNotificationTools.getAlarmDealNotificationContent(mContext, info));
    }

    /**
     * Logs "data is null" even when the data is present but the context or package name is
     * missing; an empty body returns null without logging.
     */
    private Notification buildShowFcmCallNotification(FcmCallMsgData data) {
        if (data == null || mContext == null || SystemTools.isEmpty(mPacakgeName)) {
            Log.e("data is null");

            return null;
        }
        String content = data.getBody();
        if (SystemTools.isEmpty(content)) {
            return null;
        }

        return buildFcmCallNotification(content);
    }

    /**
     * Checks only the context and package name, then delegates; the log text mentions time but no
     * time is involved.
     */
    private Notification buildShowForceLogoutNotification() {
        if (mContext == null || SystemTools.isEmpty(mPacakgeName)) {
            Log.e("time is null");

            return null;
        }

        return buildForceLogoutNotification();
    }

    /**
     * Pixel devices get the transparent logo, all others the launcher icon; every notification
     * built here uses it as the small icon.
     */
    public int getIcon() {
        if (OsTools.isPixel()) {
            return R.mipmap.ic_common_transparent_logo;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    /**
     * Goes through this app's active notifications and cancels each one whose tag contains "FCM",
     * compared case-sensitively.
     */
    public void cancelCallNotification() {
        if (mContext == null) {
            return;
        }

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }

        // Returns only notifications posted by this app.
        StatusBarNotification[] notificationList = nm.getActiveNotifications();
        if (notificationList == null) {
            return;
        }

        for (StatusBarNotification sbn : notificationList) {
            if (sbn == null) {
                continue;
            }

            int id = sbn.getId();
            String tag = sbn.getTag();

            // Each active notification is logged at error level, whether or not it is cancelled.
            Log.e("Notification id =" + id + ";tag=" + tag);

            // Untagged notifications are skipped, including every one posted through
            // showNotification, which notifies without a tag.
            if (SystemTools.isEmpty(tag) || !tag.contains("FCM")) {
                continue;
            }

            // A tagged notification is identified by its tag and id together, so both are needed
            // to cancel it.
            nm.cancel(tag, id);
        }
    }

    /**
     * Private, so instances come only from getInstance; runs the base setup at once.
     */
    private NotifiyModel(Context context) {
        initModel(context);
    }

}

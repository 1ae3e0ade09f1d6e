/*
 * Handles the intent delivered when a push notification is opened. It switches on the intent
 * action and passes the work to singleton models, the event bus or the app's launch activity. Only
 * the alarm MAC, alarm id and motion MAC extras are read from the intent; the other constants name
 * push payload fields and types. A null context, intent or action, and any unknown action, end
 * with at most a log line.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.AlarmData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.AccountDataModel;
import com.belvalix.mobile.libcommon.model.MessageModel;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;

import org.simple.eventbus.EventBus;

public class PushMessageTools {

    public static final String PUSH_KEY_MSG_ID = "msg_id";
    public static final String PUSH_KEY_BODY = "body";
    public static final String PUSH_KEY_TITLE = "title";
    public static final String PUSH_KEY_SOUND = "sound";
    public static final String PUSH_TYPE_DEFAULT = "DEFAULT";
    public static final String PUSH_TYPE_VOICE_MSG = "VOICE_MSG";
    public static final String PUSH_TYPE_TEXT_MSG = "TEXT_MSG";
    public static final String PUSH_TYPE_DELIVERY_MSG = "DELIVERY_MSG";
    public static final String PUSH_TYPE_TEMPKEY_MSG = "TMPKEY_MSG";
    public static final String PUSH_KEY_PUSH_TYPE = "push_type";
    public static final String PUSH_KEY_PUSH_TYPE_SUB_CODE = "push_type_sub_code";
    public static final String PUSH_TYPE_CALL = "CALL";
    public static final String PUSH_TYPE_MOTION = "MOTION";
    public static final String PUSH_TYPE_ALARM = "ALARM";
    public static final String PUSH_TYPE_DEAL_ALARM = "DEALALARM";
    public static final String PUSH_TYPE_FORCE_LOGOUT = "FORCELOGOUT";
    public static final String  PUSH_TYPE_YALE_BATTERY_MSG = "YALE_BATTERY_MSG";
    public static final String PUSH_KEY_TYPE_IS_SPLASH = "is_splash";
    public static final String PUSH_KEY_MAC = "mac";
    public static final String PUSH_KEY_ALARM_MAC = "alarm_mac";
    public static final String PUSH_KEY_ALARM_ID = "alarm_id";
    public static final String PUSH_KEY_MOTION_MAC = "motion_mac";

    /**
     * Each recognised action runs one handler and stops. Nothing is returned, so callers cannot
     * tell whether the tap was handled.
     */
    public static void handleNotificationBySplash(Context context, Intent intent) {

        if (intent == null || context == null) {
            Log.e("FcmInfo", "The intent or context is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            Log.e("FcmInfo", "The action is null");
            return;
        }

        // A String switch throws NullPointerException on null, and the action check above prevents
        // that.
        switch (action) {
            case "com.belvalix.mobile.smartplus.notification.SHOW_DEAL_UNLOCK_ALARM":
                MessageModel.getInstance().handleAlarmDealByPush();
                break;
            // Both actions run the same acknowledge handler.
            case "com.belvalix.mobile.vbell.notification.SHOW_AKCS_ALARM":
            case "com.belvalix.mobile.vbell.notification.SHOW_DEAL_ALARM":
                MessageModel.getInstance().handleAckAlarmByPush();
                break;

            case "com.belvalix.mobile.smartplus.notification.SHOW_UNLOCK_ALARM": {
                String mac = intent.getStringExtra(PUSH_KEY_ALARM_MAC);
                String alarmId = intent.getStringExtra(PUSH_KEY_ALARM_ID);
                // The alarm is forwarded only when both extras are non-empty. Otherwise the tap
                // does nothing.
                if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(alarmId)) {
                    AlarmData alarmData = new AlarmData(alarmId, mac);
                    MessageModel.getInstance().handleAlarmByPush(alarmData);
                }
            }
            break;

            case "com.belvalix.mobile.vbell.notification.SHOW_FORCE_LOGOUT":
                // The forced logout runs here only while the app is not in the foreground.
                boolean isInForeground = SystemTools.isForeground(context);
                if (!isInForeground) {
                    AccountDataModel.getInstance().forceLogout();
                }
                break;
            case "com.belvalix.mobile.vbell.notification.SHOW_MOTION":
                // A missing extra gives a null MAC, which is wrapped and passed on without a
                // check.
                String motionMac = intent.getStringExtra(PUSH_KEY_MOTION_MAC);
                DclientMotionAlertWrap dclientMotionAlertWrap = new DclientMotionAlertWrap();
                dclientMotionAlertWrap.setMac(motionMac);
                MessageEvent messageEvent = new MessageEvent();
                // The event is handed straight to MessageModel rather than posted on the event
                // bus.
                messageEvent.id = BaseMessageDefined.CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY;
                messageEvent.object = dclientMotionAlertWrap;
                MessageModel.getInstance().handleMotionByPush(messageEvent);
                break;
            case "com.belvalix.mobile.vbell.notification.SHOW_FCM_CALL":
                // The tapped call notification opened the app: register again so the call comes in.
                SipAndDclientModel.getInstance().foregroundToRegisterSip(1);
                break;
            case "com.watchman.mobile.notification.WATCHMAN_CALL": {
                MessageEvent event = new MessageEvent(BaseMessageDefined.CTRL_REPORT_CLICK_WATCHMAN_CALL_NOTIFICATION, 0, 0, null);
                // Posted with the tag "MainService", so only subscribers registered under that tag
                // receive it.
                EventBus.getDefault().post(event, "MainService");
                break;
            }

            case "com.belvalix.mobile.smartplus.notification.APP_STATUS":{
                // getLaunchIntentForPackage can return null, and then nothing starts.
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the launcher
                // activity.
                Intent i = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                if (i != null) {
                    i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
            break;

            default:
                break;
        }
    }
}

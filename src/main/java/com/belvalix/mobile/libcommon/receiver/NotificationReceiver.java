/*
 * Handles the broadcast actions fired when a notification is tapped, and turns each one into an
 * EventBus message or an app launch. Alarm actions are posted under the tag passed to the
 * constructor, while the other actions that post an event use the fixed "MainService" tag. Several
 * actions also clear every notification through a NotificationManager kept in a static field
 * shared by all instances. The base receiver's handling runs last for any action that does not
 * return early.
 */
package com.belvalix.mobile.libcommon.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.base.BaseReceiver;
import com.belvalix.mobile.libcommon.bean.AlarmData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;

import org.simple.eventbus.EventBus;

public class NotificationReceiver extends BaseReceiver {
    /**
     * Looked up once, on the first broadcast, and then reused by every receiver instance.
     */
    private static NotificationManager mNotifiyManager = null;
    // EventBus tag that alarm-clear events are posted to
    private String mTag = null;
    public NotificationReceiver(String tag) {
        mTag = tag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }


        // If the system returns null here, the branches that cancel notifications return early and
        // skip super.onReceive.
        if (mNotifiyManager == null) {
            mNotifiyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Both alarm actions behave the same way: clear all notifications, then ask the listener
        // on mTag to open the alarm screen. If no manager is available, nothing is posted.
        if (action.equals("com.belvalix.mobile.vbell.notification.SHOW_DEAL_ALARM")) {
            if (mNotifiyManager == null) return;
            mNotifiyManager.cancelAll();
            MessageEvent event = new MessageEvent(BaseMessageDefined.CTRL_RECV_ALARM_OPEN_ALARM_ACTIVITY, 0, 0, null);
            EventBus.getDefault().post(event, mTag);

        } else if (action.equals("com.belvalix.mobile.vbell.notification.SHOW_AKCS_ALARM")) {
            if (mNotifiyManager == null) return;
            mNotifiyManager.cancelAll();
            MessageEvent event = new MessageEvent(BaseMessageDefined.CTRL_RECV_ALARM_OPEN_ALARM_ACTIVITY, 0, 0, null);
            EventBus.getDefault().post(event, mTag);
        } else if (action.equals("com.belvalix.mobile.smartplus.notification.SHOW_UNLOCK_ALARM")) {

            // The event is posted only when both extras are non-empty. A tap that lacks either one
            // reaches only the base call.
            String alarmMac = intent.getStringExtra("alarm_mac");
            String alarmId = intent.getStringExtra("alarm_id");
            if (!TextUtils.isEmpty(alarmMac) && !TextUtils.isEmpty(alarmId)) {
                AlarmData alarmData = new AlarmData(alarmId, alarmMac);
                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.CTRL_RECV_UNLOCK_ALARM_OPEN_MONITOR;
                event.object = alarmData;
                EventBus.getDefault().post(event, "MainService");
            }
        } else if (action.equals("com.belvalix.mobile.smartplus.notification.SHOW_DEAL_UNLOCK_ALARM")) {
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_RECV_DEAL_UNLOCK_ALARM_OPEN_MAIN;
            EventBus.getDefault().post(event, "MainService");

        } else if (action.equals("com.belvalix.mobile.vbell.notification.SHOW_MOTION")) {
            // Only the MAC is copied into an otherwise empty alert record. The event is posted
            // before the manager check, so it goes out even when notifications cannot be cleared.
            DclientMotionAlertWrap alertData = new DclientMotionAlertWrap();
            alertData.setMac(intent.getStringExtra("motion_mac"));
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY;
            event.object = alertData;
            EventBus.getDefault().post(event, "MainService");
            if (mNotifiyManager == null) return;
            mNotifiyManager.cancelAll();


        } else if (action.equals("com.belvalix.mobile.smartplus.notification.APP_STATUS")) {
            // Reopens the app's launcher activity. NEW_TASK is needed because the receiver's
            // context is not an activity.
            Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (startIntent != null) {
                startIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
        } else if (action.equals("com.watchman.mobile.notification.WATCHMAN_CALL")) {
            MessageEvent event = new MessageEvent(BaseMessageDefined.CTRL_REPORT_CLICK_WATCHMAN_CALL_NOTIFICATION, 0, 0, null);
            EventBus.getDefault().post(event, "MainService");
        } else if (action.equals("com.belvalix.mobile.vbell.notification.SHOW_FORCE_LOGOUT")) {
            // As with motion, the logout event is posted first and the notifications are cleared
            // afterwards.
            MessageEvent event = new MessageEvent(BaseMessageDefined.CTRL_FORCE_LOGOUT, 0, 0, null);
            EventBus.getDefault().post(event, "MainService");
            if (mNotifiyManager == null) return;
            mNotifiyManager.cancelAll();

        }


        // Reached for every action, whether it matched or not, unless a null check above returned
        // first.
        super.onReceive(context, intent);
    }

}

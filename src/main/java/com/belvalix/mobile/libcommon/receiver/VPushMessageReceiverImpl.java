/*
 * Handles vivo push callbacks. When a notification is tapped, its skip content is parsed as JSON
 * for a push_type and a mac, and all of the app's notifications are cancelled. One second later,
 * on the main thread, the type is routed to MessageModel: either an alarm acknowledgement, or a
 * motion event that carries the mac. A new registration id is stored under the same setting_data
 * push_token key that MyFirebaseMessagingService uses for its token.
 */
package com.belvalix.mobile.libcommon.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.MessageModel;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class VPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "VPushMessageReceiverImpl";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.d("PushLog:", "VIVO 通知点击 msgId " + msg.getMsgId() + " ;customContent=" + msg.getSkipContent());

        String customContent = msg.getSkipContent();
        try {
            // A null skip content becomes an empty string, which JSONObject rejects with a
            // JSONException; malformed content does the same. The catch below then ends the method
            // without cancelling notifications or scheduling any handling.
            JSONObject customJson = new JSONObject(customContent == null ? "" : customContent);
            String pushType = "";
            String mac = "";
            // A missing key leaves its value empty; an empty pushType makes the delayed task do
            // nothing.
            if (customJson.has("push_type")) {
                pushType = customJson.getString("push_type");
            }
            if (customJson.has("mac")) {
                mac = customJson.getString("mac");
            }
            com.belvalix.mobile.libcommon.utils.Log.e("PushLog:", "############ pushType = " + pushType);
            com.belvalix.mobile.libcommon.utils.Log.e("PushLog:", "############ mac = " + mac);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the tapped one.
            notificationManager.cancelAll();
            // These copies exist so the anonymous Runnable can capture the values, because
            // pushType and mac are reassigned above and are not effectively final.
            String finalPushType = pushType;
            String finalMac = mac;
            // The routing runs one second later on the main looper instead of inside this
            // callback, so it happens after the notifications are cleared.
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the MOTION branch fills in this event; for the alarm types it is
                    // created but never used.
                    MessageEvent mse = new MessageEvent();
                    if (!TextUtils.isEmpty(finalPushType)) {
                        // Only "ALARM", "DEALALARM" and "MOTION" are acted on; any other type is
                        // ignored.
                        switch (finalPushType) {
                            case "ALARM":
                            case "DEALALARM":
                                MessageModel.getInstance().handleAckAlarmByPush();
                                break;
                            case "MOTION":
                                DclientMotionAlertWrap dclientMotionAlertWrap = new DclientMotionAlertWrap();
                                dclientMotionAlertWrap.setMac(finalMac);
                                mse.id = BaseMessageDefined.CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY;
                                mse.object = dclientMotionAlertWrap;
                                MessageModel.getInstance().handleMotionByPush(mse);
                                break;
                        }
                    }
                }
            }, 1000L);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, final String regId) {
        Log.d("PushLog:", "VIVO onReceiveRegId" + " regId = " + regId);
        // reported to the cloud by DclientMessageModel, as the FCM token is
        SharedPreferencesTools.putString(context, "setting_data", "push_token", regId);
    }
}

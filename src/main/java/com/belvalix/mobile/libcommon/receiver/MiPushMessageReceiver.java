/*
 * Receives MiPush SDK callbacks, caches the latest content, topic, alias, account, registration id
 * and accept-time window in fields, and turns push payloads into app actions. Payloads are routed
 * by the push_type key in the JSON string stored under the "data" extra. A clicked notification
 * cancels the app's notifications and, one second later on the main thread, opens the app,
 * acknowledges an alarm, forwards a motion alert or forces logout. An arrived notification does
 * nothing more unless is_call_pull_app is on; then it wakes the screen and either reports a
 * foreground switch or, in the background, opens the call screen for CALL. A successful
 * registration stores the id and announces it over EventBus.
 */
package com.belvalix.mobile.libcommon.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.AccountDataModel;
import com.belvalix.mobile.libcommon.model.MessageModel;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.FcmCallActivity;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private final String TAG = "MiPushMessageReceiver";

    /**
     * Last values seen by this instance; message callbacks and successful command results
     * overwrite them.
     */
    private String mRegId = null;
    private long mResultCode = -1;
    private String mReason = null;
    private String mCommand = null;
    private String mMessage = null;
    private String mTopic = null;
    private String mAlias = null;
    private String mUserAccount = null;
    private String mStartTime = null;
    private String mEndTime = null;

    /**
     * Set by onNotificationMessageArrived just before handleMessage reads it; handleMessage
     * returns early while it is null.
     */
    private MiPushMessage mRemoteMessage = null;

    /**
     * Only records the content and the first non-empty value among topic, alias and user account;
     * a pass-through message triggers no action here.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d("PushLog:","小米推送onReceivePassThroughMessage Success");

        mMessage = message.getContent();
        // Because of the else-if chain, a message with a topic leaves mAlias and mUserAccount
        // untouched, so any earlier values stay.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d("PushLog:","小米推送mTopic："+mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d("PushLog:","小米推送mAlias："+mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d("PushLog:","小米推送mUserAccount："+mUserAccount);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d("PushLog:","小米推送onNotificationMessageClicked Success");
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d("PushLog:","小米推送mTopic："+mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d("PushLog:","小米推送mAlias："+mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d("PushLog:","小米推送mUserAccount："+mUserAccount);
        }

        // Read before parsing; it only affects the CALL branch, where it chooses between launching
        // the app and reporting a foreground switch.
        boolean isCallPullApp = SharedPreferencesTools.getBoolean(context,
                "setting_data",
                "is_call_pull_app",false);
        Log.e("PushLog:","isCallPullApp:" + isCallPullApp);
        String pushType = "";
        String mac = "";
        // Without extras nothing else happens, not even cancelling notifications. If the "data"
        // value cannot be parsed as JSON, the exception is caught below, so notifications stay and
        // no action is scheduled.
        if (message.getExtra() != null && message.getExtra().size() > 0) {
            try {
                JSONObject data = new JSONObject(message.getExtra().get("data"));
                // Absent keys become empty strings; an empty push_type makes the delayed task do
                // nothing.
                pushType = data.has("push_type") ? data.getString("push_type") : "";
                mac = data.has("mac") ? data.getString("mac") : "";

                Log.e("PushLog:","############ pushType = " + pushType);
                Log.e("PushLog:","############ mac = " + mac);

                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears every notification this app has posted, including the one that was
                // clicked.
                notificationManager.cancelAll();

                // Posting through the main looper runs the action on the main thread one second
                // after this callback.
                Handler handler = new Handler(context.getMainLooper());
                // The runnable needs effectively final copies because pushType and mac are
                // reassigned above.
                final String pushType2 = pushType;
                final String mac2 = mac;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageEvent event = new MessageEvent();
                        if (!TextUtils.isEmpty(pushType2)) {
                            switch (pushType2) {
                                case "CALL":
                                    // The launch intent reopens the app's entry activity; NEW_TASK
                                    // is required to start an activity from a receiver context,
                                    // and the two flags together match how a launcher starts the
                                    // app.
                                    if(isCallPullApp) {
                                        PackageManager manager = context.getPackageManager();
                                        String packageName = context.getPackageName();
                                        Intent openApp = manager.getLaunchIntentForPackage(packageName);
                                        if (openApp != null) {
                                            openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                            context.startActivity(openApp);
                                        }
                                    }else {
                                        // With pull-app off, a CALL push is treated as the app
                                        // coming to the foreground: EventBus subscribers get the
                                        // event and the model is also told directly.
                                        event.id = BaseMessageDefined.CTRL_APP_STATUS_FROGROUND;
                                        event.object = true;
                                        EventBus.getDefault().post(event);
                                        SipAndDclientModel.getInstance().handleAppStatusChange(event);
                                    }
                                    break;
                                case "ALARM":
                                // Both alarm push types share one acknowledgement path.
                                case "DEALALARM":
                                    MessageModel.getInstance().handleAckAlarmByPush();
                                    break;
                                case "MOTION":
                                    // Only the device MAC from the payload is carried; the model
                                    // receives an event asking it to open the main activity for
                                    // that device.
                                    DclientMotionAlertWrap wrap = new DclientMotionAlertWrap();
                                    wrap.setMac(mac2);
                                    event.id = BaseMessageDefined.CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY;
                                    event.object = wrap;
                                    MessageModel.getInstance().handleMotionByPush(event);
                                    break;
                                case "FORCELOGOUT":
                                    // The forced logout is applied here only when the app is not
                                    // in the foreground.
                                    if (!SystemTools.isForeground(context)) {
                                        AccountDataModel.getInstance().forceLogout();
                                    }
                                    break;
                                // Any other non-empty push_type just brings the app up, the same
                                // way as CALL with pull-app on.
                                default:
                                    PackageManager manager = context.getPackageManager();
                                    String packageName = context.getPackageName();
                                    Intent openApp = manager.getLaunchIntentForPackage(packageName);
                                    if (openApp != null) {
                                        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        context.startActivity(openApp);
                                    }
                                    break;
                            }
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                // Failures are printed, and the click is otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the message for handleMessage; it acts only when is_call_pull_app is on, first waking
     * the screen and then handling the payload.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        Log.d("PushLog:","小米推送onNotificationMessageArrived Success");
        mRemoteMessage = message;
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d("PushLog:","小米推送mTopic："+mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d("PushLog:","小米推送mAlias："+mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d("PushLog:","小米推送mUserAccount："+mUserAccount);
        }
        Log.d("PushLog:","小米推送extras:" + message.getExtra().toString());
        Log.e("PushLog:","################################################### onMessageReceived");
        boolean isCallPullApp = SharedPreferencesTools.getBoolean(context,
                "setting_data",
                "is_call_pull_app",false);
        Log.e("PushLog:","isCallPullApp:" + isCallPullApp);
        if(isCallPullApp) {
            wakeUpScreen(context);
            handleMessage(context);
        }
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it at once
     * leaves the screen to its normal timeout instead of holding it lit.
     */
    private void wakeUpScreen(Context context) {
        Log.e("PushLog:","################### wakeUpScreen");
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock m = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,"TAG");
        m.acquire();
        m.release();
    }

    /**
     * Returns 0 on every path. In the foreground it reports a background-then-foreground switch;
     * in the background it opens the call screen for a CALL push.
     */
    private int handleMessage(Context context){
        Log.e("PushLog:","################### handleMessage");
        if(mRemoteMessage ==null){
            Log.e("mRemoteMessage is null");
            return 0;
        }
        // One event object is sent first with false and then with true, so the model sees a
        // background-to-foreground transition while EventBus subscribers receive only the true
        // state.
        if(SystemTools.isForeground(context)){
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_APP_STATUS_FROGROUND;
            event.object = false;
            SipAndDclientModel.getInstance().handleAppStatusChange(event);
            event.object = true;
            EventBus.getDefault().post(event);
            SipAndDclientModel.getInstance().handleAppStatusChange(event);
        }else if (mRemoteMessage.getExtra() != null && mRemoteMessage.getExtra().size() > 0) {

            String body = "";
            String title = "";
            String pushType = "";
            Map<String, String> extraMap = null;
            JSONObject data = null;
            String sound = "";
            // A parse failure leaves pushType empty, so control falls to the non-call branch
            // below.
            try {
                title = mRemoteMessage.getTitle();
                body = mRemoteMessage.getContent();
                extraMap = mRemoteMessage.getExtra();
                data = new JSONObject(extraMap.get("data"));
                sound = data.has("sound") ? data.getString("sound") : "";
                pushType = data.has("push_type") ? data.getString("push_type") : "";

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("PushLog:","############ title = " + title);
            Log.e("PushLog:","############ body = " + body);
            Log.e("PushLog:","############ extra = " + extraMap);
            Log.e("PushLog:","############ data = " + data);
            Log.e("PushLog:","############ sound = " + sound);
            Log.e("PushLog:","############ pushType = " + pushType);
            // Only CALL opens the call screen; any other type, including the result of a failed
            // parse, is only logged.
            if(!TextUtils.isEmpty(pushType) && pushType.equals("CALL")) {
                Log.e("PushLog:","############ Call");
                try {
                    // The raw notification content goes to the call screen under "callInfo";
                    // NEW_TASK is required to start an activity from a receiver context.
                    Intent intent = new Intent(context, FcmCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("callInfo", body);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("startActivity failed" + e.toString());
                }
            }else {
                Log.e("PushLog:","############ CancelCall");
            }
        }

        return 0;
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
    }

    /**
     * Only a successful register command stores anything; for any other command this method just
     * logs the SDK's reason.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // For register, the first argument is the registration id; a null or empty list leaves it
        // null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.d("PushLog:","小米推送Register Success !mRegId: "+mRegId);
                // reported to the cloud by DclientMessageModel, as the FCM token is
                SharedPreferencesTools.putString(context, "setting_data", "push_token", mRegId);
                // Because of the "MainService" tag, only EventBus subscribers registered for that
                // tag receive the id.
                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.CTRL_GET_MIPUSH_TOKEN;
                event.object = mRegId;
                EventBus.getDefault().post(event, "MainService");
            } else {
                Log.d("PushLog:","小米推送Register Fail");
            }
        } else {
            Log.d("PushLog:",message.getReason());
        }
    }

    /**
     * Copies each successful SDK command into the cached fields: register sets mRegId, the alias
     * commands set mAlias, the topic commands set mTopic, the account commands set mUserAccount,
     * and accept-time sets the start and end pair. An unset command stores the argument it was
     * given, not null. Failures are only logged, and unknown commands are ignored.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is null or too short; for example, accept-time with
        // one argument leaves mEndTime null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.d("PushLog:","Register SuccessmRegId: "+mRegId);
            } else {
                Log.d("PushLog:","Register Fail");
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                Log.d("PushLog:","Set Alias Success");
            } else {
                Log.d("PushLog:","Set Alias Fail");
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                Log.d("PushLog:","Unset Alias Success");
            } else {
                Log.d("PushLog:","Unset Alias Fail");
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                Log.d("PushLog:","Subscribe Topic Success");
            } else {
                Log.d("PushLog:","Subscribe Topic Fail");
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                Log.d("PushLog:","UnSubscribe Topic Success");
            } else {
                Log.d("PushLog:","UnSubscribe Topic Fail");
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mUserAccount = cmdArg1;
                Log.d("PushLog:","Set User Account Success");
            } else {
                Log.d("PushLog:","Set User Account Fail");
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mUserAccount = cmdArg1;
                Log.d("PushLog:","UnSet User Account Success");
            } else {
                Log.d("PushLog:","UnSet User Account Fail");
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.d("PushLog:","Set Accept Time Success");
            } else {
                Log.d("PushLog:","Set Accept Time Fail");
            }
        }
    }
}

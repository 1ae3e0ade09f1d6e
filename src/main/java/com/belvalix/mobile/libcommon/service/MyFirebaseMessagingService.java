/*
 * Handles Firebase Cloud Messaging data messages and token refreshes. Each message is kept in
 * mRemoteMessage and the screen is woken briefly before handleMessage decides what to do. In the
 * foreground it posts an event to MainService and calls
 * SipAndDclientModel.foregroundToRegisterSip(1). In the background, a push_type of CALL opens
 * FcmCallActivity with the body and reports the call to MainService. A new token is stored under
 * the same push_token key the vivo receiver uses.
 */
package com.belvalix.mobile.libcommon.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.FcmCallMsgData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.FcmCallActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.simple.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Never changed in this class, so it stays 0; it is passed as the second argument of the
     * incoming-call MessageEvent.
     */
    private int mNtificationId = 0;
    /**
     * Set by onMessageReceived just before handleMessage reads it, and it still holds the last
     * message after handling.
     */
    private RemoteMessage mRemoteMessage = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FcmInfo","onMessageReceived:receive firebase message");
        mRemoteMessage = remoteMessage;
        wakeUpScreen();
        handleMessage();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SharedPreferencesTools.putString(MyFirebaseMessagingService.this, 
                "setting_data", "push_token", s);
    }

    private void wakeUpScreen() {
        Log.e("FcmInfo","wakeUpScreen");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // SCREEN_DIM_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on when
            // acquired. The lock is held for at most 5 ms and then released straight away.
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "Smartplus:wakeup");
            
            wl.acquire(5);
            wl.release();
        }
    }

    private int handleMessage() {
        Log.e("FcmInfo","handleMessage now");

        String title = "";
        String body = "";
        String sound = "";
        String pushType = "";

        if (mRemoteMessage == null){
            Log.e("FcmInfo","RemoteMessage is null");
            return 0;
        }

        // In the foreground no notification data is read; the event carries object true and arg1 1
        // and is posted under the MainService tag.
        if (SystemTools.isForeground(MyFirebaseMessagingService.this)){
            MessageEvent mse = new MessageEvent();
            mse.object = true;
            mse.arg1 = 1;
            EventBus.getDefault().post(mse,"MainService");
            SipAndDclientModel.getInstance().foregroundToRegisterSip(1);
            return 0;
        }

        // A message without a data payload ends here with no action beyond the logging above.
        if (mRemoteMessage.getData() != null && mRemoteMessage.getData().size() > 0) {
            try {
                // A missing key gives null from the map, so each of these fields can be null after
                // this block.
                title = mRemoteMessage.getData().get("title");
                body = mRemoteMessage.getData().get("body");
                sound = mRemoteMessage.getData().get("sound");
                pushType = mRemoteMessage.getData().get("push_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("FcmInfo","notification title = " + title);
            Log.i("FcmInfo","notification body = " + body);
            Log.i("FcmInfo","notification sound = " + sound);
            Log.i("FcmInfo","notification pushType = " + pushType);

            // The match ignores case, so "call" and "Call" also count; a null or any other type
            // only logs.
            if(pushType != null && pushType.toUpperCase().equals("CALL")) {
                Log.e("FcmInfo","Call");
                try {
                    Intent intent = new Intent(MyFirebaseMessagingService.this,
                            FcmCallActivity.class);
                    // NEW_TASK is needed to start an activity from a service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The raw body string is passed under callInfo without parsing, and the same
                    // string is wrapped in FcmCallMsgData below.
                    intent.putExtra("callInfo",body);
                    startActivity(intent);
                } catch (Exception e) {
                    // A failed activity start is only logged, and the call is still reported to
                    // MainService below.
                    Log.e("startActivity failed" + e.toString());
                }
                // The banner closes itself; the call notification (MainService, 94) stays to be tapped.
                EventBus.getDefault().post(new MessageEvent(BaseMessageDefined.CTRL_FCM_REPORT_INCOMING_CALL, mNtificationId, 0, new FcmCallMsgData(body)), "MainService");
            }else{
                Log.e("FcmInfo","CancelCall notification");
            }
        }

        return 0;
    }

}

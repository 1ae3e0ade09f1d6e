/*
 * Reacts to screen broadcasts by telling SipAndDclientModel that the screen turned on or off, but
 * only when the app was in the foreground when the broadcast arrived. Dreaming start and stop are
 * only logged.
 */
package com.belvalix.mobile.libcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalix.mobile.libcommon.model.SipAndDclientModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;

public class ScreenStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked once before branching, so both branches act on the foreground state as it was
        // when the broadcast arrived.
        final boolean isAppForeground = SystemTools.isForeground(context);
        if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("ScreenStatus","SCREEN_ON "+";APP_STATUS_FOREGROUND= "+isAppForeground);
                    // With the app in the background nothing is forwarded, so screen-on has no
                    // effect then.
                    if(isAppForeground) {
                        SipAndDclientModel.getInstance().handleScreenStatusChange(true);
                    }
                }
            }).run();
        }else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("ScreenStatus","SCREEN_OFF "+";APP_STATUS_FOREGROUND= "+isAppForeground);
                    // Screen off while in the foreground passes false, which the log line ties to
                    // unregistering SIP.
                    if(isAppForeground) {
                        Log.e("SipHandle","Screen is off,but app is foreground ,so need to unregister sip");
                        SipAndDclientModel.getInstance().handleScreenStatusChange(false);
                    }
                }
            }).run();
        }else if(Intent.ACTION_DREAMING_STARTED.equals(intent.getAction())){
            Log.e("ScreenStatus","DREAMING_STARTED");
        }else if(Intent.ACTION_DREAMING_STOPPED.equals(intent.getAction())){
            Log.e("ScreenStatus","DREAMING_STOPPED");
        }
    }
}

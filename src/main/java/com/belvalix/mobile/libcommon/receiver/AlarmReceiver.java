package com.belvalix.mobile.libcommon.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.belvalix.mobile.libcommon.base.BaseReceiver;
import com.belvalix.mobile.libcommon.model.KeepAliveModel;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;

/**
 * When keep-alive is enabled in settings, each alarm broadcast triggers the keep-alive model while
 * a partial wake lock is held.
 */
public class AlarmReceiver extends BaseReceiver {

    /**
     * The lock is static so that a later broadcast can release the one left by the previous
     * broadcast.
     */
    private static PowerManager.WakeLock mWakelock = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The lock from the previous alarm is released first and the field set to null, so a new
        // lock is made on every alarm.
        releaseWakeLock();

        if(context !=null){
            acquireWakeLock(context);
            // The setting is read from the "setting_data" preferences and defaults to false.
            boolean isKeepAlive = SharedPreferencesTools.getBoolean(context,
                    "setting_data",
                    "is_keep_alive",false);

            if(isKeepAlive) {
                KeepAliveModel.getInstance().triggerAlarmToKeepAlive();
            } else {
                releaseWakeLock();
            }
        }
        super.onReceive(context, intent);
    }

    private void acquireWakeLock(Context context) {
        if(mWakelock == null) {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            mWakelock =  pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,this.getClass().getCanonicalName());
        }
        // acquire() is called with no timeout. With keep-alive on, the lock stays held until the
        // next alarm releases it; with keep-alive off no further alarm comes, so it is released at
        // once.
        mWakelock.acquire();
    }

    private void releaseWakeLock(){
        if (mWakelock != null && mWakelock.isHeld()){
            mWakelock.release();
        }
        // The field is cleared even when the lock was not held, which forces a new lock to be
        // created on the next acquire.
        mWakelock = null;
    }
}

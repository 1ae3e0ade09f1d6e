/*
 * Schedules a wake-up alarm that sends a broadcast to AlarmReceiver shortly before SIP
 * registration would expire. It does so only when the stored keep-alive setting is on and account
 * 0 is enabled. triggerAlarmToKeepAlive cancels the PendingIntent it holds before it sets a new
 * one, and set() fires just once, so the alarm runs again only if the method is called again.
 */
package com.belvalix.mobile.libcommon.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.receiver.AlarmReceiver;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;

public class KeepAliveModel extends BaseModel {

    private static final KeepAliveModel INSTANCE = new KeepAliveModel();
    private PendingIntent mAlarmPendingIntent = null;
    protected AccountModel mAccountModel;

    /**
     * mAccountModel is set only if mContext is already non-null when this constructor runs.
     * Otherwise triggerAlarmToKeepAlive returns at once.
     */
    private KeepAliveModel() {
        if (null != mContext) {
            mAccountModel = AccountModel.getInstance(mContext);
        }
    }

    public static KeepAliveModel getInstance() {
        return INSTANCE;
    }

    @Override
    protected int initModel(Context context) {
        int ret = 0;

        ret = super.initModel(context);
        if (0 != ret) {
            return ret;
        }

        return ret;
    }

    public void triggerAlarmToKeepAlive() {
        if (null == mContext || null == mAccountModel) {
            return;
        }


        boolean isKeepAlive = SharedPreferencesTools.getBoolean(mContext, "setting_data", "is_keep_alive", false);
        if(!isKeepAlive){
            return ;
        }

        AlarmManager alarmmgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The cancel comes before the account check, so when account 0 is disabled the method
        // leaves no pending alarm that it held.
        if (null != mAlarmPendingIntent) {
            alarmmgr.cancel(mAlarmPendingIntent);
            mAlarmPendingIntent = null;
        }

        // Fire at half of the shortest SIP registration timeout, capped at 300 seconds
        boolean isCallAllowed = false;
        int nKeepAliveTimeout = 300;
        if (mAccountModel.isAccountEnable(0)) {
            isCallAllowed = true;

            // Example: a primary timeout of 120 gives 60 and a backup of 0 gives 0. The 0 is
            // ignored, so 60 stays, and the 3-second margin below makes it 57. Halves that are
            // zero or negative never replace the value.
            int nServerTimeout = mAccountModel.getSipServerRegTimeout(0) / 2;
            if (nServerTimeout > 0 && nKeepAliveTimeout > nServerTimeout) {
                nKeepAliveTimeout = nServerTimeout;
            }

            nServerTimeout = mAccountModel.getSipBakServerRegTimeout(0) / 2;
            if (nServerTimeout > 0 && nKeepAliveTimeout > nServerTimeout) {
                nKeepAliveTimeout = nServerTimeout;
            }
        }

        if (!isCallAllowed) {
            return;
        }

        long curTime = SystemTools.getCurTime();
        // Takes three seconds off the interval. The result, at most 297, becomes at most 297000
        // milliseconds below, which fits in an int.
        nKeepAliveTimeout -= 3;

        Intent intent = new Intent(mContext, AlarmReceiver.class);
        // The same request code 0 and explicit Intent give the same PendingIntent each time.
        // FLAG_UPDATE_CURRENT updates that PendingIntent instead of making a second one.
        mAlarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmmgr.set(AlarmManager.RTC_WAKEUP, curTime + nKeepAliveTimeout * 1000, mAlarmPendingIntent);
    }

}

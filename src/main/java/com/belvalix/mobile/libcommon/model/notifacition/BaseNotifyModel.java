/*
 * Abstract base for notification models. initModel gets the NotificationManager and the package
 * name, and registers channel "001" with lights, a green light colour and badges.
 * cleanAppStatusNotification cancels notification id 1000 and can be called with only a context.
 * deInitModel clears the manager and package name before the parent de-initialises.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.belvalix.mobile.libcommon.model.BaseModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.PackageTools;

public abstract class BaseNotifyModel extends BaseModel {

    protected NotificationManager mNotifiyManager = null;
    protected String mPacakgeName = null;
    /**
     * The id under which initModel registers the notification channel.
     */
    protected String mChannelId = "001";
    protected String mChannelName = "channel_smartplus";

    /******************************************************************************************
     * Model Base
     *******************************************************************************************/

    protected int initModel(Context context) {
        // When the parent fails, no manager is taken and no channel is created.
        int ret = super.initModel(context);
        if(ret != 0) {
            return -1;
        }

        mNotifiyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        mPacakgeName = PackageTools.getPackageName(context);
        // Registering an id that already exists does not add a second channel, so repeated
        // initialisation leaves a single one.
        NotificationChannel channel = new NotificationChannel(mChannelId, "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        mNotifiyManager.createNotificationChannel(channel);

        return 0;
    }

    @Override
    public int initModel() {
        return super.initModel();
    }

    protected int deInitModel() {

        mPacakgeName = null;
        mNotifiyManager = null;
        return super.deInitModel();
    }

    /******************************************************************************************
     * Model Method
     *******************************************************************************************/

    public int cleanAppStatusNotification(Context context) {

        // The manager is fetched again from the given context when initModel has not run or
        // deInitModel has cleared it.
        if(mNotifiyManager == null) {
            mNotifiyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(mNotifiyManager != null) {
            Log.i("cleanAppStatusNotification");
            // Cancels the app's notification with id 1000; cancelling one that is not showing has
            // no effect.
            mNotifiyManager.cancel(1000);
        }
        return 0;
    }
}

/*
 * Runs as a short-lived service that puts itself into the foreground with a fixed notification and
 * then stops at once. It also exposes the same foreground setup as a static helper that other
 * services can call on themselves. On Android O and later, the helper creates the notification
 * channel before building, because a builder bound to a channel needs that channel to exist.
 */
package com.belvalix.mobile.libcommon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseService;
import com.belvalix.mobile.libcommon.utils.Log;

public class BootstrapService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();

        // Called right after creation. stopSelf then ends the service at once, and onDestroy
        // removes the notification.
        startForeground(this);

        Log.e("jdoe=========================================");

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("jdoe=========================================");
        stopForeground(true);
    }

    public static void startForeground(Service context) {
        if (context == null) {
            return;
        }
        NotificationManager notifiyManeger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifiyManeger == null) {
            Log.e("notifiyManager is null");
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "001";
            String channelName = "channel_smartplus_01";
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(false);   // turn off notification light
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            notifiyManeger.createNotificationChannel(mChannel);

            builder = new Notification.Builder(context, channelId);

        } else {

            builder = new Notification.Builder(context);
        }


        builder.setAutoCancel(true).setOngoing(false).setSmallIcon(R.mipmap.ic_launcher).setTicker(context.getString(R.string.common_app_is_started))
                .setContentTitle(context.getString(R.string.common_login_text_2)).setWhen(System.currentTimeMillis());

        Notification tempNoti = builder.build();
        // Assigning flags replaces the ones the builder set, so the auto-cancel and not-ongoing
        // settings above no longer apply. The result is an ongoing notification that cannot be
        // cleared.
        tempNoti.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE;

        // The id 1000 is fixed, so every service that calls this shares and replaces the same
        // foreground notification.
        context.startForeground(1000, tempNoti);
    }



}

/*
 * Sets the launcher badge count from an intent by posting a blank notification that ShortcutBadger
 * attaches the count to. Within one service instance, each request cancels the notification posted
 * for the previous request and posts a new one under the next id.
 */
package com.belvalix.mobile.libcommon.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeIntentService extends IntentService {

    private NotificationManager mNotificationManager;
    private int notificationID = 0;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The manager is set before super.onStart hands the intent to the worker thread.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null){
            return;
        }
        // Without a badgeCount extra the badge defaults to 3.
        int badgeCount = intent.getIntExtra("badgeCount", 3);
        // The first request cancels id 0, which is never posted, and then posts id 1; each later
        // request cancels the id posted just before it.
        mNotificationManager.cancel(notificationID);
        notificationID++;

        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle("").setContentText("")
                .setSmallIcon(getApplicationInfo().icon);
        Notification notification = builder.build();

        ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
        mNotificationManager.notify(notificationID, notification);
    }
}

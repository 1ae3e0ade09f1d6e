package com.belvalix.mobile.libcommon.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener. It handles no notifications; being bound as a listener is
 * what the notification-access setting (SystemTools.isNotificationListenersEnabled /
 * toggleNotificationListenerService) is about.
 */
public class MyNotificationListenerService extends NotificationListenerService {
}

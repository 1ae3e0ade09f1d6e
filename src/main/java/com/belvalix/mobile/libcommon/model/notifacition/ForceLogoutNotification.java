/*
 * Builds the RemoteViews for a forced-logout notification. It stamps the view with the current
 * time at construction and puts the given message in the smartplus text view.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.widget.RemoteViews;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.SystemTools;

public class ForceLogoutNotification extends RemoteViews {
    public ForceLogoutNotification(String packageName, String forcelogoutcontent) {
        super(packageName, R.layout.common_notification_force_logout);

        setTextViewText(R.id.tv_notification_time, SystemTools.getCurrentNotificationTime());
        setTextViewText(R.id.tv_notification_smartplus, forcelogoutcontent);
    }
}

/*
 * Builds the RemoteViews for an incoming-call notification. The caller supplies the title, the
 * content and a second text line, and the shown time is read from the clock when the view is
 * constructed.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.widget.RemoteViews;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.SystemTools;

public class FcmCallNotification extends RemoteViews {
    public FcmCallNotification(String packageName, String callContent, String callSmartPlus, String callTitle) {
        super(packageName, R.layout.common_notification_fcm_call);

        setTextViewText(R.id.tv_call_time, SystemTools.getCurrentNotificationTime());
        setTextViewText(R.id.tv_call_title, callTitle);
        setTextViewText(R.id.tv_call_content, callContent);
        setTextViewText(R.id.tv_call_smartplus, callSmartPlus);
    }
}

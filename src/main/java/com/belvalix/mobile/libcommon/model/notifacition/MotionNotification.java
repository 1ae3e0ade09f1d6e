/*
 * Builds the RemoteViews for a motion-alert notification from a title, content and extra text
 * passed in by the caller. Unlike the call and logout views, its time comes from the motion record
 * rather than the clock.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.widget.RemoteViews;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;

public class MotionNotification extends RemoteViews {
    public MotionNotification(String packageName, String motionContent, String motionSmartPlus,
                              String motionTitle, DclientMotionAlertWrap rawMotionData) {
        super(packageName, R.layout.common_notification_motion);

        setTextViewText(R.id.tv_motion_time, rawMotionData.getTime());
        setTextViewText(R.id.tv_motion_title, motionTitle);
        setTextViewText(R.id.tv_motion_content, motionContent);
        setTextViewText(R.id.tv_motion_smartplus, motionSmartPlus);
    }
}

/*
 * Registers a parameterless "message" route and a "notification" route with URL and title
 * segments. Only the second route lists a name, its title, in setIntExtra.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.message.view.MessageListActivity;
import com.belvalix.mobile.module.message.view.NotificationActivity;

public final class RouterMapping_message {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("message", MessageListActivity.class, null, extraTypes1);
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);
        extraTypes2.setIntExtra("notificationTitle".split(","));
        Routers.map("notification/:notificationUrl/:notificationTitle", NotificationActivity.class, null, extraTypes2);
    }
}

/*
 * Registers two alarm-module routes with Routers, each pairing a URL pattern with an activity
 * class and its own freshly configured ExtraTypes.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.alarm.view.AlarmActivity;
import com.belvalix.mobile.module.alarm.view.ArmingActivity;

public final class RouterMapping_alarm {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("arming/:sipNumber", ArmingActivity.class, null, extraTypes1);
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);
        // Splitting a string with no comma yields the one-element array {"alarmTitle"}, so only
        // the title segment is named here.
        extraTypes2.setIntExtra("alarmTitle".split(","));
        Routers.map("alarm/:alarmUrl/:alarmTitle", AlarmActivity.class, null, extraTypes2);
    }
}

/*
 * Registers one route whose single colon-prefixed segment, monitorRtspUrlAndSipAndNonce, is the
 * only parameter the pattern names for MonitorActivity.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.monitor.view.MonitorActivity;

public final class RouterMapping_monitor {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("monitor/:monitorRtspUrlAndSipAndNonce", MonitorActivity.class, null, extraTypes1);
    }
}

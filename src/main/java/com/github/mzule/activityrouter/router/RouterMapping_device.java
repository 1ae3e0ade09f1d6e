/*
 * Registers two device routes, each with a URL segment and a title segment, and names only the
 * title in each route's int-extra list.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.device.view.DeviceActivity;
import com.belvalix.mobile.module.device.view.DeviceCaptureActivity;

public final class RouterMapping_device {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        extraTypes1.setIntExtra("deviceInfoTitle".split(","));
        Routers.map("device/:deviceInfoUrl/:deviceInfoTitle", DeviceActivity.class, null, extraTypes1);
        // A new ExtraTypes for each route keeps the first route's int-extra list from carrying
        // over to this one.
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);
        extraTypes2.setIntExtra("deviceCaptureInfoTitle".split(","));
        Routers.map("deviceCapture/:deviceCaptureInfoUrl/:deviceCaptureInfoTitle", DeviceCaptureActivity.class, null, extraTypes2);
    }
}

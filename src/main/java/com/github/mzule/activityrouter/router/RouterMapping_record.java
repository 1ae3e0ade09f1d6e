/*
 * Registers one route mapping "videoInfo/" plus a single named segment to VideoInfoActivity, with
 * an ExtraTypes that lists no int extras.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.record.view.VideoInfoActivity;

public final class RouterMapping_record {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("videoInfo/:videoUrlAndTimeAndUidAndLocation", VideoInfoActivity.class, null, extraTypes1);
    }
}

/*
 * Registers one route, "call/:callId", mapping its single colon-prefixed segment to CallActivity
 * with an ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.call.view.CallActivity;

public final class RouterMapping_call {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("call/:callId", CallActivity.class, null, extraTypes1);
    }
}

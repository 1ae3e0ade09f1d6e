/*
 * Registers seven main-module routes with Routers, each built with its own ExtraTypes whose
 * transfer is null. Five are bare paths with no parameters; "browser" and "chargeDeal" share the
 * ":url/:title" pattern shape, and both name "title" in setIntExtra.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.main.view.AdvanceOptionActivity;
import com.belvalix.mobile.module.main.view.BroswerActivity;
import com.belvalix.mobile.module.main.view.ChargeDealActivity;
import com.belvalix.mobile.module.main.view.LoginActivity;
import com.belvalix.mobile.module.main.view.MainActivity;
import com.belvalix.mobile.module.main.view.SplashActivity;
import com.belvalix.mobile.module.main.view.VideoPlayerActivity;

public final class RouterMapping_main {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("advanceoption", AdvanceOptionActivity.class, null, extraTypes1);
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);
        Routers.map("videoplayer", VideoPlayerActivity.class, null, extraTypes2);
        ExtraTypes extraTypes3 = new ExtraTypes();
        extraTypes3.setTransfer(null);
        Routers.map("login", LoginActivity.class, null, extraTypes3);
        ExtraTypes extraTypes4 = new ExtraTypes();
        extraTypes4.setTransfer(null);
        Routers.map("splash", SplashActivity.class, null, extraTypes4);
        ExtraTypes extraTypes5 = new ExtraTypes();
        extraTypes5.setTransfer(null);
        // The split gives the one-element array {"title"}; the ":url" segment is not listed, so it
        // stays out of the int-extra names.
        extraTypes5.setIntExtra("title".split(","));
        Routers.map("browser/:url/:title", BroswerActivity.class, null, extraTypes5);
        ExtraTypes extraTypes6 = new ExtraTypes();
        extraTypes6.setTransfer(null);
        // These are the same parameter names as the browser route, but the path prefix differs, so
        // the two patterns do not collide.
        extraTypes6.setIntExtra("title".split(","));
        Routers.map("chargeDeal/:url/:title", ChargeDealActivity.class, null, extraTypes6);
        ExtraTypes extraTypes7 = new ExtraTypes();
        extraTypes7.setTransfer(null);
        Routers.map("main", MainActivity.class, null, extraTypes7);
    }
}

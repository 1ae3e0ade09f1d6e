/*
 * Registers four develop-module routes with Routers. The two fixed paths carry no parameters,
 * while the two patterns with colon-prefixed URL and title segments also name their title in
 * setIntExtra.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.develop.view.AboutActivity;
import com.belvalix.mobile.module.develop.view.ExportLogActivity;
import com.belvalix.mobile.module.develop.view.ProtocolActivity;
import com.belvalix.mobile.module.develop.view.UserAgreementActivity;

public final class RouterMapping_develop {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("about", AboutActivity.class, null, extraTypes1);
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);
        // The split yields {"userAgreementTitle"}, one entry, so the URL segment is left out of
        // the int-extra list.
        extraTypes2.setIntExtra("userAgreementTitle".split(","));
        Routers.map("useragreement/:userAgreementUrl/:userAgreementTitle", UserAgreementActivity.class, null, extraTypes2);
        ExtraTypes extraTypes3 = new ExtraTypes();
        extraTypes3.setTransfer(null);
        Routers.map("exportlog", ExportLogActivity.class, null, extraTypes3);
        ExtraTypes extraTypes4 = new ExtraTypes();
        extraTypes4.setTransfer(null);
        // Path "privacypolicy" maps to ProtocolActivity; the two names differ, so callers must use
        // the pattern string, not the class name.
        extraTypes4.setIntExtra("protocolTitle".split(","));
        Routers.map("privacypolicy/:protocolUrl/:protocolTitle", ProtocolActivity.class, null, extraTypes4);
    }
}

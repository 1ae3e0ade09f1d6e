/*
 * Answers the splash screen's startup questions from stored server data: whether the user is
 * logged in and whether the init flag is set. It can also open the preferences page through the
 * browser route. Each instance takes a context and the shared network model, whose IPv4 flag
 * selects the URL form.
 */
package com.belvalix.mobile.module.main.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.main.R;
import com.github.mzule.activityrouter.router.Routers;

public class SplashModel implements ISplashModel {
    private Context mContext;
    private NetModel mNetModel = null;

    public SplashModel(Context context) {
        mContext = context;
        mNetModel = NetModel.getInstance(mContext);
    }

    @Override
    public boolean getIsLogin() {
        // Defaults to false when is_login was never stored.
        return SharedPreferencesTools.getBoolean(mContext, "server_data", "is_login", false);
    }

    @Override
    public boolean getIsInit() {
        // Unlike the main-screen flags, a missing is_init defaults to "1", so an unset value reads
        // as true.
        String value = SharedPreferencesTools.getString(mContext, "server_data", "is_init", "1");
        if (!SystemTools.isEmpty(value) && value.equals("1")) {
            return true;
        }

        return false;
    }

    @Override
    public int goToPreferencesPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String preferencesUrl = URLTools.getPreferencesPageUrl(mContext, isIpv4);

        if (preferencesUrl == null) {
            Log.e("bad preferencesUrl");
            return -1;
        }

        // Returns -1 when the router cannot open the route. The title segment is the number of the
        // app-name resource id, not its text.
        if (!Routers.open(mContext, "module://browser/" + preferencesUrl +
                "/" +
                R.string.app_name)) {
            return -1;
        }

        return 0;
    }
}

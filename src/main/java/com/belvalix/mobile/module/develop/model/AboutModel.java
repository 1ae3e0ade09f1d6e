/*
 * Opens the privacy policy and user agreement pages through router URIs built from URLs that
 * URLTools picks using NetModel's IPv4 flag. The single instance is created on the first
 * getInstance call. Both navigation methods return 0 after opening the route, or -1 when the
 * context, NetModel or URL is missing.
 */
package com.belvalix.mobile.module.develop.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.develop.R;
import com.github.mzule.activityrouter.router.Routers;

/**
 * Process-wide singleton; it keeps the application context, not the screen that made it.
 */
public class AboutModel implements IAboutModel {
    private static AboutModel mInstance = null;
    private Context mContext = null;

    private NetModel mNetModel = null;


    private AboutModel(Context context, String tag) {
        // A null context is accepted here but then makes both navigation methods return -1.
        mContext = context == null ? null : context.getApplicationContext();
        mNetModel = NetModel.getInstance(mContext);
    }


    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static synchronized AboutModel getInstance(Context context, String tag) {
        if (mInstance == null) {
            mInstance = new AboutModel(context, tag);
        }

        return mInstance;
    }


    @Override
    public int goToProtocolPage() {
        if (null != mContext && null != mNetModel) {
            String protocolPageUrl = URLTools.getProtocolPageUrl(mContext, mNetModel.getIsIpv4());
            if (null == protocolPageUrl) {
                return -1;
            }

            Routers.open(mContext, "module://privacypolicy/" + protocolPageUrl
                    + "/" + R.string.common_belvalix_privacy_policy_title);
            return 0;
        } else {
            Log.e("bad params");
            return -1;
        }
    }

    @Override
    public int gotoUserAgreementPage() {
        if (null != mContext && null != mNetModel) {
            String userAgreementPageUrl = URLTools.getUserAgreementPageUrl(mContext,
                    mNetModel.getIsIpv4());
            if (null == userAgreementPageUrl) {
                return -1;
            }

            Routers.open(mContext, "module://useragreement/" + userAgreementPageUrl
                    + "/" + R.string.common_belvalix_user_agreement_title);
            return 0;
        } else {
            Log.e("bad params");
            return -1;
        }
    }

    @Override
    public int checkUpdate() {
        return 0;
    }


}

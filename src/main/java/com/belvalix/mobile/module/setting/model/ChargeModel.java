/*
 * Carries out account actions from the settings area and reports 0 when the route opened and -1 on
 * bad state or a failed route. Signing out sends the logout to subscribers of the
 * "BaseApplication" tag via an event and then routes to the login page. The account page is opened
 * by routing to a URL built according to the network's IPv4 state.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.setting.R;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class ChargeModel implements IChargeModel {
    private Context mContext;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private NetModel mNetModel = null;

    /**
     * Each config model is fetched once here from its getInstance with the same context.
     */
    public ChargeModel(Context context) {
        mContext = context;
        mAccountModel = AccountModel.getInstance(mContext);
        mStatusModel = StatusModel.getInstance(mContext);
        mSipModel = SipModel.getInstance(mContext);
        mDeviceModel = DeviceModel.getInstance(mContext);
        mNetModel = NetModel.getInstance(mContext);
    }

    @Override
    public int signOut() {
        // the logout work itself is handled by BaseApplication
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(event, "BaseApplication");

        // The login route is opened right after the event is posted, and its 0 or -1 becomes the
        // return value.
        return showLoginActivity();
    }

    @Override
    public int goBackToMyAccountPage() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        // The IPv4 flag selects which form of the account page URL is built, and a null URL ends
        // with -1.
        String itemIconUrl = URLTools.getMyAccountPageUrl(mContext, mNetModel.getIsIpv4());
        if (itemIconUrl == null) {
            Log.e("bad myAccountPageUrl");
            return -1;
        } else {
            if (Routers.open(mContext, "module://myaccountsetting" + "/"
                    + itemIconUrl + "/" + R.string.common_my_account)) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns -1 with no context, otherwise 0 or -1 depending on whether the router opened the
     * login route.
     */
    private int showLoginActivity() {
        if (mContext == null) {
            return -1;
        }

        if (Routers.open(mContext, "module://login")) {
            return 0;
        } else {
            return -1;
        }
    }
}

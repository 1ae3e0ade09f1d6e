/*
 * Signs the user out by posting a CTRL_LOGOUT_TO_LOGIN event tagged "BaseApplication" and then
 * opening the login module through the router. The event is posted before navigation, so it goes
 * out even when the login page cannot be opened.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class HelpModel implements IHelpModel {

    private Context mContext = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;

    /**
     * Gathers the account, status, SIP and device model singletons for the given context; that
     * context is also the one used for routing.
     */
    public HelpModel(Context context){
        mContext = context;
        mAccountModel = AccountModel.getInstance(mContext);
        mStatusModel = StatusModel.getInstance(mContext);
        mSipModel = SipModel.getInstance(mContext);
        mDeviceModel = DeviceModel.getInstance(mContext);
    }

    @Override
    public int signOut() {
        MessageEvent msg = new MessageEvent();
        // stop the SIP account
        msg.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(msg, "BaseApplication");

        return showLoginActivity();
    }

    /**
     * Returns 0 when the login route opens, and -1 when there is no context or Routers.open
     * reports failure.
     */
    private int showLoginActivity(){
        if (mContext == null) {
            return -1;
        }

        if (!Routers.open(mContext, "module://login")) {
            return -1;
        }

        return 0;
    }
}

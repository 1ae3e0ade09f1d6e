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

public class SettingMyAccountModel implements ISettingMyAccountModel {

    /****************** private variants *******************/
    private Context mContext = null;

    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private NetModel mNetModel = null;

    /****************** public methods *******************/
    public SettingMyAccountModel(Context context){
        mContext = context;

        mAccountModel = AccountModel.getInstance(mContext);
        mStatusModel = StatusModel.getInstance(mContext);
        mSipModel = SipModel.getInstance(mContext);
        mDeviceModel = DeviceModel.getInstance(mContext);
        mNetModel = NetModel.getInstance(mContext);

    }

    @Override
    public int signOut() {
        MessageEvent messageEvent = new MessageEvent();
        // sign-out event for BaseApplication
        messageEvent.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(messageEvent, "BaseApplication");

        // The event is posted first, so listeners hear of the logout even when this returns -1.
        return showLoginActivity();
    }

    @Override
    public int gotoChargePage() {
        if((mContext == null)){
            Log.e("bad params");
            return -1;
        }

        // A null URL from URLTools is treated as failure and returns -1 before any navigation
        // happens.
        String personalRechargeUrl = URLTools.getChargePageUrl(mContext, mNetModel.getIsIpv4());
        if(personalRechargeUrl == null){
            Log.e("bad personalPageUrl");
            return -1;
        }

        // The trailing segment is the description string's resource id in decimal, not its text.
        Routers.open(mContext, "module://charge/"
                + personalRechargeUrl
                + "/" + R.string.common_charge_description);

        return 0;
    }

    /***************** private methods ******************/
    private int showLoginActivity() {
        if (mContext == null) {
            return -1;
        }

        if (Routers.open(mContext, "module://login") == false) {
            return -1;
        }

        return 0;
    }
}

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

public class SettingPaymentsModel implements ISettingPaymentsModel {
    /****************** private variants *******************/
    private Context mContext = null;

    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;

    /****************** public methods *******************/
    public SettingPaymentsModel(Context context){
        mContext = context;

        mAccountModel = AccountModel.getInstance(mContext);
        mStatusModel = StatusModel.getInstance(mContext);
        mSipModel = SipModel.getInstance(mContext);
        mDeviceModel = DeviceModel.getInstance(mContext);
    }

    @Override
    public int signOut() {
        MessageEvent messageEvent = new MessageEvent();
        // sign-out event for BaseApplication
        messageEvent.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(messageEvent, "BaseApplication");

        return showLoginActivity();
    }
    /***************** private methods ******************/
    private int showLoginActivity() {
        if (mContext == null) {
            return -1;
        }

        // Routers.open reports false when the route cannot be handled; that becomes -1.
        if (Routers.open(mContext, "module://login") == false) {
            return -1;
        }

        return 0;
    }

}

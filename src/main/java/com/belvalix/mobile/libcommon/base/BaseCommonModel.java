package com.belvalix.mobile.libcommon.base;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class BaseCommonModel {
    private Context mContext = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;

    public BaseCommonModel(Context context) {
        mContext = context;
        mAccountModel = AccountModel.getInstance(mContext);
        mStatusModel = StatusModel.getInstance(mContext);
        mSipModel = SipModel.getInstance(mContext);
        mDeviceModel = DeviceModel.getInstance(mContext);
    }

    public int signOut() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(messageEvent,BaseApplication.TAG);

        return showLoginActivity();
    }

    /**
     * Returns -1 when there is no context or Routers.open reports failure, and 0 otherwise.
     * Because signOut returns this value, a failed route still leaves the logout event posted.
     */
    private int showLoginActivity() {
        Context context = mContext;
        if(null == context){
            return -1;
        }

        if( false == Routers.open(context, "module://login")){
            return -1;
        }

        return 0;
    }
}

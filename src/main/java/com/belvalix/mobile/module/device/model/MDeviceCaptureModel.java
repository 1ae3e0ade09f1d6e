/*
 * Process-wide singleton that signs the capture screen's user out: it broadcasts a logout event on
 * the event bus, then routes to the login module. The first getInstance call fixes the context and
 * tag, and later arguments are ignored, unlike the device model.
 */
package com.belvalix.mobile.module.device.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class MDeviceCaptureModel implements IDeviceCaptureModel {
    private static MDeviceCaptureModel mInstance = null;

    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private Context mContext;
    private String mTag;

    private MDeviceCaptureModel(Context context, String tag){
        mAccountModel = AccountModel.getInstance(null);
        mStatusModel = StatusModel.getInstance(null);
        mSipModel = SipModel.getInstance(null);
        mDeviceModel = DeviceModel.getInstance(null);

        mContext = context;
        mTag = tag;
    }

    public static synchronized MDeviceCaptureModel getInstance(Context context, String tag)
    {
        if(null == mInstance)
        {
            mInstance = new MDeviceCaptureModel(context,tag);
        }

        return mInstance;
    }

    /**
     * The event is tagged "BaseApplication", so only subscribers registered under that tag get it.
     * It is posted even if the login route then fails, and the result is the route's 0 or -1.
     */
    @Override
    public int signOut() {
        MessageEvent messageEvent = new MessageEvent();

        messageEvent.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;

        EventBus.getDefault().post(messageEvent,"BaseApplication");

        return showLoginActivity();
    }

    private int showLoginActivity()
    {
        if(null == mContext)
        {
            return -1;
        }

        if(!Routers.open(mContext, "module://login")){
            return -1;
        }

        return 0;
    }
}

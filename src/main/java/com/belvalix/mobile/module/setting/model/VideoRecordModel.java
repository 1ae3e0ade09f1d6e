package com.belvalix.mobile.module.setting.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class VideoRecordModel implements IVideoRecordModel {

    /***************** class private variants ******************/
    private static VideoRecordModel mInstance = null;

    /****************** private variants *******************/
    private Context mContext = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private NetModel mNetModel = null;
    private String mTag = null;

    /****************** private methods *******************/
    private VideoRecordModel(Context context, String tag){
        if(context == null){
            return;
        }

        mContext = context;
        mTag = tag;

        mAccountModel = AccountModel.getInstance(mContext);
        mStatusModel = StatusModel.getInstance(mContext);
        mSipModel = SipModel.getInstance(mContext);
        mDeviceModel = DeviceModel.getInstance(mContext);
        mNetModel = NetModel.getInstance(mContext);
    }

    /**
     * Later arguments are ignored; if the first call passed a null context the constructor returns
     * early, all fields stay null and signOut always yields -1 after posting the event.
     */
    public static synchronized VideoRecordModel getInstance(Context context, String tag){
        if(mInstance == null){
            mInstance = new VideoRecordModel(context, tag);
        }

        return mInstance;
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

        // A false result from the router means the login page was not opened.
        if (Routers.open(mContext, "module://login") == false) {
            return -1;
        }

        return 0;
    }
}

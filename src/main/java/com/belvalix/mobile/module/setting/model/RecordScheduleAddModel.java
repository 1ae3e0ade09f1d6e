package com.belvalix.mobile.module.setting.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class RecordScheduleAddModel implements IRecordScheduleAddModel {
    /***************** class private variants ******************/
    private static RecordScheduleAddModel mInstance = null;

    /****************** private variants *******************/
    private Context mContext = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private NetModel mNetModel = null;
    private String mTag = null;

    /****************** private methods *******************/
    private RecordScheduleAddModel(Context context, String tag){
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
     * Only the first call's context and tag take effect; later arguments are ignored. A null first
     * context leaves the singleton with null fields, so signOut then returns -1.
     */
    public static synchronized RecordScheduleAddModel getInstance(Context context, String tag){
        if(mInstance == null){
            mInstance = new RecordScheduleAddModel(context, tag);
        }

        return mInstance;
    }

    @Override
    public int signOut() {
        MessageEvent messageEvent = new MessageEvent();
        // sign-out event for BaseApplication
        messageEvent.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(messageEvent, "BaseApplication");

        // The result comes from showLoginActivity; the logout event has already been posted even
        // if that returns -1.
        return showLoginActivity();
    }

    @Override
    public int gotoRecordTimePage(String startTime) {
        // Returns 0 without navigating when no Context is held.
        if(mContext == null){
            return 0;
        }

        // startTime is Base64-encoded (no "/" in its alphabet), so the JSON stays one path segment.
        Routers.open(mContext, "module://recordtime/" + EncryptTools.Base64Encode(startTime));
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

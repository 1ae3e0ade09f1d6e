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
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.setting.R;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class RecordScheduleModel implements IRecordScheduleModel {

    /***************** class private variants ******************/
    private static RecordScheduleModel mInstance = null;

    /****************** private variants *******************/
    private Context mContext = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    private NetModel mNetModel = null;
    private String mTag = null;

    /****************** private methods *******************/
    private RecordScheduleModel(Context context, String tag){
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
     * Later calls ignore their arguments and return the first instance; a null first context
     * leaves every field null, so the add page then returns -1.
     */
    public static synchronized RecordScheduleModel getInstance(Context context, String tag){
        if(mInstance == null){
            mInstance = new RecordScheduleModel(context, tag);
        }

        return mInstance;
    }

    @Override
    public int gotoRecordScheduleAddPage() {
        // Both checks fail when the singleton was built without a context, because the constructor
        // returned before setting either field.
        if((mContext == null) || (mNetModel == null)){
            Log.e("bad params");
            return -1;
        }

        String recordingScheduleUrl = URLTools.getRecordScheduleAddPageUrl(mContext, mNetModel.getIsIpv4());
        if(recordingScheduleUrl == null){
            Log.e("bad recordingScheduleAddPageUrl");
            return -1;
        }

        Routers.open(mContext, "module://recordscheduleadd/"
                + recordingScheduleUrl
                + "/" + R.string.common_recording_schedule_add);

        return 0;
    }

    @Override
    public int gotoRecordTimePage(String startTime) {
        // Returns 0 without navigating when no Context is held, so the caller sees the same code
        // as for a successful open.
        if(mContext == null){
            return 0;
        }

        Routers.open(mContext, "module://recordtime/" + EncryptTools.Base64Encode(startTime));
        return 0;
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

        if (Routers.open(mContext, "module://login") == false) {
            return -1;
        }

        return 0;
    }

}

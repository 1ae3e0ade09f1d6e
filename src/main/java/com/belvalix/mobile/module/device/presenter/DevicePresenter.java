/*
 * Presenter between the device activity and the shared device model. Each call forwards to the
 * view and returns -1 when no view is attached. Sign-out goes through the model first and closes
 * the view only if the model returns 0.
 */
package com.belvalix.mobile.module.device.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.module.device.model.IDeviceModel;
import com.belvalix.mobile.module.device.model.MDeviceModel;
import com.belvalix.mobile.module.device.view.IDeviceView;

public class DevicePresenter {
    public IDeviceModel mDeviceModel = null;
    public IDeviceView mDeviceView = null;

    private Context mContext;
    private String mTag;

    /**
     * getInstance here also points the shared model's context and tag at this screen whenever
     * context is non-null.
     */
    public DevicePresenter(IDeviceView moniterView, String tag, Context context)
    {
        mContext = context;
        mTag = tag;

        mDeviceModel = MDeviceModel.getInstance(context,tag);
        mDeviceView = moniterView;
    }

    public int goBackFromH5(String deviceAction){
        if(null == mDeviceView)
        {
            return -1;
        }

        return mDeviceView.goBackFromH5(deviceAction);
    }

    /**
     * A model failure returns -1 before the view is touched, so the activity finishes only after a
     * successful route to login.
     */
    public int signOut()
    {
        if(0 != mDeviceModel.signOut())
        {
            return -1;
        }

        mDeviceView.signOut();

        return 0;
    }

    public int gotoScanQrActivity()
    {
        if(null == mDeviceView)
        {
            return -1;
        }

        return mDeviceView.gotoScanQrActivity();
    }

    public int changeRightBtnStatus(boolean status)
    {
        if(null == mDeviceView)
        {
            Log.e("bad params");
            return -1;
        }

        return mDeviceView.changeRightBtnStatus(status);
    }

    public int goToMainActivity()
    {
        if(null == mDeviceView)
        {
            Log.e("bad params");
            return -1;
        }

        return mDeviceView.goToMainActivity();
    }
}

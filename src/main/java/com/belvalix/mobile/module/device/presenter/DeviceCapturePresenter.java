/*
 * Presenter that joins the capture activity to the shared capture model. It relays the page's
 * go-back action to the view and runs sign-out, closing the view only after the model succeeds.
 */
package com.belvalix.mobile.module.device.presenter;

import android.content.Context;

import com.belvalix.mobile.module.device.model.IDeviceCaptureModel;
import com.belvalix.mobile.module.device.model.MDeviceCaptureModel;
import com.belvalix.mobile.module.device.view.IDeviceCaptureView;

public class DeviceCapturePresenter {
    public IDeviceCaptureView mDeviceCaptureView = null;
    public IDeviceCaptureModel mDeviceModel = null;

    private Context mContext;
    private String mTag;

    public DeviceCapturePresenter(IDeviceCaptureView moniterView, String tag, Context context)
    {
        mContext = context;
        mTag = tag;

        mDeviceModel = MDeviceCaptureModel.getInstance(context,tag);
        mDeviceCaptureView = moniterView;
    }

    public int goBackFromH5(String action){
        if(null == mDeviceCaptureView)
        {
            return -1;
        }

        return mDeviceCaptureView.goBackFromH5(action);
    }

    /**
     * The view's signOut runs only when the model returns 0; on -1 the screen stays open.
     */
    public int signOut()
    {
        if(0 != mDeviceModel.signOut())
        {
            return -1;
        }

        mDeviceCaptureView.signOut();

        return 0;
    }
}

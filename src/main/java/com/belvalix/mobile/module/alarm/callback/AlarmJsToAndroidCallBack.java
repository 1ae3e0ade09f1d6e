/*
 * Bridges JavaScript in the alarm web page to native navigation. OpenMotionView uses the inherited
 * device model to look up a device's stream address, nonce and display number by MAC. It then
 * opens the monitor module through the router.
 */
package com.belvalix.mobile.module.alarm.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.alarm.R;
import com.github.mzule.activityrouter.router.Routers;

public class AlarmJsToAndroidCallBack extends BaseJsToAndroidCallBack{
    private final String mTag=AlarmJsToAndroidCallBack.class.getSimpleName();


    private Context mContext;
    private ICallModel mCallModel=null;

    public AlarmJsToAndroidCallBack(BaseActivity context) {
        super(context);
        mContext=context;
    }

    @Override
    public void clearActivity(){
        super.clearActivity();
    }

    @JavascriptInterface
    @Override
    public void OpenMotionView(String deviceMac){
        // Both inherited fields must be set; otherwise the user sees a network-unavailable tip and
        // nothing opens.
        if(mDeviceModel==null||mActivity==null){
            ToastTools.showTips(mActivity,R.string.common_network_unavailable);
            return;
        }

        if(!SystemTools.isEmpty(deviceMac)){
            // The stream address is Base64-encoded, so its slashes and colons cannot split the
            // route path.
            String rtspUrl= EncryptTools.Base64Encode(mDeviceModel.getRtspAddressUrlByMac(deviceMac));
            String deviceDualKey=mDeviceModel.getRtspNonceByMac(deviceMac);
            if(SystemTools.isEmpty(deviceDualKey)){
                deviceDualKey="0";
            }
            String displayNumber=mDeviceModel.getDisplayNumberByMac(deviceMac);
            Routers.open(mActivity, "module://monitor/"+rtspUrl+"&"+displayNumber+"&"+deviceDualKey);
        }else {
            ToastTools.showTips(mActivity,R.string.common_invalid_url);
        }
    }
}

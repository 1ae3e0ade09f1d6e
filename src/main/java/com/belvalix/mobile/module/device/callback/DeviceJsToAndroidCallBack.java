/*
 * Bridge from the device list web page to native code: page script calls its @JavascriptInterface
 * methods, which WebView runs off the UI thread. Most methods turn page arguments into a route
 * string and open it with Routers.open; some send values Base64-encoded so they fit in one path
 * segment. Calling, the live view and the capture-info page use the call and device models fetched
 * in the constructor. Going back, signing out, QR scanning, toolbar button visibility and
 * returning to the main screen are handed to the DevicePresenter. mActivity comes from
 * BaseJsToAndroidCallBack and is tested before routes that open from the activity.
 */
package com.belvalix.mobile.module.device.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.bean.MakeCallBean;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.module.device.R;
import com.belvalix.mobile.module.device.model.IDeviceModel;
import com.belvalix.mobile.module.device.model.MDeviceModel;
import com.belvalix.mobile.module.device.presenter.DevicePresenter;
import com.github.mzule.activityrouter.router.Routers;

/**
 * @ Object: DeviceJsToAndroidCallBack
 * @ Describe: A class to finish inject javascrip interface with activity.
 * @ Explain: This class is used to parse the data of the web page.
 */
public class DeviceJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private ICallModel mCallModel = null;
    private Context mContext;
    private IDeviceModel mDeviceModel = null;
    /**
     * Tag passed to the model getInstance calls below.
     */
    private final String mTag = DeviceJsToAndroidCallBack.class.getSimpleName();
    private DevicePresenter mDevicePresenter = null;
    public DeviceJsToAndroidCallBack(BaseActivity activity, DevicePresenter presenter) {
        super(activity);
        mContext=activity;
        mCallModel= CallModel.getInstance(mContext, mTag);
        // Both models are fetched once with the activity as context and reused by every bridge
        // method.
        mDeviceModel= MDeviceModel.getInstance(mContext, mTag);
        mDevicePresenter = presenter;
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    @JavascriptInterface
    public void MakeCall(String remoteUserName, String remoteDisplayName) {
        // When offline, the page only gets a toast and no call is placed.
        if (!mDeviceModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }
        // An empty display name is replaced by the user name, e.g. ("2002", null) gives the
        // display name "2002".
        if (SystemTools.isEmpty(remoteDisplayName)) {
            remoteDisplayName = remoteUserName;
        }
        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = remoteUserName;
        makeCallBean.remoteDisplayName = remoteDisplayName;

        // Negative values fall back to video with audio; any other value from the device model is
        // used directly.
        int callVideoMode = mDeviceModel.getForceCallVideoMode(remoteUserName);
        if (callVideoMode < 0)callVideoMode=CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        makeCallBean.callVideoMode = callVideoMode;

        int result = mCallModel.makeCall(makeCallBean, mContext);

        // Router jump to another activity.
        Routers.open(mContext, "module://call/" + result);
        return;
    }

    @JavascriptInterface
    public void MakeCall(String remoteUserName, String remoteDisplayName, int callVideoFlag){
        if (!mDeviceModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }
        if (SystemTools.isEmpty(remoteDisplayName)) {
            remoteDisplayName = remoteUserName;
        }

        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = remoteUserName;
        makeCallBean.remoteDisplayName = remoteDisplayName;

        int callVideoMode;
        // Any nonzero flag (1, -1, 2) means video with audio; only 0 means audio only. The forced
        // mode is not consulted here.
        if (0 != callVideoFlag) {
            callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        } else {
            callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY;
        }
        makeCallBean.callVideoMode = callVideoMode;

        int result = mCallModel.makeCall(makeCallBean, mContext);
        // Router jump to another activity.
        Routers.open(mContext, "module://call/" + result);
        return;
    }

    @JavascriptInterface
    public void DeviceCaptureInfo(String url) {
        // Without an attached activity the capture-info page cannot be opened, so the call is
        // ignored.
        if (null == mActivity)
            return ;

        // The URL is Base64-encoded so it forms one path segment; the resource id that follows is
        // joined as its integer value.
        String strDeviceInfo = EncryptTools.Base64Encode(url);
        // Router jump to another activity.
        Routers.open(mActivity, "module://deviceCapture/" + strDeviceInfo + "/" + R.string.common_device_capture_info);
    }

    /**
     * This function is used to view capture image.
     */
    @JavascriptInterface
    public void LiveView(String[] param) {
        // Check parameter.
        if ( null == param) {
            ToastTools.showTips(mContext, R.string.common_invalid_url);
            return ;
        }

        // param[0] is the MAC address and param[1] the IP address.
        String macAddress = param[0];
        if ( null == macAddress) {
            ToastTools.showTips(mContext, R.string.common_invalid_url);
            return ;
        }

        String ipAddress = param[1];
        if (null == ipAddress) {
            ToastTools.showTips(mContext, R.string.common_invalid_url);
            return ;
        }

        // Check device model object.
        if ( null == mDeviceModel )
            return ;

        // The RTSP address is found by MAC and then Base64-encoded for the route.
        String rtspUrl = mDeviceModel.getRtspUrlByMac(macAddress);
        // Encrypt the url of receiving.
        String rtspUrlWithEncrypted = EncryptTools.Base64Encode(rtspUrl);

        // If the value of nonce is empty or null, set it default to "0".
        String rtspNonce = mDeviceModel.getRtspNonceByMac(param[0]);
        // A missing nonce is sent as "0".
        if ( SystemTools.isEmpty(rtspNonce) )
            rtspNonce = "0";
        // The route carries the IP address in the middle, e.g. encodedUrl + "&" + ip + "&0".
        String monitorUrl = rtspUrlWithEncrypted + "&" + ipAddress + "&" + rtspNonce;

        // Router jump to another activity.
        Routers.open(mActivity, "module://monitor/" + monitorUrl);
    }

    /**
     * This function is used to jump to VideoInfoActivity.
     * @param arg1
     * @param arg2
     * @param arg3
     * @param arg4
     */
    @JavascriptInterface
    public void ShowVideoPlayVC(String arg1, String arg2, String arg3, String arg4) {
        // Check parameter.
        if ( (null == mActivity)
                || (SystemTools.isEmpty(arg1))
                || (SystemTools.isEmpty(arg2))
                || (SystemTools.isEmpty(arg3)) )
            return;

        // Get jump url from h5 and do jump action.
        String url = arg1 + "&" + arg2 + "&" + arg3 + "&" + arg4;
        // The four arguments are joined with '&' and Base64-encoded as one segment; arg4 is not
        // checked, so a null arg4 appears as the text "null".
        String videoInfoUrl = EncryptTools.Base64Encode(url);

        // Router jump to another activity.
        Routers.open(mActivity, "module://videoInfo/" + videoInfoUrl);
    }

    /**
     * This function is used to show device setting page.
     *
     * @param macAddress
     */
    @JavascriptInterface
    public void showDeviceSetting(String macAddress) {
        // Router jump to another activity.
        Routers.open(mContext, "module://device/" + macAddress);
    }

    /**
     * This function is used to show arming page.
     * @param ip
     */
    @JavascriptInterface
    public void showArming(String ip)
    {
        // Router jump to another activity.
        Routers.open(mContext, "module://arming/" + ip);
    }

    /**
     * This function is used to jump to messageList activity.
     */
    @JavascriptInterface
    public void showMessageList() {
        // Router jump to another activity.
        Routers.open(mContext, "module://message/");
    }

    @Override
    @JavascriptInterface
    public void GoBack(String data) {
        if ((null == mContext) || (null == mDevicePresenter))
            return;
        // The page's data string is passed unchanged to the presenter's goBackFromH5.
        mDevicePresenter.goBackFromH5(data);
    }

    @Override
    @JavascriptInterface
    public void SignOut(String data) {
        // Check the necessary object.
        if (null == mContext) {
            return ;
        }
        else
        {
            // Call the logOut function of the app module.
            int result = mDevicePresenter.signOut();
            // 0 from signOut means success and is only logged; any other code shows the
            // log-out-failed toast.
            if (0 == result)
            {
                Log.e("signOut");
            }
            else
            {
                ToastTools.showTips(mContext, R.string.common_log_out_failed);
            }
        }
    }

    @JavascriptInterface
    public void showScanQrActivity() {
        // Calls are ignored when no presenter was supplied.
        if (mDevicePresenter == null) return;
        mDevicePresenter.gotoScanQrActivity();
    }


    @JavascriptInterface
    public void ShowRightButton(String show) {
        if (mDevicePresenter == null) return;
        // Any '0' anywhere in the string hides the button, e.g. "0" or "10" hide it, while "1", ""
        // or null show it.
        if(!SystemTools.isEmpty(show)&&show.contains("0")){
            mDevicePresenter.changeRightBtnStatus(false);
        }else {
            mDevicePresenter.changeRightBtnStatus(true);
        }
    }


    @JavascriptInterface
    public void goToMainActivity() {
        if ((null == mContext) || (null == mDevicePresenter))
            return;
        // Only runs when both the context and the presenter are present.
        mDevicePresenter.goToMainActivity();
    }
}

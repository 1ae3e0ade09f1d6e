/*
 * Bridge from the device capture web page to native code: page script calls its
 * @JavascriptInterface methods, which WebView runs off the UI thread. It holds the activity as
 * Context, tagged instances of the call and device models, and the DeviceCapturePresenter that
 * handles going back and signing out. Calls and the live monitor are started by building a route
 * string for Routers.open, so the call result code or the encoded stream address travels in the
 * route path. Each entry point checks the network or its arguments first and shows a toast instead
 * of navigating when a check fails.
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
import com.belvalix.mobile.module.device.presenter.DeviceCapturePresenter;
import com.github.mzule.activityrouter.router.Routers;

/**
 * @ Object: DeviceCaptureJsToAndroidCallBack
 * @ Describe: A class to finish inject javascrip interface with activity.
 * @ Explain: This class is used to parse the data of the web page.
 */
public class DeviceCaptureJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    /** Global variable. */
    private Context mContext = null;
    /**
     * Used to place calls; obtained with mTag in the constructor.
     */
    private ICallModel mCallModel = null;
    /**
     * Supplies the network state, forced call modes and RTSP details.
     */
    private IDeviceModel mDeviceModel = null;

    /** Class object. */
    private DeviceCapturePresenter mDeviceCapturePresenter = null;

    /** Define the log of TAG. */
    private final String mTag = DeviceJsToAndroidCallBack.class.getSimpleName();

    public DeviceCaptureJsToAndroidCallBack(BaseActivity activity, DeviceCapturePresenter presenter) {
        super(activity);

        mContext = activity;
        // Both model instances are fetched with the same tag and the activity as context.
        mCallModel = CallModel.getInstance(mContext, mTag);
        mDeviceModel = MDeviceModel.getInstance(mContext, mTag);
        mDeviceCapturePresenter = presenter;
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    //js call back function

    /**
     * This function is used to back from html page to native page after press LEFT_UP btn.
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void GoBack(String data) {
        // Going back is handed to the presenter, which gets the raw string from the page.
        if ((null == mContext) || (null == mDeviceCapturePresenter))
            return;
        mDeviceCapturePresenter.goBackFromH5(data);
    }

    /**
     * This function is used to start video-call with visitor.
     *
     * @param remoteUserName
     */
    @JavascriptInterface
    public void MakeCall(String remoteUserName, String remoteDisplayName) {
        // When offline, only a toast is shown and no call is attempted.
        if (!mDeviceModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }

        // An empty display name falls back to the user name, e.g. ("1001", "") gives the display
        // name "1001".
        if ( SystemTools.isEmpty(remoteDisplayName) )
            remoteDisplayName = remoteUserName;
        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = remoteUserName;
        makeCallBean.remoteDisplayName = remoteDisplayName;

        // Any negative value from getForceCallVideoMode falls back to video with audio; zero or a
        // positive value is used as is.
        int callVideoMode = mDeviceModel.getForceCallVideoMode(remoteUserName);
        if ( callVideoMode < 0 )
            callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        makeCallBean.callVideoMode = callVideoMode;

        int result = mCallModel.makeCall(makeCallBean, mContext);

        // Router jump to another activity.
        Routers.open(mContext, "module://call/" + result);
        return;
    }
    /**
     * In this overload the page picks the mode: any nonzero flag gives video with audio, 0 gives
     * audio only, and the forced mode lookup is skipped.
     */
    @JavascriptInterface
    public void MakeCall(String remoteUserName, String remoteDisplayName, int callVideoFlag) {
        if (!mDeviceModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }

        if ( SystemTools.isEmpty(remoteDisplayName) )
            remoteDisplayName = remoteUserName;

        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = remoteUserName;
        makeCallBean.remoteDisplayName = remoteDisplayName;

        int callVideoMode;
        if ( 0 != callVideoFlag) {
            callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        }
        else {
            callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY;
        }
        makeCallBean.callVideoMode = callVideoMode;

        int result = mCallModel.makeCall(makeCallBean, mContext);
        // Router jump to another activity.
        Routers.open(mContext, "module://call/" + result);
        return;
    }

    /**
     * This function is used to open devices motionView.
     *
     * @param deviceId
     */
    @Override
    @JavascriptInterface
    public void OpenMotionView(String deviceId) {
        // Any failed check here shows the network-unavailable toast.
        if ( !mDeviceModel.isConnectNet() || (null == mContext) || (null == mDeviceModel) || (null == mActivity) ) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }

        // Judge the deviceId parameter.
        if (SystemTools.isEmpty(deviceId)) {
            ToastTools.showTips(mContext, R.string.common_invalid_url);
            return;
        }

        // The stream address is looked up by the device id and Base64-encoded before it goes into
        // the route.
        String rtspUrl = mDeviceModel.getRtspUrlBySip(deviceId);
        // Encrypt the url of receiving.
        String rtspUrlWithEncrypted = EncryptTools.Base64Encode(rtspUrl);

        // If the value of nonce is empty or null, set it default to "0".
        String rtspNonce = mDeviceModel.getRtspNonceBySip(deviceId);
        // An empty or null nonce is sent as "0", so the route always has three '&'-separated
        // parts.
        if ( SystemTools.isEmpty(rtspNonce) )
            rtspNonce = "0";
        // The format is encoded URL, device id, nonce, e.g. encodedUrl + "&dev1&0" when no nonce
        // is stored.
        String monitorUrl = rtspUrlWithEncrypted + "&" + deviceId + "&" + rtspNonce;

        // Router jump to another activity.
        Routers.open(mActivity, "module://monitor/" + monitorUrl);
    }

    @Override
    @JavascriptInterface
    public void SignOut(String param) {
        // Check the necessary object.
        if (null == mContext)
        {
            return;
        }
        else
        {
            // Call the logOut function of the app module.
            int result = mDeviceCapturePresenter.signOut();
            // Result 0 means the presenter's signOut succeeded, and it is only logged; any other
            // code shows the log-out-failed toast.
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
}

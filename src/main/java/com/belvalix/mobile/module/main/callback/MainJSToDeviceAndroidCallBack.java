/*
 * Bridges JavaScript in the main WebView page to native actions: each @JavascriptInterface method
 * turns a page request into a router URI opened through Routers, a call placed with CallModel, or
 * an action handed to MainPresenter or MainModel. The model instances are fetched once in the
 * constructor and shared by every bridge method. Methods that open routes from the activity rely
 * on mActivity from the base class, which clearActivity drops, so those methods return early when
 * it is null. Network-dependent actions check MainModel.isConnectNet first and show a toast when
 * offline.
 */
package com.belvalix.mobile.module.main.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MakeCallBean;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.model.IMainModel;
import com.belvalix.mobile.module.main.model.MainModel;
import com.belvalix.mobile.module.main.presenter.MainPresenter;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class MainJSToDeviceAndroidCallBack extends BaseJsToAndroidCallBack {

    /**
     * Tag passed to CallModel.getInstance and MainModel.getInstance to identify this caller.
     */
    private final String mTag = "MainJSToDeviceAndroidCallBack";
    private Context mContext;
    private ICallModel mCallModel = null;
    private MainPresenter mMainPresenter;
    private IMainModel mMainModel = null;

    /**
     * Gets the shared call and main model instances up front so every bridge method can use them
     * without further setup.
     */
    public MainJSToDeviceAndroidCallBack(BaseActivity context, MainPresenter mainPresenter) {
        super(context);
        this.mContext = context;
        this.mMainPresenter = mainPresenter;
        mCallModel = CallModel.getInstance(context, mTag);
        mMainModel = MainModel.getInstance(mContext, mTag);

    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    @JavascriptInterface
    public void DeviceInfo(String jsonStr) {
        if (null == mActivity)
            return;
        // The JSON payload is encoded with EncryptTools.Base64Encode and sent as one path segment.
        // The integer resource id R.string.common_device_info is concatenated as its decimal id
        // number, not its text.
        String jsonString = EncryptTools.Base64Encode(jsonStr);
        Routers.open(mActivity, "module://device/" + jsonString + "/" + R.string.common_device_info);
    }

    @JavascriptInterface
    public void DeviceCaptureInfo(String jsonStr) {
        if (null == mActivity)
            return;
        String jsonString = EncryptTools.Base64Encode(jsonStr);
        Routers.open(mActivity, "module://deviceCapture/" + jsonString + "/" + R.string.common_device_capture_info);
    }

    @JavascriptInterface
    public void ShowVideoPlayVC(String url, String time, String uid, String location) {
        // Only url, time and uid are checked. A null location is concatenated as the text "null",
        // because that is how Java string concatenation handles null.
        if (mActivity != null && !SystemTools.isEmpty(url) && !SystemTools.isEmpty(time) && !SystemTools.isEmpty(uid)) {
            // The fields are joined with "&" in the fixed order url, time, uid, location, so
            // whatever reads the videoInfo route must split them in that order.
            String videoInfo = url + "&" + time + "&" + uid + "&" + location;
            String videoStr = EncryptTools.Base64Encode(videoInfo);
            Routers.open(mActivity, "module://videoInfo/" + videoStr);
        }
    }

    @JavascriptInterface
    public void MakeCall(String userName, String displayName) {

        if (!mMainModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }

        if (SystemTools.isEmpty(displayName)) {
            displayName = userName;
        }


        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = userName;
        makeCallBean.remoteDisplayName = displayName;

        // A negative value from getForceCallVideoMode means no mode is forced for this user, and
        // the call falls back to video with audio. Any value of zero or more is used as the call
        // mode directly.
        int isVideoMode = mMainModel.getForceCallVideoMode(userName);
        if (isVideoMode < 0) {
            makeCallBean.callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        } else {
            makeCallBean.callVideoMode = isVideoMode;
        }
        // The id returned by makeCall becomes the last path segment of the call route, so the call
        // screen opens for that call.
        int callId = mCallModel.makeCall(makeCallBean, mContext);
        Routers.open(mContext, "module://call/" + callId);
    }

    @JavascriptInterface
    public void MakeCall(String userName, String displayName, int isVideo) {

        if (!mMainModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return;
        }

        if (SystemTools.isEmpty(displayName)) {
            displayName = userName;
        }


        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = userName;
        makeCallBean.remoteDisplayName = displayName;

        // Only 0 selects audio only. Any other value, for example 1 or 2, selects video with
        // audio.
        makeCallBean.callVideoMode = isVideo == 0 ? CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY : CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;

        int callId = mCallModel.makeCall(makeCallBean, mContext);
        Routers.open(mContext, "module://call/" + callId);
    }

    @Override
    @JavascriptInterface
    public void SignOut(String sourceType) {
        if (null == mContext)
            return;

        // A return of 0 from the presenter counts as success. Any other code shows the
        // log-out-failed toast.
        if (0 == mMainPresenter.signOut()) {
            Log.e("############signOut");
        } else {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }

    }

    @JavascriptInterface
    public void RefreshHomeVC() {
        // Posts UPDATE_MAIN_WEBVIEW on the default EventBus. Subscribers elsewhere decide how the
        // main WebView is refreshed.
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.UPDATE_MAIN_WEBVIEW;

        EventBus.getDefault().post(event);

    }

    @Override
    @JavascriptInterface
    public void OpenMotionView(String deviceId) {

        if (!mMainModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
        }

        mMainModel.openMotionActivityBySip(deviceId);
    }

    @JavascriptInterface
    public void LiveView(String[] paramArray) {

        // paramArray[0] is the device MAC and paramArray[1] is passed through unchanged into the
        // monitor route.
        if (null == paramArray || null == paramArray[0] || null == paramArray[1]) {
            ToastTools.showTips(mContext, R.string.common_invalid_url);
            return;
        }

        if (null == mMainModel) {
            return;
        }


        String mac = paramArray[0];


        String url = mMainModel.getRtspUrlByMac(mac);
        // The RTSP URL is Base64-encoded before it is joined with "&" into the route.
        url = EncryptTools.Base64Encode(url);

        String nonce = mMainModel.getRtspNonceByMac(paramArray[0]);

        // An empty nonce is replaced with "0", so the route always has three "&"-separated fields:
        // url&param&nonce.
        if (SystemTools.isEmpty(nonce)) {
            nonce = "0";

        }

        String paramString = url + "&" + paramArray[1] + "&" + nonce;

        Routers.open(mActivity, "module://monitor/" + paramString);

    }

    @JavascriptInterface
    public void OpenDoor(String mac) {
        Log.e("OpenDoor=" + mac);
        if (null == mMainModel||null == mMainPresenter) {
            Log.e("model is null");
        }

        if (!mMainModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
        }

        // Passes the MAC to MainPresenter.openDoor, which performs the unlock.
        mMainPresenter.openDoor(mac);
    }


    @JavascriptInterface
    public void OpenTempKeyView() {
        if (null == mMainModel) {
            Log.e("model is null");
        }
        if (!mMainModel.isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
        }
        mMainModel.goToTempKeyPage();
    }


    @JavascriptInterface
    public void showArming(String jsonStr) {
        // jsonStr goes into the route unchanged, without the Base64 step used by DeviceInfo.
        Routers.open(mContext, "module://arming/" + jsonStr);
    }


}

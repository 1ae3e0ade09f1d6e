/*
 * Runs a single RTSP monitoring session and a few device actions by delegating to other singleton
 * models. startMonitor initializes the rtspc sender and sends a start request. When the session
 * comes up, establishedMonitor builds voice and video parameters from the event's MonitorDataWrap,
 * starts media on monitor id 1 and posts the surface views to the UI over the event bus.
 * finishMonitor stops audio and media, sends the stop request and deinitializes the sender, so
 * start and finish are meant to be called in pairs. The session methods, requestRecord and
 * isShowRateEnable synchronize on the instance itself, while the call, capture and settings
 * helpers do not.
 */
package com.belvalix.mobile.libcommon.model.media;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MakeCallBean;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.MonitorBean;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.VideoModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_REQUEST_CAPTURE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.wrapper.jni.VOICE_PARAMS;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_DATA;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_SEND_MSG;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MonitorDataWrap;
import com.github.mzule.activityrouter.router.Routers;

import org.simple.eventbus.EventBus;

public class MonitorModel implements IMonitorModel{

    /**
     * The single shared instance is built on the first getInstance call, and the arguments of
     * later calls are ignored.
     */
    private static MonitorModel mInstance = null;

    /**
     * The lock is the instance itself, so outside code that synchronizes on this model contends
     * with these methods.
     */
    protected final Object mModelSelfLock = this;

    private MediaModel mMediaModel = null;

    private ICallModel mCallModel = null;

    private NetModel mNetModel = null;

    private VideoModel mVideoModel = null;

    private DeviceModel mDeviceModel = null;

    private AccountModel mAccountModel = null;

    private RtspcModel mRtspcModel = null;

    private String mTag;

    private Context mContext;

    /**
     * Only the first caller's context and tag are kept, and that context is held for the life of
     * the process.
     */
    public static synchronized MonitorModel getInstance(Context context, String tag) {
        if (null == mInstance) {
            mInstance = new MonitorModel(context, tag);
        }

        return mInstance;
    }

    /**
     * Every dependency is fetched with a null context, so RtspcModel.getInstance returns only an
     * instance that was already created with a context. If none exists yet, mRtspcModel stays null
     * for good, because it is never fetched again, and startMonitor and finishMonitor then return
     * -1.
     */
    private MonitorModel(Context context, String tag) {
        mTag = tag;

        mContext = context;

        mRtspcModel = RtspcModel.getInstance(null);

        mMediaModel = MediaModel.getInstance(null);

        mVideoModel = VideoModel.getInstance(null);

        mCallModel = CallModel.getInstance(null, mTag);

        mNetModel = NetModel.getInstance(null);

        mDeviceModel = DeviceModel.getInstance(null);

        mAccountModel = AccountModel.getInstance(null);
    }

    /**
     * Returns -1 for an empty url or a missing model, otherwise the status of the start message.
     */
    @Override
    public int startMonitor(String url, String user, String userName) {
        synchronized (mModelSelfLock) {

            if (SystemTools.isEmpty(url)) {
                Log.e("invalid rtsp url");
                return -1;
            }

            if (null == mRtspcModel || null == mAccountModel) {
                Log.e("model is null");
                return -1;
            }

            // The sender is initialized on every start and deinitialized in finishMonitor, and its
            // return value is ignored here.
            mRtspcModel.initRtspcSend();

            RTSPC_WRAP_DATA startData = new RTSPC_WRAP_DATA();
            int status;

            // An empty user becomes nonce "0", the same nonce that finishMonitor sends with the
            // stop request.
            if (SystemTools.isEmpty(user)) {
                user = "0";
            }

            startData.setUrl(url);
            // Monitor id 1 matches the id used by establishedMonitor and by the stop request.
            startData.setNMid(1);
            startData.setNonce(user);
            startData.setNManualMonitor(1);
            // Prefer the account's own uid, fall back to the given user name
            String authname = mAccountModel.getUid(0);
            if (!SystemTools.isEmpty(authname)) {
                startData.setUserAccount(authname);
            } else {
                startData.setUserAccount(userName);
            }
            // param1 is 0 for start and 1 for stop.
            status = mRtspcModel.sendMsgToRtspc(RTSPC_WRAP_SEND_MSG.RTSPC_WRAP_SEND_MSG_START_MONITOR, 0, 0, startData);

            Log.e("rtspc==== start ret=="+status);

            return status;
        }
    }

    /**
     * Tone, ring, speaker and media for mid are shut down before the stop message is sent. The
     * returned value is the deinit status, and the stop send status is only logged.
     */
    @Override
    public int finishMonitor(int mid, String url) {
        synchronized (mModelSelfLock) {
            int status;

            if (SystemTools.isEmpty(url)) {
                return -1;
            }

            if (null == mMediaModel || null == mRtspcModel) {
                Log.e("model is null");
                return -1;
            }
            RTSPC_WRAP_DATA stopData = new RTSPC_WRAP_DATA();

            stopData.setUrl(url);
            stopData.setNMid(1);
            stopData.setNonce("0");

            mMediaModel.stopTone();
            mMediaModel.stopRing();
            mMediaModel.setSpeakerStatus(false);
            mMediaModel.stopMonitor(mid, true);
            status = mRtspcModel.sendMsgToRtspc(RTSPC_WRAP_SEND_MSG.RTSPC_WRAP_SEND_MSG_STOP_MONITOR, 1, 0, stopData);

            Log.e("rtspc==== stop ret=="+status);

            // Deinit runs even when the stop message failed.
            status = mRtspcModel.deinitRtspcSend();

            return status;
        }
    }

    /**
     * Needs an event whose object is a MonitorDataWrap, else returns -1. Returns 0 only when media
     * started and the UI event was posted.
     */
    @Override
    public int establishedMonitor(MessageEvent event, String url) {
        synchronized (mModelSelfLock) {

            if (null == event || !(event.object instanceof MonitorDataWrap)){
                Log.e("mse is invalid");
                return -1;
            }

            if (null == mMediaModel) {
                Log.e("Bad model or manager");
                return -1;
            }

            MonitorDataWrap monitorDataWrap = (MonitorDataWrap) event.object;

            mMediaModel.stopTone();
            mMediaModel.stopRing();
            // The speaker is turned on for monitor audio, and finishMonitor turns it off again.
            mMediaModel.setSpeakerStatus(true);

            VOICE_PARAMS params = new VOICE_PARAMS();
            params.setRemote_ipaddr(monitorDataWrap.getRemote_ipaddr());
            params.setPreview(ConstantsWrap.FALSE);
            params.setLocal_rtp_port(monitorDataWrap.getLocal_rtp_audioport());
            params.setRemote_rtp_port(monitorDataWrap.getRemote_rtp_audioport());
            params.setEcho_cancellation(3);
            params.setDec_payload(monitorDataWrap.getAudio_payload());
            params.setEnc_payload(monitorDataWrap.getAudio_payload());
            params.setCng(1);
            params.setVad(1);
            params.setAgc_send(3);
            params.setAgc_recv(1);
            params.setSend_recv(4);//0 - disbale audio, 1 - only send audio, 2 - only recv audio,3 - send & recv audio, 4 - send & recv mute video
            params.setAgc_target(0);
            params.setFilter_forget_factor(250);
            params.setDec_name(monitorDataWrap.getAudio_dec_name());
            // The encoder takes the decoder name, as do the video name and both payload pairs
            // below, so sending and receiving share one negotiated codec.
            params.setEnc_name(monitorDataWrap.getAudio_dec_name());
            params.setLocal_rtp_videoport(monitorDataWrap.getLocal_rtp_videoport());
            params.setRemote_rtp_videoport(monitorDataWrap.getRemote_rtp_videoport());
            params.setVideo_max_br(monitorDataWrap.getVideo_max_br());
            params.setProfile_level(monitorDataWrap.getProfile_level());
            params.setPacketization_mode(monitorDataWrap.getPacketization_mode());
            params.setVideo_max_mbps(monitorDataWrap.getVideo_max_mbps());
            params.setCodec_rate(monitorDataWrap.getCodec_rate());
            params.setVideo_enc_name(monitorDataWrap.getVideo_dec_name());
            params.setVideo_dec_name(monitorDataWrap.getVideo_dec_name());

            params.setVideo_enc_payload(monitorDataWrap.getVideo_payload());
            params.setVideo_dec_payload(monitorDataWrap.getVideo_payload());

            params.setDtmf_payload(101);
            params.setVideo_mode(1);//opengl:0, render:1
            params.setH264_idr(5);
            params.setH264_level(8);
            params.setH264_ratecontrol(1);
            params.setHw_dec_accelerate(1);
            params.setHw_enc_accelerate(1);
            params.setNack(1);
            params.setMtu(1400);
            params.setColor_enh(1);
            params.setImage_quality(2);
            params.setFramerate(30);
            params.setTmmbr(1);

            int status;

            MediaParamsWrap paramsWrap = new MediaParamsWrap(params);

            SurfaceViewsParams surfaceViewsParams = new SurfaceViewsParams();
            surfaceViewsParams.remoteVideo = mMediaModel.getMonitorView(0, true, 1);
            surfaceViewsParams.localVideo = mMediaModel.getLocalView(true);

            // On a negative status the UI is never notified, so no views are loaded.
            status = mMediaModel.startMonitor(1, paramsWrap, surfaceViewsParams);

            Log.e("rtspc==========ret="+status);

            if (status < 0) {
                return -1;
            }

            // The views are handed to the UI under the same monitor id 1 used to start media.
            return notifyLoadSurfaceView(1, surfaceViewsParams);
        }
    }

    @Override
    public int makeCall(String callNumber, String defaultNumber) {

        if (null == mNetModel || null == mCallModel || null == mDeviceModel || null == mContext) {
            Log.e("bad params");
            return -1;
        }

        if(!mNetModel.isConnected()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return -1;
        }

        // The display name falls back to the number, so an empty defaultNumber "" with callNumber
        // "101" shows "101".
        String callName = SystemTools.isEmpty(defaultNumber) ? callNumber : defaultNumber;

        MakeCallBean callInfo = new MakeCallBean();
        callInfo.remoteUserName = callNumber;
        callInfo.remoteDisplayName = callName;
        DeviceData deviceData = mDeviceModel.getDeviceData(callNumber);
        if (null != deviceData) {
            // A negative forceCallVideoMode means no override. For example -1 becomes video with
            // audio, while a value of 0 or more is used as is.
            callInfo.callVideoMode = deviceData.forceCallVideoMode < 0 ? CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO : deviceData.forceCallVideoMode;
        } else {
            callInfo.callVideoMode = CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        }
        int callId = mCallModel.makeCall(callInfo, mContext);
        if (callId < 0) {
            return -1;
        }

        Routers.open(mContext, "module://call/" + callId);

        return 0;
    }

    /**
     * Exposed to WebView JavaScript. The video mode comes only from withVideo, where 0 means audio
     * only and any other value means video with audio, and device data is not consulted, so
     * mDeviceModel is not required.
     */
    @JavascriptInterface
    public int MakeCall(String callNumber, String defaultNumber, int withVideo) {

        if (null == mNetModel || null == mCallModel || null == mContext) {
            Log.e("bad params");
            return -1;
        }

        if(!mNetModel.isConnected()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return -1;
        }

        String callName = SystemTools.isEmpty(defaultNumber) ? callNumber : defaultNumber;

        MakeCallBean callInfo = new MakeCallBean();
        callInfo.remoteUserName = callNumber;
        callInfo.remoteDisplayName = callName;
        callInfo.callVideoMode = 0 == withVideo ? CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY : CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO;
        int callId = mCallModel.makeCall(callInfo, mContext);
        if (callId < 0) {
            return -1;
        }

        Routers.open(mContext, "module://call/" + callId);

        return 0;
    }

    /**
     * Falls back to 1000 when there is no video model.
     */
    @Override
    public int getRtspCaching() {
        if (null == mVideoModel) {
            Log.e("bad params");
            return 1000;
        }

        return mVideoModel.getRtspCaching();
    }

    /**
     * Posts under the tag "MonitorActivity", so only subscribers registered with that tag receive
     * the views. Returns 0 once posted and -1 for null views.
     */
    private int notifyLoadSurfaceView(int mid, SurfaceViewsParams surfaceViewsParams) {

        if (null == surfaceViewsParams) {
            return -1;
        }

        MessageEvent notifyUiEvent = new MessageEvent(BaseMessageDefined.MONITOR_LOAD_SURFACEVIEWS, mid, 0, surfaceViewsParams);

        EventBus.getDefault().post(notifyUiEvent, "MonitorActivity");

        return 0;
    }

    /**
     * The completion toast is shown before the request is sent, whatever the send returns. Only
     * monitor is checked for null, and mContext is used as it stands.
     */
    @Override
    public int requestCapture(MonitorBean monitor) {

        if (null == monitor) {
            return -1;
        }

        ToastTools.showTips(mContext, mContext.getString(R.string.common_device_capture_comoleted), true);

        DCLIENT_WRAP_REQUEST_CAPTURE captureRequest = new DCLIENT_WRAP_REQUEST_CAPTURE();
        captureRequest.setMac(monitor.mac);
        return dclient.sendRequestCaptureMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_REQUEST_CAPTURE, 0, 0, captureRequest);
    }

    @Override
    public int requestRecord(String mac) {
        synchronized (mModelSelfLock) {
            if (SystemTools.isEmpty(mac)) {
                return -1;
            }

            // The video id joins the mac and the current milliseconds, for example mac "m1" gives
            // "m1_" followed by the timestamp, so repeated requests for one device get distinct
            // ids.
            String vid = mac + "_" + System.currentTimeMillis();

            ToastTools.showTips(mContext, mContext.getString(R.string.common_device_record_start), true);

            DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION data = new DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION();
            data.setSzVid(vid);
            data.setNAction(1);
            return dclient.sendAppVideoStorageMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_APP_VIDEO_STORAGE_ACTION, 0, 0, data);
        }
    }

    /**
     * Returns null when there is no device model. The ip is passed straight through as the lookup
     * key.
     */
    @Override
    public DeviceData getDeviceData(String ip) {
        if (null == mDeviceModel) {
            return null;
        }

        return mDeviceModel.getDeviceData(ip);
    }

    /**
     * Returns false when there is no video model.
     */
    @Override
    public boolean isShowRateEnable() {
        synchronized (mModelSelfLock) {
            if (null == mVideoModel) {
                return false;
            }

            return mVideoModel.isShowRateEnable();
        }
    }
}

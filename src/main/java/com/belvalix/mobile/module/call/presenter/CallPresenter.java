/*
 * Presents a call screen: it turns model events and user actions into view updates and call
 * commands. Call state arrives through onMessageEvent or displayCall, is routed by showCall to one
 * view screen, and is kept in mCallParams only if that screen shows. Later actions such as hangup,
 * accept, AV switch and unlock read the stored callId and return -1 until it is set. A
 * CountDownTimer tracks the time left before recording is allowed again; that remainder is kept
 * across cancels and restarts.
 */
package com.belvalix.mobile.module.call.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.base.BasePresenter;
import com.belvalix.mobile.libcommon.bean.CallStatsData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.RelayBean;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.model.media.MediaModel;
import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.call.utils.CallActivityParamsTools;
import com.belvalix.mobile.module.call.view.ICallView;

import java.util.ArrayList;

public class CallPresenter extends BasePresenter {
    public ICallModel mCallModel = null;
    public ICallView mCallView = null;

    private Context mContext = null;
    /**
     * Set only by showActivity and displayCall, and only after showCall succeeds, so a failed
     * display keeps the previous call's parameters.
     */
    protected CallActivityParams mCallParams = null;
    private String mTag = null;
    /**
     * Starts true and is cleared only when displayCall gets no parameters from the model; nothing
     * in this class sets it back to true.
     */
    private boolean isHasParams = true;
    private CountDownTimer mCountDownTimer = null;
    //remaining time before the record button is enabled again
    private long mCountTimes = Constant.recordTimes;

    /**
     * The model is looked up by context and tag together, and the same tag is passed again when
     * accepting a call.
     */
    public CallPresenter(ICallView view, String tag, Context context) {
        mContext = context;
        mTag = tag;
        mCallModel = CallModel.getInstance(context, mTag);
        mCallView = view;
    }

    public boolean isMediaInit() {
        if (mContext == null) {
            return false;
        } else {
            // Asks through the application context, so the media model is not tied to this
            // screen's context.
            return MediaModel.getInstance(mContext.getApplicationContext())
                    .isMediaInit();
        }
    }

    public int hangupCall() {
        if (null == mCallParams || null == mCallModel) {
            return -1;
        }

        mCallModel.hangupCall(mCallParams.callId);
        return 0;
    }

    public int acceptCall() {
        if (null == mCallParams || null == mCallModel) {
            return -1;
        }

        // The stored video mode is sent with the accept, so the call is answered in the mode that
        // was last displayed.
        mCallModel.acceptCall(mCallParams.callId, mCallParams.callVideoMode, mTag);

        return 0;
    }

    public int switchCallAV() {
        if (null == mCallParams || null == mCallModel) {
            return -1;
        }

        mCallModel.switchCallAV(mCallParams.callId, mCallParams.callVideoMode);
        return 0;
    }

    public int callCapture(String path) {
        if (SystemTools.isEmpty(path)) {
            return -1;
        } else if (null == mCallModel) {
            return -1;
        }

        mCallModel.requestCapture(path);
        return 0;
    }

    public int callRecord(String path) {
        if (SystemTools.isEmpty(path)) {
            return -1;
        } else if (null == mCallModel) {
            return -1;
        }
        mCallModel.requestRecord(path);
        return 0;
    }

    public int unlockDoor() {
        int ret = -1;
        if (null != mCallParams && mCallModel != null) {
            ret = mCallModel.unlockDoor(mCallParams.callId, mCallParams.unlockDtmf);
        }

        return ret;
    }

    /**
     * 开门
     *
     * @param params
     * @param doorId
     * @param listener
     * @return
     */
    public int unlockDoor(UnlockParams params, int doorId, OnRequestListener listener) {
        // Fails when no call is displayed yet, because the DTMF is sent on the stored callId.
        if (null == params || null == mCallParams || null == mCallModel) {
            Log.e("openDoor failed due to params is null");
            return -1;
        }

        ArrayList<RelayBean> relayBeans = params.relayList;
        if (null == relayBeans || relayBeans.size() < 1) {
            Log.e("openDoor failed due to relayBeans is null");
            return -1;
        }

        // Falls back to "#" when no relay has the requested id. With relays {1:"1#"} and doorId 3,
        // "#" is sent. A matching relay with an empty dtmf is rejected below instead.
        String dtmf = "#";

        for (RelayBean r : relayBeans) {
            if (r.relay_id == doorId) {
                dtmf = r.dtmf;
                break;
            }
        }

        if (SystemTools.isEmpty(dtmf)) {
            Log.e("unlockDtmf is Empty");
            return -1;
        }

        return mCallModel.unlockDoor(mCallParams.callId, dtmf);
    }

    public int unlockDoorInterrupt() {
        if (null == mCallParams || null == mCallModel) {
            return -1;
        } else {
            mCallModel.unlockDoorInterrupt();
        }

        return 0;
    }

    /**
     * Cancelling does not reset mCountTimes, so the next countdown resumes from the time left
     * rather than the full record time.
     */
    public void destroyCountTimer() {
        if (mCountDownTimer == null) {
            return;
        }

        mCountDownTimer.cancel();
        mCountDownTimer = null;
        mCallView.setRecordEnable();
    }

    /**
     * Starts the countdown over the remaining recording time; the record button stays disabled
     * until it ends.
     */
    public void createCountTimer() {
        // The countdown is rebuilt only when the remainder differs from Constant.countTimes. The
        // record button is disabled in either case.
        if (mCountTimes != Constant.countTimes) {
            onReCount();
        }

        mCallView.setRecordDisable();
    }

    /**
     * Any running timer is cancelled first, so at most one countdown updates mCountTimes at a
     * time.
     */
    public void onReCount() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCountDownTimer = new CountDownTimer(mCountTimes, 1000L) {
            @Override
            public void onTick(long l) {
                // Stores the milliseconds left, e.g. 4000 after a late tick, so a cancel and
                // restart continues from 4000 ms.
                mCountTimes = l;
            }

            @Override
            public void onFinish() {
                // Restores the full record time so the next recording starts a complete countdown.
                mCountTimes = Constant.recordTimes;
                mCallView.setRecordEnable();
            }
        };

        mCountDownTimer.start();
    }

    public int changeMute(boolean isTalking) {
        if (null == mCallView || null == mCallModel) {
            return -1;
        }

        // The view's mic icon is updated before the model's mute state is changed.
        if (isTalking) {
            mCallView.changeMicMute();
        } else {
            mCallView.changeMic();
        }

        mCallModel.changeMuteCall(isTalking);

        return 0;
    }

    public int changeVolumeCall(int value) {
        if (null == mCallModel) {
            return -1;
        }

        mCallModel.changeVolumeCall(value);
        return 0;
    }

    /**
     * Returns -1 for null input, a bad stats object or a preview call. Every other event,
     * including ids with no case, returns 0.
     */
    public int onMessageEvent(MessageEvent event, String sip) {
        if (null == event || null == mCallModel || null == mCallView) {
            return -1;
        }

        switch (event.id) {
            //call in
            case BaseMessageDefined.CALL_UPDATE_DISPLAY:
                // A call-in event both shows the screen and, on success, replaces the stored call
                // parameters.
                showActivity((CallActivityParams) event.object);
                break;
            //call out ok we can show preview
            case BaseMessageDefined.MONITOR_LOAD_SURFACEVIEWS:
                SurfaceViewsParams preParams = (SurfaceViewsParams) event.object;
                if (null == mCallView || null == preParams) {
                    return -1;
                }

                mCallView.loadPreRtspSurfaceViews(event.arg1, preParams);
                break;

            case BaseMessageDefined.CTRL_RTSPC_REPORT_ERROR_MONITOR:
                mCallView.showRtspVideoError();
                break;
            case BaseMessageDefined.CALL_HANDUP:
                mCallView.handupCall();
                break;
            //show video surface view
            case BaseMessageDefined.CALL_LOAD_SURFACEVIEWS:
                SurfaceViewsParams params = (SurfaceViewsParams) event.object;
                mCallView.loadSurfaceViews(event.arg1, params);
                break;

            case BaseMessageDefined.CALL_SHOW_TIPS:
                mCallView.showTips((String) event.object);
                break;

            case BaseMessageDefined.MONITOR_UNLOAD_SURFACEVIEWS:
                mCallView.stopRtspSurfaceViews();
                // Unloading the RTSP views also ends the call on the stored callId, which does
                // nothing if no call is displayed yet.
                hangupCall();
                break;

            case BaseMessageDefined.CTRL_CALL_HANDUP:
                hangupCall();
                break;

            case BaseMessageDefined.CTRL_VOIP_CALL_STATES:
                if (!(event.object instanceof CallStatsData)) {
                    Log.e("unexpect object");
                    return -1;
                }

                CallStatsData stats = (CallStatsData) event.object;
                // Statistics are shown for every call, but the AV-switch check below is skipped
                // for preview calls.
                boolean isVideoCall = mCallModel.isShowRateEnable();
                mCallView.updateVideoCallStates(stats, isVideoCall);
                if (CallActivityParamsTools.isPreviewCall(mCallParams)) {
                    return -1;
                }

                mCallView.checkSwitchAv(stats.getFramerate(), stats.getBitrate());
                break;
        }

        return 0;
    }

    /**
     * 展示通话界面
     *
     * @param params
     * @return
     */
    private int showActivity(CallActivityParams params) {
        // Volume is pushed to the view even when showCall fails afterwards.
        mCallView.setVolumeValue(params.volumeMaxValue, params.volumeCurrentValue);
        int ret = showCall(params);
        if (ret != 0) {
            Log.e("show call failed");
            return -1;
        }

        mCallParams = params;
        return 0;
    }

    /**
     * 显示通话页面，根据传入通话脚本不同，选择不同的呈现页面
     *
     * @param params
     * @return
     */
    private int showCall(CallActivityParams params) {
        if (null == params) {
            return -1;
        }

        Log.i("call status is " + params.callStatus);
        String mac = mCallModel.getDeviceMac(params);
        mCallView.setDeviceMac(mac);
        // The first matching test wins, so the two RTSP cases are tried before the plain incoming,
        // outgoing, preview and talking cases. A status that matches none of them is rejected.
        if (CallActivityParamsTools.isIncomingInRtsp(params)) {
            return showRtspInIncoming(params);
        } else if (CallActivityParamsTools.isAudioTalkInRtsp(params)) {
            return showRtspInAudioTalk(params);
        } else if (CallActivityParamsTools.isIncomingCall(params)) {
            return mCallView.showIncomingCall(params);
        } else if (CallActivityParamsTools.isOutgoingCall(params)) {
            return mCallView.showOutgoingCall(params);
        } else if (CallActivityParamsTools.isPreviewCall(params)) {
            return mCallView.showPreviewCall(params);
        } else if (CallActivityParamsTools.isVideoTalkingCall(params)) {
            return mCallView.showVideoTalkingCall(params);
        } else if (CallActivityParamsTools.isAudioTalkingCall(params)) {
            return mCallView.showAudioTalkingCall(params);
        } else {
            Log.e("Bad params, we don't known what status [" + params.callStatus + "] it is.");
            return -1;
        }
    }

    /**
     * Pulls the call's parameters from the model instead of waiting for an event, then shows them
     * the same way as showActivity. A null result marks the presenter as having no parameters.
     */
    public int displayCall(int callId) {
        CallActivityParams params = mCallModel.displayCall(callId);
        if (null == params) {
            isHasParams = false;
            return -1;
        }

        mCallView.setVolumeValue(params.volumeMaxValue, params.volumeCurrentValue);
        int ret = showCall(params);
        if (ret != 0) {
            Log.e("show call failed");
            return -1;
        }

        mCallParams = params;
        return 0;
    }

    /**
     * 通过rtsp打开呼叫列表中的页面
     *
     * @param params
     * @return
     */
    protected int showRtspInIncoming(CallActivityParams params) {
        // A missing device MAC is rejected before the preview screen is shown, so RTSP views are
        // never loaded without a device.
        if (null == mCallView || null == mCallModel) {
            return -1;
        }

        String mac = mCallModel.getDeviceMac(params);
        if (SystemTools.isEmpty(mac)) {
            return -1;
        }

        if (mCallView.showPreviewCall(params) != 0) {
            Log.e("showPreviewCall failed");
            return -1;
        }

        mCallView.setDeviceMac(mac);
        // The RTSP views load only after the preview screen is up, and their result becomes the
        // method's result.
        return mCallView.loadRtspSurfaceViews(params);
    }

    protected int showRtspInAudioTalk(CallActivityParams params) {
        if (null == mCallView) {
            return -1;
        }

        // The talking screen is shown first, and its RTSP views load only after it succeeds.
        if (mCallView.showVideoTalkingCall(params) != 0) {
            Log.e("showVideoTalkingCall failed");
            return -1;
        }

        return mCallView.loadRtspSurfaceViews(params);
    }

    public int startMonitor(CallActivityParams params) {
        // Monitoring needs a non-empty RTSP address, checked here before the model is called.
        if (null == params || null == mCallModel || SystemTools.isEmpty(params.rtspAddress)) {
            return -1;
        }

        return mCallModel.startMonitor(params);
    }

    /**
     * 当Rtsp获取到的视频流存在非预期错误时，展示此页面
     *
     * @return
     */
    @Override
    public int showRtspVideoError() {
        if (null == mCallView) {
            return -1;
        }

        mCallView.showRtspVideoError();
        return 0;
    }

    public boolean isHasCall() {
        // Unlike the other methods, this one does not guard against a null model.
        if (mCallModel.isHasCall()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHasParams() {
        return isHasParams;
    }

    /**
     * 获取当前页面是否正在展示视频通话
     *
     * @return
     */
    public boolean isVideoTalkingCall() {
        // Is false before any call has been displayed, because mCallParams is still null.
        return null != mCallParams && CallActivityParamsTools.isVideoTalkingCall(mCallParams);
    }

    public int restartApp() {
        if (mCallModel == null) {
            return -1;
        }

        return mCallModel.restartApp();
    }

    public int rotateCallCameraView(int angle) {
        if (mCallModel == null) {
            return -1;
        }

        return mCallModel.rotateCallCameraView(angle);
    }

    public int finishMonitor(int type, String address) {
        if (mCallModel == null || SystemTools.isEmpty(address)) {
            return -1;
        }

        return mCallModel.finishMonitor(type, address);
    }

    public int handleAuthorize(String value, int operation) {
        // Operation must be positive and value non-empty, otherwise -1 is returned without calling
        // the model.
        if (mCallModel == null || operation <= 0 || TextUtils.isEmpty(value)) {
            Log.e("invalid  value");
            return -1;
        }

        return mCallModel.handleAuthorize(value, operation);
    }

    public int getDoorNumber() {
        if (mCallModel == null) {
            // Returns 0 doors, not -1, when there is no model, so callers read it as a count.
            return 0;
        }

        return mCallModel.getDoorNumber();
    }

    /**
     * Re-creates the call screen from the stored parameters. Surface views are reloaded for the
     * given reason first, then showActivity runs again, setting the volume and picking the screen
     * anew.
     */
    public int resumeCallActivity(int reason) {
        if (null == mCallParams) {
            return -1;
        }

        // The reload result can be null when there is no model, and it is passed to the view as
        // is.
        mCallView.loadSurfaceViews(reason, reloadCallSurfaceView(reason));
        return showActivity(mCallParams);
    }

    /**
     * Forwards the reason to the model and returns its surface parameters, or null when there is
     * no model.
     */
    public SurfaceViewsParams reloadCallSurfaceView(int reason) {
        if (mCallModel == null) {
            return null;
        }

        return mCallModel.reloadCallSurfaceView(reason);
    }
}

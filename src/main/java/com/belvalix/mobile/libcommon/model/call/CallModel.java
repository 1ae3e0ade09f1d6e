/*
 * Keeps the list of live calls and runs each through its life: dialling, ringing, answering, media
 * switches, DTMF unlocking and hang-up, plus HTTP door opening and RTSP monitoring. SIP events
 * come in through incomingCall, tryingCall, ringbackCall, establishedCall, failedCall and
 * finishCall. The trying, ringback and established handlers merge the event's CallDataWrap into
 * the listed entry with the same id. They then drive MediaModel and SipModel, set the phone status
 * in StatusModel and post display or surface events on EventBus, mostly under the tag held in
 * mTag. Every change to the call list runs under the instance's own lock, on the one instance
 * getInstance hands to all callers. In the finish paths an ending call is written to history, torn
 * down through makeHangupCall and only then removed; if calls remain the first is shown again,
 * otherwise the phone returns to READY and CALL_HANDUP is posted.
 */
package com.belvalix.mobile.libcommon.model.call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.HistoryData;
import com.belvalix.mobile.libcommon.bean.MakeCallBean;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.VideoData;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.AudioModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.config.HistoryModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.model.config.VideoModel;
import com.belvalix.mobile.libcommon.model.media.MediaModel;
import com.belvalix.mobile.libcommon.model.media.RtspcModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.utils.CallDataTools;
import com.belvalix.mobile.libcommon.utils.DtmfTools;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.UnlockParamsTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_REQUEST_CAPTURE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.wrapper.jni.VOICE_PARAMS;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_DATA;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_SEND_MSG;
import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.CallStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MediaParamsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MonitorDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.PhoneStatusWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CallModel implements ICallModel {
    /**
     * Calls in the order they were added. getCallDataByCallId finds entries by their cid, and the
     * finish paths treat index 0 as the call to show once another ends.
     */
    private ArrayList<CallDataWrap> mCallList = null;
    private DeviceModel mDeviceModel = null;
    private VideoModel mVideoModel = null;
    private StatusModel mStatusModel = null;
    private RtspcModel mRtspcModel = null;
    private AccountModel mAccountModel = null;
    private SipModel mSipModel = null;
    private MediaModel mMediaModel = null;
    private HistoryModel mHistoryModel = null;
    private SettingModel mSettingModel = null;
    private AudioModel mAudioModel = null;
    private NetModel mNetModel = null;
    private Context mContext = null;
    private String mTag = null;
    /**
     * Locking on this object is the same as a synchronized instance method, and Java monitors are
     * reentrant, so the public methods can call the synchronized private helpers while already
     * holding it. getInstance uses the class lock instead, which is a separate monitor.
     */
    protected final Object mModelSelfLock = this;
    /**
     * Last id handed out by getRandomCallId. It starts at 0, so the first increment gives 1, which
     * is then pulled into the phone id range if it lies outside it.
     */
    private int mCallIdRecord = 0;

    private static CallModel mInstance = null;

    /**
     * Result of the latest door-open HTTP reply, written from the request callback without the
     * instance lock; -1 stands for an empty, unparsable or failed reply.
     */
    private int mOpenResult = -1;

    /**
     * Each collaborating model is fetched once here through its own getInstance with the same
     * context and kept for the singleton's lifetime. The context passed on first use is therefore
     * the one every later call works with.
     */
    private CallModel(Context context, String tag) {
        mContext = context;
        // The call screen is the only listener of the show-call (2) and surface (20) events, so
        // they go to it from the first call on, not to whoever created the singleton.
        mTag = "CallActivity";

        mCallList = new ArrayList<CallDataWrap>();
        mRtspcModel = RtspcModel.getInstance(context);
        mAccountModel = AccountModel.getInstance(context);
        mMediaModel = MediaModel.getInstance(context);
        mSettingModel = SettingModel.getInstance(context);
        mStatusModel = StatusModel.getInstance(context);
        mDeviceModel = DeviceModel.getInstance(context);
        mVideoModel = VideoModel.getInstance(context);
        mHistoryModel = HistoryModel.getInstance(context);
        mAudioModel = AudioModel.getInstance(context);
        mSipModel = SipModel.getInstance(context);
        mNetModel = NetModel.getInstance(context);
    }

    /**
     * Get the singleton model object.
     *
     * @return Return CallModel object.
     */
    public static synchronized CallModel getInstance(Context context, String tag) {
        // Only the first call creates the instance; the context and tag given on later calls are
        // ignored and the existing object is returned.
        if (null == mInstance) {
            mInstance = new CallModel(context, tag);
        }

        return mInstance;
    }

    @Override
    public int makeCall(MakeCallBean data, Context context) {
        synchronized (mModelSelfLock) {
            if (null == mStatusModel || null == mSipModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            // The id comes from the local counter, not from SIP. It is the value returned to the
            // caller and the handle later passed to hangupCall, acceptCall and the rest.
            int callId = getRandomCallId();
            int accountId = 0;

            if (isIPV4Address(data.remoteUserName)) {
                accountId = ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP;
            } else {
                int registerState = mStatusModel.getLineStatus(0);
                if (LineStatusWrap.LINE_STATE_REGISTERED != registerState) {
                    ToastTools.showTips(context, R.string.common_account_is_not_ready);
                    return -1;
                }
            }

            CallDataWrap callData = new CallDataWrap();
            callData.setAid(accountId);
            callData.setCid(callId);
            callData.setStatus(CallStatusWrap.CALL_STATUS_TRYING);
            callData.setType(ConstantsWrap.CALL_TYPE_DIALOUT);
            callData.setRemote_username(data.remoteUserName);
            // Falls back to the dialled number so the display name is never empty.
            // buildCallActivityParams still prefers the device's Name when the number belongs to a
            // known device.
            if (!SystemTools.isEmpty(data.remoteDisplayName)) {
                callData.setRemote_displayname(data.remoteDisplayName);
            } else {
                callData.setRemote_displayname(data.remoteUserName);
            }
            callData.setVideo_mode(data.callVideoMode);
            callData.setFlag(ConstantsWrap.CALLDATA_FLAG_SHOW);
            callData.setTime(SystemTools.getCurTimeStamp());
            // establishedCall overwrites this start time, so the history duration counts from
            // connection when the call connects and from dialling when it never does.
            callData.mStartTime = SystemTools.getCurTime();

            // The entry is listed before SIP is asked, so the new id already resolves through
            // getCallDataByCallId for anything that looks it up during or after the request.
            addCallDataToList(callData);

            // A dial the SIP layer refuses (an empty number, say) is dropped again, so no call
            // waits for events that never come.
            if (0 != mSipModel.makeCall(accountId, callData)) {
                removeCallDataFromList(callId);
                return -1;
            }
            // Phone status becomes TALKING as soon as SIP accepts the dial, before any ringback or
            // answer.
            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

            return callId;
        }
    }

    @Override
    public int hangupCall(int callId) {
        synchronized (mModelSelfLock) {
            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // Calls that CallDataTools counts as incoming are retyped DIALIN before onFinishCall
            // reads the type through CallDataTools.getHistoryType. The history entry then carries
            // DIALIN rather than the MISSED type incomingCall assigns on arrival.
            if (CallDataTools.isIncomingCall(callData)) {
                callData.setType(ConstantsWrap.CALL_TYPE_DIALIN);
            }
            // The single-argument onFinishCall writes history, hangs up, removes the entry, then
            // shows the next call or resets to READY; its return value is passed through.
            return onFinishCall(callId);
        }
    }

    @Override
    public int acceptCall(int callId, int mode, String tag) {
        synchronized (mModelSelfLock) {
            if (null == mStatusModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            // From here on, show-call and surface events go to the caller's tag until a finish
            // path sets it back to CallActivity.
            mTag = tag;

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // Restarting the clock here makes the history duration count from acceptance;
            // establishedCall resets it once more when SIP confirms.
            callData.mStartTime = SystemTools.getCurTime();

            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);
            callData.setType(ConstantsWrap.CALL_TYPE_DIALIN);

            // A call ringing in preview has the preview flag cleared in its media params before
            // the answer, so the talk that follows is not marked as preview.
            if (CallDataTools.isPreviewCall(callData)) {
                setPreviewToMediaParams(false, callData);
            }

            // isRingBack true makes answerCall stop the tone and ring before it sends the SIP
            // answer.
            return answerCall(callId, mode, true);
        }
    }

    @Override
    public int switchCallAV(int callId, int status) {
        synchronized (mModelSelfLock) {
            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // Both guards show a tip and return 0, so the return value alone does not tell a
            // refused switch from one that was sent.
            if (!CallDataTools.isTalkingCall(callData)) {
                Context context = mContext;
                ToastTools.showTips(context, context.getString(R.string.common_invalid_operate));
                return 0;
            }

            if (!CallDataTools.isVideoCall(callData)) {
                Context context = mContext;
                ToastTools.showTips(context, context.getString(R.string.common_invalid_mode));
                return 0;
            }

            // Only a video call with audio is switched, to mode 0
            int mode = -1;
            if (CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO == status) {
                mode = 0;
            }
            // Example: status VIDEO_WITH_AUDIO gives mode 0 and SIP is asked to switch; for any
            // other status mode stays -1 and the method returns 0 without sending anything.
            if (0 != mode) {
                return 0;
            }

            // The SIP result is not checked; 0 is reported once the request is made.
            mSipModel.switchCallAV(callData.getAid(), callId, mode);
            return 0;
        }
    }

    @Override
    public int callCapture(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mMediaModel || null == mDeviceModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // The screenshot is tagged with the device model's id for the remote number, or 0 when
            // the number is not a known device.
            String remoteUserName = callData.getRemote_username();
            DeviceData deviceData = mDeviceModel.getDeviceData(remoteUserName);
            int id = deviceData == null ? 0 : deviceData.id;
            mMediaModel.screenShot(callId, id);

            return 0;
        }
    }

    @Override
    public int requestCapture(String mac) {
        synchronized (mModelSelfLock) {
            if (SystemTools.isEmpty(mac)) {
                return -1;
            }

            // The tip is shown before the request goes out, whatever dclient then returns; the
            // method returns dclient's result.
            ToastTools.showTips(mContext, mContext.getString(R.string.common_device_capture_comoleted), true);

            DCLIENT_WRAP_REQUEST_CAPTURE param = new DCLIENT_WRAP_REQUEST_CAPTURE();
            param.setMac(mac);

            return dclient.sendRequestCaptureMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_REQUEST_CAPTURE,
                    0, 0, param);
        }
    }

    @Override
    public int requestRecord(String mac) {
        synchronized (mModelSelfLock) {
            if (SystemTools.isEmpty(mac)) {
                return -1;
            }

            // The record name joins the mac and the current milliseconds with an underscore.
            // Example: mac 0A1B2C at 1234567 ms gives 0A1B2C_1234567, so recordings from one
            // device differ by time.
            String timeStamp = System.currentTimeMillis() + "";
            String deviceName = mac;
            String recordName = deviceName + "_" + timeStamp;

            ToastTools.showTips(mContext, mContext.getString(R.string.common_device_record_start), true);

            DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION param = new DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION();
            param.setSzVid(recordName);
            param.setNAction(1L);

            return dclient.sendAppVideoStorageMsg(
                    DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_APP_VIDEO_STORAGE_ACTION,
                    0, 0, param);
        }
    }

    @Override
    public int unlockDoor(int callId, String dtmf) {
        synchronized (mModelSelfLock) {
            if (null == mMediaModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // dtmf must not be null, because its length is read with no check. Each character is
            // mapped by DtmfTools and those mapping to -1 are skipped, so a string with no valid
            // key sends nothing yet still shows the success tip below.
            for (int i = 0; i < dtmf.length(); i++) {
                int dtmfId = DtmfTools.getDtmfId(dtmf.charAt(i));
                if (-1 != dtmfId) {
                    mMediaModel.sendDtmf(callId, dtmfId);
                }
            }

            ToastTools.showTips(mContext, R.string.common_opendoor_success, true);

            // The two-argument onFinishCall hangs up through makeHangupCall and then removes the
            // call itself.
            if (mSettingModel.isHangupCallAfterUnlock()) {
                onFinishCall(callId, dtmf);
            }

            // 0 is returned whether or not the hang-up after unlocking succeeded.
            return 0;
        }
    }

    @Override
    public int openDoor(String mac, int relay, OnRequestListener listener) {
        // Runs without the instance lock, because the HTTP request completes asynchronously. Every
        // outcome, the early failures included, reaches the caller through listener, which must
        // not be null, and the same MessageEvent is filled in on each path.
        MessageEvent msg = new MessageEvent();
        msg.id = BaseMessageDefined.CTRL_RESULT_OPENDOOR;
        if (SystemTools.isEmpty(mac)) {
            msg.arg1 = -1;
            msg.object = "mac is empty";
            listener.onRequsetResult(msg);
            return -1;
        }

        // The stored URL is Base64 text, picked for IPv4 or IPv6 by NetModel; a decode that yields
        // null ends here with "bad url".
        String url = URLTools.getOpenDoorUrl(mContext, mNetModel.getIsIpv4());
        url = EncryptTools.Base64Decode(url);
        if (null == url) {
            Log.e("bad openDoorUrl");
            msg.arg1 = -1;
            msg.object = "bad url";
            listener.onRequsetResult(msg);
            return -1;
        }

        VolleyRequestTools.ResultCallback<String> resultCallback =
                new VolleyRequestTools.ResultCallback<String>(url) {
                    @Override
                    public void onSuccess(String response) {
                        // Execution continues past this check, so an empty reply still reaches the
                        // JSON parse and the listener hears from the try or catch below.
                        if (TextUtils.isEmpty(response)) {
                            mOpenResult = -1;
                        }
                        try {
                            JSONObject jsObject = new JSONObject(response);
                            // The reply must carry "result" as a numeric string and "message"; a
                            // missing key raises JSONException and reports -1. Example:
                            // {"result":"0","message":"ok"} gives arg1 0 and object "ok".
                            int resultNum = Integer.parseInt(jsObject.getString("result"));
                            msg.object = jsObject.getString("message");

                            mOpenResult = resultNum;
                            msg.arg1 = mOpenResult;
                            listener.onRequsetResult(msg);
                        } catch (JSONException e) {
                            mOpenResult = -1;
                            msg.arg1 = mOpenResult;
                            listener.onRequsetResult(msg);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        mOpenResult = -1;
                        msg.arg1 = mOpenResult;
                        listener.onRequsetResult(msg);
                    }
                };

        // Form fields sent with the POST: the device mac and the relay number as text.
        Map<String, String> params = new HashMap<>();
        params.put("mac", mac);
        params.put("relay", String.valueOf(relay));

        // Returns 0 once the POST is queued; the door result arrives only through listener.
        VolleyRequestTools.post(url, resultCallback, params, "4.3");

        return 0;
    }

    @Override
    public int unlockDoorInterrupt() {
        synchronized (mModelSelfLock) {
            ToastTools.showTips(mContext, R.string.common_unlock_interrupt);
            return 0;
        }
    }

    @Override
    public int changeVolumeCall(int volume) {
        synchronized (mModelSelfLock) {
            if (null == mMediaModel) {
                Log.e("bad params");
                return -1;
            }

            boolean isRing = false;
            // Passes the new volume with isRing false and returns MediaModel's result unchanged.
            return mMediaModel.setVolume(0, volume, isRing);
        }
    }

    @Override
    public int changeMuteCall(boolean isMute) {
        synchronized (mModelSelfLock) {
            return isMute ? mMediaModel.setMute() : mMediaModel.setUnmute();
        }
    }

    @Override
    public int incomingCall(MessageEvent mse) {
        synchronized (mModelSelfLock) {
            // mse.arg1 must be the id of the CallDataWrap in mse.object. The entry is listed from
            // the object but looked up again by arg1 after ringing starts, and a mismatch then
            // ends with -1.
            if (null == mse || !(mse.object instanceof CallDataWrap)) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mStatusModel || null == mMediaModel ||
                    null == mSipModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            int callId = mse.arg1;
            int lineId = mse.arg2;

            CallDataWrap callData = (CallDataWrap) mse.object;
            // 0: call bar, 1: screen locked or system idle
            int notificationWay = 0;

            if (callData == null) {
                return 0;
            }

            callData.mStartTime = SystemTools.getCurTime();

            // The new call is listed before the busy check, so the count below includes it.
            // Example: with one call already talking and call waiting off, the size is 2, the new
            // call is rejected and removed, and the method returns rejectCallWhenBusy's 0 instead
            // of the call id.
            addCallDataToList(callData);

            int nLen = getCallListSize();
            if (1 < nLen && !mSettingModel.isCallWaitingEnable()) {
                return rejectCallWhenBusy(callId);
            }

            // Check the screen status
            boolean screenLocked = SystemTools.isScreenLocked(mContext);
            // notificationWay only selects a log line below; ringing and the return path are the
            // same either way.
            if (screenLocked || SystemTools.isSystemInIdle(mContext)) {
                notificationWay = 1;
            }

            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

            // Indating the incoming call with sound!
            mSipModel.readCall(lineId, callId);
            // readCall is sent before ringCall for the line and call named by the event; neither
            // result is checked.
            mSipModel.ringCall(lineId, callId);

            // Use our ringtone
            String uriString = "android.resource://" + mContext.getPackageName() +
                    "/" + R.raw.incoming_call_ring;

            mMediaModel.playRing(1, uriString);

            // Tell user when we are missing an incoming call
            callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // When SIP gives no distinct display name, so that display and number are equal, the
            // name comes from the device list instead. Example: number 1001 stored as a device
            // named Front Door is shown as Front Door.
            if (!SystemTools.isEmpty(callData.getRemote_displayname()) &&
                    !SystemTools.isEmpty(callData.getRemote_username()) &&
                    callData.getRemote_displayname().equals(callData.getRemote_username())) {
                callData.setRemote_displayname(getCallDisplayName(callData.getRemote_username()));
            }

            // The call stays MISSED until acceptCall or hangupCall retypes it DIALIN, so a call
            // ended by failedCall or finishCall without either goes to history with the type
            // derived from MISSED.
            callData.setType(ConstantsWrap.CALL_TYPE_MISSED);

            if (screenLocked) {
                Log.i("Use locked call activity to notify incoming call");
            }

            if (0 == notificationWay) {
                Log.i("Use call bar to notify incoming call");
            }

            // A video call from a source that isCallPreviewEnable allows is marked preview in its
            // media params and typed DIALIN at once. establishedCall and buildCallActivityParams
            // then check CallDataTools.isPreviewCall on it.
            if (isCallPreviewEnable(callData) && CallDataTools.isVideoCall(callData)) {
                MediaParamsWrap wrap = new MediaParamsWrap(callData.getVoice());
                wrap.setPreview(ConstantsWrap.TRUE);
                callData.setType(ConstantsWrap.CALL_TYPE_DIALIN);
                callData.setVoice(wrap);
                return callId;
            }

            return callId;
        }
    }

    @Override
    public int tryingCall(MessageEvent param) {
        synchronized (mModelSelfLock) {
            if (null == param || !(param.object instanceof CallDataWrap)) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mStatusModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            // updateTrying merges the event's CallDataWrap into the listed entry with the same
            // cid, while the screen is refreshed for arg1, so both must name the same call.
            int callId = param.arg1;
            CallDataWrap callData = (CallDataWrap) param.object;

            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);
            updateTrying(callData);
            int ret = showCallActivity(callId);

            return ret;
        }
    }

    @Override
    public int ringbackCall(MessageEvent param) {
        synchronized (mModelSelfLock) {
            if (null == param || !(param.object instanceof CallDataWrap)) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mMediaModel || null == mStatusModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            int callId = param.arg1;
            int ringbackById = param.arg2;
            CallDataWrap callData = (CallDataWrap) param.object;

            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

            // Any tone and video talk left from earlier in the call are stopped before the
            // ringback media is chosen.
            mMediaModel.stopTone();
            mMediaModel.stopVTalk(callId, true);

            // We can't play local ringback if already on hold
            if (CallStatusWrap.CALL_STATUS_HOLD == getCallStatusByCallId(callId)) {
                Log.d("Can't play backring in hold status");
                return 0;
            }

            // When the event marks ringback as remote, the talk path is started with the call's
            // media params so it can be heard; any other value plays a local tone.
            if (ConstantsWrap.RINGBACK_REMOTE == ringbackById) {
                mMediaModel.startTalk(callId,
                        new MediaParamsWrap(callData.getVoice()));
            } else {
                mMediaModel.playTone(2);
            }

            updateRingback(callData);
            int ret = showCallActivity(callId);

            return ret;
        }
    }

    @Override
    public int establishedCall(MessageEvent mse, String tag) {
        synchronized (mModelSelfLock) {
            if (null == mse || !(mse.object instanceof CallDataWrap)) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mStatusModel || null == mMediaModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            mTag = tag;

            Log.i("onEstablishedCall");

            int callId = mse.arg1;
            CallDataWrap callData = (CallDataWrap) mse.object;

            CallDataWrap cd = getCallDataByCallId(callId);
            if (cd == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // History duration for the call counts from this moment.
            cd.mStartTime = SystemTools.getCurTime();

            // The preview flag is written on the event's CallDataWrap, not on the listed one,
            // because updateEstablishedCall next copies that object's voice params over the listed
            // entry's.
            if (CallDataTools.isPreviewCall(cd)) {
                setPreviewToMediaParams(true, callData);
            } else {
                setPreviewToMediaParams(false, callData);
            }

            updateEstablishedCall(callData);

            // This must run after updateEstablishedCall: it overlays the user's audio and video
            // settings on the listed entry's voice params, and running it first would let the
            // event's copy replace them. A failure is only logged and the call goes on.
            if (0 != attachMediaParams(cd)) {
                Log.w("attach failed, this may cause the call error");
            }

            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

            // A preview call keeps its tone and ring running, since the user has not answered it
            // yet.
            if (!CallDataTools.isPreviewCall(cd)) {
                mMediaModel.stopTone();
                mMediaModel.stopRing();
            }

            // The speaker is switched on for every established call, audio or video.
            mMediaModel.setSpeakerStatus(true);

            boolean bVideo = CallDataTools.isVideoCall(cd);
            // Audio calls start talk with the merged params. Video calls first get a local and a
            // remote view, start video talk with them and post the views under mTag so the screen
            // can attach them.
            if (!bVideo) {
                mMediaModel.startTalk(
                        cd.getCid(),
                        new MediaParamsWrap(cd.getVoice()));
            } else {
                SurfaceViewsParams views = new SurfaceViewsParams();
                views.localVideo = mMediaModel.getLocalView(true);
                views.remoteVideo = mMediaModel.getRemoteView(0, true, callId);

                mMediaModel.startVTalk(
                        callId,
                        new MediaParamsWrap(cd.getVoice()),
                        views);

                notifyLoadSurfaceView(callId, views);
            }

            return showCallActivity(callId);
        }
    }

    @Override
    public int failedCall(MessageEvent param) {
        synchronized (mModelSelfLock) {
            // param.object must be a String or null, because it is cast with no type check.
            if (null == param) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mStatusModel || null == mHistoryModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            int callId = param.arg1;
            String reason = (String) param.object;

            // The reason is posted before the call is looked up, so the tip appears even for an id
            // no longer listed; finishCall posts it only after a successful hang-up.
            if (null != reason && !reason.isEmpty()) {
                MessageEvent msg = new MessageEvent(
                        BaseMessageDefined.CALL_SHOW_TIPS,
                        0,
                        0,
                        reason);
                EventBus.getDefault().post(msg, "CallActivity");
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            HistoryData history = new HistoryData();
            history.stringMap.put("Number", callData.getRemote_username());
            String display = mDeviceModel.getDisplayNameByNumber(
                    callData.getRemote_username());
            history.stringMap.put("Display", display);
            history.type = CallDataTools.getHistoryType(callData);
            history.accountId = callData.getAid();
            history.date = SystemTools.getCurTime();
            history.pattern = callData.getVideo_mode();
            // Duration is the time since mStartTime, as last set by makeCall, incomingCall,
            // acceptCall or establishedCall.
            history.duration = SystemTools.getCurTime() - callData.mStartTime;
            if (mHistoryModel.insertData(history) != 0) {
                Log.w("record history failed!");
            }

            // Media and SIP are torn down before the entry is removed.
            if (makeHangupCall(callId) != 0) {
                // On failure the method returns -1 with the entry still listed and the phone
                // status unchanged.
                Log.e("hangup call failed!");
                return -1;
            }

            removeCallDataFromList(callId);

            int nLen = getCallListSize();
            CallDataWrap cd = null;
            // With calls left, the first listed one is shown again and the phone stays TALKING; no
            // hang-up event is posted.
            if (nLen > 0 && null != (cd = getFirstCallData())) {
                mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

                return showCallActivity(cd.getCid());
            }

            // With no calls left, display events go back to CallActivity, the phone returns to
            // READY, mute is cleared and CALL_HANDUP is posted.
            mTag = "CallActivity";
            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_READY);
            mMediaModel.setUnmute();

            MessageEvent msg = new MessageEvent(
                    BaseMessageDefined.CALL_HANDUP,
                    0, 0, null);
            EventBus.getDefault().post(msg, "CallActivity");
        }

        return 0;
    }

    @Override
    public int finishCall(MessageEvent param) {
        synchronized (mModelSelfLock) {
            if (null == param) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mStatusModel || null == mHistoryModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            int callId = param.arg1;
            String reason = (String) param.object;

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            HistoryData history = new HistoryData();
            history.stringMap.put("Number", callData.getRemote_username());
            String display = mDeviceModel.getDisplayNameByNumber(
                    callData.getRemote_username());
            history.stringMap.put("Display", display);
            history.type = CallDataTools.getHistoryType(callData);
            history.accountId = callData.getAid();
            history.date = SystemTools.getCurTime();
            history.pattern = callData.getVideo_mode();
            history.duration = SystemTools.getCurTime() - callData.mStartTime;
            if (mHistoryModel.insertData(history) != 0) {
                Log.w("record history failed!");
            }

            if (makeHangupCall(callId) != 0) {
                Log.e("hangup call failed!");
                return -1;
            }

            // The reason tip follows the hang-up here, so it is posted only for a call that was
            // listed and torn down.
            if (null != reason && !reason.isEmpty()) {
                MessageEvent msg = new MessageEvent(
                        BaseMessageDefined.CALL_SHOW_TIPS,
                        0,
                        0,
                        reason);
                EventBus.getDefault().post(msg, "CallActivity");
            }

            removeCallDataFromList(callId);

            int nLen = getCallListSize();
            CallDataWrap cd = null;
            if (nLen > 0 && null != (cd = getFirstCallData())) {
                mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

                return showCallActivity(cd.getCid());
            }

            // mTag is left as it is on this path, unlike failedCall and both onFinishCall
            // variants.
            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_READY);
            mMediaModel.setUnmute();

            MessageEvent msg = new MessageEvent(BaseMessageDefined.CALL_HANDUP,
                    0, 0, null);
            EventBus.getDefault().post(msg, "CallActivity");
        }

        return 0;
    }

    @Override
    public int reInvite(MessageEvent param) {
        synchronized (mModelSelfLock) {
            if (null == param || !(param.object instanceof CallDataWrap)) {
                Log.e("Msg is invalid");
                return -1;
            }

            if (null == mStatusModel || null == mMediaModel ||
                    null == mSipModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            int callId = param.arg1;
            int lineId = param.arg2;

            CallDataWrap callData = (CallDataWrap) param.object;

            // Answers again with the event's video mode; isRingBack false means tone and ring are
            // not stopped on this path.
            return callData == null ? -1 :
                    answerCall(callId, callData.getVideo_mode(), false);
        }
    }

    @Override
    public String getDeviceMac(CallActivityParams params) {
        synchronized (mModelSelfLock) {
            if (null == mDeviceModel || null == params) {
                return null;
            }

            // Returns null without a device model or params; otherwise the mac that DeviceModel
            // keeps for the remote SIP number.
            return mDeviceModel.getMacBySip(params.remoteUsername);
        }
    }

    /**
     * Builds a fresh MediaParamsWrap from the call's current voice params, overlays the stored
     * audio and video settings and sets it back on the call. Each settings model is applied only
     * when present, so a missing one leaves its fields as they were.
     */
    private int attachMediaParams(CallDataWrap callData) {
        if (null == callData) {
            return -1;
        }

        MediaParamsWrap wrap = new MediaParamsWrap(callData.getVoice());

        if (null != mAudioModel) {
            // Save user audio settings
            wrap.setEcho_cancellation(
                    mAudioModel.isEchoCancellationEnable() ?
                            3 :
                            0);
            wrap.setCng(
                    mAudioModel.isCngEnable() ?
                            ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setVad(
                    mAudioModel.isVadEnable() ?
                            ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setAgc_send(
                    mAudioModel.isAgcSendEnable() ?
                            ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setAgc_recv(
                    mAudioModel.isAgcReceivegEnable() ?
                            ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setAgc_target(mAudioModel.getAgcTarget());
            wrap.setFilter_forget_factor(mAudioModel.getFilterFactorBase());
        }

        if (null != mVideoModel) {
            // Save user video setting
            wrap.setHw_enc_accelerate(mVideoModel.isHwAccelerationEnable() ?
                    ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setHw_dec_accelerate(mVideoModel.isHwAccelerationEnable() ?
                    ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setFramerate(mVideoModel.getFramerate());
            wrap.setMtu(mVideoModel.getMtu());
            wrap.setColor_enh(mVideoModel.isColorEnhanceEnable() ?
                    ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setImage_quality(mVideoModel.getImageQuality());
            wrap.setNack(mVideoModel.isNackEnable() ?
                    ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setTmmbr(mVideoModel.isTmmbrEnable() ?
                    ConstantsWrap.TRUE : ConstantsWrap.FALSE);
            wrap.setH264_profile(mVideoModel.getH264Profile());
            wrap.setH264_level(mVideoModel.getH264Level());
            wrap.setH264_idr(mVideoModel.getIdr());
            wrap.setH264_ratecontrol(mVideoModel.getRateControlMode());
        }

        callData.setVoice(wrap);

        return 0;
    }

    /**
     * Merges the SIP event's copy into the listed call with the same cid. The timestamp is
     * refreshed only while the call is not yet TALKING, HOLD or HELD, and a HOLD status is never
     * overwritten. Example: listed HOLD with event TALKING keeps HOLD and the old time; listed
     * RINGBACK with event TALKING sets TALKING and a new time.
     */
    private int updateEstablishedCall(CallDataWrap callData) {
        synchronized (mModelSelfLock) {
            if (null == callData) {
                Log.e("Bad parameters");
                return -1;
            }

            int callId = callData.getCid();
            CallDataWrap cd = getCallDataByCallId(callId);
            if (cd == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            int status = cd.getStatus();
            if (CallStatusWrap.CALL_STATUS_TALKING == status ||
                    CallStatusWrap.CALL_STATUS_HOLD == status ||
                    CallStatusWrap.CALL_STATUS_HELD == status) {
            } else {
                cd.setTime(SystemTools.getCurTimeStamp());
            }

            if (CallStatusWrap.CALL_STATUS_HOLD != status) {
                cd.setStatus(callData.getStatus());
            }

            cd.setAid(callData.getAid());
            cd.setDid(callData.getDid());
            cd.setSrtp(callData.getSrtp());
            cd.setDtmf_type(callData.getDtmf_type());
            cd.setLocal_username(callData.getLocal_username());
            cd.setLocal_displayname(callData.getLocal_displayname());

            String remote_username = callData.getRemote_username();
            String remote_displayname = callData.getRemote_displayname();

            // Remote names are replaced only by non-empty values, so an event without them keeps
            // what makeCall or incomingCall stored.
            if (null != remote_username && !remote_username.isEmpty()) {
                cd.setRemote_username(remote_username);
            }

            if (null != remote_displayname && !remote_displayname.isEmpty()) {
                cd.setRemote_displayname(remote_displayname);
            }

            // Unlike updateRingback and updateTrying, the voice params and video mode are always
            // taken from the event here.
            cd.setVoice(callData.getVoice());
            cd.setVideo_mode(callData.getVideo_mode());

            return 0;
        }
    }

    /**
     * Status follows the event unless the call is already TALKING, HOLD or HELD, and the timestamp
     * is refreshed only when the call was already RINGBACK. Example: listed TRYING with event
     * RINGBACK sets RINGBACK but keeps the time; a second ringback event then refreshes it.
     */
    private int updateRingback(CallDataWrap callData) {
        synchronized (mModelSelfLock) {
            if (null == callData) {
                Log.e("Bad parameters");
                return -1;
            }

            int callId = callData.getCid();
            CallDataWrap cd = getCallDataByCallId(callId);
            if (cd == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            int status = cd.getStatus();
            if (CallStatusWrap.CALL_STATUS_TALKING == status ||
                    CallStatusWrap.CALL_STATUS_HOLD == status ||
                    CallStatusWrap.CALL_STATUS_HELD == status) {
            } else {
                if (CallStatusWrap.CALL_STATUS_RINGBACK == status) {
                    cd.setTime(SystemTools.getCurTimeStamp());
                }
                cd.setStatus(callData.getStatus());
            }

            cd.setAid(callData.getAid());
            cd.setDid(callData.getDid());
            cd.setSrtp(callData.getSrtp());
            cd.setDtmf_type(callData.getDtmf_type());
            cd.setLocal_username(callData.getLocal_username());
            cd.setLocal_displayname(callData.getLocal_displayname());

            String remote_username = callData.getRemote_username();
            String remote_displayname = callData.getRemote_displayname();

            if (null != remote_username && !remote_username.isEmpty()) {
                cd.setRemote_username(remote_username);
            }

            if (null != remote_displayname && !remote_displayname.isEmpty()) {
                cd.setRemote_displayname(remote_displayname);
            }

            return 0;
        }
    }

    /**
     * Before talking, both status and timestamp follow the trying event; once TALKING, HOLD or
     * HELD they stay. Account id, Did, SRTP, DTMF type and local names are copied in every case.
     */
    private int updateTrying(CallDataWrap callData) {
        synchronized (mModelSelfLock) {
            if (null == callData) {
                Log.e("Bad parameters");
                return -1;
            }

            int callId = callData.getCid();
            CallDataWrap cd = getCallDataByCallId(callId);
            if (cd == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            int status = cd.getStatus();
            if (CallStatusWrap.CALL_STATUS_TALKING == status ||
                    CallStatusWrap.CALL_STATUS_HOLD == status ||
                    CallStatusWrap.CALL_STATUS_HELD == status) {
            } else {
                cd.setStatus(callData.getStatus());
                cd.setTime(SystemTools.getCurTimeStamp());
            }

            cd.setAid(callData.getAid());
            cd.setDid(callData.getDid());
            cd.setSrtp(callData.getSrtp());
            cd.setDtmf_type(callData.getDtmf_type());
            cd.setLocal_username(callData.getLocal_username());
            cd.setLocal_displayname(callData.getLocal_displayname());

            String remote_username = callData.getRemote_username();
            String remote_displayname = callData.getRemote_displayname();

            if (null != remote_username && !remote_username.isEmpty()) {
                cd.setRemote_username(remote_username);
            }

            if (null != remote_displayname && !remote_displayname.isEmpty()) {
                cd.setRemote_displayname(remote_displayname);
            }

            return 0;
        }
    }

    /**
     * Same teardown as the single-argument version, but also posts the reason to the call
     * activity before removing the call.
     */
    private int onFinishCall(int callId, String reason) {
        synchronized (mModelSelfLock) {
            if (null == mStatusModel || null == mHistoryModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            // History is written before the hang-up, and a failed insert only logs, so the call
            // still ends when history can't be stored.
            HistoryData history = new HistoryData();
            history.stringMap.put("Number", callData.getRemote_username());
            String display = mDeviceModel.getDisplayNameByNumber(
                    callData.getRemote_username());
            history.stringMap.put("Display", display);
            history.type = CallDataTools.getHistoryType(callData);
            history.accountId = callData.getAid();
            history.date = SystemTools.getCurTime();
            history.pattern = callData.getVideo_mode();
            history.duration = SystemTools.getCurTime() - callData.mStartTime;
            if (mHistoryModel.insertData(history) != 0) {
                //History record history failed
                Log.w("record history failed!");
            }

            if (makeHangupCall(callId) != 0) {
                Log.e("hangup call failed!");
                return -1;
            }

            if (null != reason && !reason.isEmpty()) {
                MessageEvent msg = new MessageEvent(
                        BaseMessageDefined.CALL_SHOW_TIPS,
                        0,
                        0,
                        reason);
                EventBus.getDefault().post(msg, "CallActivity");
            }

            removeCallDataFromList(callId);

            int nLen = getCallListSize();
            CallDataWrap cd = null;
            if (nLen > 0 && null != (cd = getFirstCallData())) {
                mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

                return showCallActivity(cd.getCid());
            }

            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_READY);
            mMediaModel.setUnmute();

            MessageEvent msg = new MessageEvent(BaseMessageDefined.CALL_HANDUP,
                    0, 0, null);
            EventBus.getDefault().post(msg, "CallActivity");
            // mTag is reset after the hang-up event is posted, and that event goes to CallActivity
            // by name in either case.
            mTag = "CallActivity";

            return 0;
        }
    }

    /**
     * Runs the same steps as the two-argument version without a reason tip; hangupCall reaches it.
     */
    private int onFinishCall(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mStatusModel || null == mHistoryModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            HistoryData history = new HistoryData();
            history.stringMap.put("Number", callData.getRemote_username());
            String display = mDeviceModel.getDisplayNameByNumber(
                    callData.getRemote_username());
            history.stringMap.put("Display", display);
            history.type = CallDataTools.getHistoryType(callData);
            history.accountId = callData.getAid();
            history.date = SystemTools.getCurTime();
            history.pattern = callData.getVideo_mode();
            history.duration = SystemTools.getCurTime() - callData.mStartTime;
            if (mHistoryModel.insertData(history) != 0) {
                //History record history failed
                Log.w("record history failed!");
            }

            if (makeHangupCall(callId) != 0) {
                Log.e("makeHangupCall call failed!");
                return -1;
            }

            removeCallDataFromList(callId);

            int nLen = getCallListSize();
            CallDataWrap cd = null;
            if (nLen > 0 && null != (cd = getFirstCallData())) {
                mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_TALKING);

                return showCallActivity(cd.getCid());
            }

            // mTag is reset before posting, so the CALL_HANDUP event below also goes to
            // CallActivity.
            mTag = "CallActivity";
            mStatusModel.setPhoneStatus(PhoneStatusWrap.PHONE_STATE_READY);
            mMediaModel.setUnmute();

            MessageEvent msg = new MessageEvent(BaseMessageDefined.CALL_HANDUP,
                    0, 0, null);
            EventBus.getDefault().post(msg, mTag);

            return 0;
        }
    }

    /**
     * IDLE stands for both an empty list and an unknown id. The list is read without taking the
     * lock here; the caller ringbackCall already holds it.
     */
    private int getCallStatusByCallId(int callId) {
        CallDataWrap data = null;
        if (null == mCallList || 0 == mCallList.size()) {
            return CallStatusWrap.CALL_STATUS_IDLE;
        }

        Iterator<CallDataWrap> iter = mCallList.iterator();
        while (iter.hasNext()) {
            data = iter.next();
            if (callId == data.getCid()) {
                return data.getStatus();
            }
        }

        return CallStatusWrap.CALL_STATUS_IDLE;
    }

    /**
     * Posts the call's views with callId as arg1 under mTag, so they reach whichever tag
     * acceptCall or establishedCall last set.
     */
    private int notifyLoadSurfaceView(int callId,
                                      SurfaceViewsParams params) {
        MessageEvent msg = new MessageEvent(BaseMessageDefined.CALL_LOAD_SURFACEVIEWS,
                callId, 0, params);
        EventBus.getDefault().post(msg, mTag);

        return 0;
    }

    /**
     * Gathers the call, its device entry, video settings and volume range into CallActivityParams
     * and posts CALL_UPDATE_DISPLAY under mTag. Returns -1 for an unknown id or a missing model.
     */
    private int showCallActivity(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mDeviceModel || null == mVideoModel
                    || null == mMediaModel) {
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            String remoteUsername = callData.getRemote_username();
            DeviceData devicedata = mDeviceModel.getDeviceData(remoteUsername);
            VideoData videodata = mVideoModel.getData();

            int maxVolume = mMediaModel.getVolumeMaxValue();
            int currentVolume = mMediaModel.getVolumeCurrentValue();

            CallActivityParams param = buildCallActivityParams(
                    callData,
                    devicedata,
                    videodata,
                    maxVolume,
                    currentVolume);

            MessageEvent msg = new MessageEvent(BaseMessageDefined.CALL_UPDATE_DISPLAY,
                    0, 0, param);
            EventBus.getDefault().post(msg, mTag);

            return 0;
        }
    }

    @Override
    public CallActivityParams displayCall(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mDeviceModel || null == mVideoModel
                    || null == mMediaModel) {
                return null;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return null;
            }

            String remoteUsername = callData.getRemote_username();
            DeviceData devicedata = mDeviceModel.getDeviceData(remoteUsername);
            VideoData videodata = mVideoModel.getData();

            int maxVolume = mMediaModel.getVolumeMaxValue();
            int currentVolume = mMediaModel.getVolumeCurrentValue();

            CallActivityParams param = buildCallActivityParams(
                    callData,
                    devicedata,
                    videodata,
                    maxVolume,
                    currentVolume);

            return param;
        }
    }

    @Override
    public boolean isConnectNet() {
        synchronized (mModelSelfLock) {
            boolean isConnected = mNetModel.isConnected();
            if (isConnected) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean isShowRateEnable() {
        synchronized (mModelSelfLock) {
            if (null == mVideoModel) {
                return false;
            }

            return mVideoModel.isShowRateEnable();
        }
    }

    /**
     * Ends a waiting call that can't be taken: it is logged to history, its video stopped, hung up
     * through SIP on its own account and removed. Phone status, tone and ring are not touched, so
     * the call already in progress keeps its state.
     */
    private int rejectCallWhenBusy(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mMediaModel || null == mSipModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            HistoryData history = new HistoryData();
            history.stringMap.put("Number", callData.getRemote_username());
            String display = mDeviceModel.getDisplayNameByNumber(
                    callData.getRemote_username());
            history.stringMap.put("Display", display);
            // The history type here derives from whatever type the incoming event carried, since
            // incomingCall sets MISSED only after the busy check.
            history.type = CallDataTools.getHistoryType(callData);
            history.accountId = callData.getAid();
            history.date = SystemTools.getCurTime();
            history.pattern = callData.getVideo_mode();
            history.duration = SystemTools.getCurTime() - callData.mStartTime;
            if (mHistoryModel.insertData(history) != 0) {
                //History record history failed
                Log.w("record history failed!");
            }

            mMediaModel.stopVTalk(callId, true);
            mSipModel.hangupCall(callData.getAid(), callId);

            removeCallDataFromList(callId);

            return 0;
        }
    }

    /**
     * Ids are sequential: each call adds one, and any value outside CALL_ID_PHONE_BEGIN to
     * CALL_ID_PHONE_END restarts at BEGIN. Example: from 0 the first id is 1 if that lies in
     * range, else BEGIN; after END the next is BEGIN again, so ids repeat after a full cycle.
     */
    private int getRandomCallId() {
        ++mCallIdRecord;
        if (mCallIdRecord < ConstantsWrap.CALL_ID_PHONE_BEGIN ||
                mCallIdRecord > ConstantsWrap.CALL_ID_PHONE_END) {
            mCallIdRecord = ConstantsWrap.CALL_ID_PHONE_BEGIN;
        }

        return mCallIdRecord;
    }

    /**
     * Decides by the device entry for the remote number. A device with video preview on allows
     * preview unless it also has RTSP enabled and set for incoming calls; one with preview off
     * never does. An unknown caller on the direct-IP account follows the IP-direct preview
     * setting. Example: preview on, RTSP on, RTSP for incoming off gives true.
     */
    private boolean isCallPreviewEnable(CallDataWrap callData) {
        if (null == callData) {
            return false;
        }

        boolean result = false;

        if (null != mDeviceModel) {
            DeviceData deviceData = mDeviceModel.getDeviceData(
                    callData.getRemote_username());
            // If you are using sip, we must to decide if enable preview
            if (null != deviceData && deviceData.isVideoPreview) {
                if (deviceData.isRtspEnable) {
                    if (deviceData.isRtspUsageInIncoming) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } else if (ConstantsWrap.SIP_ACCOUNT_ID_DIRECTIP == callData.getAid()
                    && mVideoModel.isIpDirectPreviewEnable()
                    && null == deviceData) {
                // Direct ip call to an unknown device follows the ip direct preview setting
                result = true;
            }
        }

        return result;
    }

    private boolean isIPV4Address(String address) {
        if (address == null) {
            return false;
        }

        address = address.trim();
        if (!address.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            address = address.replace('*', '.');
            if (!address.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
                return false;
            }
        }

        String[] s = address.split("\\.");
        try {
            if (Integer.parseInt(s[0]) >= 255 ||
                    Integer.parseInt(s[1]) >= 255 ||
                    Integer.parseInt(s[2]) >= 255 ||
                    Integer.parseInt(s[3]) >= 255) {
                return false;
            }
        } catch (Exception ex) {
            Log.e("Catch an exception: " + ex);
            return false;
        }

        return true;
    }

    /**
     * Tone and ring are stopped only when isRingBack is true, as from acceptCall. The SIP answer
     * uses the call's own account id, and its result is not returned.
     */
    private int answerCall(int callId, int mode, boolean isRingBack) {
        synchronized (mModelSelfLock) {
            if (null == mSipModel || null == mMediaModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            if (isRingBack) {
                mMediaModel.stopTone();
                mMediaModel.stopRing();
            }

            mSipModel.answerCall(callData.getAid(), callId, mode);

            return 0;
        }
    }

    /**
     * Replaces the call's voice params with a new MediaParamsWrap built from them, with preview
     * set to TRUE or FALSE; returns -1 only for a null call.
     */
    private int setPreviewToMediaParams(boolean isPreview, CallDataWrap callData) {
        if (null == callData) {
            return -1;
        }

        MediaParamsWrap wrap = new MediaParamsWrap(callData.getVoice());
        wrap.setPreview(isPreview ? ConstantsWrap.TRUE : ConstantsWrap.FALSE);
        callData.setVoice(wrap);

        return 0;
    }

    private int getCallListSize() {
        synchronized (mModelSelfLock) {
            if (null == mCallList) {
                return 0;
            }

            return mCallList.size();
        }
    }

    /**
     * Falls back to the raw number when there is no device model; otherwise DeviceModel decides
     * the name.
     */
    private String getCallDisplayName(String remoteName) {
        synchronized (mModelSelfLock) {
            if (null == mDeviceModel) {
                return remoteName;
            }

            return mDeviceModel.getDisplayNameByNumber(remoteName);
        }
    }

    /**
     * Scans the whole list and skips null entries; if several share the id, the last one is
     * removed. Returns -1 when the list is empty or no entry matches.
     */
    private int removeCallDataFromList(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mCallList || 0 == mCallList.size()) {
                Log.e("mCallLis is null");
                return -1;
            }

            int nLen = mCallList.size();
            CallDataWrap callData = null;
            CallDataWrap cd = null;
            for (int i = 0; i < nLen; ++i) {
                cd = mCallList.get(i);
                if (null != cd) {
                    if (callId == cd.getCid()) {
                        callData = cd;
                    }
                }
            }

            if (null == callData) {
                Log.e("We can't find the calldata of id " + callId);
                return -1;
            }

            mCallList.remove(callData);

            return 0;
        }
    }

    /**
     * Refuses, with -1, an object already in the list as judged by ArrayList.contains; callers do
     * not check the result.
     */
    private int addCallDataToList(CallDataWrap callData) {
        synchronized (mModelSelfLock) {
            if (null == mCallList || mCallList.contains(callData)) {
                Log.e("Add failed, double add or list is null?");
                return -1;
            }

            mCallList.add(callData);
            return 0;
        }
    }

    @Override
    public boolean isHasCall() {
        synchronized (mModelSelfLock) {
            if (null == mCallList || 0 == mCallList.size()) {
                return false;
            }

            return true;
        }
    }

    /**
     * Returns the first entry with the id. A null entry ends the search with null, so entries
     * after it are not reached.
     */
    private CallDataWrap getCallDataByCallId(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mCallList || 0 == mCallList.size()) {
                return null;
            }

            CallDataWrap callData = null;
            int nLen = mCallList.size();
            for (int i = 0; i < nLen; ++i) {
                callData = mCallList.get(i);
                if (null != callData) {
                    if (callId == callData.getCid()) {
                        return callData;
                    }
                } else {
                    return null;
                }
            }

            return null;
        }
    }

    /**
     * Stops tone, ring and video for the call, then asks SIP to hang up on the call's account. The
     * entry stays listed: each finish path removes it afterwards, and on -1 returns early with it
     * still there.
     */
    private int makeHangupCall(int callId) {
        synchronized (mModelSelfLock) {
            if (null == mMediaModel || null == mSipModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            mMediaModel.stopTone();
            mMediaModel.stopRing();
            mMediaModel.stopVTalk(callId, true);
            mSipModel.hangupCall(callData.getAid(), callId);

            return 0;
        }
    }

    /**
     * Stops tone and ring, then starts audio alone for AUDIO_ONLY mode and audio with video for
     * any other mode; no SIP answer is sent here.
     */
    private int answerPreviewCall(int callId, int mode) {
        synchronized (mModelSelfLock) {
            if (null == mSipModel || null == mMediaModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            CallDataWrap callData = getCallDataByCallId(callId);
            if (callData == null) {
                Log.e("Bad callId " + callId);
                return -1;
            }

            mMediaModel.stopTone();
            mMediaModel.stopRing();

            if (CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY == mode) {
                mMediaModel.startAudio(callId);
            } else {
                mMediaModel.startAudioAndVideo(callId);
            }

            return 0;
        }
    }

    @Override
    public int rotateCallCameraView(int degree) {
        synchronized (mModelSelfLock) {
            if (null == mMediaModel) {
                Log.e("Bad models or manager");
                return -1;
            }

            mMediaModel.setCameraRotation(degree);

            return 0;
        }
    }

    /**
     * Index 0 is the earliest added call still listed; the finish paths use it to pick the call to
     * show next.
     */
    @Override
    public CallDataWrap getFirstCallData() {
        synchronized (mModelSelfLock) {
            if (null == mCallList || 0 == mCallList.size()) {
                return null;
            }

            return mCallList.get(0);
        }
    }

    /**
     * A known device supplies name, type, public flag, unlock data and RTSP settings from its
     * stringMap. For an unknown number the call's own display name is used, type and public flag
     * are empty, and the unlock and RTSP fields keep CallActivityParams' defaults.
     */
    private CallActivityParams buildCallActivityParams(
            CallDataWrap callData,
            DeviceData deviceData,
            VideoData videoData,
            int maxVolume,
            int currentVolume) {

        if (null == callData) {
            return null;
        }

        CallActivityParams data = new CallActivityParams();
        data.remoteUsername = callData.getRemote_username();
        if (null == deviceData) {
            data.remoteDisplayname = callData.getRemote_displayname();
            data.isPublic = "";
            data.devideType = "";
        } else {
            data.remoteDisplayname = deviceData.stringMap.get("Name");
            data.devideType = deviceData.stringMap.get("Type");
            data.isPublic = deviceData.stringMap.get("IsPublic");
        }
        data.localUsername = callData.getLocal_username();
        data.localDisplayname = callData.getLocal_displayname();
        data.lineId = callData.getAid();
        data.callId = callData.getCid();
        data.callStatus = callData.getStatus();
        data.callType = callData.getType();
        data.callVideoMode = callData.getVideo_mode();
        data.isPreview = CallDataTools.isPreviewCall(callData);
        data.isVideo = CallDataTools.isVideoCall(callData);
        data.isTransferring = CallDataTools.isTransferringCall(callData);
        data.isConference = CallDataTools.isConfCall(callData);
        data.isAuthorizeCall = CallDataTools.isAuthorizeCall(callData);
        data.volumeMaxValue = maxVolume;
        data.volumeCurrentValue = currentVolume;
        if (null == deviceData) {
        } else {
            data.isUnlockEnable = deviceData.isUnlockEnable;
            data.unlockDtmf = deviceData.stringMap.get("UnlockDtmf");
            data.unlockParams = UnlockParamsTools.buildUnlockParams(deviceData,
                    true, false);

            // The stored "is_ipv4_address" preference, true by default, picks the RTSP entry; only
            // an explicit false selects RTSPIpv6.
            if (!SharedPreferencesTools.getBoolean(
                    mContext, "server_data",
                    "is_ipv4_address", true)){
                data.rtspAddress = deviceData.stringMap.get(
                        "RTSPIpv6");
            } else {
                data.rtspAddress = deviceData.stringMap.get(
                        "RTSP");
            }

            // RTSP serves preview only when RTSP, video preview and RTSP for incoming calls are
            // all on; for audio talk it needs RTSP on plus the device's own flag. Example: RTSP on
            // with preview off gives false for preview.
            data.isRtspUsageInPreview = deviceData.isRtspEnable &&
                    deviceData.isVideoPreview &&
                    deviceData.isRtspUsageInIncoming;
            data.isRtspUsageInAudioTalk = !deviceData.isRtspEnable ? false :
                    deviceData.isRtspUsageInAudioTalk;
            // Without video settings the RTSP caching falls back to 300.
            data.rtspCaching = videoData != null ? videoData.rtspCaching : 300;

        }

        return data;
    }

    @Override
    public int restartApp() {
        // Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP from the stored context;
        // -1 is returned only when no context is held.
        if (null == mContext) {
            return -1;
        }

        Intent intent = mContext.getPackageManager().
                getLaunchIntentForPackage(mContext.getPackageName());
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mContext.startActivity(intent);

        return 0;
    }

    @Override
    public int startMonitor(CallActivityParams param) {
        if (null == param) {
            Log.e("param is null");
            return -1;
        }

        synchronized (mModelSelfLock) {
            if (SystemTools.isEmpty(param.rtspAddress)) {
                Log.e("invalid rtsp url");
                return -1;
            }

            // The RTSP client's sending side is set up first. The start message then carries the
            // device's RTSP URL, mid 1, nonce "0", manual monitor 0 and the user id of account 0,
            // or an empty string when there is none, and the client's result is returned.
            RTSPC_WRAP_DATA rtspcData = new RTSPC_WRAP_DATA();

            mRtspcModel.initRtspcSend();

            rtspcData.setUrl(param.rtspAddress);
            rtspcData.setNMid(1);
            rtspcData.setNonce("0");
            rtspcData.setNManualMonitor(0);
            String userAccount = mAccountModel.getUid(0);
            if (SystemTools.isEmpty(userAccount)) {
                userAccount = "";
            }
            rtspcData.setUserAccount(userAccount);
            mRtspcModel.setRtspcLogLevel(7);

            return mRtspcModel.sendMsgToRtspc(
                    RTSPC_WRAP_SEND_MSG.RTSPC_WRAP_SEND_MSG_START_MONITOR,
                    0L, 0L, rtspcData);
        }
    }

    @Override
    public int finishMonitor(int callId, String url) {
        synchronized (mModelSelfLock) {
            if (SystemTools.isEmpty(url)) {
                return -1;
            }

            // Local monitor media for callId stops first, then the stop message goes to the RTSP
            // client and its sending side is torn down. Only the deinit result is returned, not
            // the stop message's.
            RTSPC_WRAP_DATA rtspcData = new RTSPC_WRAP_DATA();

            rtspcData.setUrl(url);
            rtspcData.setNMid(1);
            rtspcData.setNonce("0");

            mMediaModel.stopMonitor(callId, true);
            mRtspcModel.sendMsgToRtspc(
                    RTSPC_WRAP_SEND_MSG.RTSPC_WRAP_SEND_MSG_STOP_MONITOR,
                    1L, 0L, rtspcData);

            return mRtspcModel.deinitRtspcSend();
        }
    }

    @Override
    public int handleAuthorize(String number, int value) {
        // Reports value as the count and number as the SIP account to dclient, outside the
        // instance lock, and returns dclient's result.
        int nRet = 0;

        DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO param = new DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO();

        Log.e("reportAuth value=" + value + ";sipNumber=" + number);

        param.setNCount(value);
        param.setSzSipAccout(number);

        nRet = dclient.sendVisitorAuthInfo(
                DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_VISITOR_AUTH_INFO,
                0, 0, param);
        return nRet;
    }

    @Override
    public int getDoorNumber() {
        // 0 when there is no device model.
        return null == mDeviceModel ? 0 : mDeviceModel.getDoorNumber();
    }

    @Override
    public int establishedMonitor(MessageEvent mse, String tag) {
        synchronized (mModelSelfLock) {
            if (null == mse || !(mse.object instanceof MonitorDataWrap)) {
                Log.e("mse is invalid");
                return -1;
            }

            if (null == mMediaModel) {
                Log.e("Bad model or manager");
                return -1;
            }

            // Voice params for the monitor: addresses, ports, payloads, codec names and video
            // limits come from the event's MonitorDataWrap, and the rest are fixed values.
            MonitorDataWrap data = (MonitorDataWrap) mse.object;
            VOICE_PARAMS param = new VOICE_PARAMS();

            param.setRemote_ipaddr(data.getRemote_ipaddr());
            param.setPreview(ConstantsWrap.FALSE);
            param.setLocal_rtp_port(data.getLocal_rtp_audioport());
            param.setRemote_rtp_port(data.getRemote_rtp_audioport());
            param.setEcho_cancellation(3);
            param.setDec_payload(data.getAudio_payload());
            param.setEnc_payload(data.getAudio_payload());
            param.setCng(1);
            param.setVad(1);
            param.setAgc_send(3);
            param.setAgc_recv(1);
            param.setSend_recv(4);
            param.setAgc_target(0);
            param.setFilter_forget_factor(250);
            // Encoder names and payloads are copied from the decoder side, so both directions use
            // the codec the event reports for decoding.
            param.setDec_name(data.getAudio_dec_name());
            param.setEnc_name(data.getAudio_dec_name());
            param.setLocal_rtp_videoport(data.getLocal_rtp_videoport());
            param.setRemote_rtp_videoport(data.getRemote_rtp_videoport());
            param.setVideo_max_br(data.getVideo_max_br());
            param.setProfile_level(data.getProfile_level());
            param.setPacketization_mode(data.getPacketization_mode());
            param.setVideo_max_mbps(data.getVideo_max_mbps());
            param.setCodec_rate(data.getCodec_rate());
            param.setVideo_enc_name(data.getVideo_dec_name());
            param.setVideo_dec_name(data.getVideo_dec_name());
            param.setVideo_enc_payload(data.getVideo_payload());
            param.setVideo_dec_payload(data.getVideo_payload());
            param.setDtmf_payload(101);
            param.setVideo_mode(1);
            param.setH264_idr(5);
            param.setH264_level(8);
            param.setH264_ratecontrol(1);
            param.setHw_dec_accelerate(1);
            param.setHw_enc_accelerate(1);
            param.setNack(1);
            param.setMtu(1400);
            param.setColor_enh(1);
            param.setImage_quality(2);
            param.setFramerate(30);
            param.setTmmbr(1);

            MediaParamsWrap mediawrap = new MediaParamsWrap(param);
            SurfaceViewsParams views = new SurfaceViewsParams();
            // The same id 3 names the monitor view, the startMonitor session and the posted
            // surface event, so all three must change together.
            views.remoteVideo = mMediaModel.getMonitorView(0, true, 3);
            views.localVideo = mMediaModel.getLocalView(true);

            // A negative result returns -1 before any surface event is posted.
            int nRet = mMediaModel.startMonitor(3, mediawrap, views);
            if (nRet < 0) {
                return -1;
            }

            return notifyLoadRtspSurfaceView(3, views);
        }
    }

    /**
     * Posts MONITOR_LOAD_SURFACEVIEWS to CallActivity by name, not to mTag, with the id as arg1;
     * -1 only for null views.
     */
    private int notifyLoadRtspSurfaceView(int callid,
                                          SurfaceViewsParams views) {
        if (null == views) {
            return -1;
        }

        MessageEvent msg = new MessageEvent(BaseMessageDefined.MONITOR_LOAD_SURFACEVIEWS,
                callid, 0, views);
        EventBus.getDefault().post(msg, "CallActivity");

        return 0;
    }

    @Override
    public SurfaceViewsParams reloadCallSurfaceView(int callId) {
        // Delegates to MediaModel and returns null when there is no media model.
        if (null == mMediaModel) {
            return null;
        }

        return mMediaModel.reloadCallSurfaceView(callId, true);
    }

    @Override
    public int resetSubscribe(MessageEvent mse) {
        // Returns 0 without using mse, as does sendOutboundOption below.
        return 0;
    }

    @Override
    public int sendOutboundOption(MessageEvent mse) {
        return 0;
    }

}

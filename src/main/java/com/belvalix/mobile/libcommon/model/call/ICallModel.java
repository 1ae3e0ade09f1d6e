/*
 * Declares the operations a call model offers: placing, accepting, failing, finishing and hanging
 * up calls, plus monitoring, door unlocking and opening, mute, volume, camera rotation, capture
 * and recording, and audio/video switching. Many methods take a MessageEvent, others a call id, an
 * account id or a device MAC string. Most return an int status. displayCall, getFirstCallData,
 * getDeviceMac and reloadCallSurfaceView return objects or strings, and the is-prefixed methods
 * return flags.
 */
package com.belvalix.mobile.libcommon.model.call;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.MakeCallBean;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;
import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;

/**
 * Status codes returned by the int methods are not defined here, so callers must rely on each
 * implementation for their meaning.
 */
public interface ICallModel {

    CallActivityParams displayCall(int cid);

    int makeCall(MakeCallBean makeCall, Context mContext);

    int incomingCall(MessageEvent mEvent);

    int establishedCall(MessageEvent mEvent, String devMac);

    int failedCall(MessageEvent mMsg);

    int finishCall(MessageEvent mEvent);

    int hangupCall(int cid);

    int acceptCall(int cid, int videoMode, String devMac);

    int unlockDoor(int cid, String lockId);

    int unlockDoorInterrupt();

    int ringbackCall(MessageEvent mEvent);

    int tryingCall(MessageEvent mEvent);

    int startMonitor(CallActivityParams params);

    int finishMonitor(int target, String mac);

    int changeMuteCall(boolean enable);

    int changeVolumeCall(int degree);

    int callCapture(int cid);

    int switchCallAV(int mCallID, int videoMode);

    CallDataWrap getFirstCallData();

    int rotateCallCameraView(int cameraID);

    boolean isShowRateEnable();

    int resetSubscribe(MessageEvent mEvent);

    int establishedMonitor(MessageEvent mEvent, String devMac);

    int restartApp();

    int sendOutboundOption(MessageEvent mEvent);

    String getDeviceMac(CallActivityParams params);

    int openDoor(String number, int aid, OnRequestListener listener);

    int requestCapture(String url);

    int requestRecord(String url);


    SurfaceViewsParams reloadCallSurfaceView(int aid);

    boolean isHasCall();

    int reInvite(MessageEvent mEvent);

    int handleAuthorize(String number, int type);

    boolean isConnectNet();


    int getDoorNumber();
}

/*
 * Declares what a call screen must offer: switching among preview, incoming, outgoing, video-talk
 * and audio-talk layouts from a CallActivityParams, toggling the microphone, hanging up, showing
 * call statistics, loading and unloading normal and RTSP surface views, showing tips and errors,
 * and turning recording on or off. Nearly every method returns an int whose meaning each
 * implementation defines.
 */
package com.belvalix.mobile.module.call.view;

import com.belvalix.mobile.libcommon.bean.CallStatsData;
import com.belvalix.mobile.libcommon.params.CallActivityParams;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;

public interface ICallView {
    int showPreviewCall(CallActivityParams callActivityParams);
    int showIncomingCall(CallActivityParams callActivityParams);
    int showOutgoingCall(CallActivityParams callActivityParams);
    int showVideoTalkingCall(CallActivityParams callActivityParams);
    int showAudioTalkingCall(CallActivityParams callActivityParams);
    int changeMicMute();
    int changeMic();
    void setVolumeValue(int value, int volume);
    int handupCall();
    int updateVideoCallStates(CallStatsData callStatsData, boolean isReceived);
    int updateVideoCallStates(int value, int type, boolean isReceived);
    int loadSurfaceViews(int value, SurfaceViewsParams surfaceViewsParams);
    int loadRtspSurfaceViews(CallActivityParams callActivityParams);
    int loadPreRtspSurfaceViews(int value, SurfaceViewsParams surfaceViewsParams);
    int stopRtspSurfaceViews();
    int unloadRtspSurfaceView(CallActivityParams callActivityParams);
    int unLoadPreRtspSurfaceViews();
    int showTips(String tips);
    int checkSwitchAv(int value, int key);
    int showRtspVideoError();
    int setRecordEnable();
    int setRecordDisable();
    int setDeviceMac(String value);
    int restartApp();
}

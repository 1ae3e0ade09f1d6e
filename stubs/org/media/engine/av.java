/*
 * Stand-in for the media engine's JNI class org.media.engine.av (audio/video engine of the
 * missing native media libraries, not served by any registry). A plain stand-in: no audio or
 * video is captured, sent or played; every call succeeds (0), channel creation hands out counting
 * ids >= 0, and the little state the callers read back (channels, speaker volume, callback) is kept.
 */
package org.media.engine;

import android.content.Context;
import android.view.SurfaceView;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class av {
    private static final AtomicInteger NEXT_CHANNEL = new AtomicInteger(0);
    private static final AtomicInteger NEXT_FILE = new AtomicInteger(0);
    private static final Set<Integer> AUDIO_CHANNELS = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> VIDEO_CHANNELS = ConcurrentHashMap.newKeySet();
    private static volatile int sSpeakerVolume = 200;
    private static volatile Callback sCallback = null;

    private static int createChannel(Set<Integer> channels) {
        int id = NEXT_CHANNEL.getAndIncrement();
        channels.add(id);
        return id;
    }

    /** The callback object the engine reports to (key frame requests, stats, ZRTP status). */
    public static Callback getCallbackObject() {
        return sCallback;
    }

    public static int ave_ViE_AddRemoteRenderer(int a0, SurfaceView a1) {
        return 0;
    }

    public static int ave_ViE_Create(Object a0, Context a1) {
        return 0;
    }

    public static int ave_ViE_CreateChannel(int a0) {
        if (!AUDIO_CHANNELS.contains(a0)) {
            return -1;
        }
        return createChannel(VIDEO_CHANNELS);
    }

    public static int ave_ViE_DeleteChannel(int a0) {
        return VIDEO_CHANNELS.remove(a0) ? 0 : -1;
    }

    public static int ave_ViE_DisableZSRTPSend(int a0) {
        return 0;
    }

    public static int ave_ViE_DisconectCamera(int a0) {
        return 0;
    }

    public static int ave_ViE_DynamicRateControl(int a0, int a1, int a2) {
        return 0;
    }

    public static int ave_ViE_EnableColorEnhancement(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_EnableNACK(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_EnablePLI(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_EnableZSRTPRecv(int a0) {
        return 0;
    }

    public static int ave_ViE_EnableZSRTPSend(int a0) {
        return 0;
    }

    public static int ave_ViE_GetCameraOrientation(int a0) {
        return 0;
    }

    public static int ave_ViE_H264PackageMode(int a0) {
        return 0;
    }

    public static int ave_ViE_Resolution(int a0) {
        return 0;
    }

    public static int ave_ViE_SendIFrame(int a0) {
        return 0;
    }

    public static int ave_ViE_SetCallback(int a0) {
        return 0;
    }

    public static int ave_ViE_SetErrorCancel(int a0) {
        return 0;
    }

    public static int ave_ViE_SetExternalDecoder(int a0, int a1, String a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
        return 0;
    }

    public static int ave_ViE_SetExternalEncoder(int a0, int a1, String a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
        return 0;
    }

    public static int ave_ViE_SetH264Param(int a0, float a1, int a2, int a3) {
        return 0;
    }

    public static int ave_ViE_SetKeyFrameRequestMethod(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_SetLocalReceiver(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_SetMtu(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_SetRPSI(int a0) {
        return 0;
    }

    public static int ave_ViE_SetRembStatus(int a0, int a1, int a2) {
        return 0;
    }

    public static int ave_ViE_SetRotation(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_SetSendDestination(int a0, int a1, String a2) {
        return 0;
    }

    public static int ave_ViE_SetTMMBRStatus(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_SetVideoQuality(int a0) {
        return 0;
    }

    public static int ave_ViE_StartCamera(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_StartPlayFile(String a0, int a1, int a2) {
        if (a0 == null || a0.isEmpty()) {
            return -1;
        }
        return NEXT_FILE.getAndIncrement();
    }

    public static int ave_ViE_StartReceive(int a0) {
        return 0;
    }

    public static int ave_ViE_StartRender(int a0) {
        return 0;
    }

    public static int ave_ViE_StartSend(int a0) {
        return 0;
    }

    public static int ave_ViE_StopCamera(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_StopReceive(int a0) {
        return 0;
    }

    public static int ave_ViE_StopRender(int a0) {
        return 0;
    }

    public static int ave_ViE_StopSend(int a0) {
        return 0;
    }

    public static int ave_ViE_Terminate() {
        VIDEO_CHANNELS.clear();
        return 0;
    }

    public static int ave_ViE_removeRemoteRenderer(int a0) {
        return 0;
    }

    public static int ave_VoE_Create(Object a0, Object a1, Context a2) {
        return 0;
    }

    public static int ave_VoE_CreateChannel() {
        return createChannel(AUDIO_CHANNELS);
    }

    public static int ave_VoE_Delete() {
        AUDIO_CHANNELS.clear();
        return 0;
    }

    public static int ave_VoE_DeleteChannel(int a0) {
        return AUDIO_CHANNELS.remove(a0) ? 0 : -1;
    }

    public static int ave_VoE_DisableSRTPRecv(int a0) {
        return 0;
    }

    public static int ave_VoE_DisableSRTPSend(int a0) {
        return 0;
    }

    public static int ave_VoE_DisableZSRTPSend(int a0) {
        return 0;
    }

    public static int ave_VoE_EnableZSRTPRecv(int a0) {
        return 0;
    }

    public static int ave_VoE_EnableZSRTPSend(int a0) {
        return 0;
    }

    public static int ave_VoE_GetSpkeakerVolume() {
        return sSpeakerVolume;
    }

    public static int ave_VoE_Init() {
        return 0;
    }

    public static int ave_VoE_SetAGCStatus(int a0) {
        return 0;
    }

    public static int ave_VoE_SetCallback(int a0) {
        return 0;
    }

    public static int ave_VoE_SetDtmfPlayoutStatus(int a0, int a1) {
        return 0;
    }

    public static int ave_VoE_SetECStatus(int a0, int a1) {
        return 0;
    }

    public static int ave_VoE_SetLocalReceiver(int a0, int a1) {
        return 0;
    }

    public static int ave_VoE_SetLoudspeakerStatus(int a0) {
        return 0;
    }

    public static int ave_VoE_SetMultipartyCall(boolean a0) {
        return 0;
    }

    public static int ave_VoE_SetMute(int a0, int a1) {
        return 0;
    }

    public static int ave_VoE_SetNSStatus(int a0) {
        return 0;
    }

    public static int ave_VoE_SetNetEQParams(NetEQParams a0) {
        return 0;
    }

    public static int ave_VoE_SetRxAGCStatus(int a0, int a1, int a2) {
        return 0;
    }

    public static int ave_VoE_SetSendDestination(int a0, int a1, String a2) {
        return 0;
    }

    public static int ave_VoE_SetSpkeakerVolume(int a0) {
        if (a0 < 0) {
            return -1;
        }
        sSpeakerVolume = a0;
        return 0;
    }

    public static int ave_VoE_StartListen(int a0) {
        return 0;
    }

    public static int ave_VoE_StartPlayout(int a0) {
        return 0;
    }

    public static int ave_VoE_StartSend(int a0) {
        return 0;
    }

    public static int ave_VoE_StopListen(int a0) {
        return 0;
    }

    public static int ave_VoE_StopPlayout(int a0) {
        return 0;
    }

    public static int ave_VoE_StopRecording(int a0) {
        return 0;
    }

    public static int ave_VoE_StopSend(int a0) {
        return 0;
    }

    public static int ave_VoE_Terminate() {
        AUDIO_CHANNELS.clear();
        return 0;
    }

    public static int ave_VoE_ToneStart(int a0, int a1) {
        return 0;
    }

    public static int ave_VoE_ToneStop() {
        return 0;
    }

    public static int ave_init(int a0) {
        return 0;
    }

    public static int ave_native_init() {
        return 0;
    }

    public static int setCallbackObject(Callback a0) {
        sCallback = a0;
        return 0;
    }

    public static int udp_log_deinit() {
        return 0;
    }

    public static int udp_log_enable(boolean a0) {
        return 0;
    }

    public static int udp_log_init() {
        return 0;
    }

    public static int udp_log_server(String a0, int a1) {
        return 0;
    }

    public static int ave_ViE_ConnectCamera(int a0, int a1) {
        return 0;
    }

    public static int ave_ViE_GetRenderSnapshot(int a0, String a1) {
        return 0;
    }

    public static int ave_ViE_StopPlayFile(int a0) {
        return 0;
    }

    public static int ave_VoE_EnableSRTPRecv(int a0, int a1, int a2, int a3, int a4, int a5, int a6, byte[] a7, boolean a8) {
        return 0;
    }

    public static int ave_VoE_EnableSRTPSend(int a0, int a1, int a2, int a3, int a4, int a5, int a6, byte[] a7, boolean a8) {
        return 0;
    }

    public static int ave_VoE_SendDtmf(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public static int ave_VoE_SetRecDynamicCodec(int a0, String a1, int a2, int a3, int a4, int a5, int a6) {
        return 0;
    }

    public static int ave_VoE_SetSendCodecExt(int a0, String a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {
        return 0;
    }
}

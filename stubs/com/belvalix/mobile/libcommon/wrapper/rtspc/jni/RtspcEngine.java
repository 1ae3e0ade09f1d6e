/*
 * Stand-in for the native RTSP client of the missing librtspc .so (behind the rtspc module): no
 * stream is opened, but START_MONITOR is answered with ESTABLISE_MONITOR and the media parameters
 * the session would use, from one serial worker thread, never inside the call that caused it.
 * Errors go through the 4-argument report (ERROR_MONITOR); injectError fires one.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

import com.belvalix.mobile.libcommon.wrapper.jni.EngineWorker;

import java.net.URI;

public final class RtspcEngine {
    private static final EngineWorker WORKER = new EngineWorker("rtspc-engine");

    private static volatile IRtspc sCallback = null;
    private static volatile int sLogLevel = 0;
    private static int sNextPort = 0;

    private RtspcEngine() {
    }

    public static int registerCallback(IRtspc cb) {
        sCallback = cb;
        return cb == null ? -1 : 0;
    }

    public static int unregisterCallback() {
        sCallback = null;
        return 0;
    }

    public static int setLogLevel(int level) {
        sLogLevel = level;
        return 0;
    }

    public static int send(int msgType, long param1, long param2, RTSPC_WRAP_DATA data) {
        if (data == null) {
            return -1;
        }
        final int mid = data.getNMid();
        if (msgType == RTSPC_WRAP_SEND_MSG.RTSPC_WRAP_SEND_MSG_START_MONITOR) {
            final String url = data.getUrl();
            WORKER.post(new Runnable() {
                @Override
                public void run() {
                    String host = hostOf(url);
                    if (host == null) {
                        report(RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_ERROR_MONITOR, mid, new RTSPC_WRAP_MEDIA_PARAMS());
                    } else {
                        report(RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_ESTABLISE_MONITOR, mid, mediaParams(host));
                    }
                }
            });
            return 0;
        } else if (msgType == RTSPC_WRAP_SEND_MSG.RTSPC_WRAP_SEND_MSG_STOP_MONITOR) {
            WORKER.post(new Runnable() {
                @Override
                public void run() {
                    report(RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_FINISH_MONITOR, mid, new RTSPC_WRAP_MEDIA_PARAMS());
                }
            });
            return 0;
        }
        return -1;
    }

    /** The stream of monitor mid fails (test hook). */
    public static void injectError(final int mid) {
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                report(RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_ERROR_MONITOR, mid, new RTSPC_WRAP_MEDIA_PARAMS());
            }
        });
    }

    private static void report(int msg, int mid, RTSPC_WRAP_MEDIA_PARAMS params) {
        IRtspc cb = sCallback;
        if (cb != null) {
            cb.reportMessage(msg, mid, 0, params);
        }
    }

    /** The host of an rtsp:// url, or null when the url has none. */
    static String hostOf(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            String host = new URI(url.trim()).getHost();
            return (host == null || host.isEmpty()) ? null : host;
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized int nextPort() {
        int port = 12800 + 4 * sNextPort;
        sNextPort = (sNextPort + 1) % 100;
        return port;
    }

    private static RTSPC_WRAP_MEDIA_PARAMS mediaParams(String host) {
        int port = nextPort();
        RTSPC_WRAP_MEDIA_PARAMS p = new RTSPC_WRAP_MEDIA_PARAMS();
        p.setLocal_ipaddr("127.0.0.1");
        p.setRemote_ipaddr(host);
        p.setLocal_rtp_videoport(port);
        p.setLocal_rtp_audioport(port + 2);
        p.setRemote_rtp_videoport(port + 400);
        p.setRemote_rtp_audioport(port + 402);
        p.setVideo_payload(96);
        p.setVideo_dec_name("H264");
        p.setProfile_level(0x42e01f);
        p.setPacketization_mode(1);
        p.setVideo_max_br(2048);
        p.setVideo_max_mbps(108000);
        p.setVideo_h264_sps_pps("");
        p.setAudio_payload(0);
        p.setAudio_dec_name("PCMU");
        p.setCodec_rate(8000);
        return p;
    }
}

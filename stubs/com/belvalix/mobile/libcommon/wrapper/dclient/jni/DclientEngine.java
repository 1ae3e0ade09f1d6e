/*
 * Stand-in for the native cloud client of the missing libdclient .so (behind the dclient module):
 * no server connection, but it answers the app the way the client would, from one serial worker
 * thread, never inside the call that caused the answer. Far-side pushes (alarms, motion alerts,
 * arming reports, text messages, logouts, device list changes) are fired through inject*.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

import com.belvalix.mobile.libcommon.wrapper.jni.EngineWorker;
import com.belvalix.mobile.libcommon.wrapper.jni.NativeStore;

public final class DclientEngine {
    private static final EngineWorker WORKER = new EngineWorker("dclient-engine");

    private static volatile ICbDclient sCallback = null;
    private static volatile int sConnectStatus = 0;
    /** The account's service as the login response reports it: expired and not activated until a test's own call. */
    private static volatile boolean sInService = false;
    private static volatile boolean sActivated = false;
    private static final DCLIENT_WRAP_SERVER_ADDRESS SERVER = new DCLIENT_WRAP_SERVER_ADDRESS();
    private static final DCLIENT_WRAP_NETWORK_INFO NETWORK = new DCLIENT_WRAP_NETWORK_INFO();

    private DclientEngine() {
    }

    public static int registerCallback(ICbDclient cb) {
        sCallback = cb;
        return cb == null ? -1 : 0;
    }

    public static int unregisterCallback() {
        sCallback = null;
        return 0;
    }

    /** Connects at once (status 1), then reports the status change and asks for the app status. */
    public static int init() {
        sConnectStatus = 1;
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_CONNECT_STATUS_CHANGE, 0, 1);
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_REQUEST_STATUS, 0, 0);
                }
            }
        });
        return 0;
    }

    public static int deInit() {
        sConnectStatus = 0;
        return 0;
    }

    public static int getConnectStatus() {
        return sConnectStatus;
    }

    public static int setServerAddr(DCLIENT_WRAP_SERVER_ADDRESS addr) {
        if (addr == null) {
            return -1;
        }
        NativeStore.copy(DCLIENT_WRAP_SERVER_ADDRESS.getCPtr(SERVER), DCLIENT_WRAP_SERVER_ADDRESS.getCPtr(addr));
        return 0;
    }

    public static int setNetworkStatus(DCLIENT_WRAP_NETWORK_INFO info) {
        if (info == null) {
            return -1;
        }
        NativeStore.copy(DCLIENT_WRAP_NETWORK_INFO.getCPtr(NETWORK), DCLIENT_WRAP_NETWORK_INFO.getCPtr(info));
        return 0;
    }

    public static String getServerIp() {
        return SERVER.getIpaddr();
    }

    public static long getServerPort() {
        return SERVER.getPort();
    }

    /** Sets what the next login responses report: a service period not yet over, and activation. */
    public static void setAccountState(boolean inService, boolean activated) {
        sInService = inService;
        sActivated = activated;
    }

    /** Plain messages (e.g. REPORT_LOGOUT) are accepted while connected. */
    public static int send(int type, long param1, long param2, String data) {
        return sConnectStatus == 1 ? 0 : -1;
    }

    /** The identity report is acknowledged, then answered with the login response. */
    public static int sendAppIdentity(int type, DCLIENT_WRAP_APP_REPORT_STATUS status) {
        if (status == null || sConnectStatus != 1) {
            return -1;
        }
        if (type != DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_ANDROID_REPORT_STATUS) {
            return 0;
        }
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb == null) {
                    return;
                }
                cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_REPORT_STATUS_ACK, 0, 0);
                DCLIENT_WRAP_APP_LOGIN_RESP resp = new DCLIENT_WRAP_APP_LOGIN_RESP();
                resp.setLast_id("");
                resp.setUnread_msg_count(0);
                resp.setIsExipre(sInService ? 0 : 1);
                resp.setNActive(sActivated ? 1 : 0);
                cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_LOGIN_RESP, 0, 0, resp);
            }
        });
        return 0;
    }

    /** Other requests are accepted while connected and need no answer. */
    public static int sendRequest(Object request) {
        if (request == null) {
            return -1;
        }
        return sConnectStatus == 1 ? 0 : -1;
    }

    /** The device takes the requested arming mode and reports it back. */
    public static int sendRequestArming(DCLIENT_WRAP_REQUEST_ARMING request) {
        if (request == null || sConnectStatus != 1) {
            return -1;
        }
        final DCLINET_WRAP_REPORT_ARMING report = new DCLINET_WRAP_REPORT_ARMING();
        report.setMode(request.getMode());
        report.setFrom_name(request.getTo_name());
        report.setTo_name(request.getFrom_name());
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_REPORT_ARMING, 0, 0, report);
                }
            }
        });
        return 0;
    }

    // ---- far-side pushes (test hooks); each struct is copied, so the caller may free it ----

    public static void injectAlarmInfo(DCLIENT_WRAP_ALARM_INFO info) {
        final DCLIENT_WRAP_ALARM_INFO copy = new DCLIENT_WRAP_ALARM_INFO();
        NativeStore.copy(DCLIENT_WRAP_ALARM_INFO.getCPtr(copy), DCLIENT_WRAP_ALARM_INFO.getCPtr(info));
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_ALARM_NOTIFY, 0, 0, copy);
                }
            }
        });
    }

    public static void injectAlarmDeal(DCLIENT_WRAP_ALARM_DEAL_INFO info) {
        final DCLIENT_WRAP_ALARM_DEAL_INFO copy = new DCLIENT_WRAP_ALARM_DEAL_INFO();
        NativeStore.copy(DCLIENT_WRAP_ALARM_DEAL_INFO.getCPtr(copy), DCLIENT_WRAP_ALARM_DEAL_INFO.getCPtr(info));
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_ALARM_DEAL_NOTIFY, 0, 0, copy);
                }
            }
        });
    }

    public static void injectMotionAlert(DCLINET_WRAP_MOTION_ALERT alert) {
        final DCLINET_WRAP_MOTION_ALERT copy = new DCLINET_WRAP_MOTION_ALERT();
        NativeStore.copy(DCLINET_WRAP_MOTION_ALERT.getCPtr(copy), DCLINET_WRAP_MOTION_ALERT.getCPtr(alert));
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_MOTION_ALERT, 0, 0, copy);
                }
            }
        });
    }

    public static void injectArmingReport(DCLINET_WRAP_REPORT_ARMING report) {
        final DCLINET_WRAP_REPORT_ARMING copy = new DCLINET_WRAP_REPORT_ARMING();
        NativeStore.copy(DCLINET_WRAP_REPORT_ARMING.getCPtr(copy), DCLINET_WRAP_REPORT_ARMING.getCPtr(report));
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_REPORT_ARMING, 0, 0, copy);
                }
            }
        });
    }

    public static void injectTextMessage(DCLIENT_WRAP_TEXT_MSG msg) {
        final DCLIENT_WRAP_TEXT_MSG copy = new DCLIENT_WRAP_TEXT_MSG();
        NativeStore.copy(DCLIENT_WRAP_TEXT_MSG.getCPtr(copy), DCLIENT_WRAP_TEXT_MSG.getCPtr(msg));
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_TEXT_MSG, 0, 0, copy);
                }
            }
        });
    }

    public static void injectLogoutSip() {
        injectEvent(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_LOGOUT_SIP);
    }

    /** The server logs this app out; the connection is dropped. */
    public static void injectForceLogout() {
        injectEvent(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_APP_FORCE_LOGOUT);
    }

    public static void injectDeviceListChanged() {
        injectEvent(DCLIENT_WRAP_IPC_MSG_TYPE.DCLIENT_WRAP_IPC_MSG_TYPE_DEVICELIST_CHANGE_NOTIFY);
    }

    private static void injectEvent(final int type) {
        WORKER.post(new Runnable() {
            @Override
            public void run() {
                ICbDclient cb = sCallback;
                if (cb != null) {
                    cb.reportMessage(type, 0, 0);
                }
            }
        });
    }
}

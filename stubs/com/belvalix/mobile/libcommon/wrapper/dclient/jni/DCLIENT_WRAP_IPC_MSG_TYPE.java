/*
 * Stand-in for the SWIG enum constants class DCLIENT_WRAP_IPC_MSG_TYPE of the missing dclient module: message types the cloud client reports to the app (ICbDclient.reportMessage ackType).
 * Names are the ones the app and the engine stand-in use; the values are distinct.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public final class DCLIENT_WRAP_IPC_MSG_TYPE {
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_RECONNECT_NOTIFY = 1;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_CONNECT_STATUS_CHANGE = 2;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_APP_REPORT_STATUS_ACK = 3;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_APP_REQUEST_STATUS = 4;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_LOGOUT_SIP = 5;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_DEVICELIST_CHANGE_NOTIFY = 6;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_APP_FORCE_LOGOUT = 7;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_APP_LOGIN_RESP = 8;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_ALARM_NOTIFY = 9;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_ALARM_DEAL_NOTIFY = 10;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_MOTION_ALERT = 11;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_REPORT_ARMING = 12;
    public final static int DCLIENT_WRAP_IPC_MSG_TYPE_TEXT_MSG = 13;
}

/*
 * Stand-in for the SWIG enum constants class DCLIENT_WRAP_SEND_MSG_TYPE of the missing dclient module: message types the app sends to the cloud client.
 * Names are the ones the app and the engine stand-in use; the values are distinct.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public final class DCLIENT_WRAP_SEND_MSG_TYPE {
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_ANDROID_REPORT_STATUS = 1;
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_REPORT_LOGOUT = 2;
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_REQUEST_CAPTURE = 3;
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_APP_VIDEO_STORAGE_ACTION = 4;
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_REQUEST_ARMING_CLOUD = 5;
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_SET_MOTION_ALERT = 6;
    public final static int DCLIENT_WRAP_SEND_MSG_TYPE_VISITOR_AUTH_INFO = 7;
}

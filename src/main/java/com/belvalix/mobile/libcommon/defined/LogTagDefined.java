/*
 * Log tag strings, one per area of the app such as SIP handling, log upload, BLE, FCM and screen
 * status, so filtering output by tag isolates one area.
 */
package com.belvalix.mobile.libcommon.defined;

public final class LogTagDefined {
    public static final String TAG_SIP_HANDLE = "SipHandle";
    public static final String TAG_UPLOAD_LOG = "UploadLog";
    public static final String TAG_H5 = "H5";
    public static final String TAG_SERVICE = "ServiceInfo";
    public static final String TAG_UNLOCK = "UnlockInfo";
    public static final String TAG_BLE_LOG = "BleInfo";
    public static final String TAG_DCLIENT = "DclientInfo";
    public static final String TAG_FCM = "FcmInfo";
    public static final String TAG_SCREEN_STATUS = "ScreenStatus";
    public static final String TAG_SHARE = "ShareInfo";
}

/*
 * Collects fixed strings and codes for platform access and permission requests. These include
 * method and class names given as plain strings, request and result codes, and permission groups
 * bundled as arrays for different request moments.
 */
package com.belvalix.mobile.libcommon.defined;

import android.Manifest;

public final class SystemDefined {

    public static final String PARAMSNAME_METHOD_GETSTRING = "getString";


    public static final String PARAMSNAME_METHOD_PUTSTRING = "putString";

    public static final String PARAMSNAME_METHOD_PUTINT = "putInt";

    public static final String PARAMSNAME_METHOD_GETINT = "getInt";

    public static final String PARAMSNAME_METHOD_GETBOOLEAN = "getBoolean";

    /**
     * Prefix for a package URI; joined with a package name it gives a string such as
     * package:com.example.app, which Uri.parse accepts.
     */
    public static final String PACKAGE_URL_SCHEME = "package:";

    public static final String PARAMSNAME_METHOD_GET = "get";


    /**
     * application system request Permissions define
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * PERMISSIONS_GRANTED has the same value 0 as PERMISSION_REQUEST_CODE, so the two cannot be
     * told apart by value alone.
     */
    public static final int PERMISSIONS_GRANTED = 0;

    public static final int PERMISSIONS_DENIED = 1;

    public static final String PERMISSIONS_CAMERA = Manifest.permission.CAMERA;

    public static final String PERMISSIONS_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    public static final String[] PERMISSIONS = new String[]{
        Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * This first-request set swaps the storage permission for POST_NOTIFICATIONS, which exists
     * only in newer Android SDKs, so the array needs a matching compile SDK.
     */
    public final static String[] PERMISSIONS_FIRST_REQUEST = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS};

    public final static String[] PERMISSIONS_MEDIA = {
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };

    public final static String[] PERMISSIONS_BLE = {
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    public static final String PARAMSNAME_ENVKEY_HANDSET_STATE = "sys.handset.state";
    public static final String PARAMSNAME_ETHMANAGER_SERVICE = "ethernet";

    public static final String PARAMSNAME_METHOD_SET_ETH_ENABLE = "setEthernetEnabled";


    /**
     * Written as a binary name with $ for the nested Settings.System class, which is the form
     * Class.forName expects; a dotted name would not resolve.
     */
    public static final String PARAMSNAME_SETTINGS_SYSTEM = "android.provider.Settings$System";

    public static final String PARAMSNAME_SETTINGS_SECURE = "android.provider.Settings$Secure";

    public static final String PARAMSNAME_SYSTEM_PROPERTIES = "android.os.SystemProperties";


}

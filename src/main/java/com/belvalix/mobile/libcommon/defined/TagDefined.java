/*
 * Defines string tags for activities and services, JSON field names for beta upgrade info, and
 * bundle keys and values. Each constant is a plain compile-time string, so two constants with
 * equal values are the same key wherever they are used.
 */
package com.belvalix.mobile.libcommon.defined;

// Class name &fragment name definition / bundle define ... 

public final class TagDefined {

    /**
     * Tags are class names written as text, so renaming a class does not change its tag, and the
     * two can drift apart.
     */
    public static final String TAG_BASE_ACTIVITY = "BaseActivity";
    public static final String TAG_BASE_APPLICATION = "BaseApplication";
    public static final String TAG_BASE_JS_ACTIVITY = "BaseJsActivity";


    public static final String TAG_FCMCALL_ACTIVITY = "FcmCallActivity";

    public static final String TAG_CALL_ACTIVITY = "CallActivity";
    public static final String TAG_APDU_SERVICE = "ApduService";



    /**
     * TAG_MOTION_ACTIVITY holds MonitorActivity, the same string as TAG_MONITOR_ACTIVITY, so any
     * lookup keyed by tag treats the two as one.
     */
    public static final String TAG_MOTION_ACTIVITY = "MonitorActivity";
    public static final String TAG_MAIN_ACTIVITY = "MainActivity";
    public static final String TAG_MAIN_SERVICE = "MainService";
    public static final String TAG_ALARM_ACTIVITY = "AlarmActivity";
    public static final String TAG_ARMING_ACTIVITY = "ArmingActivity";
    public static final String TAG_NOTIFICATION_ACTIVITY = "NotificationActivity";
    public static final String TAG_LOGIN_ACTIVITY = "LoginActivity";
    public static final String TAG_SPLASH_ACTIVITY = "SplashActivity";
    public static final String TAG_RECORD_SCHEDULE_ACTIVITY = "RecordScheduleActivity";//Video record schedule config
    public static final String TAG_VIDEO_RECORD_ACTIVITY = "VideoRecordActivity";//cloud video record
    public static final String TAG_RECORD_SCHEDULE_ADD_ACTIVITY = "RecordScheduleAddActivity";
    public static final String TAG_RECORD_TIME_ACTIVITY = "RecordTimeActivity";
    public static final String TAG_VIDEO_INFO_ACTIVITY = "VideoInfoActivity";
    public static final String TAG_MONITOR_ACTIVITY = "MonitorActivity";
    public static final String TAG_UDP_LOG_ACTIVITY = "UdpLogActivity";
    /**
     * The value is spelled BroswerActivity; code that matches it should use this constant rather
     * than retype the name.
     */
    public static final String TAG_BROSWER_ACTIVITY = "BroswerActivity";
    public static final String TAG_TEMPKEY_ACTIVITY = "SettingTempKeyActivity";

    public static final String TAG_SCAN_QR_ACTIVITY = "ScanQrActivity";
    public static final String TAG_EXPORT_LOG_ACTIVITY = "ExportLogActivity";
    public static final String TAG_NET_CHANGE = "NetChange";
    public static final String TAG_ACCOUNT_CHANGE = "AccountChange";
    public static final String TAG_FUNCTION_SETTING_ACTIVITY = "FunctionSettingActivity";
    /**
     * These two wake-lock tags differ only in their first segment, which keeps the two strings
     * distinct.
     */
    public static final String TAG_ACTIVIT_POWER_WAKE_LOCK = "Activity.Power.wakelock";
    public static final String TAG_MANAGER_POWER_WAKE_LOCK = "Manager.Power.wakelock";

    // beta update info json tag
    public static final String TAG_BETA_UPGRADE_INFO = "beta_upgrade_info";
    public static final String TAG_BETA_TITLE = "beta_title";
    public static final String TAG_BETA_UPGRADE_FEATURE = "beta_upgrade_feature";
    /**
     * Field names are looked up in the beta upgrade JSON by their values. The banner key is
     * beta_upgrade_banner, so the JSON must carry that string and not one built from the constant
     * name.
     */
    public static final String TAG_BETA_IMG_BANNER = "beta_upgrade_banner";
    public static final String TAG_BETA_CANCEL_BUTTON = "beta_cancel_button";
    public static final String TAG_BETA_CONFIRM_BUTTON = "beta_confirm_button";
    public static final String TAG_BETA_TIP_MESSAGE = "beta_tip_message";

    public static final String TAG_ABOUT_ACTIVITY = "AboutActivity";

    public static final String TAG_ADVANCED_SETTING_ACTIVITY = "AdvancedSettingActivity";

    public static final String TAG_DEVICE_SETTING_ACTIVITY = "DeviceSettingActivity";

    /**
     * The value is spelled PushPermissonSettingActivity; matching code should refer to this
     * constant rather than retype it.
     */
    public static final String TAG_PUSH_PERMISSION_SETTING_ACTIVITY = "PushPermissonSettingActivity";


    /**
     * Bundle Tag
     */
    public static final String TAG_BUNDLE_DATA_KEY_EVENT = "event";

    /**
     * A plain lowercase value, not a key, kept beside the bundle key; String.equals is
     * case-sensitive, so comparisons must use this exact string.
     */
    public static final String CALL_FROM_SEARCH_ADAPTER = "search";
}

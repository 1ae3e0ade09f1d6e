/*
 * Holds URL templates for REST calls, web pages and streams, meant to be filled with
 * String.format. Each %s is filled by position: the first is nearly always the server host, and
 * later ones are tokens, credentials, types or times. Templates without a placeholder are complete
 * addresses. Argument count and order must match each template, since String.format throws
 * MissingFormatArgumentException when arguments run short.
 */
package com.belvalix.mobile.libcommon.defined;

public class UrlDefine {

    /**
     * Example: String.format(GET_APP_CONF, host, "abc") puts the host after the scheme and ends
     * the result with token=abc. Arguments are inserted as they are, so values containing & or
     * spaces must be URL-encoded first.
     */
    public static final String GET_APP_CONF = "https://%s/userconf?token=%s";
    public static final String GET_APP_CONF_CELLGATE = "http://sip-info.customer.example/api/EVOhttp/GetSipInformationForUser?username=%s&password=%s";
    public static final String GET_APP_COM_CONF = "https://%s/commconf?token=%s";
    @Deprecated
    public static final String GET_BLE_CONFIG = "https://%s/getbleconf?token=%s";
    public static final String SET_BLE_CONFIG = "https://%s/setbleconf?token=%s";
    @Deprecated
    public static final String GET_NFC_CONFIG = "https://%s/getnfcconf?token=%s";
    public static final String SET_NFC_CONFIG = "https://%s/setnfcconf?token=%s";
    /**
     * Takes four values in this order: host, token, user and password.
     */
    public static final String RE_CONNECT_TO_SERVER = "http://%s/servers_list?token=%s&user=%s&passwd=%s";
    public static final String GET_FORCE_UPGRADE = "http://%s/ver_check?ver=%s&phone_type=0";
    public static final String INDEX_PREFERENCES_PAGE = "http://%s/VBell/Preferences.html?TOKEN=%s&VERSION=5.3";
    public static final String SET_CALL_TYPE = "https://%s/setcalltype?token=%s";
    public static final String OPEN_DOOR = "https://%s/opendoor?token=%s";
    public static final String ALARM_COUNT = "https://%s/undealedalarm?token=%s";
    public static final String POST_HISTORY_CALL_LOG = "https://%s/calllog?token=%s";
    public static final String REPORT_VIDEO_STORAGE_TIME = "http://%s/video_time?token=%s";
    /**
     * The order here is host, then VideoUid, then token, unlike most templates, where the token
     * comes right after the host.
     */
    public static final String REQUEST_DELETE_VIDEO = "http://%s/video_list?VideoUid=%s&token=%s";
    /**
     * %S upper-cases its argument, so a mac passed as 0c11aa is sent as 0C11AA.
     */
    public static final String OBTAIN_ADVANCE_OPTION_IPV6 = "http://rps.vendor.example:8080/redirectv6?mac=%S";
    public static final String OBTAIN_ADVANCE_OPTION = "http://rps.vendor.example:8080/redirect?mac=%S";
    /**
     * Both parts come from arguments: first the host, with any port, then the stream path.
     */
    public static final String LIVEVIEW_URL = "rtsp://%s/%s";
    public static final String LOGIN_TO_GATEWAY = "http://%s/login?user=%s&passwd=%s";
    public static final String REGISTER_SERVER = "http://%s/web_server";


    //h5 based
    public static final String SIGN_UP_PAGE = "http://%s/VBell/Register.html?time=%s";
    public static final String FORGETPW_PAGE = "http://%s/VBell/ForgetPw.html?time=%s";
    /**
     * Takes five arguments in this order: host, token, user type, public-device flag and time.
     */
    public static final String INDEX_PAGE = "http://%s/VBell/index.html?TOKEN=%s&USERTYPE=%s&HAVEPUBDEVICE=%s&VERSION=5.3&time=%s";
    public static final String NOTIFICATION_PAGE = "http://%s/VBell/Notification.html?ID=%s&time=%s";
    /**
     * There is no placeholder for the account: format with the host alone, then append the account
     * text to the result.
     */
    public static final String FORGET_PASSWD_PAGE = "http://%s/VBell/ForgetPw.html?account=";
    public static final String HELP_PAGE = "http://%s/VBell/Help.html?time=%s";
    public static final String PROTOCOL_PAGE = "http://%s/VBell/PrivacyPolicy.html?time=%s";

    public static final String PRIVACY_POLICY_PAGE = "http://ucloud.vendor.example/VBell/PrivacyPolicy.html?time=%s";
    /**
     * The _FIXED pages have no placeholder and can be used without formatting; passing extra
     * arguments to String.format leaves them unchanged, because unused arguments are ignored.
     */
    public static final String PRIVACY_POLICY_PAGE_FIXED = "https://scloud.vendor.example/VBell/PrivacyPolicy.html";
    public static final String USER_AGREEMENT_PAGE = "http://%s/VBell/UserAgreement.html";
    public static final String USER_AGREEMENT_PAGE_FIXED = "https://scloud.vendor.example/VBell/UserAgreement.html";
    public static final String PRIVACY_POLICY_PAGE_FIXED_DISCREET = "https://partner-cloud.example/VBell/PrivacyPolicy.html";
    public static final String USER_AGREEMENT_PAGE_FIXED_DISCREET = "https://partner-cloud.example/VBell/UserAgreement.html";
    public static final String PERSONAL_PAGE = "http://%s/VBell/Personal.html?time=%s";
    public static final String DOOR_RELEASE_PIN_PAGE = "http://%s/VBell/Pin.html?type=1&time=%s";
    public static final String MYACCOUNT_PAGE = "http://%s/VBell/MyAccount.html?time=%s";
    public static final String ALARM_PAGE = "http://%s/VBell/Alarm.html?time=%s";

    public static final String PAYMENTS_PAGE = "http://%s/VBell/OrderList.html?time=%s";
    public static final String SUPSCRIPTION_PAGE = "http://%s/VBell/Subscription.html?time=%s";
    public static final String RECORDING_SCHEDULE_PAGE = "http://%s/VBell/VideoList.html?time=%s";
    public static final String CHARGE_PAGE = "http://%s/VBell/ChargePlan.html?time=%s";
    /**
     * Takes three arguments: host, token, then type.
     */
    public static final String CHARGE_DEAL_PAGE = "http://%s/VBell/OncePay.html?TOKEN=%s&TYPE=%s";

    public static final String TEMPKEY_PAGE = "http://%s/VBell/TmpKey.html?time=%s";
    public static final String RECORDING_SCHEDULE_ADD_PAGE = "http://%s/VBell/VideoOpera.html?type=1&time=%s";
    /**
     * Shares the apache-v3.0 path prefix with MOTION_READ_RESULT below; only the host is filled
     * in.
     */
    public static final String ALARMDEALRESULT = "https://%s/apache-v3.0/dealpersonalalarm";
    public static final String MOTION_READ_RESULT = "http://%s/apache-v3.0/setmotionread";


}

/*
 * Holds the key strings used to read and write JSON fields. They cover status keys such as msg,
 * result, code and token; account and community flags; device list entries; server addresses in
 * IPv4 and IPv6 forms; SIP and RTSP passwords and nonce; app configuration such as BLE, NFC and
 * relay settings; and schedule fields. Each constant is only a name, and the parsing and building
 * happen in the code that uses them.
 */
package com.belvalix.mobile.libcommon.defined;

// todo: 成员和字段重复,是否合并
public class JsonNameDefine {
    /**
     * Several constants share one string. JSON_NAME_CODE, JSON_NAME_BLE_CODE and
     * JSON_NAME_NFC_CODE are all "code"; JSON_NAME_BLE_ENABLE, JSON_NAME_NFC_ENABLE and
     * JSON_NAME_RELAY_ENABLE are all "enable"; JSON_NAME_RELAY_DTMF and JSON_NAME_DTMF are both
     * "dtmf". Only the string reaches JSON, so editing one of them changes just the callers of
     * that constant, while the others keep the old key.
     */
    public static final String JSON_NAME_MSG = "msg";
    public static final String JSON_NAME_RESULT = "result";
    public static final String JSON_NAME_CODE = "code";
    public static final String JSON_NAME_TOKEN = "token";
    public static final String JSON_NAME_TRACE_ID = "traceid";
    /**
     * "msg" and "message" are separate keys, so each names its own field.
     */
    public static final String JSON_NAME_MESSAGE = "message";
    public static final String JSON_NAME_UID = "uid";
    public static final String JSON_NAME_COMMUNITY = "community";
    public static final String JSON_NAME_SHOW_PAYMENT = "show_payment";
    public static final String JSON_NAME_SHOW_SUBSCRIPTION = "show_subscription";
    public static final String JSON_NAME_SHOW_TEMP_KEY = "show_tempkey";
    public static final String JSON_NAME_ROLE = "role";
    public static final String JSON_NAME_AREANODE = "areanode";
    public static final String JSON_NAME_LOCATION = "location";
    public static final String JSON_NAME_PLATFORM_VER = "platform_ver";
    public static final String JSON_NAME_VIDEO_STORAGE_TIME = "video_storage_time";
    public static final String JSON_NAME_VIDEO_BITRATE = "video_bitrate";
    public static final String JSON_NAME_VIDEO_RESOLUTION = "video_res";
    public static final String JSON_NAME_DEVICE_LIST = "dev_list";
    public static final String JSON_NAME_DEVICE_TYPE = "dev_type";

    public static final String JSON_NAME_DISPLAY_NAME = "display_name";
    public static final String JSON_NAME_DEVICE_IS_PUBLIC = "is_public";
    public static final String JSON_NAME_HAVE_PUBLIC_DEVICE = "have_public_dev";
    public static final String JSON_NAME_DEVICE_FIRMWARE = "firmware";
    public static final String JSON_NAME_MAC = "mac";
    public static final String JSON_NAME_INIT = "is_init";
    public static final String JSON_NAME_TRANS_TYPE = "trans_type";

    public static final String JSON_NAME_PUSH_MODE = "push_mode";
    /**
     * Each server key has an IPv6 partner ending in _ipv6, except the gate server pair, whose keys
     * end in V4 and V6 instead. Each form must therefore be looked up through its own constant.
     */
    public static final String JSON_NAME_SIP_SERVER = "sip_server";
    public static final String JSON_NAME_SIP_SERVER_IPV6 = "sip_server_ipv6";
    public static final String JSON_NAME_PBX_SERVER = "pbx_server";
    public static final String JSON_NAME_PBX_SERVER_IPV6 = "pbx_server_ipv6";
    public static final String JSON_NAME_GATE_SERVER = "gate_serverV4";
    public static final String JSON_NAME_GATE_SERVER_IPV6 = "gate_serverV6";
    public static final String JSON_NAME_WEB_SERVER = "web_server";
    public static final String JSON_NAME_WEB_SERVER_IPV6 = "web_server_ipv6";
    public static final String JSON_NAME_VRSTP_SERVER = "vrtsp_server";
    public static final String JSON_NAME_VRSTP_SERVER_IPV6 = "vrtsp_server_ipv6";
    public static final String JSON_NAME_REST_SERVER = "rest_server";
    public static final String JSON_NAME_REST_SERVER_IPV6 = "rest_server_ipv6";
    public static final String JSON_NAME_REST_SERVER_HTTPS = "rest_server_https";
    public static final String JSON_NAME_REST_SERVER_HTTPS_IPV6 = "rest_server_https_ipv6";
    /**
     * The key string is "upgrade", not the constant's name.
     */
    public static final String JSON_NAME_FORCE_UPGRADE = "upgrade";
    public static final String JSON_NAME_SIP = "sip";
    public static final String JSON_NAME_SIP_PASSWD = "sip_passwd";
    public static final String JSON_NAME_RTSP_NONCE = "rtsp_nonce";
    public static final String JSON_NAME_RTSP_PWD = "rtsp_pwd";
    public static final String JSON_NAME_CALL_TYPE = "calltype";
    public static final String JSON_NAME_CALL_TYPE_SHOW_PHONE = "calltype_show_phone";
    public static final String JSON_NAME_APP_CONF = "app_conf";
    public static final String JSON_NAME_CODEC = "codec";
    public static final String JSON_NAME_BLE = "ble";
    public static final String JSON_NAME_MOTION_ALERT = "motion_alert";
    public static final String JSON_NAME_BLE_ENABLE = "enable";
    public static final String JSON_NAME_BLE_CODE = "code";
    public static final String JSON_NAME_NFC = "nfc";
    public static final String JSON_NAME_NFC_ENABLE = "enable";
    public static final String JSON_NAME_NFC_CODE = "code";
    public static final String JSON_NAME_RELAY = "relay";
    /**
     * Relay keys are the digit strings "0" to "2", held as strings because JSON object keys are
     * always strings.
     */
    public static final String JSON_NAME_RELAY_0 = "0";
    public static final String JSON_NAME_RELAY_1 = "1";
    public static final String JSON_NAME_RELAY_2 = "2";
    public static final String JSON_NAME_RELAY_ENABLE = "enable";
    public static final String JSON_NAME_RELAY_DTMF = "dtmf";
    public static final String JSON_NAME_RELAY_NAME = "door_name";
    public static final String JSON_NAME_RELAY_SHOW_HOME = "show_home";
    public static final String JSON_NAME_RELAY_SHOW_TALKING = "show_talking";
    public static final String JSON_NAME_RELAY_ID = "relay_id";
    public static final String JSON_NAME_DTMF = "dtmf";



    /**
     * Schedule keys use camelCase, where the keys above use snake_case. The exact spelling must
     * match, since JSON keys are case-sensitive.
     */
    public static final String JSON_NAME_START_DATE = "startDate";
    public static final String JSON_NAME_STOP_DATE = "stopDate";
    public static final String JSON_NAME_START_TIME = "startTime";
    public static final String JSON_NAME_STOP_TIME = "stopTime";
    public static final String JSON_NAME_START_DAY = "startDay";
    public static final String JSON_NAME_STOP_DAY = "stopDay";
    public static final String JSON_NAME_DATE_FLAG = "dateFlag";
    public static final String JSON_NAME_WEEKLY  = "weekly";
    public static final String JSON_NAME_RECORD_TYPE = "recordType";
    /**
     * The key string is "datas", with the trailing s.
     */
    public static final String JSON_NAME_DATA = "datas";
    public static final String JSON_NAME_ALARM_NUM = "num";
}

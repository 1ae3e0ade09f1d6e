/*
 * Pure int constant holder, grouped by purpose. Each configuration group owns its own range of key
 * numbers: hundreds for status, network, settings, features, autop, voice, video and door
 * settings, and 1000 upward for accounts. That way a key number alone shows its group and never
 * collides with another group's keys. Slot families are laid out so a key or id can be computed
 * from a base plus an index instead of being named one by one.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Constants shared with the native SIP stack: config ids and keys, message id layout,
 * account limits and call data values. Values only have to be distinct and consistent between the app
 * and the engine; the ranges noted below are relied on by index arithmetic in the callers.
 */
public final class ConstantsWrap {
    // Boolean and switch values used by the native stack
    public static final int FALSE = 0;
    /**
     * TRUE and ON share 1, and FALSE and OFF share 0, so each pair is interchangeable as a number.
     */
    public static final int TRUE = 1;
    public static final int OFF = 0;
    public static final int ON = 1;

    // Message ids: every sip-to-phone id carries the MSG_S2P bit; the account id is packed above
    // MSG_ACCOUNT_ID_BITOFFSET, so phone-to-sip ids stay below 1 << MSG_ACCOUNT_ID_BITOFFSET
    public static final int MSG_S2P = 0x00008000;
    /**
     * 0x8000 is 1 << 15, the bit just below the account field that starts at bit 16, so the two
     * never overlap. Example: account 3 with the S2P bit is (3 << 16) | 0x8000 = 0x38000. Shifting
     * 0x38000 right by 16 gives 3 back.
     */
    public static final int MSG_ACCOUNT_ID_BITOFFSET = 16;

    // Accounts: ids 0 .. SIP_ACCOUNT_NUM_MAX - 1 are SIP lines, the last slot is the direct-IP line
    public static final int SIP_ACCOUNT_NUM_MAX = 5;
    /**
     * With five SIP lines the direct-IP id is 5, so account ids run 0 through 5. A table indexed
     * by account id needs SIP_ACCOUNT_NUM_MAX + 1 = 6 entries. Changing SIP_ACCOUNT_NUM_MAX moves
     * the direct-IP id with it.
     */
    public static final int SIP_ACCOUNT_ID_DIRECTIP = SIP_ACCOUNT_NUM_MAX;

    // Config ids; CFG_ID_ACCOUNT_01 .. CFG_ID_ACCOUNT_16 is one contiguous block (config id = first + account index)
    public static final int CFG_ID_ACCOUNT_01 = 0;
    /**
     * 0 + 15 = 15, so the block holds 16 ids, 0 through 15. Even the direct-IP account (id 5) maps
     * to config id 5, well inside the block.
     */
    public static final int CFG_ID_ACCOUNT_16 = CFG_ID_ACCOUNT_01 + 15;
    /**
     * 16 is the first id after the account block, so the block cannot grow past 16 slots without
     * colliding with CFG_ID_STATUS.
     */
    public static final int CFG_ID_STATUS = 16;
    public static final int CFG_ID_SETTING = 17;
    public static final int CFG_ID_FEATURE = 18;
    public static final int CFG_ID_NETWORK = 19;
    public static final int CFG_ID_AUTOP = 20;
    public static final int CFG_ID_VOICE = 21;
    public static final int CFG_ID_VIDEO = 22;
    public static final int CFG_ID_SYSTEM = 23;
    public static final int CFG_ID_DOORSETTING = 24;

    // CFG_ID_STATUS keys; line status keys are contiguous (key = STATUS_KEY_ACCOUNT_01 + account index)
    public static final int STATUS_KEY_ACCOUNT_01 = 100;
    /**
     * 100 + 5 = 105, six keys, one for each account id from 0 through SIP_ACCOUNT_ID_DIRECTIP. The
     * direct-IP line (id 5) reads key 105. Keys 106 through 119 are left unused before the general
     * keys.
     */
    public static final int STATUS_KEY_ACCOUNT_06 = STATUS_KEY_ACCOUNT_01 + 5;
    /**
     * The general, network-status and certificate keys form one unbroken run from 120 to 129, all
     * below the network group at 200.
     */
    public static final int STATUS_KEY_GENERAL_SIPRUN = 120;
    public static final int STATUS_KEY_GENERAL_MODEL = 121;
    public static final int STATUS_KEY_GENERAL_FIRMWARE = 122;
    public static final int STATUS_KEY_GENERAL_VENDOR = 123;
    public static final int STATUS_KEY_NETWORK_LANIPADDR = 124;
    public static final int STATUS_KEY_NETWORK_LAN6IPADDR = 125;
    public static final int STATUS_KEY_NETWORK_LANLINK = 126;
    public static final int STATUS_KEY_NETWORK_TYPE = 127;
    public static final int STATUS_KEY_PHONE_CERT_DIR = 128;
    public static final int STATUS_KEY_CLIENT_CERT_FILE = 129;

    // CFG_ID_NETWORK keys (NETWORK_KEY_IP_TYPE is also answered under CFG_ID_STATUS)
    public static final int NETWORK_KEY_IP_TYPE = 200;
    /**
     * The network group runs 200 through 207, with the RTPPORT_MIN and RTPPORT_MAX pair at the
     * top, 206 and 207.
     */
    public static final int NETWORK_KEY_LAN_DNS1 = 201;
    public static final int NETWORK_KEY_LAN_DNS2 = 202;
    public static final int NETWORK_KEY_LAN_GATEWAY = 203;
    public static final int NETWORK_KEY_LAN6_DNS1 = 204;
    public static final int NETWORK_KEY_LAN6_DNS2 = 205;
    public static final int NETWORK_KEY_RTPPORT_MIN = 206;
    public static final int NETWORK_KEY_RTPPORT_MAX = 207;

    // CFG_ID_SETTING keys
    public static final int SETTING_KEY_LOG_LEVEL = 300;
    /**
     * The setting keys fill 300 through 303.
     */
    public static final int SETTING_KEY_GENERAL_DIRECTIP = 301;
    public static final int SETTING_KEY_SIP_DNS_CACHE_LEVEL = 302;
    public static final int SETTING_KEY_SECURITY_ONLY_ACCEPT_TRUSTED = 303;

    // CFG_ID_FEATURE keys (read through the same chain as the setting keys, so kept apart from them)
    public static final int FEATURE_KEY_SIP_STAR_ESCAPED = 400;
    /**
     * The feature keys fill 400 through 404, a separate hundred from the setting keys.
     */
    public static final int FEATURE_KEY_SIP_CONNECTING_TIMEOUT = 401;
    public static final int FEATURE_KEY_SIP_SESSION_TIMER1 = 402;
    public static final int FEATURE_KEY_SIP_SESSION_TIMER2 = 403;
    public static final int FEATURE_KEY_VIDEO_PROFILE_LEVEL = 404;

    // CFG_ID_AUTOP, CFG_ID_VOICE, CFG_ID_VIDEO and CFG_ID_DOORSETTING keys
    public static final int AUTOP_KEY_PNP_TYPE = 500;
    /**
     * These four config ids each own a hundred: 500, 600, 700 and 800. So, for example, 701 can
     * only be a video key.
     */
    public static final int VOICE_KEY_GENERAL_VAD = 600;
    public static final int VOICE_KEY_GENERAL_CNG = 601;
    public static final int VIDEO_KEY_GENERAL_ENDEC_ACCELERATION = 700;
    public static final int VIDEO_KEY_GENERAL_DECODE_ACCELERATION = 701;
    public static final int DOORSETTING_KEY_SPEEDDIAL_INDOOR = 800;
    public static final int DOORSETTING_KEY_SPEEDDIAL_OUTDOOR = 801;

    // CFG_ID_ACCOUNT_xx keys
    public static final int ACCOUNT_KEY_ESCAPE_ENABLE = 1000;
    /**
     * The account keys run 1000 through 1062 with no gaps, 63 keys in all. New account keys fit up
     * to 1199 before reaching the audio codec slots at 1200.
     */
    public static final int ACCOUNT_KEY_GENERAL_ENABLE = 1001;
    public static final int ACCOUNT_KEY_GENERAL_LABEL = 1002;
    public static final int ACCOUNT_KEY_GENERAL_DISPLAYNAME = 1003;
    public static final int ACCOUNT_KEY_GENERAL_USERNAME = 1004;
    public static final int ACCOUNT_KEY_GENERAL_AUTHNAME = 1005;
    public static final int ACCOUNT_KEY_GENERAL_PWD = 1006;
    public static final int ACCOUNT_KEY_GENERAL_USERAGENT = 1007;
    public static final int ACCOUNT_KEY_GENERAL_PROXYREQUIRE = 1008;
    public static final int ACCOUNT_KEY_SIP_SERVER = 1009;
    public static final int ACCOUNT_KEY_SIP_PORT = 1010;
    public static final int ACCOUNT_KEY_SIP_SERVER_2 = 1011;
    public static final int ACCOUNT_KEY_SIP_PORT_2 = 1012;
    public static final int ACCOUNT_KEY_REG_TIMEOUT = 1013;
    public static final int ACCOUNT_KEY_REG_TIMEOUT_2 = 1014;
    public static final int ACCOUNT_KEY_SIP_LISTENPORT_MIN = 1015;
    public static final int ACCOUNT_KEY_SIP_LISTENPORT_MAX = 1016;
    public static final int ACCOUNT_KEY_SIP_TRANSTYPE = 1017;
    public static final int ACCOUNT_KEY_ENCRYPTION_SRTPENC = 1018;
    public static final int ACCOUNT_KEY_SUBSCRIBE_MWI = 1019;
    public static final int ACCOUNT_KEY_SUBSCRIBE_MWIEXPIRE = 1020;
    public static final int ACCOUNT_KEY_SUBSCRIBE_PERIOD = 1021;
    public static final int ACCOUNT_KEY_SUBSCRIBE_REGISTER = 1022;
    public static final int ACCOUNT_KEY_SUBSCRIBE_ACDEXPIRE = 1023;
    public static final int ACCOUNT_KEY_CALL_PTIME = 1024;
    public static final int ACCOUNT_KEY_CALL_ENABLE100REL = 1025;
    public static final int ACCOUNT_KEY_CALL_USERPHONE = 1026;
    public static final int ACCOUNT_KEY_CALL_USERPHONE_REG = 1027;
    public static final int ACCOUNT_KEY_CALL_CIDSOURCE = 1028;
    public static final int ACCOUNT_KEY_CALL_TRIM_SIGN_OF_NUMBER = 1029;
    public static final int ACCOUNT_KEY_CALL_RDRINFODETECTION = 1030;
    public static final int ACCOUNT_KEY_CALL_PREVENTSIPHACKING = 1031;
    public static final int ACCOUNT_KEY_CALL_USEREMOTECODEC = 1032;
    public static final int ACCOUNT_KEY_OUTPROXY_ENABLE = 1033;
    public static final int ACCOUNT_KEY_OUTPROXY_SERVER = 1034;
    public static final int ACCOUNT_KEY_OUTPROXY_PORT = 1035;
    public static final int ACCOUNT_KEY_OUTPROXY_BAKSERVER = 1036;
    public static final int ACCOUNT_KEY_OUTPROXY_BAKPORT = 1037;
    public static final int ACCOUNT_KEY_OUTPROXY_DHCPOPTION = 1038;
    public static final int ACCOUNT_KEY_ANONYMOUS_ENABLE = 1039;
    public static final int ACCOUNT_KEY_ANONYMOUS_PRIVACY_HEADER_VALUE = 1040;
    public static final int ACCOUNT_KEY_REJANONYMOUS_ENABLE = 1041;
    public static final int ACCOUNT_KEY_BLF_SUBSCRIBEPERIOD = 1042;
    public static final int ACCOUNT_KEY_BLF_NOTIFY_PARSE_TYPE = 1043;
    public static final int ACCOUNT_KEY_SESSION_ENABLETIMER = 1044;
    public static final int ACCOUNT_KEY_SESSION_INTERVAL = 1045;
    public static final int ACCOUNT_KEY_SESSION_REFRESHER = 1046;
    public static final int ACCOUNT_KEY_DTMF_TYPE = 1047;
    public static final int ACCOUNT_KEY_DTMF_PAYLOAD = 1048;
    public static final int ACCOUNT_KEY_DTMF_INFOTYPE = 1049;
    public static final int ACCOUNT_KEY_DTMF_DURATION = 1050;
    public static final int ACCOUNT_KEY_DTMF_POWER = 1051;
    public static final int ACCOUNT_KEY_NAT_UDPKEEPENABLE = 1052;
    public static final int ACCOUNT_KEY_NAT_UDPKEEPINTERVAL = 1053;
    public static final int ACCOUNT_KEY_NAT_RPORT = 1054;
    public static final int ACCOUNT_KEY_NAT_USERECEIVED = 1055;
    public static final int ACCOUNT_KEY_STUN_ENABLE = 1056;
    public static final int ACCOUNT_KEY_STUN_SERVER = 1057;
    public static final int ACCOUNT_KEY_STUN_PORT = 1058;
    public static final int ACCOUNT_KEY_UACSTA_CONTROL_ACCOUNTID = 1059;
    public static final int ACCOUNT_KEY_REMOTE_USER_AGENT_SEPARATOR = 1060;
    public static final int ACCOUNT_KEY_REMOTE_USER_AGENT_DOORPHONE = 1061;
    public static final int ACCOUNT_KEY_REMOTE_NUMBLIST_DOORPHONE = 1062;

    // Audio codec slots: slot nn uses 1200 + nn * 4 + field, so every field has the same stride between slots
    public static final int ACCOUNT_KEY_AUDIO00_ENABLE = 1200;
    /**
     * Field offsets within an audio slot are ENABLE 0, NAME 1, PAYLOAD 2 and PRIORITY 3. Example:
     * slot 5 priority is 1200 + 5 * 4 + 3 = 1223, the value of ACCOUNT_KEY_AUDIO05_PRIORITY.
     */
    public static final int ACCOUNT_KEY_AUDIO00_NAME = 1201;
    public static final int ACCOUNT_KEY_AUDIO00_PAYLOAD = 1202;
    public static final int ACCOUNT_KEY_AUDIO00_PRIORITY = 1203;
    /**
     * Slot 1 starts at 1200 + 1 * 4 = 1204.
     */
    public static final int ACCOUNT_KEY_AUDIO01_ENABLE = 1204;
    public static final int ACCOUNT_KEY_AUDIO01_NAME = 1205;
    public static final int ACCOUNT_KEY_AUDIO01_PAYLOAD = 1206;
    public static final int ACCOUNT_KEY_AUDIO01_PRIORITY = 1207;
    public static final int ACCOUNT_KEY_AUDIO02_ENABLE = 1208;
    public static final int ACCOUNT_KEY_AUDIO02_NAME = 1209;
    public static final int ACCOUNT_KEY_AUDIO02_PAYLOAD = 1210;
    public static final int ACCOUNT_KEY_AUDIO02_PRIORITY = 1211;
    public static final int ACCOUNT_KEY_AUDIO03_ENABLE = 1212;
    public static final int ACCOUNT_KEY_AUDIO03_NAME = 1213;
    public static final int ACCOUNT_KEY_AUDIO03_PAYLOAD = 1214;
    public static final int ACCOUNT_KEY_AUDIO03_PRIORITY = 1215;
    public static final int ACCOUNT_KEY_AUDIO04_ENABLE = 1216;
    public static final int ACCOUNT_KEY_AUDIO04_NAME = 1217;
    public static final int ACCOUNT_KEY_AUDIO04_PAYLOAD = 1218;
    public static final int ACCOUNT_KEY_AUDIO04_PRIORITY = 1219;
    public static final int ACCOUNT_KEY_AUDIO05_ENABLE = 1220;
    public static final int ACCOUNT_KEY_AUDIO05_NAME = 1221;
    public static final int ACCOUNT_KEY_AUDIO05_PAYLOAD = 1222;
    public static final int ACCOUNT_KEY_AUDIO05_PRIORITY = 1223;
    public static final int ACCOUNT_KEY_AUDIO06_ENABLE = 1224;
    public static final int ACCOUNT_KEY_AUDIO06_NAME = 1225;
    public static final int ACCOUNT_KEY_AUDIO06_PAYLOAD = 1226;
    public static final int ACCOUNT_KEY_AUDIO06_PRIORITY = 1227;
    public static final int ACCOUNT_KEY_AUDIO07_ENABLE = 1228;
    public static final int ACCOUNT_KEY_AUDIO07_NAME = 1229;
    public static final int ACCOUNT_KEY_AUDIO07_PAYLOAD = 1230;
    public static final int ACCOUNT_KEY_AUDIO07_PRIORITY = 1231;
    public static final int ACCOUNT_KEY_AUDIO08_ENABLE = 1232;
    public static final int ACCOUNT_KEY_AUDIO08_NAME = 1233;
    public static final int ACCOUNT_KEY_AUDIO08_PAYLOAD = 1234;
    public static final int ACCOUNT_KEY_AUDIO08_PRIORITY = 1235;
    public static final int ACCOUNT_KEY_AUDIO09_ENABLE = 1236;
    public static final int ACCOUNT_KEY_AUDIO09_NAME = 1237;
    public static final int ACCOUNT_KEY_AUDIO09_PAYLOAD = 1238;
    public static final int ACCOUNT_KEY_AUDIO09_PRIORITY = 1239;
    public static final int ACCOUNT_KEY_AUDIO10_ENABLE = 1240;
    public static final int ACCOUNT_KEY_AUDIO10_NAME = 1241;
    public static final int ACCOUNT_KEY_AUDIO10_PAYLOAD = 1242;
    public static final int ACCOUNT_KEY_AUDIO10_PRIORITY = 1243;
    public static final int ACCOUNT_KEY_AUDIO11_ENABLE = 1244;
    public static final int ACCOUNT_KEY_AUDIO11_NAME = 1245;
    public static final int ACCOUNT_KEY_AUDIO11_PAYLOAD = 1246;
    public static final int ACCOUNT_KEY_AUDIO11_PRIORITY = 1247;
    public static final int ACCOUNT_KEY_AUDIO12_ENABLE = 1248;
    public static final int ACCOUNT_KEY_AUDIO12_NAME = 1249;
    public static final int ACCOUNT_KEY_AUDIO12_PAYLOAD = 1250;
    /**
     * Thirteen slots, 00 through 12, end at 1200 + 12 * 4 + 3 = 1251. The layout could hold up to
     * 25 slots, whose last key would be 1299, before running into the video slots at 1300.
     */
    public static final int ACCOUNT_KEY_AUDIO12_PRIORITY = 1251;

    // Video codec slots: slot nn uses 1300 + nn * 8 + field
    public static final int ACCOUNT_KEY_VIDEO00_ENABLE = 1300;
    /**
     * Field offsets within a video slot are ENABLE 0, NAME 1, PAYLOAD 2, PRIORITY 3, PROF_LEVEL 4,
     * PACK_MODE 5, MAXBR 6 and BANDWIDTH 7. The first four match the audio offsets.
     */
    public static final int ACCOUNT_KEY_VIDEO00_NAME = 1301;
    public static final int ACCOUNT_KEY_VIDEO00_PAYLOAD = 1302;
    public static final int ACCOUNT_KEY_VIDEO00_PRIORITY = 1303;
    public static final int ACCOUNT_KEY_VIDEO00_PROF_LEVEL = 1304;
    public static final int ACCOUNT_KEY_VIDEO00_PACK_MODE = 1305;
    public static final int ACCOUNT_KEY_VIDEO00_MAXBR = 1306;
    public static final int ACCOUNT_KEY_VIDEO00_BANDWIDTH = 1307;
    /**
     * Slot 1 starts at 1300 + 1 * 8 = 1308. Example: its MAXBR key is 1308 + 6 = 1314.
     */
    public static final int ACCOUNT_KEY_VIDEO01_ENABLE = 1308;
    public static final int ACCOUNT_KEY_VIDEO01_NAME = 1309;
    public static final int ACCOUNT_KEY_VIDEO01_PAYLOAD = 1310;
    public static final int ACCOUNT_KEY_VIDEO01_PRIORITY = 1311;
    public static final int ACCOUNT_KEY_VIDEO01_PROF_LEVEL = 1312;
    public static final int ACCOUNT_KEY_VIDEO01_PACK_MODE = 1313;
    public static final int ACCOUNT_KEY_VIDEO01_MAXBR = 1314;
    /**
     * The two video slots end at 1315. No key here lies above it, so further slots at 1316, 1324
     * and so on would not overlap anything.
     */
    public static final int ACCOUNT_KEY_VIDEO01_BANDWIDTH = 1315;

    // Call data: type, flag, phone-side call id range and ringback source
    public static final int CALL_TYPE_DIALIN = 1;
    /**
     * The call types run 1 through 5, with no 0, so the zero type of a CallDataWrap that was never
     * filled matches none of them.
     */
    public static final int CALL_TYPE_DIALOUT = 2;
    public static final int CALL_TYPE_MISSED = 3;
    public static final int CALL_TYPE_FORWARD = 4;
    public static final int CALL_TYPE_TRANSFER_RECALL = 5;
    /**
     * 1 and 2 are separate bits, so both flags fit in one flag value and each can be tested with a
     * bitwise AND.
     */
    public static final int CALLDATA_FLAG_SHOW = 1;
    public static final int CALLDATA_FLAG_VISITORCALL = 2;
    /**
     * Phone-side call ids run 1 through 0x7FFF = 32767, the largest 15-bit value. The zero cid of
     * a new CallDataWrap lies outside this range.
     */
    public static final int CALL_ID_PHONE_BEGIN = 1;
    public static final int CALL_ID_PHONE_END = 0x7FFF;
    /**
     * The only ringback source value defined here.
     */
    public static final int RINGBACK_REMOTE = 1;

    // DTMF
    public static final int DTMF_TYPE_RFC2833 = 1;
    /**
     * INFO_TYPE_NONE shares the value 0 with FALSE and OFF, but it belongs to the DTMF group.
     */
    public static final int INFO_TYPE_NONE = 0;

    /**
     * Private, so the class is never instantiated and serves only as a namespace for the
     * constants.
     */
    private ConstantsWrap() {
    }
}

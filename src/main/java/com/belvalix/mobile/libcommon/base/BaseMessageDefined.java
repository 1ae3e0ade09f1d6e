/*
 * Integer IDs for MessageEvent.id, grouped by their comments into business-logic messages,
 * messages raised when H5 pages call native methods, and view-layer messages. The values are not
 * in declaration order, but together they take every number from 1 to 133 exactly once, so a new
 * ID must avoid all of them; the next free value is 134. For example,
 * BaseJsActivity.showLoginActivity sets id to CTRL_LOGOUT_TO_LOGIN (105) and posts the event to
 * EventBus with the BaseApplication tag. Several names differ only by a prefix or suffix yet carry
 * distinct values, so the exact constant matters when matching an id.
 */
package com.belvalix.mobile.libcommon.base;

public class BaseMessageDefined {
    /**
     * 业务逻辑层消息定义
     */
    //============================业务逻辑层消息定义===================================
    public static final int CTRL_INIT_ALL = 1;//外部
    /**
     * The server and app-config requests take 63, 62 and 61, counting down in declaration order.
     */
    public static final int CTRL_GET_REGISTER_SERVER = 63;
    public static final int CTRL_RECONNECT_SERVER= 62;
    public static final int CTRL_GET_APP_CONF = 61;

    /**
     * One push-token request per push service, 73 to 75; 76 to 78 are taken by the login entries
     * below.
     */
    public static final int CTRL_GET_MIPUSH_TOKEN = 73;
    public static final int CTRL_GET_HUAWEIPUSH_TOKEN = 74;
    public static final int CTRL_GET_UMENGPUSH_TOKEN = 75;

    public static final int CTRL_FORCE_LOGOUT = 97;//外部
    public static final int CTRL_UPDATE_CRASH_REPORT = 86;//外部

    /**
     * Posted by BaseJsActivity.showLoginActivity after the login route opens; distinct from
     * LOGOUT_TO_LOGIN (26) in the H5 group.
     */
    public static final int CTRL_LOGOUT_TO_LOGIN = 105;
    public static final int CTRL_LOGIN_IN_MAINACTIVITY = 78;
    public static final int CTRL_LOGIN_TO_MAINACTIVITY_FINISH = 76;
    public static final int CTRL_LOGIN_REINIT_MEEDIA = 77;//model 内部
    public static final int CTRL_APP_STATUS_FROGROUND = 43;//view 内部
    public static final int CTRL_SCREEN_STATUS_CHANGE = 44;
    public static final int CTRL_REFRESH_USERNAME_AND_PASSWD = 42;
    public static final int CTRL_SHOW_UNREAD_MESSAGE_COUNT = 46;

    public static final int CTRL_HANGUP_MONITOR_ACTIVITY = 40;//外部

    /**
     * Call and monitor reports take 13 to 16, plus 40 and 45.
     */
    public static final int CTRL_CALL_STATUS_FINISH = 45;
    public static final int CTRL_REQUST_FINISH_MONITOR = 16;
    public static final int CTRL_RTSPC_REPORT_ERROR_MONITOR = 14;
    public static final int CTRL_RTSPC_REPORT_FINISH_MONITOR = 15;
    public static final int CTRL_RTSPC_REPORT_ESTABLISHED_MONITOR = 13;

    /**
     * SIP reports use 6 to 12 and 17 to 19, while the VOIP call-state ID sits apart at 79.
     */
    public static final int CTRL_SIP_REPORT_RINGBACK_CALL = 8;
    public static final int CTRL_SIP_REPORT_INCOMING_CALL = 6;
    public static final int CTRL_SIP_REPORT_TRYING_CALL = 7;
    public static final int CTRL_SIP_REPORT_FAILED_CALL = 11;
    public static final int CTRL_SIP_REPORT_FINISHED_CALL = 12;
    public static final int CTRL_SIP_REPORT_REG_STATUS = 19;
    public static final int CTRL_SIP_REPORT_ESTABLISHED_CALL = 9;
    public static final int CTRL_SIP_REPORT_REINVITE = 10;
    public static final int CTRL_SIP_REPORT_SEND_OUTBOUND_OPTION = 17;
    public static final int CTRL_SIP_REPORT_RESET_SUBSCRIBE = 18;
    public static final int CTRL_VOIP_CALL_STATES = 79;

    /**
     * DCLIENT reports fill 47 to 51 and 54 to 60; 52 and 53 are the alarm and motion open entries
     * that follow.
     */
    public static final int CTRL_DCLIENT_REPORT_RECV_ALARM = 50;
    public static final int CTRL_DCLIENT_REPORT_RECV_NOTIFICATION = 58;
    public static final int CTRL_DCLIENT_REPORT_RECV_MOTION = 51;
    public static final int CTRL_DCLIENT_REPORT_RECV_CONNECT_STATUS_CHANGE = 47;
    public static final int CTRL_DCLIENT_REPORT_RECV_FORCE_LOGOUT = 56;
    public static final int CTRL_DCLIENT_REPORT_RECV_LOGININFO_SUCCESS = 49;
    public static final int CTRL_DCLIENT_REPORT_RECV_LOGOUT_SIP = 48;
    public static final int CTRL_DCLIENT_REPORT_RECV_REQUEST_STATUS = 57;
    public static final int CTRL_DCLIENT_REPORT_RECV_ARMING = 55;
    public static final int CTRL_DCLIENT_REPORT_DEAL_ALARM  = 54;
    public static final int CTRL_DCLIENT_REPORT_RECV_LOGIN_RESP = 59;
    public static final int CTRL_DCLIENT_REPORT_RECV_TEXT_MSG = 60;

    public static final int CTRL_RECV_ALARM_OPEN_ALARM_ACTIVITY = 52;
    public static final int CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY = 53;

    public static final int CTRL_CFG_TRIGGER_ALARM = 80;//外部
    public static final int CTRL_FCM_REPORT_INCOMING_CALL = 94;//外部
    public static final int CTRL_REPORT_CLICK_WATCHMAN_CALL_NOTIFICATION = 95;//外部
    public static final int CTRL_TEMPKEY_DIALOG_CANNEL = 91; //model 内部
    public static final int CTRL_TEMPKEY_DIALOG_SURE = 92;//外部
    public static final int CTRL_REPORT_LOGOUT = 90;//外部
    public static final int CTRL_HUAWEIPUSH_MOTION = 89;//外部

    /**
     * 111 to 113 are grouped as debug-info entries.
     */
    public static final int CTRL_RESULT_SET_CALL_TYPE = 111;//外部,调试信息
    public static final int CTRL_RESULT_VERSION_CHECK = 112;//外部,调试信息
    public static final int CTRL_CHARGE_SUCCESS_REQUEST_LOGIN = 113;//外部,调试信息

    public static final int CTRL_CACHE_CLEAR_FINISHED = 87;//外部
    public static final int CTRL_SHOW_APP_STATUS = 96;//外部
    public static final int CTRL_CLEAN_APP_STATUS_NOTIFICATION = 106;//外部
    public static final int CTRL_BLUETOOTH_CONNECT_CHANGE = 107;
    /**
     * One of three unlock-result IDs: this one is 118, while
     * MSG_CALLBACK_TO_VIEW_BLUETOOTH_UNLOCK_RESULT is 124 and
     * MSG_SERVICE_TO_VIEW_BLE_UNLOCK_RESULT is 126.
     */
    public static final int CTRL_BLUETOOTH_UNLOCK_RESULT = 118;// 同步H5开门结果
    public static final int CTRL_RECV_UNLOCK_ALARM_OPEN_MONITOR = 119;
    public static final int CTRL_RECV_DEAL_UNLOCK_ALARM_OPEN_MAIN = 120;

    /**
     * 117, separate from CALL_HANDUP (5) in the view group.
     */
    public static final int CTRL_CALL_HANDUP = 117;//可能的冗余

    public static final int CTRL_REFRESH_SERVER_INFO_LOAD_INDEX_PAGE = 121;
    public static final int CTRL_MAIN_ACTIVITY_LOAD_INDEX_STATUS_CHANGE = 122;//必要的

    /**
     * 外部调用消息定义:H5调用本地方法
     */
    //============================外部调用消息定义===================================
    public static final int SCAN_QR_SUCCESS_FINISH_LOGIN = 35;//H5调用本地方法,扫二维码成功回调
    public static final int SCAN_QR_SUCCESS_FINISH_SCAN = 36;//H5调用本地方法,完成扫二维码流程
    public static final int LOGIN_SUCCESS_FINISH_LOGIN = 37;//H5调用本地方法,账号登陆成功回调
    public static final int LOGIN_FAILED_FINISH_LOGIN = 38;//H5调用本地方法,账号登陆失败回调
    public static final int MONITOR_LOAD_SURFACEVIEWS = 3;//H5调用本地方法,加载视频浏览窗口
    public static final int MONITOR_UNLOAD_SURFACEVIEWS = 4;//H5调用本地方法,卸载视频浏览窗口
    public static final int CTRL_OPEN_MONITOR_ACTIVITY = 39; //H5调用本地方法,打开监视Activity,启动监视
    public static final int CTRL_SAVE_USERNAME_AND_PASSWD = 41;//H5调用本地方法,保存用户名、密码
    /**
     * 26, not the 105 of CTRL_LOGOUT_TO_LOGIN.
     */
    public static final int LOGOUT_TO_LOGIN = 26;//H5调用本地方法,注销到登录界面
    public static final int UPDATE_DCLIENT_STATUS = 25;//H5调用本地方法,DCLIENT在线状态(连接到云平台)
    public static final int UPDATE_NETWORK_STATUS = 23;//H5调用本地方法,DCLIENT注册状态改变HTTP请求参数
    public static final int UPDATE_PUBLIC_DEVICE_STATUS_TO_H5 = 27;//H5调用本地方法,更新公共设备信息(只向H5写入,不读取)
    public static final int UPDATE_ACCOUNT_STATUS = 28;//H5调用本地方法,DCLIENT注册状态改变业务参数
    public static final int UPDATE_DCLIENT_CONNECT_STATUS = 29;//H5调用本地方法,DCLIENT注册状态改变业务参数

    public static final int UPDATE_ALARM_COUNT = 30;//H5调用本地方法,报警数改变
    public static final int REQUEST_ARMING_INFO = 31;//H5调用本地方法,请求布防信息
    public static final int UPDATE_ALARM_WEBVIEW = 32;//H5调用本地方法,更新报警页
    public static final int UPDATE_MOTION_COUNT = 33;//H5调用本地方法,移动侦测数改变
    public static final int UPDATE_MAIN_WEBVIEW = 34;//H5调用本地方法,更新主页
    public static final int CTRL_UPDATE_ARMING_DATA = 85;//H5调用本地方法,更新布防数据
    public static final int CTRL_GET_CELLGATE_APP_CONF = 64;//H5调用本地方法,获取Cellgate应用配置
    /**
     * 133 is the highest ID in the class.
     */
    public static final int MSG_DCLIENT_APPLICATION_MESSAGE = 133;//H5调用本地方法,dclient 向APP发送一些信息

    public static final int UPDATE_NOTIFICATION_COUNT = 93;//H5调用本地方法,通知未读信息数更新
    /**
     * 24, one above UPDATE_NETWORK_STATUS (23).
     */
    public static final int UPDATE_NETWORK_STATUS_TO_H5 = 24;//更新网络状态


    /**
     * 视图层消息定义
     */
    //============================视图层消息定义===================================
    public static final int CALL_LOAD_SURFACEVIEWS = 20;
    public static final int CALL_SHOW_TIPS = 21;
    /**
     * 5, unrelated in value to CTRL_CALL_HANDUP (117).
     */
    public static final int CALL_HANDUP = 5;
    public static final int CTRL_NET_CONNECT_CHANGE = 22;//网络状态改变
    public static final int CALL_UPDATE_DISPLAY = 2;
    public static final int CTRL_DEAL_ALARM_SUCCESS = 66;
    public static final int CTRL_READ_MOTION_SUCCESS = 67;
    public static final int CTRL_SHOW_SERVICE_UNAVAILABLE = 68;
    public static final int LOG_CONFIRM_BROWSWER_PATH = 69;
    public static final int LOG_UPDATE_BROWSER_LIST = 70;
    public static final int CTRL_CFG_EXPORT_LOG_FINISHED = 71;
    public static final int CTRL_NUMBER_PICKER_CONFIRM = 72;
    public static final int CTRL_CLOSE_FCMCALL = 109;
    public static final int CTRL_RESULT_OPENDOOR = 110;
    public static final int CTRL_SHOW_UNRESOLVED_ALARM_DIALOG = 65;

    /**
     * 108, distinct from CTRL_NET_CONNECT_CHANGE (22).
     */
    public static final int CTRL_NET_RECONECTED = 108;

    public static final int CTRL_UI_SPLASH_FINISHED = 81;
    public static final int CTRL_SPLASH_FINISHED_TO_MAIN = 82;

    public static final int CTRL_UPDATE_FUNCTION_SETTING_ACTIVITY = 83;
    public static final int CTRL_SAVE_DEVICE_SETTING = 84;

    public static final int CTRL_UPDATE_GOBACK_INFO = 88;
    public static final int CTRL_SAVE_DEVICE_ADVANCED_SETTING = 115;//保存高级设置信息
    public static final int CTRL_UPDATE_ADVANCED_SETTING_ACTIVITY = 114;//更新高级设置
    /**
     * 116, matched by name with CTRL_CACHE_CLEAR_FINISHED (87) in the business-logic group.
     */
    public static final int CTRL_CACHE_CLEAR_FINISHED_ADVANCED_SETTING = 116;
    public static final int CTRL_UPDATE_PUSH_PERMISSION_SETTING_ACTIVITY = 123;
    public static final int MSG_VIEW_TO_SERVICE_CHANGE_BLE_AD = 130;//变更蓝牙广播


    public static final int CTRL_REFRESH_RECORD_TIME_DAY = 98;//录像日期
    public static final int CTRL_REFRESH_RECORD_TIME_REPEAT_DAY = 99;//周期
    public static final int CTRL_REFRESH_RECORD_TIME_TIME = 100;//录像时间
    public static final int CTRL_SAVE_RECORD_TIME = 101;//保存录像时间
    public static final int CTRL_SAVE_COUNTRY_CODE = 102;//保存区号
    public static final int CTRL_STOP_APDU_SERVICE = 103;//停止APDU服务
    public static final int CTRL_REFRESH_VIDEO_SIZE = 104;//更新视频尺寸


    /**
     * Together with MSG_VIEW_TO_SERVICE_CHANGE_BLE_AD (130) above, 124 to 132 cover the Bluetooth
     * unlock and BLE messages; CTRL_BLUETOOTH_UNLOCK_RESULT (118) sits in the business-logic
     * group.
     */
    public static final int MSG_CALLBACK_TO_VIEW_BLUETOOTH_UNLOCK_RESULT = 124;//蓝牙开门结果回调UI
    public static final int MSG_SERVICE_TO_VIEW_START_BLE_UNLOCK = 125;//提醒App开始蓝牙开门
    public static final int MSG_SERVICE_TO_VIEW_BLE_UNLOCK_RESULT = 126;//蓝牙开门结果回调UI
    public static final int MSG_RECEIVER_TO_VIEW_BLUETOOTH_CLOSED = 131;//蓝牙已关闭,通知UI
    /**
     * 128 and 132 are separate reinit messages, one toward the view and one toward the service.
     */
    public static final int MSG_RECEIVER_TO_VIEW_REINIT_BLE = 128;    //蓝牙从关闭到打开,service通知UI做reinit
    public static final int MSG_MODEL_TO_SERVICE_RECONNECT_SERVER = 127;    //再次连接server
    public static final int MSG_REQUEST_STOP_ADVERTISE_BLE = 129;    //要求停止广播
    public static final int MSG_VIEW_TO_SERVICE_REINIT_BLE = 132;    //重新开启ble




}

/*
 * Codes for message direction and status, plus string values for request or cancel actions and
 * show or hide display.
 */
package com.belvalix.mobile.libcommon.defined;

public final class MessageDefined {
    /** Message type. */
    public static final int MESSAGE_TYPE_OUT = 1; // 推送消息并发送的消息
    public static final int MESSAGE_TYPE_IN = 2; // 接收的消息
    public static final int MESSAGE_TYPE_PRIVATE_KEY_OUT = 3; // 发送的私有钥匙

    /** Message status. */
    public static final int MESSAGE_STATUS_UNREAD = 1;
    /**
     * Statuses run 1 to 6 with no 0, and types run 1 to 3, so a zero value matches none of them.
     */
    public static final int MESSAGE_STATUS_READED = 2;
    public static final int MESSAGE_STATUS_SENDING = 3;
    public static final int MESSAGE_STATUS_SEND_SUCCESS = 4;
    public static final int MESSAGE_STATUS_SEND_FAILED = 5;
    public static final int MESSAGE_STATUS_SEND = 6; // 已推送但未发送


    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_CANCEL = "cancel";

    public static final String DISPLAY_SHOW = "show";
    public static final String DISPLAY_HIDE = "hide";
}

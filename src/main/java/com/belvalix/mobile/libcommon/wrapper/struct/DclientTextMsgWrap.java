/*
 * Takes the id, title, body, time and both parties of a text message from the struct in one pass
 * at construction.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_TEXT_MSG;

/**
 * Java copy of a cloud text message (DCLIENT_WRAP_TEXT_MSG). Receivers only look at its type, which
 * makes them refresh the unread notification count.
 */
public class DclientTextMsgWrap {
    private long nMsgID;
    private String title;
    private String content;
    private String time;
    private String from;
    private String to;

    public DclientTextMsgWrap(DCLIENT_WRAP_TEXT_MSG info) {
        // A null message leaves nMsgID at 0 and the five strings null.
        if (info != null) {
            nMsgID = info.getNMsgID();
            title = info.getTitle();
            content = info.getContent();
            time = info.getTime();
            from = info.getFrom();
            to = info.getTo();
        }
    }
}

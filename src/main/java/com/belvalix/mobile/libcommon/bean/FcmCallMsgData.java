/*
 * Immutable holder of one push call message; the body is stored as given and may be null.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * A call announced by push; body is the text shown in the call notification.
 */
public class FcmCallMsgData {
    private String body;

    public FcmCallMsgData(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}

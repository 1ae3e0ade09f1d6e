/*
 * Holds the four values of a cloud login response, copied from the struct once in the constructor
 * and read back unchanged through the getters.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_APP_LOGIN_RESP;

/**
 * Java copy of the cloud login response (DCLIENT_WRAP_APP_LOGIN_RESP).
 */
public class DclientAppLoginRespWrap {
    private String last_id;
    private long unread_msg_count;
    private long isExipre;
    private long nActive;

    public DclientAppLoginRespWrap(DCLIENT_WRAP_APP_LOGIN_RESP info) {
        // With a null response, last_id stays null and the three long values stay 0.
        if (info != null) {
            last_id = info.getLast_id();
            unread_msg_count = info.getUnread_msg_count();
            isExipre = info.getIsExipre();
            nActive = info.getNActive();
        }
    }

    public String getLast_id() {
        return last_id;
    }

    public long getUnread_msg_count() {
        return unread_msg_count;
    }

    public long getIsExipre() {
        return isExipre;
    }

    public long getNActive() {
        return nActive;
    }
}

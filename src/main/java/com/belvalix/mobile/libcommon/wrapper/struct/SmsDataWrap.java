/*
 * Snapshot of a SIP text message: the users, display names, text, server address and port are
 * copied from the struct once. The getters return them, and with no setters the wrap never changes
 * after construction.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.jni.SIP_SMS;

/**
 * Java copy of a SIP text message (SIP_SMS); SipModelWrap turns it back into the struct to send it.
 */
public class SmsDataWrap {
    private String szFromUser;
    private String szToUser;
    private String szFromDisplay;
    private String szToDisplay;
    private String szText;
    private String szServAddr;
    /**
     * nServPort is stored as the struct's int with no range check, so a value outside 1 to 65535
     * passes through.
     */
    private int nServPort;

    /**
     * Copies a SIP text message (SIP_SMS).
     */
    public SmsDataWrap(SIP_SMS sms) {
        // A null struct leaves every string null and nServPort 0.
        if (sms != null) {
            szFromUser = sms.getSzFromUser();
            szToUser = sms.getSzToUser();
            szFromDisplay = sms.getSzFromDisplay();
            szToDisplay = sms.getSzToDisplay();
            szText = sms.getSzText();
            szServAddr = sms.getSzServAddr();
            nServPort = sms.getNServPort();
        }
    }

    public String getSzFromUser() {
        return szFromUser;
    }

    public String getSzToUser() {
        return szToUser;
    }

    public String getSzFromDisplay() {
        return szFromDisplay;
    }

    public String getSzToDisplay() {
        return szToDisplay;
    }

    public String getSzText() {
        return szText;
    }

    public String getSzServAddr() {
        return szServAddr;
    }

    public int getNServPort() {
        return nServPort;
    }
}

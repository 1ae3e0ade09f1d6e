/*
 * Extends the SWIG engine wrapper with two addMsg overloads. Each copies one app-side wrap, field
 * by field, into a new native struct and then hands it to the inherited addMsg.
 */
package com.belvalix.mobile.libcommon.wrapper;

import com.belvalix.mobile.libcommon.wrapper.jni.INVITE_DATA;
import com.belvalix.mobile.libcommon.wrapper.jni.SIP_SMS;
import com.belvalix.mobile.libcommon.wrapper.jni.SipMobileWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.InviteDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SmsDataWrap;

/**
 * SipModel's handle on the native SIP engine. It is the SWIG SipMobileWrap (init, callback
 * registration, start/stop and the plain addMsg) plus addMsg overloads that take the app's Java
 * wraps and turn them into the native structs before they are queued.
 */
public class SipModelWrap extends SipMobileWrap {

    public SipModelWrap() {
        super();
    }

    /**
     * Sends an invite: the wrap becomes an INVITE_DATA for the engine. A null wrap sends no payload.
     */
    public int addMsg(int sipCode, int voipCode, int index, InviteDataWrap inviteDataWrap) {
        INVITE_DATA data = null;
        if (inviteDataWrap != null) {
            // A new struct is built on every call. Only the account id, video mode and call number
            // are set here.
            data = new INVITE_DATA();
            data.setNAccountID(inviteDataWrap.getNAccountID());
            data.setNVideoMode(inviteDataWrap.getNVideoMode());
            data.setSzCallNum(inviteDataWrap.getSzCallNum());
        }
        // data is declared as INVITE_DATA, so this call resolves to the inherited overload rather
        // than back to this method. A null reaches the engine as a message with no invite payload.
        return addMsg(sipCode, voipCode, index, data);
    }

    /**
     * Sends a text message: the wrap becomes a SIP_SMS for the engine. A null wrap sends no payload.
     */
    public int addMsg(int sipCode, int voipCode, int index, SmsDataWrap smsDataWrap) {
        SIP_SMS sms = null;
        if (smsDataWrap != null) {
            // Seven fields are copied: both users, both display names, the text, and the server
            // address and port.
            sms = new SIP_SMS();
            sms.setSzFromUser(smsDataWrap.getSzFromUser());
            sms.setSzToUser(smsDataWrap.getSzToUser());
            sms.setSzFromDisplay(smsDataWrap.getSzFromDisplay());
            sms.setSzToDisplay(smsDataWrap.getSzToDisplay());
            sms.setSzText(smsDataWrap.getSzText());
            sms.setSzServAddr(smsDataWrap.getSzServAddr());
            sms.setNServPort(smsDataWrap.getNServPort());
        }
        // The SIP_SMS type of sms picks the inherited overload, so this call does not recurse into
        // this method.
        return addMsg(sipCode, voipCode, index, sms);
    }
}

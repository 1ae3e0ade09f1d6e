/*
 * Abstract callback for SIP traffic, split by payload. Call events carry a CallDataWrap, plain
 * events carry only id, direction and status, SMS events carry an SmsDataWrap, and failed calls
 * carry the call number.
 */
package com.belvalix.mobile.libcommon.listener;

import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SmsDataWrap;

/**
 * @file : com.belvalix.mobile.libcommon.listener.SipMessageListener
 * @description :Sip callback object to process message
 */

public abstract class SipMessageListener {
    public abstract void onRecvCallDataMessage(int eventId,int direction,
                                                  int status,
                                                  CallDataWrap dataWrap);
    public abstract void onRecvEventMessage(int id, int direction, int status);
    public abstract void onRecvSMSMessage(int id,int direction,SmsDataWrap data);
    public abstract void onRecvFailedCallMessage(int id, int direction, String callnumber);
}

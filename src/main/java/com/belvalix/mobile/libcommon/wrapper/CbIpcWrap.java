/*
 * Receives SIP-to-phone callbacks from the native ICbMobileIpc layer and fans them out to
 * registered SipMessageListeners. Callers register and unregister listeners while the native side
 * calls the reportMessage overloads, each of which loops over the same listener list. Each
 * overload maps to one listener method, depending on its payload: a plain event, call data, an
 * SMS, or a failed call with a string argument. Except for the string overload, messages without
 * the MSG_S2P bit are logged as errors and answered with -1.
 */
package com.belvalix.mobile.libcommon.wrapper;

import com.belvalix.mobile.libcommon.listener.SipMessageListener;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.jni.CALL_DATA;
import com.belvalix.mobile.libcommon.wrapper.jni.ICbMobileIpc;
import com.belvalix.mobile.libcommon.wrapper.jni.SIP_SMS;
import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MsgSip2PhoneDefinedWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SmsDataWrap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CbIpcWrap extends ICbMobileIpc {
    private static CbIpcWrap mInstance;
    /**
     * A CopyOnWriteArrayList, so each for-each loop in reportMessage works on the contents the
     * list held when that loop began.
     */
    private List<SipMessageListener> mListeners = new CopyOnWriteArrayList<SipMessageListener>();

    public void addSipMessageListener(SipMessageListener lis){
        if(lis == null){
            return;
        }

        // Removing before adding keeps a single entry per listener, and a listener that registers
        // again moves to the end of the notification order. The lock only pairs with other calls
        // of this method, because removeSipMessageListener does not take it.
        synchronized (mListeners) {
            mListeners.remove(lis);
            mListeners.add(lis);
        }
    }

    public void removeSipMessageListener(SipMessageListener lis){
        if(lis == null){
            return;
        }

        mListeners.remove(lis);
    }

    @Override
    public int reportMessage(int messageId, int param1, int param2) {
        // This is a bit test, not an equality test, so any id with the MSG_S2P bit set is
        // delivered whatever its other bits are.
        if((messageId & ConstantsWrap.MSG_S2P) != 0){
            // Listeners are called on the native callback thread. Adding or removing a listener
            // meanwhile does not affect this foreach, which iterates a snapshot of the list.
            for(SipMessageListener lis : mListeners){
                lis.onRecvEventMessage(messageId, param1, param2);
            }
            return 0;
        }

        // The id is logged in hex so that it can be compared with the bit-flag constants.
        Log.e("######## receive id = " + Integer.toHexString(messageId)
                + "; param1 = " + param1 + "; param2 = " + param2);
        return -1;
    }

    @Override
    public int reportMessage(int messageId, int param1, int param2, CALL_DATA data) {
        if((messageId & ConstantsWrap.MSG_S2P) != 0){
            for(SipMessageListener lis : mListeners){
                // A new CallDataWrap is built inside the loop, so each listener receives its own
                // wrapper around the same native data.
                lis.onRecvCallDataMessage(messageId, param1, param2,
                        new CallDataWrap(data));
            }
            return 0;
        }

        Log.e("######## receive id = " + Integer.toHexString(messageId)
                + "; param1 = " + param1 + "; param2 = " + param2);
        return -1;
    }

    @Override
    public int reportMessage(int messageId, int param1, int param2, SIP_SMS sipSms) {
        if((messageId & ConstantsWrap.MSG_S2P) != 0){
            // Of all the S2P ids, only MSG_S2P_TXT_MSG reaches listeners here; other S2P ids
            // carrying an SMS are dropped without notice.
            if(MsgSip2PhoneDefinedWrap.MSG_S2P_TXT_MSG == messageId){
                for(SipMessageListener lis : mListeners){
                    lis.onRecvSMSMessage(param1, param2, new SmsDataWrap(sipSms));
                }
            }
        }

        // Execution reaches this line in every case, including after a text message has been
        // delivered, so this overload logs and returns -1 for all inputs.
        Log.e("######## receive id = " + Integer.toHexString(messageId)
                + "; param1 = " + param1 + "; param2 = " + param2);
        return -1;
    }

    @Override
    public int reportMessage(int messageId, int param1, int param2, String param3) {
        // Unlike the other overloads, this one checks for an exact id and does not test the
        // MSG_S2P bit. It returns 0 for any id.
        if(MsgSip2PhoneDefinedWrap.MSG_S2P_FAILED_CALL == messageId){
            for(SipMessageListener lis : mListeners){
                lis.onRecvFailedCallMessage(param1, param2, param3);
            }
        }
        return 0;
    }

    private CbIpcWrap(){
    }

    public static CbIpcWrap getInstance(){
        if(mInstance == null){
            mInstance = new CbIpcWrap();
        }

        return mInstance;
    }

}

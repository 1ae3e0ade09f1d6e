/*
 * Turns SIP events from CbIpcWrap into MessageEvent objects and dispatches them. Call-progress
 * messages (incoming, trying, ringback, established, re-invite) go to CallAndMonitorModel, and
 * only the established call is moved to the main thread. A registration-status report is broadcast
 * on EventBus and also triggers a keep-alive alarm. Outbound-option, remote hang-up and
 * failed-call messages go straight to the model, and every event keeps the native arg1, arg2 and
 * payload.
 */
package com.belvalix.mobile.libcommon.control;

import android.os.Handler;
import android.os.Looper;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.listener.SipMessageListener;
import com.belvalix.mobile.libcommon.model.CallAndMonitorModel;
import com.belvalix.mobile.libcommon.model.KeepAliveModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.CbIpcWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.CallDataWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.MsgSip2PhoneDefinedWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.SmsDataWrap;

import org.simple.eventbus.EventBus;

public class SipMessageControl {

    private static volatile SipMessageControl mInstance = null;
    private OnSipMessage mOnSipMessage = null;

    public static SipMessageControl getInstance() {
        if (mInstance == null) {
            synchronized (SipMessageControl.class) {
                if (mInstance == null) {
                    mInstance = new SipMessageControl();
                }
            }
        }
        return mInstance;
    }

    public void setSipMessageListener() {
        // A new listener is added on each call with no removal first, and no reference to it is
        // kept here.
        CbIpcWrap.getInstance().addSipMessageListener(new OnSipMessage());
    }

    /**
     * An inner class, so it can call the outer private handlers. Before dispatch, each known
     * native id is mapped to its BaseMessageDefined counterpart in mse.id.
     */
    class OnSipMessage extends SipMessageListener {

        @Override
        public void onRecvCallDataMessage(int id, int arg1, int arg2, CallDataWrap obj) {
            Log.d("Receive id = " + Integer.toHexString(id) + "; param1 = " + arg1 + "; param2 = " + arg2);

            MessageEvent mse = new MessageEvent();
            mse.arg1 = arg1;
            mse.arg2 = arg2;
            mse.object = obj;

            if (MsgSip2PhoneDefinedWrap.MSG_S2P_INCOMING == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_INCOMING_CALL;
                onRecvIncomingCall(mse);
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_TRYING == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_TRYING_CALL;
                onRecvTryingCall(mse);
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_RINGBACK == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_RINGBACK_CALL;
                onRecvRingbackCall(mse);
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_ESTABLISHED_CALL == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_ESTABLISHED_CALL;
                onRecvEstablishedCall(mse);
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_REINVITE_ALERT == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_REINVITE;
                onRecvReInviteCall(mse);
            } else {
                // Unmatched call-data ids are logged at error level, while unmatched event ids
                // below are logged at debug level.
                Log.e("Receive id = " + Integer.toHexString(id) + "; param1 = " + arg1
                    + "; param2 = " + arg2);
            }
        }

        @Override
        public void onRecvEventMessage(int id, int arg1, int arg2) {
            MessageEvent mse = new MessageEvent();
            mse.arg1 = arg1;
            mse.arg2 = arg2;
            mse.object = null;

            if (MsgSip2PhoneDefinedWrap.MSG_S2P_REG_STATUS == id) {
                // mse.id is left unset here because refreshAccountStatus copies only arg1 and arg2
                // into a fresh UPDATE_ACCOUNT_STATUS event.
                refreshAccountStatus(mse);
                // Runs after every registration-status report, whatever the status in arg1 and
                // arg2.
                KeepAliveModel.getInstance().triggerAlarmToKeepAlive();
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_RESET_MWI == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_RESET_SUBSCRIBE;
                onRecvResetSubscribe(mse);
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_START_SEND_OUTBOUND_OPTION == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_SEND_OUTBOUND_OPTION;
                CallAndMonitorModel.getInstance().sendOutboundOption(mse);
            } else if (MsgSip2PhoneDefinedWrap.MSG_S2P_FINISHED_CALL == id) {
                mse.id = BaseMessageDefined.CTRL_SIP_REPORT_FINISHED_CALL;
                // The payload is replaced with a fixed reason text before the event goes to the
                // model.
                mse.object = "The other party hang up";
                CallAndMonitorModel.getInstance().finishedCall(mse);
            } else {
                Log.d("Receive id = " + Integer.toHexString(id) + "; param1 = " + arg1 + "; param2 = " + arg2);
            }
        }

        @Override
        public void onRecvFailedCallMessage(int arg1, int arg2, String obj) {
            MessageEvent mse = new MessageEvent();
            mse.arg1 = arg1;
            mse.arg2 = arg2;
            mse.object = obj;
            // A failed call reaches the model with arg1, arg2 and the text from the SIP layer, and
            // mse.id is left at its default.
            CallAndMonitorModel.getInstance().failedCall(mse);
        }

        @Override
        public void onRecvSMSMessage(int id, int arg, SmsDataWrap obj) {
            //reserve
        }
    }

    private void onRecvIncomingCall(final MessageEvent mse) {
        if (null == mse) {
            return;
        }
        CallAndMonitorModel.getInstance().inCallComing(mse);
    }

    private void onRecvTryingCall(final MessageEvent msg) {
        if (null == msg) {
            return;
        }
        CallAndMonitorModel.getInstance().tryingCall(msg);
    }

    private void onRecvRingbackCall(final MessageEvent msg) {
        if (null == msg) {
            return;
        }
        CallAndMonitorModel.getInstance().ringBack(msg);
    }

    private void onRecvEstablishedCall(MessageEvent msg) {
        if (null == msg) {
            return;
        }

        // Only the established call is posted to the main looper; the other call handlers run on
        // the thread that delivered the SIP message.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> CallAndMonitorModel.getInstance().establishedCall(msg));
    }

    private void onRecvReInviteCall(final MessageEvent msg) {
        if (null == msg) {
            return;
        }
        CallAndMonitorModel.getInstance().reInvite(msg);
    }

    private void onRecvResetSubscribe(final MessageEvent msg) {
        if (null == msg) {
            return;
        }
        CallAndMonitorModel.getInstance().resetSubscribe(msg);
    }

    /**
     * Returns -1 for a null event and 0 otherwise; the dispatcher does not use the result.
     */
    private int refreshAccountStatus(final MessageEvent mse) {
        if (null == mse) {
            return -1;
        }

        MessageEvent msg = new MessageEvent();
        msg.id = BaseMessageDefined.UPDATE_ACCOUNT_STATUS;
        msg.arg1 = mse.arg1;
        msg.arg2 = mse.arg2;
        // Posted with no tag, so only subscribers on EventBus's default tag receive it, unlike the
        // tagged posts elsewhere.
        EventBus.getDefault().post(msg);

        return 0;
    }
}

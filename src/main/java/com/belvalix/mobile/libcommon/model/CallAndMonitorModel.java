/*
 * Singleton that turns call and monitor events into actions on the call model, the monitor model
 * and the UI. An incoming call stops alarms and any active monitor, gets a call id from the call
 * model and opens the call screen; later call states are passed on unchanged to the call model.
 * establishMonitor sends a monitor setup either to the call screen or to the monitor screen.
 * Global flags in Constant choose which path is taken.
 */
package com.belvalix.mobile.libcommon.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.media.IMonitorModel;
import com.belvalix.mobile.libcommon.model.media.MonitorModel;
import com.belvalix.mobile.libcommon.model.notifacition.NotifiyModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.MediaPlayerTools;
import com.belvalix.mobile.libcommon.utils.RouterTools;

import org.simple.eventbus.EventBus;

public class CallAndMonitorModel extends BaseModel {

    private static final CallAndMonitorModel INSTANCE = new CallAndMonitorModel();
    /**
     * Public call id, reset to -1 by inCallComing and finishedCall.
     */
    public int mCallId = -1;
    private final String mTag = "CallAndMonitorModel";
    private ICallModel mCallModel = null;
    protected SipModel mSipModel = null;
    protected AccountModel mAccountModel = null;
    private IMonitorModel mMonitorModel = null;
    /**
     * The models are built only when BaseModel found a context; otherwise the forwarding methods
     * return early on a null mCallModel.
     */
    private CallAndMonitorModel() {
        if (null != mContext) {
            mSipModel = SipModel.getInstance(mContext);
            mAccountModel = AccountModel.getInstance(mContext);
            mCallModel = CallModel.getInstance(mContext.getApplicationContext(), mTag);
            mMonitorModel = MonitorModel.getInstance(mContext, mTag);
        }
    }

    public static CallAndMonitorModel getInstance() {
        return INSTANCE;
    }

    @Override
    protected int initModel(Context context) {
        return super.initModel(context);
    }

    /**
     * Returns silently without a context or event; the call screen opens only when the call model
     * returns a non-negative call id.
     */
    public void inCallComing(MessageEvent event) {
        //Deal error
        if (null == mContext || null == event) {
            return;
        }
        MediaPlayerTools.stopAlarm();
        MediaPlayerTools.stopDealAlarm();
        // An active monitor is asked to finish through the event bus before the call is handled.
        if (Constant.isMotion) { //Stop monitor
            Log.e("now is in monitor,before handle call, finish monitor first");
            stopMonitor();
        }
        //Reset call id when a call comes in
        mCallId = -1;

        // A result such as -1 is logged and ends here; a result of 3 opens the call screen with
        // the string "3" after the 30 ms delay.
        int callId = mCallModel.incomingCall(event);

        String strCallId = String.valueOf(callId);
        if (callId < 0) {
            Log.e("invalid call id->" + callId);
            return;
        }

        //Open the call screen on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> RouterTools.openCallActivity(mContext, strCallId), 30);

        //cancel call notification
        NotifiyModel.getInstance(mContext).cancelCallNotification();
    }

    /**
     * Passes the event to the call model together with the CallActivity tag.
     */
    public void establishedCall(MessageEvent event) {
        if (null == event || null == mCallModel) {
            return;
        }
        mCallModel.establishedCall(event,"CallActivity");
    }

    public void tryingCall(MessageEvent event) {
        if (null == event || null == mCallModel) {
            return;
        }
        mCallModel.tryingCall(event);
    }

    public void ringBack(MessageEvent event) {
        if (null == event || null == mCallModel) {
            return;
        }
        mCallModel.ringbackCall(event);
    }

    public void failedCall(MessageEvent event) {
        if (null == event || null == mCallModel) {
            return;
        }
        mCallModel.failedCall(event);
    }

    /**
     * Uses the same call-model handler as failedCall, then clears mCallId.
     */
    public void finishedCall(MessageEvent event) {
        if (null == event || null == mCallModel) {
            return;
        }
        mCallModel.failedCall(event);
        mCallId = -1;
    }

    public void sendOutboundOption(MessageEvent messageEvent) {
        if(messageEvent == null || mCallModel == null){
            return;
        }
        mCallModel.sendOutboundOption(messageEvent);
    }

    public void resetSubscribe(MessageEvent messageEvent) {
        if(messageEvent == null || mCallModel == null){
            return;
        }
        mCallModel.resetSubscribe(messageEvent);
    }

    public void reInvite(MessageEvent messageEvent) {
        if(messageEvent == null || mCallModel == null){
            return;
        }
        mCallModel.reInvite(messageEvent);
    }

    /**
     * False when no call model exists, otherwise whatever the call model reports.
     */
    public boolean checkCurrentCall() {
        if (null == mCallModel) {
            return false;
        }
        return mCallModel.isHasCall();
    }

    /**
     * Posts a finish-monitor request that reaches only subscribers tagged MonitorActivity.
     */
    public void stopMonitor() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.CTRL_REQUST_FINISH_MONITOR;
        EventBus.getDefault().post(messageEvent, "MonitorActivity");
    }

    public void establishMonitor(MessageEvent event){
        if (null == event) {
            return;
        }
        Log.e("establish monitor in preview: " + Constant.isCall);
        // While a call is active the monitor is set up through the call model for the call screen;
        // otherwise the monitor model handles it for the monitor screen.
        if(Constant.isCall){
            if (null == mCallModel) {
                return;
            }
            mCallModel.establishedMonitor(event,"CallActivity");
        }
        else{
            if (null == mMonitorModel) {
                return;
            }
            mMonitorModel.establishedMonitor(event,"MonitorActivity");
        }
    }

}

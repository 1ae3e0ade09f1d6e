/*
 * Receives messages from the RTSP client wrapper and routes them by id. A monitor-established
 * message goes to CallAndMonitorModel on the main thread, and an error is posted on EventBus to
 * the call or monitor screen depending on Constant.isCall. Finish and unknown ids are only logged.
 * The single instance keeps one listener object, and setRtspMessageListener removes that object
 * before adding it, so repeated calls leave one registration.
 */
package com.belvalix.mobile.libcommon.control;

import android.os.Handler;
import android.os.Looper;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.listener.RtspMessageListener;
import com.belvalix.mobile.libcommon.model.CallAndMonitorModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.RtspcWrap;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_RECV_MSG;
import com.belvalix.mobile.libcommon.wrapper.struct.MonitorDataWrap;

import org.simple.eventbus.EventBus;

public class RtspMessageControl {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile RtspMessageControl mInstance = null;
    private OnRtspMessage mOnRtspMessage = null;

    public static RtspMessageControl getInstance() {
        if (mInstance == null) {
            synchronized (RtspMessageControl.class) {
                if (mInstance == null) {
                    mInstance = new RtspMessageControl();
                }
            }
        }
        return mInstance;
    }

    public void setRtspMessageListener() {
        // On the first call mOnRtspMessage is still null, so the removal is given null before the
        // listener exists.
        removeRtspMessageListener();
        if (mOnRtspMessage == null) {
            mOnRtspMessage = new OnRtspMessage();
        }
        RtspcWrap.getInstance().addRtspMessageListener(mOnRtspMessage);
    }

    private void removeRtspMessageListener() {
        RtspcWrap.getInstance().removeRtspMessageListener(mOnRtspMessage);
    }

    /**
     * Static, so it holds no reference to an outer instance. Every message is copied into a
     * MessageEvent, and only the established case forwards it.
     */
    static class OnRtspMessage extends RtspMessageListener {
        @Override
        public void onRecvRtspMessage(int msgId, int param1, int param2, MonitorDataWrap obj) {
            MessageEvent msg = new MessageEvent();
            msg.arg1 = param1;
            msg.arg2 = param2;
            msg.object = obj;
            if (msgId == RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_ESTABLISE_MONITOR) {
                Log.i("establish monitor in preview: " + Constant.isCall);
                RtspMessageControl.establishMonitor(msg);
            } else if (msgId == RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_FINISH_MONITOR) {
                Log.i("receive rtsp finish msg");
            } else if (msgId == RTSPC_WRAP_RECV_MSG.RTSPC_WRAP_RECV_MSG_ERROR_MONITOR) {
                Log.e("receive rtsp error msg");
                String destModule
                    = Constant.isCall ? "CallActivity" : "MonitorActivity";
                MessageEvent event = new MessageEvent();
                event.id = BaseMessageDefined.CTRL_RTSPC_REPORT_ERROR_MONITOR;
                EventBus.getDefault().post(event, destModule);
            } else {
                Log.e("receive rtsp undefined msg,and msg id is = " + msgId);
            }
        }
    }

    // 连接rstp服务器成功回调消息命令
    private static void establishMonitor(final MessageEvent mse) {
        if (null == mse) {
            return;
        }
        // Posting to the main looper runs the model's establishMonitor on the UI thread, whatever
        // thread delivered the RTSP message.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> CallAndMonitorModel.getInstance().establishMonitor(mse));
    }
}

/*
 * Receives RTSP client callbacks from the native IRtspc layer. Media-parameter reports are wrapped
 * in a MonitorDataWrap and passed to each registered RtspMessageListener. Plain three-int reports
 * are posted on the default EventBus under the tag "MainService". String command reports are left
 * to the base implementation. A single instance is created on the first call to getInstance.
 */
package com.belvalix.mobile.libcommon.wrapper;

import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.listener.RtspMessageListener;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.IRtspc;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_MEDIA_PARAMS;
import com.belvalix.mobile.libcommon.wrapper.struct.MonitorDataWrap;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class RtspcWrap extends IRtspc {
    private static RtspcWrap mInstance;
    private List<RtspMessageListener> mListeners = new ArrayList<RtspMessageListener>();

    public void addRtspMessageListener(RtspMessageListener lis){
        if(lis == null){
            return;
        }

        // Removing before adding keeps one entry per listener and moves a listener that registers
        // again to the end.
        mListeners.remove(lis);
        mListeners.add(lis);
    }

    public void removeRtspMessageListener(RtspMessageListener lis){
        if(lis == null){
            return;
        }

        mListeners.remove(lis);
    }

    @Override
    public int reportMessage(int ackType, String drv_cmd){
        // Delegates straight to IRtspc and adds no behaviour of its own.
        return super.reportMessage(ackType, drv_cmd);
    }

    @Override
    public int reportMessage(int ackType, int param1, int  param2, RTSPC_WRAP_MEDIA_PARAMS params) {
        // One wrapper is built before the loop and the same object is shared by every listener.
        MonitorDataWrap monitorData = new MonitorDataWrap(params);

        for (RtspMessageListener lis : mListeners) {
            lis.onRecvRtspMessage(ackType, param1, param2, monitorData);
        }
        return 0;
    }

    @Override
    public int reportMessage(int ackType, int param1, int  param2) {
        // Only param1 and param2 are carried into the event. ackType is dropped and id is never
        // set, so receivers cannot tell these reports apart by type.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.arg1 = param1;
        messageEvent.arg2 = param2;
        EventBus.getDefault().post(messageEvent, "MainService");
        return 0;
    }

    private RtspcWrap(){
    }

    public static RtspcWrap getInstance(){
        if(mInstance == null){
            mInstance = new RtspcWrap();
        }

        return mInstance;
    }
}

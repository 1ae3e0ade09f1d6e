/*
 * Abstract callback for RTSP monitor traffic: each event arrives with an id, a direction, a status
 * and a MonitorDataWrap, and subclasses decide how to handle it.
 */
package com.belvalix.mobile.libcommon.listener;

import com.belvalix.mobile.libcommon.wrapper.struct.MonitorDataWrap;

/**
 * @file : com.belvalix.mobile.libcommon.listener.RtspMessageListener
 * @description :Rtsp callback object to process message
 */

public abstract class RtspMessageListener {
    public abstract void onRecvRtspMessage(int eventId,int direction,
                                                  int status,
                                                  MonitorDataWrap dataWrap);
}

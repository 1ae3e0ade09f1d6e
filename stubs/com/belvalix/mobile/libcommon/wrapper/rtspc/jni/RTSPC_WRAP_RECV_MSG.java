/*
 * Stand-in for the SWIG enum constants class RTSPC_WRAP_RECV_MSG of the missing rtspc module: messages the RTSP client reports to the app.
 * Names are the ones the app and the engine stand-in use; the values are distinct.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

public final class RTSPC_WRAP_RECV_MSG {
    public final static int RTSPC_WRAP_RECV_MSG_ESTABLISE_MONITOR = 1;
    public final static int RTSPC_WRAP_RECV_MSG_FINISH_MONITOR = 2;
    public final static int RTSPC_WRAP_RECV_MSG_ERROR_MONITOR = 3;
}

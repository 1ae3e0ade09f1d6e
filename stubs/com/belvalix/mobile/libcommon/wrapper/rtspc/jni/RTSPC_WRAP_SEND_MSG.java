/*
 * Stand-in for the SWIG enum constants class RTSPC_WRAP_SEND_MSG of the missing rtspc module: messages the app sends to the RTSP client.
 * Names are the ones the app and the engine stand-in use; the values are distinct.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

public final class RTSPC_WRAP_SEND_MSG {
    public final static int RTSPC_WRAP_SEND_MSG_START_MONITOR = 1;
    public final static int RTSPC_WRAP_SEND_MSG_STOP_MONITOR = 2;
}

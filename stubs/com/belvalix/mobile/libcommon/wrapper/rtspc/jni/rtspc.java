/*
 * Stand-in for the SWIG module class rtspc of the missing native RTSP client (librtspc .so); the
 * calls go to RtspcEngine.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

public class rtspc {
    public static int registerRtspcCb(IRtspc cb) {
        return RtspcEngine.registerCallback(cb);
    }

    public static int unregisterRtspcCb() {
        return RtspcEngine.unregisterCallback();
    }

    public static int rtspcInit() {
        return 0;
    }

    public static int rtspcDeinit() {
        return 0;
    }

    public static int rtspcSetLogLevel(int level) {
        return RtspcEngine.setLogLevel(level);
    }

    public static int rtspSendMsg(int msgType, long param1, long param2, RTSPC_WRAP_DATA data) {
        return RtspcEngine.send(msgType, param1, param2, data);
    }
}

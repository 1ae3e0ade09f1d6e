/*
 * Singleton wrapper around the native rtspc interface. Creating it registers the shared RtspcWrap
 * callback, and its methods forward init, deinit, log level and message sends to native code.
 */
package com.belvalix.mobile.libcommon.model.media;

import android.content.Context;

import com.belvalix.mobile.libcommon.wrapper.RtspcWrap;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RTSPC_WRAP_DATA;
import com.belvalix.mobile.libcommon.wrapper.rtspc.jni.rtspc;

public class RtspcModel extends BaseMediaModel {

    private static RtspcModel mInstance = null;

    /**
     * Get the instance of this class
     */
    public static synchronized RtspcModel getInstance(Context context) {

        // It is only created when a context is supplied. With a null context it returns the
        // existing instance, or null if none exists.
        if (null == mInstance && null != context) {
            mInstance = new RtspcModel(context);
        }

        return mInstance;
    }

    @Override
    protected int initModel(Context context){
        // The base setup runs before the native callback is registered. The constructor discards
        // this return value.
        super.initModel(context);

        return rtspc.registerRtspcCb(RtspcWrap.getInstance());
    }

    @Override
    protected int deInitModel(){
        super.deInitModel();

        return rtspc.unregisterRtspcCb();
    }

    /**
     * RtspcModel constructor
     */
    private RtspcModel(Context context) {
        initModel(context);
    }

    public int initRtspcSend() {
        return rtspc.rtspcInit();
    }

    public int deinitRtspcSend() {
        return rtspc.rtspcDeinit();
    }

    public int setRtspcLogLevel(int level) {
        return rtspc.rtspcSetLogLevel(level);
    }

    public int sendMsgToRtspc(int msgType, long param1, long param2, RTSPC_WRAP_DATA data) {
        // Null data returns -1 without calling native code.
        if (null == data) {
            return -1;
        }
        return rtspc.rtspSendMsg(msgType, param1, param2, data);
    }

}

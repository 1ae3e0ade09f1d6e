/*
 * Wraps the native dclient calls in a process-wide singleton and manages one DclientTread worker
 * whose lifetime brackets the client. initDclient starts the worker once. deinitDclient
 * unregisters the callback, deinitializes the native client and then stops the thread. The two
 * setters pass their argument to the native layer after a null check and return -1 for null.
 */
package com.belvalix.mobile.libcommon.model.dclient;

import com.belvalix.mobile.libcommon.model.BaseModel;
import com.belvalix.mobile.libcommon.utils.DclientTread;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_NETWORK_INFO;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SERVER_ADDRESS;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;

public class DclientModel  extends BaseModel {
    private static DclientModel mInstance = null;
    private DclientTread mThread = null;
    
    private DclientModel() {
    }
    
    public static synchronized DclientModel getInstance() {
        if (null == mInstance) {
            mInstance = new DclientModel();
        }
        
        return mInstance;
    }

    public int setNetworkStatus(DCLIENT_WRAP_NETWORK_INFO networkInfo) {
        if (null == networkInfo) {

            return -1;
        }
        
        return dclient.setNetworkStatus(networkInfo);
    }
    
    public int setCloudServerAddress(DCLIENT_WRAP_SERVER_ADDRESS addressInfo) {
        if (null == addressInfo) {
            return -1;
        }
        
        return dclient.setServerAddr(addressInfo);
    }
    
    public int initDclient() {
        // A second call while a thread exists logs a warning and returns 0 without starting
        // another thread.
        if (null != mThread) {
            Log.w("DclientInfo", "Dclient thread already started!");
            return 0;
        }

        Log.i("DclientInfo","Init Dclient");
        mThread = new DclientTread(getClass().getCanonicalName());
        // The exit flag is cleared before start so the new thread does not see an exit request
        // left over from an earlier run.
        mThread.setIsExit(false);
        mThread.start();
        
        return 0;
    }

    public int deinitDclient() {
        // Without a started thread this does nothing, and the native unregister and deinit calls
        // are skipped as well.
        if (mThread == null) {
            return 0;
        }
        
        Log.i("DclientInfo", "Deinit Dclient");
        dclient.unregisterDclientCb();
        dclient.dclientDeInit();
        destroyThread();
        return 0;
    }
    
    private void destroyThread() {
        try {
            try {
                // Only a thread in the RUNNABLE state is interrupted and given 500 ms; a blocked
                // or waiting thread goes straight to the finally block.
                if (null == mThread || Thread.State.RUNNABLE != mThread.getState()) {
                    return;
                }
                
                try {
                    mThread.interrupt();
                    
                    Thread.sleep(500);
                }catch (Exception e) {
                    Log.e("Catch an exception:" + e.toString());
                }
            } catch (Exception e2) {
                Log.e("Catch an exception:" + e2.toString());
            }
        } finally {
            // This runs in every case, so the exit flag is set and mThread is cleared even when
            // the interrupt was skipped or threw, which lets initDclient start a new thread later.
            if (null != mThread) {
                mThread.setIsExit(true);
                mThread = null;
            }
        }        
    }
    
}

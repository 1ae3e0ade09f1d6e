/*
 * A named thread whose run registers the CbDclientWrap singleton as the dclient callback and then
 * calls dclientInit, unless mIsExit is already set. mIsExit is read once at the start of run, so
 * setIsExit only takes effect before that point. mIsRunning is guarded by the thread's monitor; it
 * stays true after initialization and is cleared only on the exit branch.
 */
package com.belvalix.mobile.libcommon.utils;

import com.belvalix.mobile.libcommon.wrapper.CbDclientWrap;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;

public class DclientTread extends Thread {

    public volatile boolean mIsExit = false;

    private boolean mIsRunning = false;

    public DclientTread(String name) {
        super(name);
    }

    public void setIsExit(boolean isExit) {
        this.mIsExit = isExit;
    }

    @Override
    public void run() {
        super.run();

        if (!isInterrupted()) {

            synchronized (DclientTread.this) {
                mIsRunning = true;
            }

            int ret;

            if (!mIsExit) {

                ret = dclient.registerDclientCb(CbDclientWrap.getInstance());
                if (ret != 0) Log.w("registerDclientCb failed");

                ret = dclient.dclientInit();
                if (ret != 0) Log.w("dclientInit failed");
            } else {
                synchronized (DclientTread.this) {
                    mIsRunning = false;
                }

                Log.i("dclient exit safely");
            }
        }
    }

    public boolean isRunning() {
        synchronized (DclientTread.this) {
            return mIsRunning;
        }
    }
}

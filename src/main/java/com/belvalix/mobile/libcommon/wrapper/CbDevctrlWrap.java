/*
 * Answers the native engine's device-control callback as a single shared object. A reboot request
 * only logs a warning and returns -1.
 */
package com.belvalix.mobile.libcommon.wrapper;

import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.wrapper.jni.ICbMobileDevctrl;

/**
 * Device control callbacks of the native SIP engine. A phone app cannot reboot the device, so the
 * request is only logged and refused.
 */
public final class CbDevctrlWrap extends ICbMobileDevctrl {
    private static CbDevctrlWrap mInstance = null;

    private CbDevctrlWrap() {
    }

    /**
     * Synchronized, so calls racing to be first still create only one instance.
     */
    public static synchronized CbDevctrlWrap getInstance() {
        if (mInstance == null) {
            mInstance = new CbDevctrlWrap();
        }

        return mInstance;
    }

    @Override
    public int reboot() {
        Log.w("SIP engine asked for a device reboot, not supported on the phone");
        return -1;
    }
}

/*
 * Stand-in for the SWIG proxy of the sip module's message callback interface (missing from the first commit; the app passes null).
 * It only carries the native handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ICbMobileMessage {
    private transient long swigCPtr;

    /**
     * The flag is ignored, unlike a SWIG proxy class, which stores it as swigCMemOwn and frees the
     * native object in delete() when set.
     */
    protected ICbMobileMessage(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected ICbMobileMessage() {
        swigCPtr = 0;
    }

    protected static long getCPtr(ICbMobileMessage obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}

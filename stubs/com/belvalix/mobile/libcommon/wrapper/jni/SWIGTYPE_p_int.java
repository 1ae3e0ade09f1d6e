/*
 * Stand-in for the SWIG opaque pointer type for int* (part of the missing SWIG output of the sip module).
 * It only carries the native handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SWIGTYPE_p_int {
    private transient long swigCPtr;

    protected SWIGTYPE_p_int(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_int() {
        swigCPtr = 0;
    }

    protected static long getCPtr(SWIGTYPE_p_int obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}

/*
 * Stand-in for the SWIG opaque pointer type for list_t* (part of the missing SWIG output of the sip module).
 * It only carries the native handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SWIGTYPE_p_list_t {
    private transient long swigCPtr;

    protected SWIGTYPE_p_list_t(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_list_t() {
        swigCPtr = 0;
    }

    protected static long getCPtr(SWIGTYPE_p_list_t obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}

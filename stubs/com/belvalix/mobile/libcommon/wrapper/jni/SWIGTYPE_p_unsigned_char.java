/*
 * Stand-in for the SWIG opaque pointer type for unsigned char* (part of the missing SWIG output of the sip module).
 * It only carries the native handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SWIGTYPE_p_unsigned_char {
    private transient long swigCPtr;

    protected SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_unsigned_char() {
        swigCPtr = 0;
    }

    protected static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}

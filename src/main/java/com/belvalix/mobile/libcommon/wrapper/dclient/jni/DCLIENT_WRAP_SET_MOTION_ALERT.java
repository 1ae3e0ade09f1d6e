/*
 * Wraps a record holding one status value for a motion alert setting behind a long handle managed
 * through dclientJNI, with the same ownership and release rules as the other wrappers here.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_SET_MOTION_ALERT {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    /**
     * With cMemoryOwn false the wrapper borrows the handle, so delete only zeroes it and never
     * frees it.
     */
    protected DCLIENT_WRAP_SET_MOTION_ALERT(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLIENT_WRAP_SET_MOTION_ALERT obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_SET_MOTION_ALERT(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * The value passes to dclientJNI unchanged, with no range check here.
     */
    public void setStatus(long value) {
        dclientJNI.DCLIENT_WRAP_SET_MOTION_ALERT_status_set(this.swigCPtr, this, value);
    }

    public long getStatus() {
        return dclientJNI.DCLIENT_WRAP_SET_MOTION_ALERT_status_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_SET_MOTION_ALERT() {
        this(dclientJNI.new_DCLIENT_WRAP_SET_MOTION_ALERT(), true);
    }
}

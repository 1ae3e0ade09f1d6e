/*
 * Wraps an arming report record (a mode number plus sender and recipient name strings) behind a
 * long handle that dclientJNI creates, reads, writes and frees.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLINET_WRAP_REPORT_ARMING {
    private transient long swigCPtr;
    /**
     * True only while this wrapper must free the handle. Delete clears it before the free, so the
     * free runs at most once.
     */
    protected transient boolean swigCMemOwn;

    protected DCLINET_WRAP_REPORT_ARMING(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Null maps to handle 0, so callers can unwrap an absent report without their own null check.
     */
    protected static long getCPtr(DCLINET_WRAP_REPORT_ARMING obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLINET_WRAP_REPORT_ARMING(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * Mode goes to dclientJNI unchanged, with no range check here.
     */
    public void setMode(long value) {
        dclientJNI.DCLINET_WRAP_REPORT_ARMING_mode_set(this.swigCPtr, this, value);
    }

    public long getMode() {
        return dclientJNI.DCLINET_WRAP_REPORT_ARMING_mode_get(this.swigCPtr, this);
    }

    public void setFrom_name(String value) {
        dclientJNI.DCLINET_WRAP_REPORT_ARMING_from_name_set(this.swigCPtr, this, value);
    }

    public String getFrom_name() {
        return dclientJNI.DCLINET_WRAP_REPORT_ARMING_from_name_get(this.swigCPtr, this);
    }

    public void setTo_name(String value) {
        dclientJNI.DCLINET_WRAP_REPORT_ARMING_to_name_set(this.swigCPtr, this, value);
    }

    public String getTo_name() {
        return dclientJNI.DCLINET_WRAP_REPORT_ARMING_to_name_get(this.swigCPtr, this);
    }

    /**
     * Owns the new handle, so delete or finalize frees it.
     */
    public DCLINET_WRAP_REPORT_ARMING() {
        this(dclientJNI.new_DCLINET_WRAP_REPORT_ARMING(), true);
    }
}

/*
 * Wraps a bind-code creation record (a result number, a sequence number and a bind code string)
 * behind a long handle managed through dclientJNI.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DLCIENT_WRAP_BIND_CODE_CREATE {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected DLCIENT_WRAP_BIND_CODE_CREATE(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DLCIENT_WRAP_BIND_CODE_CREATE obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * After the first call the handle is 0, so later calls, including one from finalize, skip both
     * branches.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DLCIENT_WRAP_BIND_CODE_CREATE(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * Result and sequence numbers are longs passed on unchanged, with no range check here.
     */
    public void setNResult(long value) {
        dclientJNI.DLCIENT_WRAP_BIND_CODE_CREATE_nResult_set(this.swigCPtr, this, value);
    }

    public long getNResult() {
        return dclientJNI.DLCIENT_WRAP_BIND_CODE_CREATE_nResult_get(this.swigCPtr, this);
    }

    public void setNSequenceNum(long value) {
        dclientJNI.DLCIENT_WRAP_BIND_CODE_CREATE_nSequenceNum_set(this.swigCPtr, this, value);
    }

    public long getNSequenceNum() {
        return dclientJNI.DLCIENT_WRAP_BIND_CODE_CREATE_nSequenceNum_get(this.swigCPtr, this);
    }

    public void setSzBindCode(String value) {
        dclientJNI.DLCIENT_WRAP_BIND_CODE_CREATE_szBindCode_set(this.swigCPtr, this, value);
    }

    /**
     * Each read fetches through the handle, and no value is cached in this object.
     */
    public String getSzBindCode() {
        return dclientJNI.DLCIENT_WRAP_BIND_CODE_CREATE_szBindCode_get(this.swigCPtr, this);
    }

    /**
     * Allocates a new handle and takes ownership, so delete frees it.
     */
    public DLCIENT_WRAP_BIND_CODE_CREATE() {
        this(dclientJNI.new_DLCIENT_WRAP_BIND_CODE_CREATE(), true);
    }
}

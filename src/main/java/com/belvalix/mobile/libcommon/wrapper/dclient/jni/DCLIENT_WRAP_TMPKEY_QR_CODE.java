/*
 * Wraps a temporary-key QR code record (an action number, the QR code text and an expiry time
 * string) behind a long handle that is created, read, written and freed through dclientJNI.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_TMPKEY_QR_CODE {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected DCLIENT_WRAP_TMPKEY_QR_CODE(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLIENT_WRAP_TMPKEY_QR_CODE obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Synchronized so that two threads, or a thread and finalize, cannot both see an owned handle
     * and free it twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_TMPKEY_QR_CODE(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setNAction(long value) {
        dclientJNI.DCLIENT_WRAP_TMPKEY_QR_CODE_nAction_set(this.swigCPtr, this, value);
    }

    public long getNAction() {
        return dclientJNI.DCLIENT_WRAP_TMPKEY_QR_CODE_nAction_get(this.swigCPtr, this);
    }

    /**
     * The string goes straight to dclientJNI, with no check of its length or content here.
     */
    public void setSzQRCode(String value) {
        dclientJNI.DCLIENT_WRAP_TMPKEY_QR_CODE_szQRCode_set(this.swigCPtr, this, value);
    }

    public String getSzQRCode() {
        return dclientJNI.DCLIENT_WRAP_TMPKEY_QR_CODE_szQRCode_get(this.swigCPtr, this);
    }

    /**
     * Expiry is a string, so any comparison with the current time is left to the caller.
     */
    public void setSzExpireTime(String value) {
        dclientJNI.DCLIENT_WRAP_TMPKEY_QR_CODE_szExpireTime_set(this.swigCPtr, this, value);
    }

    public String getSzExpireTime() {
        return dclientJNI.DCLIENT_WRAP_TMPKEY_QR_CODE_szExpireTime_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_TMPKEY_QR_CODE() {
        this(dclientJNI.new_DCLIENT_WRAP_TMPKEY_QR_CODE(), true);
    }
}

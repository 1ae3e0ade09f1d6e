/*
 * Wraps a text message record (a numeric ID plus title, content, time, sender and recipient
 * strings) behind a long handle. The public constructor gets a new handle from dclientJNI and owns
 * it. Every getter and setter hands that handle to dclientJNI, so this Java object keeps no copy
 * of the fields. Either delete or finalize releases the handle, and only once.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_TEXT_MSG {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected DCLIENT_WRAP_TEXT_MSG(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null wrapper, so code that unwraps a missing message passes handle 0 instead
     * of throwing.
     */
    protected static long getCPtr(DCLIENT_WRAP_TEXT_MSG obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Runs at garbage collection as a fallback. Calling delete explicitly releases the handle
     * sooner, and this call then does nothing.
     */
    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_TEXT_MSG(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setNMsgID(long value) {
        dclientJNI.DCLIENT_WRAP_TEXT_MSG_nMsgID_set(this.swigCPtr, this, value);
    }

    public long getNMsgID() {
        return dclientJNI.DCLIENT_WRAP_TEXT_MSG_nMsgID_get(this.swigCPtr, this);
    }

    public void setTitle(String value) {
        dclientJNI.DCLIENT_WRAP_TEXT_MSG_title_set(this.swigCPtr, this, value);
    }

    public String getTitle() {
        return dclientJNI.DCLIENT_WRAP_TEXT_MSG_title_get(this.swigCPtr, this);
    }

    public void setContent(String value) {
        dclientJNI.DCLIENT_WRAP_TEXT_MSG_content_set(this.swigCPtr, this, value);
    }

    public String getContent() {
        return dclientJNI.DCLIENT_WRAP_TEXT_MSG_content_get(this.swigCPtr, this);
    }

    /**
     * Time is kept as a string, and no format is checked here.
     */
    public void setTime(String value) {
        dclientJNI.DCLIENT_WRAP_TEXT_MSG_time_set(this.swigCPtr, this, value);
    }

    public String getTime() {
        return dclientJNI.DCLIENT_WRAP_TEXT_MSG_time_get(this.swigCPtr, this);
    }

    public void setFrom(String value) {
        dclientJNI.DCLIENT_WRAP_TEXT_MSG_from_set(this.swigCPtr, this, value);
    }

    public String getFrom() {
        return dclientJNI.DCLIENT_WRAP_TEXT_MSG_from_get(this.swigCPtr, this);
    }

    public void setTo(String value) {
        dclientJNI.DCLIENT_WRAP_TEXT_MSG_to_set(this.swigCPtr, this, value);
    }

    public String getTo() {
        return dclientJNI.DCLIENT_WRAP_TEXT_MSG_to_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_TEXT_MSG() {
        this(dclientJNI.new_DCLIENT_WRAP_TEXT_MSG(), true);
    }
}

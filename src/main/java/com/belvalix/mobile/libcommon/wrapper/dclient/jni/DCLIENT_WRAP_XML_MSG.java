/*
 * Wraps a record holding a single text field, accessed through a long handle that dclientJNI
 * creates, reads, writes and frees.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_XML_MSG {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    /**
     * Protected, so only this package or subclasses can wrap an existing handle. The ownership
     * flag decides whether delete frees it.
     */
    protected DCLIENT_WRAP_XML_MSG(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLIENT_WRAP_XML_MSG obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_XML_MSG(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setText(String value) {
        dclientJNI.DCLIENT_WRAP_XML_MSG_text_set(this.swigCPtr, this, value);
    }

    /**
     * Reads through the handle on each call; after delete that handle is 0.
     */
    public String getText() {
        return dclientJNI.DCLIENT_WRAP_XML_MSG_text_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_XML_MSG() {
        this(dclientJNI.new_DCLIENT_WRAP_XML_MSG(), true);
    }
}

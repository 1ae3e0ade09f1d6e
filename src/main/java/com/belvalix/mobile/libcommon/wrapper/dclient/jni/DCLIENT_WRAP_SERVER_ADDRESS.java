/*
 * Wraps a server address record (an IP address string, a port and an IPv6 value) behind a long
 * handle. The public constructor gets the handle from dclientJNI, each accessor forwards it to
 * dclientJNI, and delete releases it once.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_SERVER_ADDRESS {
    /**
     * Handle shared by every accessor; zero means none was given or it has already been released.
     */
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected DCLIENT_WRAP_SERVER_ADDRESS(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLIENT_WRAP_SERVER_ADDRESS obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Frees only when this wrapper owns the handle, and clears ownership first so a repeat call or
     * a later finalize skips the free. The handle is zeroed either way.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_SERVER_ADDRESS(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setIpaddr(String value) {
        dclientJNI.DCLIENT_WRAP_SERVER_ADDRESS_ipaddr_set(this.swigCPtr, this, value);
    }

    public String getIpaddr() {
        return dclientJNI.DCLIENT_WRAP_SERVER_ADDRESS_ipaddr_get(this.swigCPtr, this);
    }

    public void setPort(long value) {
        dclientJNI.DCLIENT_WRAP_SERVER_ADDRESS_port_set(this.swigCPtr, this, value);
    }

    public long getPort() {
        return dclientJNI.DCLIENT_WRAP_SERVER_ADDRESS_port_get(this.swigCPtr, this);
    }

    public void setIsipv6(long value) {
        dclientJNI.DCLIENT_WRAP_SERVER_ADDRESS_isipv6_set(this.swigCPtr, this, value);
    }

    public long getIsipv6() {
        return dclientJNI.DCLIENT_WRAP_SERVER_ADDRESS_isipv6_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_SERVER_ADDRESS() {
        this(dclientJNI.new_DCLIENT_WRAP_SERVER_ADDRESS(), true);
    }
}

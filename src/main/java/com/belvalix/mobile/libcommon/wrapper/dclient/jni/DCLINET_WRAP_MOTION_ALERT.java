/*
 * Wraps a motion alert record (a MAC string, a capture ID, a SIP string, a time and a location)
 * behind a long handle. The public constructor allocates and owns a handle through dclientJNI,
 * while the protected one can wrap an existing handle without owning it. Each accessor forwards
 * the handle to dclientJNI. When delete runs, directly or from finalize, it frees an owned handle
 * once and then zeroes it.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLINET_WRAP_MOTION_ALERT {
    /**
     * Transient, so Java serialization skips it and a deserialized copy would hold 0.
     */
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected DCLINET_WRAP_MOTION_ALERT(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLINET_WRAP_MOTION_ALERT obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLINET_WRAP_MOTION_ALERT(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setMac(String value) {
        dclientJNI.DCLINET_WRAP_MOTION_ALERT_mac_set(this.swigCPtr, this, value);
    }

    public String getMac() {
        return dclientJNI.DCLINET_WRAP_MOTION_ALERT_mac_get(this.swigCPtr, this);
    }

    /**
     * Capture ID is a long and is passed on with no range check.
     */
    public void setCapture_id(long value) {
        dclientJNI.DCLINET_WRAP_MOTION_ALERT_capture_id_set(this.swigCPtr, this, value);
    }

    public long getCapture_id() {
        return dclientJNI.DCLINET_WRAP_MOTION_ALERT_capture_id_get(this.swigCPtr, this);
    }

    public void setSip(String value) {
        dclientJNI.DCLINET_WRAP_MOTION_ALERT_sip_set(this.swigCPtr, this, value);
    }

    /**
     * Returns whatever dclientJNI reports, with no null check here.
     */
    public String getSip() {
        return dclientJNI.DCLINET_WRAP_MOTION_ALERT_sip_get(this.swigCPtr, this);
    }

    public void setTime(String value) {
        dclientJNI.DCLINET_WRAP_MOTION_ALERT_time_set(this.swigCPtr, this, value);
    }

    public String getTime() {
        return dclientJNI.DCLINET_WRAP_MOTION_ALERT_time_get(this.swigCPtr, this);
    }

    public void setLocation(String value) {
        dclientJNI.DCLINET_WRAP_MOTION_ALERT_location_set(this.swigCPtr, this, value);
    }

    public String getLocation() {
        return dclientJNI.DCLINET_WRAP_MOTION_ALERT_location_get(this.swigCPtr, this);
    }

    public DCLINET_WRAP_MOTION_ALERT() {
        this(dclientJNI.new_DCLINET_WRAP_MOTION_ALERT(), true);
    }
}

/*
 * A Java proxy for one native alarm record, holding only the struct's address and an ownership
 * flag. Its paired getters and setters delegate each field access to dclientJNI, passing the
 * address and the proxy itself, so no field values are kept on the Java side. The numeric fields,
 * including the device type, alarm code, customize, location and zone values, travel as long. The
 * identifiers, type, address, time, sequence and MAC travel as String. The public constructor
 * allocates and owns a native struct. delete, also called from finalize, frees it at most once and
 * then zeroes the address.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_ALARM_INFO {
    /**
     * Address of the native struct. 0 means it has been released or was never set, and accessors
     * then pass 0 to the native side.
     */
    private transient long swigCPtr;
    /**
     * Decides whether delete frees the native struct or only forgets its address.
     */
    protected transient boolean swigCMemOwn;

    protected DCLIENT_WRAP_ALARM_INFO(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLIENT_WRAP_ALARM_INFO obj) {
        // Lets callers pass a null proxy, which becomes address 0.
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        // Acts as a fallback release when the object is collected without delete having been
        // called.
        this.delete();
    }

    public synchronized void delete() {
        // synchronized, so two threads calling delete at once cannot both reach the native free.
        // The owner flag is cleared before the free, so a repeat call does nothing.
        if(this.swigCPtr != 0L) {
            if(this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_ALARM_INFO(this.swigCPtr);
            }

            // Zeroed in both cases, so a borrowed struct is also detached from this proxy after
            // delete.
            this.swigCPtr = 0L;
        }

    }

    public void setExt(long value) {
        // Each accessor reads or writes the live native field, so two proxies that share one
        // address see each other's writes.
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_ext_set(this.swigCPtr, this, value);
    }

    public long getExt() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_ext_get(this.swigCPtr, this);
    }

    public void setDevice_type(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_device_type_set(this.swigCPtr, this, value);
    }

    public long getDevice_type() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_device_type_get(this.swigCPtr, this);
    }

    public void setAlarm_code(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_code_set(this.swigCPtr, this, value);
    }

    public long getAlarm_code() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_code_get(this.swigCPtr, this);
    }

    public void setUnAlarmCustomize(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_unAlarmCustomize_set(this.swigCPtr, this, value);
    }

    public long getUnAlarmCustomize() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_unAlarmCustomize_get(this.swigCPtr, this);
    }

    public void setUnAlarmLocation(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_unAlarmLocation_set(this.swigCPtr, this, value);
    }

    public long getUnAlarmLocation() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_unAlarmLocation_get(this.swigCPtr, this);
    }

    public void setUnAlarmZone(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_unAlarmZone_set(this.swigCPtr, this, value);
    }

    public long getUnAlarmZone() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_unAlarmZone_get(this.swigCPtr, this);
    }

    public void setAlarm_id(String value) {
        // The string accessors hand Java strings to and from dclientJNI, which converts them to
        // and from the native field.
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_id_set(this.swigCPtr, this, value);
    }

    public String getAlarm_id() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_id_get(this.swigCPtr, this);
    }

    public void setAlarm_type(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_type_set(this.swigCPtr, this, value);
    }

    public String getAlarm_type() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_type_get(this.swigCPtr, this);
    }

    public void setAddress(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_address_set(this.swigCPtr, this, value);
    }

    public String getAddress() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_address_get(this.swigCPtr, this);
    }

    public void setAlarm_time(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_time_set(this.swigCPtr, this, value);
    }

    public String getAlarm_time() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_alarm_time_get(this.swigCPtr, this);
    }

    public void setMsg_seq(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_msg_seq_set(this.swigCPtr, this, value);
    }

    public String getMsg_seq() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_msg_seq_get(this.swigCPtr, this);
    }

    public void setMac(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_INFO_mac_set(this.swigCPtr, this, value);
    }

    public String getMac() {
        return dclientJNI.DCLIENT_WRAP_ALARM_INFO_mac_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_ALARM_INFO() {
        // Allocates a native struct through dclientJNI and passes true, so this proxy owns and
        // later frees it.
        this(dclientJNI.new_DCLIENT_WRAP_ALARM_INFO(), true);
    }
}

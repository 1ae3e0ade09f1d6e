/*
 * A Java proxy for one native alarm-handling record, whose address is held in swigCPtr. Each
 * getter and setter passes that address and this object to dclientJNI, which reads or writes the
 * matching native field. Objects made with the public constructor own their native struct and free
 * it in delete. Objects made with the protected constructor and cMemoryOwn false only borrow the
 * struct, so delete forgets the address without freeing it. Once delete has run, swigCPtr is 0 and
 * every accessor passes 0 to the native side.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_ALARM_DEAL_INFO {
    /**
     * Native address of the struct, where 0 means no struct is attached. It is transient, so Java
     * serialization skips it.
     */
    private transient long swigCPtr;
    /**
     * True only while this object must free the native struct itself.
     */
    protected transient boolean swigCMemOwn;

    protected DCLIENT_WRAP_ALARM_DEAL_INFO(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(DCLIENT_WRAP_ALARM_DEAL_INFO obj) {
        // A null proxy maps to address 0, so native calls receive a zero pointer instead of a Java
        // exception being thrown here.
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        // Garbage collection frees an owned struct through delete if the caller never called it.
        this.delete();
    }

    public synchronized void delete() {
        // delete can safely run more than once: the owner flag is cleared before the native free,
        // and the address is zeroed afterwards, so a second call skips both steps. A borrowed
        // pointer is zeroed without being freed.
        if(this.swigCPtr != 0L) {
            if(this.swigCMemOwn) {
                this.swigCMemOwn = false;
                dclientJNI.delete_DCLIENT_WRAP_ALARM_DEAL_INFO(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setNAlarmCode(long value) {
        // Numeric fields cross the JNI boundary as Java long values, and each call reads or writes
        // the native struct directly rather than a Java-side copy.
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_nAlarmCode_set(this.swigCPtr, this, value);
    }

    public long getNAlarmCode() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_nAlarmCode_get(this.swigCPtr, this);
    }

    public void setUnAlarmCustomize(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_unAlarmCustomize_set(this.swigCPtr, this, value);
    }

    public long getUnAlarmCustomize() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_unAlarmCustomize_get(this.swigCPtr, this);
    }

    public void setUnAlarmLocation(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_unAlarmLocation_set(this.swigCPtr, this, value);
    }

    public long getUnAlarmLocation() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_unAlarmLocation_get(this.swigCPtr, this);
    }

    public void setUnAlarmZone(long value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_unAlarmZone_set(this.swigCPtr, this, value);
    }

    public long getUnAlarmZone() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_unAlarmZone_get(this.swigCPtr, this);
    }

    public void setSzID(String value) {
        // String fields are passed as Java strings to dclientJNI, which handles moving the text
        // into and out of the native struct.
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szID_set(this.swigCPtr, this, value);
    }

    public String getSzID() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szID_get(this.swigCPtr, this);
    }

    public void setSzUser(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szUser_set(this.swigCPtr, this, value);
    }

    public String getSzUser() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szUser_get(this.swigCPtr, this);
    }

    public void setSzDevName(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szDevName_set(this.swigCPtr, this, value);
    }

    public String getSzDevName() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szDevName_get(this.swigCPtr, this);
    }

    public void setSzResult(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szResult_set(this.swigCPtr, this, value);
    }

    public String getSzResult() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szResult_get(this.swigCPtr, this);
    }

    public void setSzType(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szType_set(this.swigCPtr, this, value);
    }

    public String getSzType() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szType_get(this.swigCPtr, this);
    }

    public void setSzTime(String value) {
        dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szTime_set(this.swigCPtr, this, value);
    }

    public String getSzTime() {
        return dclientJNI.DCLIENT_WRAP_ALARM_DEAL_INFO_szTime_get(this.swigCPtr, this);
    }

    public DCLIENT_WRAP_ALARM_DEAL_INFO() {
        // Allocates a new native struct and marks this proxy as its owner, so delete or finalize
        // will free it.
        this(dclientJNI.new_DCLIENT_WRAP_ALARM_DEAL_INFO(), true);
    }
}

/*
 * Wraps one alarm-message record behind a long handle. Every field read and write goes to a static
 * method on dclientJNI, which receives the handle and the wrapper itself. The public constructor
 * gets a new handle and owns it, while the protected one adopts an existing handle with whatever
 * ownership the caller chooses. delete, called directly or through finalize, releases the record
 * only when this wrapper owns it, then zeroes the handle.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_ALARM_MSG {
  /**
   * Zero means there is no record. Only the constructor and delete assign this field.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected DCLIENT_WRAP_ALARM_MSG(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DCLIENT_WRAP_ALARM_MSG obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * A second call finds a zero handle and does nothing. The ownership flag is cleared before the
   * release call, so the release happens at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_ALARM_MSG(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNSequenceNum(long value) {
    dclientJNI.DCLIENT_WRAP_ALARM_MSG_nSequenceNum_set(swigCPtr, this, value);
  }
  
  public long getNSequenceNum() {
    return dclientJNI.DCLIENT_WRAP_ALARM_MSG_nSequenceNum_get(swigCPtr, this);
  }
  
  public void setId(long value) {
    dclientJNI.DCLIENT_WRAP_ALARM_MSG_id_set(swigCPtr, this, value);
  }
  
  public long getId() {
    return dclientJNI.DCLIENT_WRAP_ALARM_MSG_id_get(swigCPtr, this);
  }
  
  public void setType(String value) {
    dclientJNI.DCLIENT_WRAP_ALARM_MSG_type_set(swigCPtr, this, value);
  }
  
  public String getType() {
    return dclientJNI.DCLIENT_WRAP_ALARM_MSG_type_get(swigCPtr, this);
  }
  
  public void setTime(String value) {
    dclientJNI.DCLIENT_WRAP_ALARM_MSG_time_set(swigCPtr, this, value);
  }
  
  public String getTime() {
    return dclientJNI.DCLIENT_WRAP_ALARM_MSG_time_get(swigCPtr, this);
  }
  
  public void setFrom_name(String value) {
    dclientJNI.DCLIENT_WRAP_ALARM_MSG_from_name_set(swigCPtr, this, value);
  }
  
  public String getFrom_name() {
    return dclientJNI.DCLIENT_WRAP_ALARM_MSG_from_name_get(swigCPtr, this);
  }
  
  public void setTo_name(String value) {
    dclientJNI.DCLIENT_WRAP_ALARM_MSG_to_name_set(swigCPtr, this, value);
  }
  
  public String getTo_name() {
    return dclientJNI.DCLIENT_WRAP_ALARM_MSG_to_name_get(swigCPtr, this);
  }
  
  public DCLIENT_WRAP_ALARM_MSG() {
    this(dclientJNI.new_DCLIENT_WRAP_ALARM_MSG(), true);
  }
  
}

/*
 * Wraps a native struct whose thirteen fields are all strings, including the time and code fields,
 * so any conversion to numbers or flags happens outside this class. Each accessor calls sipJNI
 * with the stored address. The object owns the struct when built with the public constructor and
 * frees it once through delete.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class DND_STR {
  /**
   * Zero after delete; accessors do not check it before calling native code.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DND_STR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Used by other wrappers to pass this struct into native calls; a null wrapper yields 0.
   */
  protected static long getCPtr(DND_STR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Uses the same single-release path when the object is collected without delete.
   */
  protected void finalize() {
    delete();
  }

  /**
   * A non-owning wrapper only drops its address here. An owning one frees the struct once, since
   * the flag is cleared first.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_DND_STR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Every string accessor goes to native code and back, so a get returns what the struct holds at
   * that moment.
   */
  public void setPriority(String value) {
    sipJNI.DND_STR_priority_set(swigCPtr, this, value);
  }

  public String getPriority() {
    return sipJNI.DND_STR_priority_get(swigCPtr, this);
  }

  public void setEnable(String value) {
    sipJNI.DND_STR_enable_set(swigCPtr, this, value);
  }

  public String getEnable() {
    return sipJNI.DND_STR_enable_get(swigCPtr, this);
  }

  public void setStatus(String value) {
    sipJNI.DND_STR_status_set(swigCPtr, this, value);
  }

  public String getStatus() {
    return sipJNI.DND_STR_status_get(swigCPtr, this);
  }

  public void setReturn_code(String value) {
    sipJNI.DND_STR_return_code_set(swigCPtr, this, value);
  }

  public String getReturn_code() {
    return sipJNI.DND_STR_return_code_get(swigCPtr, this);
  }

  public void setOn_code(String value) {
    sipJNI.DND_STR_on_code_set(swigCPtr, this, value);
  }

  public String getOn_code() {
    return sipJNI.DND_STR_on_code_get(swigCPtr, this);
  }

  public void setOff_code(String value) {
    sipJNI.DND_STR_off_code_set(swigCPtr, this, value);
  }

  public String getOff_code() {
    return sipJNI.DND_STR_off_code_get(swigCPtr, this);
  }

  public void setDnd_mode(String value) {
    sipJNI.DND_STR_dnd_mode_set(swigCPtr, this, value);
  }

  public String getDnd_mode() {
    return sipJNI.DND_STR_dnd_mode_get(swigCPtr, this);
  }

  public void setEmergency(String value) {
    sipJNI.DND_STR_emergency_set(swigCPtr, this, value);
  }

  public String getEmergency() {
    return sipJNI.DND_STR_emergency_get(swigCPtr, this);
  }

  public void setAuthorized_number(String value) {
    sipJNI.DND_STR_authorized_number_set(swigCPtr, this, value);
  }

  public String getAuthorized_number() {
    return sipJNI.DND_STR_authorized_number_get(swigCPtr, this);
  }

  /**
   * Times stay strings end to end; this class neither parses nor checks them.
   */
  public void setStart_time(String value) {
    sipJNI.DND_STR_start_time_set(swigCPtr, this, value);
  }

  public String getStart_time() {
    return sipJNI.DND_STR_start_time_get(swigCPtr, this);
  }

  public void setEnd_time(String value) {
    sipJNI.DND_STR_end_time_set(swigCPtr, this, value);
  }

  public String getEnd_time() {
    return sipJNI.DND_STR_end_time_get(swigCPtr, this);
  }

  public void setTime_enable(String value) {
    sipJNI.DND_STR_time_enable_set(swigCPtr, this, value);
  }

  public String getTime_enable() {
    return sipJNI.DND_STR_time_enable_get(swigCPtr, this);
  }

  public void setControl_enable(String value) {
    sipJNI.DND_STR_control_enable_set(swigCPtr, this, value);
  }

  public String getControl_enable() {
    return sipJNI.DND_STR_control_enable_get(swigCPtr, this);
  }

  /**
   * Allocates and owns a fresh native struct.
   */
  public DND_STR() {
    this(sipJNI.new_DND_STR(), true);
  }

}

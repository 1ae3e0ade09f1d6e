/*
 * Wraps a native record of five string fields, each read and written straight through a pair of
 * sipJNI native calls, so no value is cached on the Java side. The flag passed at construction
 * decides ownership: the public constructor allocates and owns a new record, while the protected
 * one can wrap an address owned elsewhere.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class BUSY_FORWARD_STR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BUSY_FORWARD_STR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BUSY_FORWARD_STR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native free and zeroes the address after it, so a later
   * call, including the one from finalize, does nothing instead of freeing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_BUSY_FORWARD_STR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEnable(String value) {
    sipJNI.BUSY_FORWARD_STR_enable_set(swigCPtr, this, value);
  }

  public String getEnable() {
    return sipJNI.BUSY_FORWARD_STR_enable_get(swigCPtr, this);
  }

  public void setLast_enable(String value) {
    sipJNI.BUSY_FORWARD_STR_last_enable_set(swigCPtr, this, value);
  }

  public String getLast_enable() {
    return sipJNI.BUSY_FORWARD_STR_last_enable_get(swigCPtr, this);
  }

  public void setTarget(String value) {
    sipJNI.BUSY_FORWARD_STR_target_set(swigCPtr, this, value);
  }

  public String getTarget() {
    return sipJNI.BUSY_FORWARD_STR_target_get(swigCPtr, this);
  }

  public void setOn_code(String value) {
    sipJNI.BUSY_FORWARD_STR_on_code_set(swigCPtr, this, value);
  }

  public String getOn_code() {
    return sipJNI.BUSY_FORWARD_STR_on_code_get(swigCPtr, this);
  }

  public void setOff_code(String value) {
    sipJNI.BUSY_FORWARD_STR_off_code_set(swigCPtr, this, value);
  }

  public String getOff_code() {
    return sipJNI.BUSY_FORWARD_STR_off_code_get(swigCPtr, this);
  }

  public BUSY_FORWARD_STR() {
    this(sipJNI.new_BUSY_FORWARD_STR(), true);
  }

}

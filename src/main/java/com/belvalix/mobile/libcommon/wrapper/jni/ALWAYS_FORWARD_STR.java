/*
 * Wraps a native structure of five string fields: enable, last_enable, target, on_code and
 * off_code. Each getter and setter is a single sipJNI call with the stored native address and this
 * object. Conversion between Java and native strings happens inside those native calls. The
 * wrapper frees the structure only when it owns it, either through delete() or when the garbage
 * collector finalizes it.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ALWAYS_FORWARD_STR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ALWAYS_FORWARD_STR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ALWAYS_FORWARD_STR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After this runs the address is zero, and any later getter or setter passes zero to sipJNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ALWAYS_FORWARD_STR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * enable is kept as a String here, not a boolean, and is passed through unchanged.
   */
  public void setEnable(String value) {
    sipJNI.ALWAYS_FORWARD_STR_enable_set(swigCPtr, this, value);
  }

  public String getEnable() {
    return sipJNI.ALWAYS_FORWARD_STR_enable_get(swigCPtr, this);
  }

  public void setLast_enable(String value) {
    sipJNI.ALWAYS_FORWARD_STR_last_enable_set(swigCPtr, this, value);
  }

  public String getLast_enable() {
    return sipJNI.ALWAYS_FORWARD_STR_last_enable_get(swigCPtr, this);
  }

  public void setTarget(String value) {
    sipJNI.ALWAYS_FORWARD_STR_target_set(swigCPtr, this, value);
  }

  public String getTarget() {
    return sipJNI.ALWAYS_FORWARD_STR_target_get(swigCPtr, this);
  }

  public void setOn_code(String value) {
    sipJNI.ALWAYS_FORWARD_STR_on_code_set(swigCPtr, this, value);
  }

  public String getOn_code() {
    return sipJNI.ALWAYS_FORWARD_STR_on_code_get(swigCPtr, this);
  }

  public void setOff_code(String value) {
    sipJNI.ALWAYS_FORWARD_STR_off_code_set(swigCPtr, this, value);
  }

  public String getOff_code() {
    return sipJNI.ALWAYS_FORWARD_STR_off_code_get(swigCPtr, this);
  }

  /**
   * Allocates a new native structure and marks this wrapper as its owner.
   */
  public ALWAYS_FORWARD_STR() {
    this(sipJNI.new_ALWAYS_FORWARD_STR(), true);
  }

}

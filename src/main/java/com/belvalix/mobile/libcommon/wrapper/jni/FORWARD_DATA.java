/*
 * A native-backed forwarding record with three int and three string fields. Each accessor passes
 * the stored address to sipJNI, and an owned struct is released once by delete or finalize.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class FORWARD_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an address made elsewhere; cMemoryOwn decides whether delete frees it or only forgets
   * it.
   */
  protected FORWARD_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FORWARD_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing because the address is zeroed after the first. The flag is cleared
   * before the native free, so the free runs at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_FORWARD_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNType(int value) {
    sipJNI.FORWARD_DATA_nType_set(swigCPtr, this, value);
  }

  public int getNType() {
    return sipJNI.FORWARD_DATA_nType_get(swigCPtr, this);
  }

  public void setBEnable(int value) {
    sipJNI.FORWARD_DATA_bEnable_set(swigCPtr, this, value);
  }

  public int getBEnable() {
    return sipJNI.FORWARD_DATA_bEnable_get(swigCPtr, this);
  }

  /**
   * The timeout is stored as given, with no range check on the Java side.
   */
  public void setNTimeout(int value) {
    sipJNI.FORWARD_DATA_nTimeout_set(swigCPtr, this, value);
  }

  public int getNTimeout() {
    return sipJNI.FORWARD_DATA_nTimeout_get(swigCPtr, this);
  }

  public void setSzTarget(String value) {
    sipJNI.FORWARD_DATA_szTarget_set(swigCPtr, this, value);
  }

  public String getSzTarget() {
    return sipJNI.FORWARD_DATA_szTarget_get(swigCPtr, this);
  }

  public void setSzOnCode(String value) {
    sipJNI.FORWARD_DATA_szOnCode_set(swigCPtr, this, value);
  }

  public String getSzOnCode() {
    return sipJNI.FORWARD_DATA_szOnCode_get(swigCPtr, this);
  }

  public void setSzOffCode(String value) {
    sipJNI.FORWARD_DATA_szOffCode_set(swigCPtr, this, value);
  }

  public String getSzOffCode() {
    return sipJNI.FORWARD_DATA_szOffCode_get(swigCPtr, this);
  }

  /**
   * Creates the native struct and owns it.
   */
  public FORWARD_DATA() {
    this(sipJNI.new_FORWARD_DATA(), true);
  }

}

/*
 * Wraps a native record with int fields aid, state and nUnAvailCode and string fields user,
 * password and device. Every getter and setter goes straight to sipJNI with the stored address, so
 * the values live only in native memory. A wrapper made by the public constructor owns its record,
 * and delete() releases it once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACD_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACD_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACD_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete, so a second call, or finalize after an
   * explicit delete, cannot release the same address twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACD_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAid(int value) {
    sipJNI.ACD_DATA_aid_set(swigCPtr, this, value);
  }

  public int getAid() {
    return sipJNI.ACD_DATA_aid_get(swigCPtr, this);
  }

  public void setState(int value) {
    sipJNI.ACD_DATA_state_set(swigCPtr, this, value);
  }

  public int getState() {
    return sipJNI.ACD_DATA_state_get(swigCPtr, this);
  }

  public void setNUnAvailCode(int value) {
    sipJNI.ACD_DATA_nUnAvailCode_set(swigCPtr, this, value);
  }

  public int getNUnAvailCode() {
    return sipJNI.ACD_DATA_nUnAvailCode_get(swigCPtr, this);
  }

  /**
   * The Java string is passed to the native setter as is; any conversion or length limit is
   * applied there, not here.
   */
  public void setUser(String value) {
    sipJNI.ACD_DATA_user_set(swigCPtr, this, value);
  }

  public String getUser() {
    return sipJNI.ACD_DATA_user_get(swigCPtr, this);
  }

  public void setPassword(String value) {
    sipJNI.ACD_DATA_password_set(swigCPtr, this, value);
  }

  public String getPassword() {
    return sipJNI.ACD_DATA_password_get(swigCPtr, this);
  }

  public void setDevice(String value) {
    sipJNI.ACD_DATA_device_set(swigCPtr, this, value);
  }

  public String getDevice() {
    return sipJNI.ACD_DATA_device_get(swigCPtr, this);
  }

  /**
   * The public constructor always allocates a new native record and takes ownership of it.
   */
  public ACD_DATA() {
    this(sipJNI.new_ACD_DATA(), true);
  }

}

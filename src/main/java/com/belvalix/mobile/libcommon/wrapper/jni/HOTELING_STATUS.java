/*
 * Holds a native struct with an expiry value and a guest user name. Both are read and written
 * through sipJNI on each call, and an owned struct is freed once by delete or finalize.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class HOTELING_STATUS {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected HOTELING_STATUS(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HOTELING_STATUS obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_HOTELING_STATUS(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The expiry is a long on the Java side and is passed through with no conversion here.
   */
  public void setNExpires(long value) {
    sipJNI.HOTELING_STATUS_nExpires_set(swigCPtr, this, value);
  }

  public long getNExpires() {
    return sipJNI.HOTELING_STATUS_nExpires_get(swigCPtr, this);
  }

  public void setSzGuestUser(String value) {
    sipJNI.HOTELING_STATUS_szGuestUser_set(swigCPtr, this, value);
  }

  public String getSzGuestUser() {
    return sipJNI.HOTELING_STATUS_szGuestUser_get(swigCPtr, this);
  }

  /**
   * Allocates the native struct and owns it.
   */
  public HOTELING_STATUS() {
    this(sipJNI.new_HOTELING_STATUS(), true);
  }

}

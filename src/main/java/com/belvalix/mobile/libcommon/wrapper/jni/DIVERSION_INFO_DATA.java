/*
 * A native-backed holder for three string fields. It keeps a native address and an ownership flag,
 * and calls sipJNI for each access with no Java-side copies.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class DIVERSION_INFO_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DIVERSION_INFO_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0.
   */
  protected static long getCPtr(DIVERSION_INFO_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native struct only if this object owns it, then zeroes the address so repeated
   * calls, such as finalize after delete, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_DIVERSION_INFO_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSzUserName(String value) {
    sipJNI.DIVERSION_INFO_DATA_szUserName_set(swigCPtr, this, value);
  }

  public String getSzUserName() {
    return sipJNI.DIVERSION_INFO_DATA_szUserName_get(swigCPtr, this);
  }

  public void setSzDisplayName(String value) {
    sipJNI.DIVERSION_INFO_DATA_szDisplayName_set(swigCPtr, this, value);
  }

  public String getSzDisplayName() {
    return sipJNI.DIVERSION_INFO_DATA_szDisplayName_get(swigCPtr, this);
  }

  public void setSzReason(String value) {
    sipJNI.DIVERSION_INFO_DATA_szReason_set(swigCPtr, this, value);
  }

  public String getSzReason() {
    return sipJNI.DIVERSION_INFO_DATA_szReason_get(swigCPtr, this);
  }

  /**
   * Creates a new native struct and owns it.
   */
  public DIVERSION_INFO_DATA() {
    this(sipJNI.new_DIVERSION_INFO_DATA(), true);
  }

}

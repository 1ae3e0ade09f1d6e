/*
 * Wraps a native struct with two int and two string fields, each read and written through sipJNI
 * on every call. An owned struct is freed once, by delete or finalize.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class DND_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Takes an existing address; with cMemoryOwn false, delete only forgets it.
   */
  protected DND_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DND_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the free, so only the first of several delete calls
   * reaches native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_DND_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBEnable(int value) {
    sipJNI.DND_DATA_bEnable_set(swigCPtr, this, value);
  }

  public int getBEnable() {
    return sipJNI.DND_DATA_bEnable_get(swigCPtr, this);
  }

  public void setNReturnCode(int value) {
    sipJNI.DND_DATA_nReturnCode_set(swigCPtr, this, value);
  }

  public int getNReturnCode() {
    return sipJNI.DND_DATA_nReturnCode_get(swigCPtr, this);
  }

  public void setSzOnCode(String value) {
    sipJNI.DND_DATA_szOnCode_set(swigCPtr, this, value);
  }

  public String getSzOnCode() {
    return sipJNI.DND_DATA_szOnCode_get(swigCPtr, this);
  }

  public void setSzOffCode(String value) {
    sipJNI.DND_DATA_szOffCode_set(swigCPtr, this, value);
  }

  public String getSzOffCode() {
    return sipJNI.DND_DATA_szOffCode_get(swigCPtr, this);
  }

  /**
   * Allocates the struct natively and marks it owned.
   */
  public DND_DATA() {
    this(sipJNI.new_DND_DATA(), true);
  }

}

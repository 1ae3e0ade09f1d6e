/*
 * Wraps a native record holding an account string and a list URI string, reached through sipJNI
 * native methods. The Java object keeps only the native address and an ownership flag, every
 * accessor reads or writes the native field directly, and delete or finalize frees the record only
 * when this wrapper owns it.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class BLF_SUBSCRIBE_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BLF_SUBSCRIBE_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BLF_SUBSCRIBE_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_BLF_SUBSCRIBE_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSzAccount(String value) {
    sipJNI.BLF_SUBSCRIBE_DATA_szAccount_set(swigCPtr, this, value);
  }

  public String getSzAccount() {
    return sipJNI.BLF_SUBSCRIBE_DATA_szAccount_get(swigCPtr, this);
  }

  public void setSzBLFListURI(String value) {
    sipJNI.BLF_SUBSCRIBE_DATA_szBLFListURI_set(swigCPtr, this, value);
  }

  public String getSzBLFListURI() {
    return sipJNI.BLF_SUBSCRIBE_DATA_szBLFListURI_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership, so delete or finalize on this wrapper
   * frees it.
   */
  public BLF_SUBSCRIBE_DATA() {
    this(sipJNI.new_BLF_SUBSCRIBE_DATA(), true);
  }

}

/*
 * Wraps a native structure of call setup values: account ID, video mode, the call number and local
 * user name strings, and a CSTA info integer. Each accessor passes swigCPtr to a native get or set
 * call, so values are stored natively. The public constructor allocates an owned structure that
 * delete, or finalize, frees once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class INVITE_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected INVITE_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(INVITE_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_INVITE_DATA(swigCPtr);
      }
      // Zeroed whether or not the memory was owned, so any later accessor hands native code
      // address 0.
      swigCPtr = 0;
    }
  }

  public void setNAccountID(int value) {
    sipJNI.INVITE_DATA_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.INVITE_DATA_nAccountID_get(swigCPtr, this);
  }

  public void setNVideoMode(int value) {
    sipJNI.INVITE_DATA_nVideoMode_set(swigCPtr, this, value);
  }

  public int getNVideoMode() {
    return sipJNI.INVITE_DATA_nVideoMode_get(swigCPtr, this);
  }

  public void setSzCallNum(String value) {
    // The Java string goes straight to the native setter, and any conversion happens there.
    sipJNI.INVITE_DATA_szCallNum_set(swigCPtr, this, value);
  }

  public String getSzCallNum() {
    return sipJNI.INVITE_DATA_szCallNum_get(swigCPtr, this);
  }

  public void setSzLocalUserName(String value) {
    sipJNI.INVITE_DATA_szLocalUserName_set(swigCPtr, this, value);
  }

  public String getSzLocalUserName() {
    return sipJNI.INVITE_DATA_szLocalUserName_get(swigCPtr, this);
  }

  public void setNCSTAInfo(int value) {
    sipJNI.INVITE_DATA_nCSTAInfo_set(swigCPtr, this, value);
  }

  public int getNCSTAInfo() {
    return sipJNI.INVITE_DATA_nCSTAInfo_get(swigCPtr, this);
  }

  public INVITE_DATA() {
    this(sipJNI.new_INVITE_DATA(), true);
  }

}

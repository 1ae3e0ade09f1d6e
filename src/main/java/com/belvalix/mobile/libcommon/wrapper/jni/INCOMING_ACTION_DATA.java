/*
 * Wraps a native structure of integer fields (account, call and info IDs, info type, a conference
 * flag and an error type) plus an embedded INCOMING_ACTION_DATA_UNI. Every accessor reads or
 * writes the native field through swigCPtr, so values live only on the native side and nothing is
 * cached in Java. The public constructor allocates and owns the structure, and delete or finalize
 * frees it at most once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class INCOMING_ACTION_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected INCOMING_ACTION_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(INCOMING_ACTION_DATA obj) {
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
        // Ownership is dropped before freeing so a repeated delete, including the one from
        // finalize, does nothing.
        sipJNI.delete_INCOMING_ACTION_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNAccountID(int value) {
    sipJNI.INCOMING_ACTION_DATA_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.INCOMING_ACTION_DATA_nAccountID_get(swigCPtr, this);
  }

  public void setNCallID(int value) {
    sipJNI.INCOMING_ACTION_DATA_nCallID_set(swigCPtr, this, value);
  }

  public int getNCallID() {
    return sipJNI.INCOMING_ACTION_DATA_nCallID_get(swigCPtr, this);
  }

  public void setNInfoID(int value) {
    sipJNI.INCOMING_ACTION_DATA_nInfoID_set(swigCPtr, this, value);
  }

  public int getNInfoID() {
    return sipJNI.INCOMING_ACTION_DATA_nInfoID_get(swigCPtr, this);
  }

  public void setNInfoType(int value) {
    sipJNI.INCOMING_ACTION_DATA_nInfoType_set(swigCPtr, this, value);
  }

  public int getNInfoType() {
    return sipJNI.INCOMING_ACTION_DATA_nInfoType_get(swigCPtr, this);
  }

  public void setBIsConf(int value) {
    sipJNI.INCOMING_ACTION_DATA_bIsConf_set(swigCPtr, this, value);
  }

  public int getBIsConf() {
    return sipJNI.INCOMING_ACTION_DATA_bIsConf_get(swigCPtr, this);
  }

  public void setNCSTAErrorType(int value) {
    sipJNI.INCOMING_ACTION_DATA_nCSTAErrorType_set(swigCPtr, this, value);
  }

  public int getNCSTAErrorType() {
    return sipJNI.INCOMING_ACTION_DATA_nCSTAErrorType_get(swigCPtr, this);
  }

  public void setData(INCOMING_ACTION_DATA_UNI value) {
    // A null value is passed as address 0.
    sipJNI.INCOMING_ACTION_DATA_data_set(swigCPtr, this, INCOMING_ACTION_DATA_UNI.getCPtr(value), value);
  }

  public INCOMING_ACTION_DATA_UNI getData() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_data_get(swigCPtr, this);
    // The returned wrapper is built with ownership off, so its delete never frees this memory. A
    // zero address from native code gives null.
    return (cPtr == 0) ? null : new INCOMING_ACTION_DATA_UNI(cPtr, false);
  }

  public INCOMING_ACTION_DATA() {
    this(sipJNI.new_INCOMING_ACTION_DATA(), true);
  }

}

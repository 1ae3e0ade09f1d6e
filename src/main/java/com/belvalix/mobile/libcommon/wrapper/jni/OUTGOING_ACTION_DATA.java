/*
 * Wraps a native structure of a call ID, info type, account ID and conference flag plus an
 * embedded OUTGOING_ACTION_DATA_UNI payload, with each accessor forwarding to a native get or set
 * through swigCPtr. The public constructor allocates and owns the structure, and getData hands out
 * a view that never frees it.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class OUTGOING_ACTION_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OUTGOING_ACTION_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to 0 so callers can pass a missing structure to native code.
   */
  protected static long getCPtr(OUTGOING_ACTION_DATA obj) {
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
        sipJNI.delete_OUTGOING_ACTION_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNCallID(int value) {
    sipJNI.OUTGOING_ACTION_DATA_nCallID_set(swigCPtr, this, value);
  }

  public int getNCallID() {
    return sipJNI.OUTGOING_ACTION_DATA_nCallID_get(swigCPtr, this);
  }

  public void setNInfoType(int value) {
    sipJNI.OUTGOING_ACTION_DATA_nInfoType_set(swigCPtr, this, value);
  }

  public int getNInfoType() {
    return sipJNI.OUTGOING_ACTION_DATA_nInfoType_get(swigCPtr, this);
  }

  public void setNAccountID(int value) {
    sipJNI.OUTGOING_ACTION_DATA_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.OUTGOING_ACTION_DATA_nAccountID_get(swigCPtr, this);
  }

  public void setBIsConf(int value) {
    sipJNI.OUTGOING_ACTION_DATA_bIsConf_set(swigCPtr, this, value);
  }

  public int getBIsConf() {
    return sipJNI.OUTGOING_ACTION_DATA_bIsConf_get(swigCPtr, this);
  }

  public void setData(OUTGOING_ACTION_DATA_UNI value) {
    // A null payload arrives as address 0.
    sipJNI.OUTGOING_ACTION_DATA_data_set(swigCPtr, this, OUTGOING_ACTION_DATA_UNI.getCPtr(value), value);
  }

  public OUTGOING_ACTION_DATA_UNI getData() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_data_get(swigCPtr, this);
    // Ownership false means deleting the returned wrapper only clears its own pointer. A zero
    // address gives null.
    return (cPtr == 0) ? null : new OUTGOING_ACTION_DATA_UNI(cPtr, false);
  }

  public OUTGOING_ACTION_DATA() {
    this(sipJNI.new_OUTGOING_ACTION_DATA(), true);
  }

}

/*
 * Wraps a native structure holding a transferred_to string and a call record, read and written by
 * static sipJNI calls that receive the stored native address and this object. Only a wrapper whose
 * ownership flag is set frees the structure. It does so at most once, because delete() zeroes the
 * address afterwards.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_SINGLE_STEP_TRANSFER_CALL_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_SINGLE_STEP_TRANSFER_CALL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so callers can pass a missing argument as a zero native address.
   */
  protected static long getCPtr(ACTION_SINGLE_STEP_TRANSFER_CALL_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACTION_SINGLE_STEP_TRANSFER_CALL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTransferred_to(String value) {
    sipJNI.ACTION_SINGLE_STEP_TRANSFER_CALL_DATA_transferred_to_set(swigCPtr, this, value);
  }

  public String getTransferred_to() {
    return sipJNI.ACTION_SINGLE_STEP_TRANSFER_CALL_DATA_transferred_to_get(swigCPtr, this);
  }

  /**
   * Passes both the native address of value and the Java object itself to sipJNI.
   */
  public void setCall(ACTION_CALL_DATA value) {
    sipJNI.ACTION_SINGLE_STEP_TRANSFER_CALL_DATA_call_set(swigCPtr, this, ACTION_CALL_DATA.getCPtr(value), value);
  }

  /**
   * Null when the native side reports address zero; otherwise a wrapper that never frees the
   * record it points to.
   */
  public ACTION_CALL_DATA getCall() {
    long cPtr = sipJNI.ACTION_SINGLE_STEP_TRANSFER_CALL_DATA_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CALL_DATA(cPtr, false);
  }

  public ACTION_SINGLE_STEP_TRANSFER_CALL_DATA() {
    this(sipJNI.new_ACTION_SINGLE_STEP_TRANSFER_CALL_DATA(), true);
  }

}

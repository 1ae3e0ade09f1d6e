/*
 * Wraps a native structure that holds two call records, reached through the call1 and call2
 * accessors. Every field read and write is a static sipJNI call that receives the stored native
 * address and this object. The Java side keeps only that address and an ownership flag. An owning
 * wrapper frees the structure once, either through an explicit delete() or when the finalizer
 * runs.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_DOUBLE_CALL_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing native address; when cMemoryOwn is false, delete() only forgets the address
   * and never frees it.
   */
  protected ACTION_DOUBLE_CALL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_DOUBLE_CALL_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the structure only if this wrapper owns it, then zeroes the address so a second call, or
   * the finalizer after an explicit call, does nothing; being synchronized stops two threads from
   * both freeing it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACTION_DOUBLE_CALL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCall1(ACTION_CALL_DATA value) {
    sipJNI.ACTION_DOUBLE_CALL_DATA_call1_set(swigCPtr, this, ACTION_CALL_DATA.getCPtr(value), value);
  }

  /**
   * Returns a new wrapper built with the ownership flag off, or null when the native side reports
   * address zero; deleting that wrapper never frees the record.
   */
  public ACTION_CALL_DATA getCall1() {
    long cPtr = sipJNI.ACTION_DOUBLE_CALL_DATA_call1_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CALL_DATA(cPtr, false);
  }

  public void setCall2(ACTION_CALL_DATA value) {
    sipJNI.ACTION_DOUBLE_CALL_DATA_call2_set(swigCPtr, this, ACTION_CALL_DATA.getCPtr(value), value);
  }

  public ACTION_CALL_DATA getCall2() {
    long cPtr = sipJNI.ACTION_DOUBLE_CALL_DATA_call2_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CALL_DATA(cPtr, false);
  }

  /**
   * Allocates a fresh native structure and takes ownership, so delete() or finalization will free
   * it.
   */
  public ACTION_DOUBLE_CALL_DATA() {
    this(sipJNI.new_ACTION_DOUBLE_CALL_DATA(), true);
  }

}

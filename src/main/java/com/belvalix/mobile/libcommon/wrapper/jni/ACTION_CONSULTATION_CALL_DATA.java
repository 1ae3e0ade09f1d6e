/*
 * Wraps a native record that combines a DIAL_DATA and an ACTION_CALL_DATA. The setters pass each
 * nested value's address, or 0 for null, along with the Java object. The getters wrap whatever
 * address the native side returns in a non-owning wrapper.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_CONSULTATION_CALL_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_CONSULTATION_CALL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_CONSULTATION_CALL_DATA obj) {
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
        sipJNI.delete_ACTION_CONSULTATION_CALL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDial(DIAL_DATA value) {
    sipJNI.ACTION_CONSULTATION_CALL_DATA_dial_set(swigCPtr, this, DIAL_DATA.getCPtr(value), value);
  }

  /**
   * A returned address of 0 becomes null; any other address is wrapped with ownership false, so
   * deleting the returned DIAL_DATA never releases this record's memory.
   */
  public DIAL_DATA getDial() {
    long cPtr = sipJNI.ACTION_CONSULTATION_CALL_DATA_dial_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DIAL_DATA(cPtr, false);
  }

  /**
   * The address comes from ACTION_CALL_DATA.getCPtr, so a null value is sent as 0.
   */
  public void setCall(ACTION_CALL_DATA value) {
    sipJNI.ACTION_CONSULTATION_CALL_DATA_call_set(swigCPtr, this, ACTION_CALL_DATA.getCPtr(value), value);
  }

  /**
   * Same mapping as getDial: 0 becomes null, and any other address becomes an ACTION_CALL_DATA
   * that does not own it.
   */
  public ACTION_CALL_DATA getCall() {
    long cPtr = sipJNI.ACTION_CONSULTATION_CALL_DATA_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CALL_DATA(cPtr, false);
  }

  public ACTION_CONSULTATION_CALL_DATA() {
    this(sipJNI.new_ACTION_CONSULTATION_CALL_DATA(), true);
  }

}

/*
 * Wraps a native structure pairing a dtmf string with a call record. The string crosses sipJNI as
 * a plain Java String, while the call record is exposed through non-owning ACTION_CALL_DATA
 * wrappers. The owning instance frees the structure once, in delete() or at finalization.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_GENERATE_DTMF_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_GENERATE_DTMF_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_GENERATE_DTMF_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACTION_GENERATE_DTMF_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Conversion between the Java String and native storage happens inside the sipJNI call; this
   * wrapper keeps no copy.
   */
  public void setDtmf(String value) {
    sipJNI.ACTION_GENERATE_DTMF_DATA_dtmf_set(swigCPtr, this, value);
  }

  public String getDtmf() {
    return sipJNI.ACTION_GENERATE_DTMF_DATA_dtmf_get(swigCPtr, this);
  }

  public void setCall(ACTION_CALL_DATA value) {
    sipJNI.ACTION_GENERATE_DTMF_DATA_call_set(swigCPtr, this, ACTION_CALL_DATA.getCPtr(value), value);
  }

  /**
   * Each call builds a new wrapper object, so two results compare unequal with == even when the
   * native side returns the same address.
   */
  public ACTION_CALL_DATA getCall() {
    long cPtr = sipJNI.ACTION_GENERATE_DTMF_DATA_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CALL_DATA(cPtr, false);
  }

  public ACTION_GENERATE_DTMF_DATA() {
    this(sipJNI.new_ACTION_GENERATE_DTMF_DATA(), true);
  }

}

/*
 * Wraps a handle to a record with two int fields, sec and msec, each read and written through
 * sipJNI calls keyed by the handle; creation, ownership and release through delete or finalize
 * follow the same pattern as VOICE_PARAMS.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class rl_time_val {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected rl_time_val(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(rl_time_val obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_rl_time_val(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSec(int value) {
    sipJNI.rl_time_val_sec_set(swigCPtr, this, value);
  }

  public int getSec() {
    return sipJNI.rl_time_val_sec_get(swigCPtr, this);
  }

  /**
   * msec is forwarded on its own, so setMsec(1500) passes 1500 without carrying any part of it
   * into sec.
   */
  public void setMsec(int value) {
    sipJNI.rl_time_val_msec_set(swigCPtr, this, value);
  }

  public int getMsec() {
    return sipJNI.rl_time_val_msec_get(swigCPtr, this);
  }

  public rl_time_val() {
    this(sipJNI.new_rl_time_val(), true);
  }

}

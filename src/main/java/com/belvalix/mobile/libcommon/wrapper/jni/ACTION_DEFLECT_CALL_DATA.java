/*
 * Wraps a native record pairing a new_dest string with a nested ACTION_CALL_DATA. Reads and writes
 * go through sipJNI on the stored address. The nested call is handed back as a non-owning view.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_DEFLECT_CALL_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_DEFLECT_CALL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_DEFLECT_CALL_DATA obj) {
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
        sipJNI.delete_ACTION_DEFLECT_CALL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNew_dest(String value) {
    sipJNI.ACTION_DEFLECT_CALL_DATA_new_dest_set(swigCPtr, this, value);
  }

  public String getNew_dest() {
    return sipJNI.ACTION_DEFLECT_CALL_DATA_new_dest_get(swigCPtr, this);
  }

  /**
   * A null call is sent to the native setter as address 0.
   */
  public void setCall(ACTION_CALL_DATA value) {
    sipJNI.ACTION_DEFLECT_CALL_DATA_call_set(swigCPtr, this, ACTION_CALL_DATA.getCPtr(value), value);
  }

  /**
   * The wrapper returned here has ownership false, so its delete() only clears its own address; 0
   * from native code becomes null.
   */
  public ACTION_CALL_DATA getCall() {
    long cPtr = sipJNI.ACTION_DEFLECT_CALL_DATA_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CALL_DATA(cPtr, false);
  }

  public ACTION_DEFLECT_CALL_DATA() {
    this(sipJNI.new_ACTION_DEFLECT_CALL_DATA(), true);
  }

}

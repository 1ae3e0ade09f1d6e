/*
 * Wraps a native record holding call data, generated DTMF digits, diversion, double-call,
 * forwarding and do-not-disturb data, and reaches every field through sipJNI using the long handle
 * kept here. The public constructor creates a native instance that this wrapper owns, while the
 * protected one adopts an existing handle with a chosen ownership. Setters pass the nested
 * wrapper's handle together with the wrapper itself. Getters hand back new wrappers that never own
 * their memory. delete, called directly or from finalize, frees owned memory once and zeroes the
 * handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class OUTGOING_ACTION_DATA_UNI {
  /**
   * True only when delete must free the native memory; it is cleared before the free, so the free
   * happens at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the record; 0 means there is no record or it was already released.
   */
  private transient long swigCPtr;

  protected OUTGOING_ACTION_DATA_UNI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a setter given null hands 0 to native code.
   */
  protected static long getCPtr(OUTGOING_ACTION_DATA_UNI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and the finalizer cannot both free the memory; a second call
   * finds the handle 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_OUTGOING_ACTION_DATA_UNI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCall_data(CALL_DATA value) {
    sipJNI.OUTGOING_ACTION_DATA_UNI_call_data_set(swigCPtr, this, CALL_DATA.getCPtr(value), value);
  }

  public CALL_DATA getCall_data() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_UNI_call_data_get(swigCPtr, this);
    // Built with ownership false, so deleting the returned object only clears its own handle and
    // frees nothing.
    return (cPtr == 0) ? null : new CALL_DATA(cPtr, false);
  }

  public void setGenerated_digits(ACTION_GENERATE_DTMF_DATA value) {
    sipJNI.OUTGOING_ACTION_DATA_UNI_generated_digits_set(swigCPtr, this, ACTION_GENERATE_DTMF_DATA.getCPtr(value), value);
  }

  public ACTION_GENERATE_DTMF_DATA getGenerated_digits() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_UNI_generated_digits_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_GENERATE_DTMF_DATA(cPtr, false);
  }

  public void setDiverted(ACTION_DIVERTED_DATA value) {
    sipJNI.OUTGOING_ACTION_DATA_UNI_diverted_set(swigCPtr, this, ACTION_DIVERTED_DATA.getCPtr(value), value);
  }

  public ACTION_DIVERTED_DATA getDiverted() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_UNI_diverted_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_DIVERTED_DATA(cPtr, false);
  }

  public void setDouble_call(ACTION_DOUBLE_CALL_DATA value) {
    sipJNI.OUTGOING_ACTION_DATA_UNI_double_call_set(swigCPtr, this, ACTION_DOUBLE_CALL_DATA.getCPtr(value), value);
  }

  public ACTION_DOUBLE_CALL_DATA getDouble_call() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_UNI_double_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_DOUBLE_CALL_DATA(cPtr, false);
  }

  public void setForwarding(ACTION_FORWARDING_DATA value) {
    sipJNI.OUTGOING_ACTION_DATA_UNI_forwarding_set(swigCPtr, this, ACTION_FORWARDING_DATA.getCPtr(value), value);
  }

  public ACTION_FORWARDING_DATA getForwarding() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_UNI_forwarding_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_FORWARDING_DATA(cPtr, false);
  }

  public void setDnd(DND_DATA value) {
    sipJNI.OUTGOING_ACTION_DATA_UNI_dnd_set(swigCPtr, this, DND_DATA.getCPtr(value), value);
  }

  public DND_DATA getDnd() {
    long cPtr = sipJNI.OUTGOING_ACTION_DATA_UNI_dnd_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DND_DATA(cPtr, false);
  }

  /**
   * Passing true makes this wrapper free the new instance on delete.
   */
  public OUTGOING_ACTION_DATA_UNI() {
    this(sipJNI.new_OUTGOING_ACTION_DATA_UNI(), true);
  }

}

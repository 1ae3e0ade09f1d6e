/*
 * Wraps a native structure with one slot for each payload kind: dial, call, double_call,
 * consultation, deflect, generateDTMF, single_step_transfer, forwarding, dnd and snap_shot_dev,
 * plus an integer mwi_status. Each object getter asks native code for the slot's address and wraps
 * it without ownership, returning null for address 0. Each setter passes the argument's address,
 * which is 0 for null, together with the argument itself. None of the wrappers handed out frees
 * its memory, so deleting them leaves this structure intact.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class INCOMING_ACTION_DATA_UNI {
  /**
   * Native address of the structure; it is 0 once delete has run.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native structure. INCOMING_ACTION_DATA.getData
   * creates instances with it false.
   */
  protected transient boolean swigCMemOwn;

  protected INCOMING_ACTION_DATA_UNI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets setters of other wrappers, such as INCOMING_ACTION_DATA.setData, pass this object's
   * address, with null mapped to 0.
   */
  protected static long getCPtr(INCOMING_ACTION_DATA_UNI obj) {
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
        sipJNI.delete_INCOMING_ACTION_DATA_UNI(swigCPtr);
      }
      // Zeroed even when not owned, so a non-owning view stops pointing at the memory after
      // delete.
      swigCPtr = 0;
    }
  }

  public void setDial(DIAL_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_dial_set(swigCPtr, this, DIAL_DATA.getCPtr(value), value);
  }

  public DIAL_DATA getDial() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_dial_get(swigCPtr, this);
    // Each call builds a fresh non-owning DIAL_DATA, so two calls return distinct Java objects,
    // and the other object getters below behave the same way.
    return (cPtr == 0) ? null : new DIAL_DATA(cPtr, false);
  }

  public void setCall(CALL_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_call_set(swigCPtr, this, CALL_DATA.getCPtr(value), value);
  }

  public CALL_DATA getCall() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CALL_DATA(cPtr, false);
  }

  public void setDouble_call(ACTION_DOUBLE_CALL_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_double_call_set(swigCPtr, this, ACTION_DOUBLE_CALL_DATA.getCPtr(value), value);
  }

  public ACTION_DOUBLE_CALL_DATA getDouble_call() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_double_call_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_DOUBLE_CALL_DATA(cPtr, false);
  }

  public void setConsultation(ACTION_CONSULTATION_CALL_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_consultation_set(swigCPtr, this, ACTION_CONSULTATION_CALL_DATA.getCPtr(value), value);
  }

  public ACTION_CONSULTATION_CALL_DATA getConsultation() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_consultation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_CONSULTATION_CALL_DATA(cPtr, false);
  }

  public void setDeflect(ACTION_DEFLECT_CALL_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_deflect_set(swigCPtr, this, ACTION_DEFLECT_CALL_DATA.getCPtr(value), value);
  }

  public ACTION_DEFLECT_CALL_DATA getDeflect() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_deflect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_DEFLECT_CALL_DATA(cPtr, false);
  }

  public void setGenerateDTMF(ACTION_GENERATE_DTMF_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_generateDTMF_set(swigCPtr, this, ACTION_GENERATE_DTMF_DATA.getCPtr(value), value);
  }

  public ACTION_GENERATE_DTMF_DATA getGenerateDTMF() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_generateDTMF_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_GENERATE_DTMF_DATA(cPtr, false);
  }

  public void setSingle_step_transfer(ACTION_SINGLE_STEP_TRANSFER_CALL_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_single_step_transfer_set(swigCPtr, this, ACTION_SINGLE_STEP_TRANSFER_CALL_DATA.getCPtr(value), value);
  }

  public ACTION_SINGLE_STEP_TRANSFER_CALL_DATA getSingle_step_transfer() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_single_step_transfer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_SINGLE_STEP_TRANSFER_CALL_DATA(cPtr, false);
  }

  public void setForwarding(ACTION_FORWARDING_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_forwarding_set(swigCPtr, this, ACTION_FORWARDING_DATA.getCPtr(value), value);
  }

  public ACTION_FORWARDING_DATA getForwarding() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_forwarding_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ACTION_FORWARDING_DATA(cPtr, false);
  }

  public void setDnd(DND_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_dnd_set(swigCPtr, this, DND_DATA.getCPtr(value), value);
  }

  public DND_DATA getDnd() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_dnd_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DND_DATA(cPtr, false);
  }

  public void setMwi_status(int value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_mwi_status_set(swigCPtr, this, value);
  }

  /**
   * mwi_status is a plain int that is read and written by value, with no wrapper.
   */
  public int getMwi_status() {
    return sipJNI.INCOMING_ACTION_DATA_UNI_mwi_status_get(swigCPtr, this);
  }

  public void setSnap_shot_dev(SNAPSHOT_DEV_DATA value) {
    sipJNI.INCOMING_ACTION_DATA_UNI_snap_shot_dev_set(swigCPtr, this, SNAPSHOT_DEV_DATA.getCPtr(value), value);
  }

  public SNAPSHOT_DEV_DATA getSnap_shot_dev() {
    long cPtr = sipJNI.INCOMING_ACTION_DATA_UNI_snap_shot_dev_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SNAPSHOT_DEV_DATA(cPtr, false);
  }

  public INCOMING_ACTION_DATA_UNI() {
    // Allocates a standalone native structure that this wrapper owns and frees in delete.
    this(sipJNI.new_INCOMING_ACTION_DATA_UNI(), true);
  }

}

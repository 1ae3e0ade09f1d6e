/*
 * Wraps a native peer-to-peer arming request that holds a sequence number, an int mode, an action,
 * from and to names, and their IP strings. Each field passes through its own dclientJNI getter and
 * setter, which share the stored address. Ownership set at construction decides whether delete
 * releases the record. delete also runs from finalize and zeroes the address, so field access
 * belongs before it.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_REQUEST_ARMING_P2P {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_REQUEST_ARMING_P2P(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_REQUEST_ARMING_P2P obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The method is locked on this wrapper, so it cannot race with a concurrent delete or finalize.
   * The native delete is called only while an address is present and owned. For example, an owned
   * wrapper with a nonzero address calls delete_DCLIENT_WRAP_REQUEST_ARMING_P2P once; any later
   * call finds 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_REQUEST_ARMING_P2P(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNSequenceNum(long value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_nSequenceNum_set(swigCPtr, this, value);
  }

  public long getNSequenceNum() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_nSequenceNum_get(swigCPtr, this);
  }

  /**
   * mode is an int here, while nSequenceNum takes a long. Both values reach the native setter with
   * no conversion or check on the Java side.
   */
  public void setMode(int value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_mode_set(swigCPtr, this, value);
  }

  public int getMode() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_mode_get(swigCPtr, this);
  }

  public void setAction(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_action_set(swigCPtr, this, value);
  }

  public String getAction() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_action_get(swigCPtr, this);
  }

  public void setFrom(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_from_set(swigCPtr, this, value);
  }

  public String getFrom() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_from_get(swigCPtr, this);
  }

  public void setTo(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_to_set(swigCPtr, this, value);
  }

  public String getTo() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_to_get(swigCPtr, this);
  }

  public void setFrom_ip(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_from_ip_set(swigCPtr, this, value);
  }

  public String getFrom_ip() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_from_ip_get(swigCPtr, this);
  }

  public void setTo_ip(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_to_ip_set(swigCPtr, this, value);
  }

  public String getTo_ip() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_P2P_to_ip_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership of it.
   */
  public DCLIENT_WRAP_REQUEST_ARMING_P2P() {
    this(dclientJNI.new_DCLIENT_WRAP_REQUEST_ARMING_P2P(), true);
  }

}

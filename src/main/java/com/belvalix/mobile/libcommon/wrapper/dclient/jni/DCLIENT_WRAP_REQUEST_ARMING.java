/*
 * Wraps a native arming-request record with a numeric mode and action, from_name and to_name
 * strings. Each field is accessed through a dclientJNI getter or setter that receives the stored
 * address and this wrapper. The constructor that allocates the record owns it, so delete, or
 * finalize as a fallback, releases it exactly once.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_REQUEST_ARMING {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Protected, so only this package or subclasses can wrap a raw address. The ownership flag set
   * here is the only thing that decides whether delete calls the native delete.
   */
  protected DCLIENT_WRAP_REQUEST_ARMING(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_REQUEST_ARMING obj) {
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
        dclientJNI.delete_DCLIENT_WRAP_REQUEST_ARMING(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMode(long value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_mode_set(swigCPtr, this, value);
  }

  public long getMode() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_mode_get(swigCPtr, this);
  }

  public void setAction(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_action_set(swigCPtr, this, value);
  }

  public String getAction() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_action_get(swigCPtr, this);
  }

  public void setFrom_name(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_from_name_set(swigCPtr, this, value);
  }

  public String getFrom_name() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_from_name_get(swigCPtr, this);
  }

  public void setTo_name(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_to_name_set(swigCPtr, this, value);
  }

  public String getTo_name() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_ARMING_to_name_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_REQUEST_ARMING() {
    this(dclientJNI.new_DCLIENT_WRAP_REQUEST_ARMING(), true);
  }

}

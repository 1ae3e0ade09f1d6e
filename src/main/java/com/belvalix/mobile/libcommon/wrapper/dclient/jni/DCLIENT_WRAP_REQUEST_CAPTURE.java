/*
 * Wraps a native capture request holding a single mac string, accessed through dclientJNI. The
 * record is owned when created by the no-argument constructor. delete releases an owned record
 * once and zeroes the address.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_REQUEST_CAPTURE {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_REQUEST_CAPTURE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_REQUEST_CAPTURE obj) {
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
        dclientJNI.delete_DCLIENT_WRAP_REQUEST_CAPTURE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The value is written through the current address, which is 0 after delete.
   */
  public void setMac(String value) {
    dclientJNI.DCLIENT_WRAP_REQUEST_CAPTURE_mac_set(swigCPtr, this, value);
  }

  public String getMac() {
    return dclientJNI.DCLIENT_WRAP_REQUEST_CAPTURE_mac_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_REQUEST_CAPTURE() {
    this(dclientJNI.new_DCLIENT_WRAP_REQUEST_CAPTURE(), true);
  }

}

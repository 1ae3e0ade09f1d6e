/*
 * Wraps a third-party arming record behind a long handle: two longs, nArmingType and nMnft, and
 * one string, szDevMac. Each accessor is forwarded to dclientJNI. Ownership depends on which
 * constructor was used, and delete releases an owned record once.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_THIRDPARTY_ARMING {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected DCLIENT_WRAP_APP_THIRDPARTY_ARMING(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Static so that it accepts null: a missing argument becomes handle 0 instead of throwing.
   */
  protected static long getCPtr(DCLIENT_WRAP_APP_THIRDPARTY_ARMING obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * The handle is cleared even for records this wrapper does not own, so getCPtr on this wrapper
   * returns 0 afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_THIRDPARTY_ARMING(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNArmingType(long value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ARMING_nArmingType_set(swigCPtr, this, value);
  }
  
  public long getNArmingType() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ARMING_nArmingType_get(swigCPtr, this);
  }
  
  public void setNMnft(long value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ARMING_nMnft_set(swigCPtr, this, value);
  }
  
  public long getNMnft() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ARMING_nMnft_get(swigCPtr, this);
  }
  
  public void setSzDevMac(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ARMING_szDevMac_set(swigCPtr, this, value);
  }
  
  public String getSzDevMac() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ARMING_szDevMac_get(swigCPtr, this);
  }
  
  /**
   * Owning constructor: delete or finalize will free this record.
   */
  public DCLIENT_WRAP_APP_THIRDPARTY_ARMING() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_THIRDPARTY_ARMING(), true);
  }
  
}

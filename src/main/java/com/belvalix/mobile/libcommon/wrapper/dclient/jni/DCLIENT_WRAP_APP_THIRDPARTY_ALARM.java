/*
 * Carries a third-party alarm record behind a long handle: one long field, nMnft, and the string
 * fields szID, szDevMac, szDevName, szMsg and szTime. Reads and writes are forwarded to
 * dclientJNI, and the class stores nothing but the handle and the ownership flag. Only a wrapper
 * created as owner releases the record; a non-owning wrapper just drops the handle on delete.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_THIRDPARTY_ALARM {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Passing 0 gives a wrapper whose delete does nothing, because delete skips all work when the
   * handle is zero.
   */
  protected DCLIENT_WRAP_APP_THIRDPARTY_ALARM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DCLIENT_WRAP_APP_THIRDPARTY_ALARM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Fallback release when the wrapper is garbage-collected. It can race with an explicit delete
   * call, which the synchronized delete guards against.
   */
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    // Example: for an owned wrapper, the first delete frees the record and leaves the flag false
    // and the handle 0. A second delete fails this test and returns at once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_THIRDPARTY_ALARM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNMnft(long value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_nMnft_set(swigCPtr, this, value);
  }
  
  public long getNMnft() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_nMnft_get(swigCPtr, this);
  }
  
  public void setSzID(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szID_set(swigCPtr, this, value);
  }
  
  public String getSzID() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szID_get(swigCPtr, this);
  }
  
  public void setSzDevMac(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szDevMac_set(swigCPtr, this, value);
  }
  
  public String getSzDevMac() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szDevMac_get(swigCPtr, this);
  }
  
  public void setSzDevName(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szDevName_set(swigCPtr, this, value);
  }
  
  public String getSzDevName() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szDevName_get(swigCPtr, this);
  }
  
  public void setSzMsg(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szMsg_set(swigCPtr, this, value);
  }
  
  public String getSzMsg() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szMsg_get(swigCPtr, this);
  }
  
  public void setSzTime(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szTime_set(swigCPtr, this, value);
  }
  
  public String getSzTime() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_ALARM_szTime_get(swigCPtr, this);
  }
  
  /**
   * Creates and owns a fresh record.
   */
  public DCLIENT_WRAP_APP_THIRDPARTY_ALARM() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_THIRDPARTY_ALARM(), true);
  }
  
}

/*
 * Wraps a third-party deal-alarm record behind a long handle. It has the same fields as the plain
 * third-party alarm wrapper (nMnft, szID, szDevMac, szDevName, szMsg, szTime) plus the string
 * szUser. Each getter and setter forwards the handle and this wrapper to dclientJNI and keeps no
 * Java copy. The no-argument constructor allocates and owns the record, while the protected
 * constructor adopts a handle with ownership chosen by the caller. delete frees owned records once
 * and zeroes the handle in every case.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM {
  /**
   * Nonzero while a record is attached; getCPtr exposes it to other code in this package.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Both fields change inside this synchronized block, so another thread never sees the flag false
   * while the handle is still set.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNMnft(long value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_nMnft_set(swigCPtr, this, value);
  }
  
  public long getNMnft() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_nMnft_get(swigCPtr, this);
  }
  
  public void setSzID(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szID_set(swigCPtr, this, value);
  }
  
  public String getSzID() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szID_get(swigCPtr, this);
  }
  
  public void setSzDevMac(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szDevMac_set(swigCPtr, this, value);
  }
  
  public String getSzDevMac() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szDevMac_get(swigCPtr, this);
  }
  
  public void setSzDevName(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szDevName_set(swigCPtr, this, value);
  }
  
  public String getSzDevName() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szDevName_get(swigCPtr, this);
  }
  
  /**
   * The one field this record adds over the plain third-party alarm wrapper.
   */
  public void setSzUser(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szUser_set(swigCPtr, this, value);
  }
  
  public String getSzUser() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szUser_get(swigCPtr, this);
  }
  
  public void setSzMsg(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szMsg_set(swigCPtr, this, value);
  }
  
  public String getSzMsg() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szMsg_get(swigCPtr, this);
  }
  
  public void setSzTime(String value) {
    dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szTime_set(swigCPtr, this, value);
  }
  
  public String getSzTime() {
    return dclientJNI.DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM_szTime_get(swigCPtr, this);
  }
  
  /**
   * Allocates through dclientJNI and passes ownership true to the protected constructor.
   */
  public DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM(), true);
  }
  
}

/*
 * Wraps a status-report record behind a long handle: two long fields (nMsgSeq, nModuleID) and ten
 * string fields, from szUsr through szLanguage. Every accessor forwards to dclientJNI with the
 * handle and this wrapper and keeps no Java-side copy, so a getter returns whatever the record
 * holds at the time of the call. Lifetime follows the same pattern as the other wrappers in this
 * package: the no-argument constructor allocates and owns, delete frees only owned records and
 * zeroes the handle, and finalize calls delete as a fallback.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_REPORT_STATUS {
  /**
   * The raw handle passed to every accessor. It is 0 after delete has run or when the wrapper was
   * built around 0.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the record. Because the field is protected, subclasses
   * and code in the same package can clear it, and delete then skips the release.
   */
  protected transient boolean swigCMemOwn;
  
  protected DCLIENT_WRAP_APP_REPORT_STATUS(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DCLIENT_WRAP_APP_REPORT_STATUS obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_REPORT_STATUS(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNMsgSeq(long value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_nMsgSeq_set(swigCPtr, this, value);
  }
  
  public long getNMsgSeq() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_nMsgSeq_get(swigCPtr, this);
  }
  
  public void setNModuleID(long value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_nModuleID_set(swigCPtr, this, value);
  }
  
  public long getNModuleID() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_nModuleID_get(swigCPtr, this);
  }
  
  public void setSzUsr(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szUsr_set(swigCPtr, this, value);
  }
  
  public String getSzUsr() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szUsr_get(swigCPtr, this);
  }
  
  /**
   * Like every setter here, this passes the value straight to dclientJNI; the class keeps no field
   * holding the password string.
   */
  public void setSzPasswd(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szPasswd_set(swigCPtr, this, value);
  }
  
  public String getSzPasswd() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szPasswd_get(swigCPtr, this);
  }
  
  public void setSzDeviceToken(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szDeviceToken_set(swigCPtr, this, value);
  }
  
  public String getSzDeviceToken() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szDeviceToken_get(swigCPtr, this);
  }
  
  public void setSzVoipToken(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szVoipToken_set(swigCPtr, this, value);
  }
  
  public String getSzVoipToken() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szVoipToken_get(swigCPtr, this);
  }
  
  public void setSzFcmToken(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szFcmToken_set(swigCPtr, this, value);
  }
  
  public String getSzFcmToken() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szFcmToken_get(swigCPtr, this);
  }
  
  public void setSzAppToken(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szAppToken_set(swigCPtr, this, value);
  }
  
  public String getSzAppToken() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szAppToken_get(swigCPtr, this);
  }
  
  public void setSzVersion(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szVersion_set(swigCPtr, this, value);
  }
  
  public String getSzVersion() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szVersion_get(swigCPtr, this);
  }
  
  public void setSzAppVersion(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szAppVersion_set(swigCPtr, this, value);
  }
  
  public String getSzAppVersion() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szAppVersion_get(swigCPtr, this);
  }
  
  public void setSzLanguage(String value) {
    dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szLanguage_set(swigCPtr, this, value);
  }
  
  public String getSzLanguage() {
    return dclientJNI.DCLIENT_WRAP_APP_REPORT_STATUS_szLanguage_get(swigCPtr, this);
  }
  
  /**
   * Allocates a new record through dclientJNI and takes ownership. Callers should call delete when
   * they are done rather than rely on when finalize happens to run.
   */
  public DCLIENT_WRAP_APP_REPORT_STATUS() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_REPORT_STATUS(), true);
  }
  
}

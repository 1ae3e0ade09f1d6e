/*
 * Wraps a native visitor-authorization report record with an integer count and a SIP account
 * string, accessed through dclientJNI. The wrapper may own its record or borrow it, depending on
 * the constructor. delete releases only an owned record and then sets the stored address to 0.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO obj) {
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
        dclientJNI.delete_DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The Java int goes unchanged to the native setter; this side performs no range check.
   */
  public void setNCount(int value) {
    dclientJNI.DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO_nCount_set(swigCPtr, this, value);
  }

  public int getNCount() {
    return dclientJNI.DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO_nCount_get(swigCPtr, this);
  }

  public void setSzSipAccout(String value) {
    dclientJNI.DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO_szSipAccout_set(swigCPtr, this, value);
  }

  public String getSzSipAccout() {
    return dclientJNI.DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO_szSipAccout_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO() {
    this(dclientJNI.new_DCLIENT_WRAP_REPORT_VISITOR_AUTH_INFO(), true);
  }

}

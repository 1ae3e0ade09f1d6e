/*
 * Holds an acknowledgement record behind a long handle: two long fields and two string fields,
 * each read and written through dclientJNI. The no-argument constructor makes this wrapper the
 * owner, so delete or finalize frees the record at most once.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_ACK {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected DCLIENT_WRAP_APP_ACK(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Turns a wrapper into its raw handle so it can be passed on. Null maps to 0, the same value a
   * deleted wrapper holds.
   */
  protected static long getCPtr(DCLIENT_WRAP_APP_ACK obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_ACK(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setNMsgID(long value) {
    dclientJNI.DCLIENT_WRAP_APP_ACK_nMsgID_set(swigCPtr, this, value);
  }
  
  public long getNMsgID() {
    return dclientJNI.DCLIENT_WRAP_APP_ACK_nMsgID_get(swigCPtr, this);
  }
  
  public void setNResult(long value) {
    dclientJNI.DCLIENT_WRAP_APP_ACK_nResult_set(swigCPtr, this, value);
  }
  
  public long getNResult() {
    return dclientJNI.DCLIENT_WRAP_APP_ACK_nResult_get(swigCPtr, this);
  }
  
  public void setSzSequenceNum(String value) {
    dclientJNI.DCLIENT_WRAP_APP_ACK_szSequenceNum_set(swigCPtr, this, value);
  }
  
  public String getSzSequenceNum() {
    return dclientJNI.DCLIENT_WRAP_APP_ACK_szSequenceNum_get(swigCPtr, this);
  }
  
  public void setSzInfo(String value) {
    dclientJNI.DCLIENT_WRAP_APP_ACK_szInfo_set(swigCPtr, this, value);
  }
  
  public String getSzInfo() {
    return dclientJNI.DCLIENT_WRAP_APP_ACK_szInfo_get(swigCPtr, this);
  }
  
  /**
   * Passes ownership true, so this wrapper must free the record it allocated.
   */
  public DCLIENT_WRAP_APP_ACK() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_ACK(), true);
  }
  
}

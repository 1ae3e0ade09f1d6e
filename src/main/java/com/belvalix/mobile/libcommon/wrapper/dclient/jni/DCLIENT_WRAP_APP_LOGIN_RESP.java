/*
 * Mirrors a login-response record through a long handle: last_id is a string, while
 * unread_msg_count, isExipre and nActive are longs. Each getter and setter only forwards the
 * handle to dclientJNI, so the values live in the record, not in Java fields. They can be read
 * only while the handle is nonzero, that is, before delete runs.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_LOGIN_RESP {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Wraps a handle that already exists. Pass cMemoryOwn false when something else frees the
   * record, or delete will release it as well.
   */
  protected DCLIENT_WRAP_APP_LOGIN_RESP(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DCLIENT_WRAP_APP_LOGIN_RESP obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that an explicit call and the finalizer cannot both see the flag set and
   * release the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_LOGIN_RESP(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setLast_id(String value) {
    dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_last_id_set(swigCPtr, this, value);
  }
  
  public String getLast_id() {
    return dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_last_id_get(swigCPtr, this);
  }
  
  public void setUnread_msg_count(long value) {
    dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_unread_msg_count_set(swigCPtr, this, value);
  }
  
  public long getUnread_msg_count() {
    return dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_unread_msg_count_get(swigCPtr, this);
  }
  
  public void setIsExipre(long value) {
    dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_isExipre_set(swigCPtr, this, value);
  }
  
  public long getIsExipre() {
    return dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_isExipre_get(swigCPtr, this);
  }
  
  public void setNActive(long value) {
    dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_nActive_set(swigCPtr, this, value);
  }
  
  public long getNActive() {
    return dclientJNI.DCLIENT_WRAP_APP_LOGIN_RESP_nActive_get(swigCPtr, this);
  }
  
  public DCLIENT_WRAP_APP_LOGIN_RESP() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_LOGIN_RESP(), true);
  }
  
}

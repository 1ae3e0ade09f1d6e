/*
 * Wraps a native configuration-change notice carrying a numeric message sequence, a bind code and
 * a configuration URL. Each field is read or written through dclientJNI using the stored address.
 * When this wrapper owns the record, delete releases it once. finalize calls delete, so an owned
 * record is still released if delete is never called explicitly.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_NOTIFY_CONF_CHANGE {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_NOTIFY_CONF_CHANGE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_NOTIFY_CONF_CHANGE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * finalize only delegates to delete. For a wrapper that was already deleted explicitly, the
   * address is 0 here and nothing further happens.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_NOTIFY_CONF_CHANGE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNMsgSeq(long value) {
    dclientJNI.DCLIENT_WRAP_NOTIFY_CONF_CHANGE_nMsgSeq_set(swigCPtr, this, value);
  }

  public long getNMsgSeq() {
    return dclientJNI.DCLIENT_WRAP_NOTIFY_CONF_CHANGE_nMsgSeq_get(swigCPtr, this);
  }

  public void setSzBindCode(String value) {
    dclientJNI.DCLIENT_WRAP_NOTIFY_CONF_CHANGE_szBindCode_set(swigCPtr, this, value);
  }

  public String getSzBindCode() {
    return dclientJNI.DCLIENT_WRAP_NOTIFY_CONF_CHANGE_szBindCode_get(swigCPtr, this);
  }

  public void setSzConfUrl(String value) {
    dclientJNI.DCLIENT_WRAP_NOTIFY_CONF_CHANGE_szConfUrl_set(swigCPtr, this, value);
  }

  public String getSzConfUrl() {
    return dclientJNI.DCLIENT_WRAP_NOTIFY_CONF_CHANGE_szConfUrl_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_NOTIFY_CONF_CHANGE() {
    this(dclientJNI.new_DCLIENT_WRAP_NOTIFY_CONF_CHANGE(), true);
  }

}

/*
 * Holds the address of a native bind-code change record and exposes its status, bindcode and
 * msg_seq fields through dclientJNI getters and setters. A wrapper either allocates and owns its
 * record or wraps an address it may not own. The ownership flag decides whether delete releases
 * the record.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_BINDCODE_CHANGE_INFO {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native address. Pass false as cMemoryOwn for a record owned elsewhere, so
   * that delete only forgets the address and never releases the record.
   */
  protected DCLIENT_WRAP_BINDCODE_CHANGE_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0, so a caller can pass an absent object straight into a native
   * call without its own null check.
   */
  protected static long getCPtr(DCLIENT_WRAP_BINDCODE_CHANGE_INFO obj) {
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
        dclientJNI.delete_DCLIENT_WRAP_BINDCODE_CHANGE_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStatus(long value) {
    dclientJNI.DCLIENT_WRAP_BINDCODE_CHANGE_INFO_status_set(swigCPtr, this, value);
  }

  public long getStatus() {
    return dclientJNI.DCLIENT_WRAP_BINDCODE_CHANGE_INFO_status_get(swigCPtr, this);
  }

  public void setBindcode(String value) {
    dclientJNI.DCLIENT_WRAP_BINDCODE_CHANGE_INFO_bindcode_set(swigCPtr, this, value);
  }

  public String getBindcode() {
    return dclientJNI.DCLIENT_WRAP_BINDCODE_CHANGE_INFO_bindcode_get(swigCPtr, this);
  }

  public void setMsg_seq(String value) {
    dclientJNI.DCLIENT_WRAP_BINDCODE_CHANGE_INFO_msg_seq_set(swigCPtr, this, value);
  }

  public String getMsg_seq() {
    return dclientJNI.DCLIENT_WRAP_BINDCODE_CHANGE_INFO_msg_seq_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_BINDCODE_CHANGE_INFO() {
    this(dclientJNI.new_DCLIENT_WRAP_BINDCODE_CHANGE_INFO(), true);
  }

}

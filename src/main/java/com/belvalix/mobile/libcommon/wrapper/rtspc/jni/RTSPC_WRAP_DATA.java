/*
 * Holds a native record with URL, nonce and user account strings plus two int fields. Each
 * accessor reads or writes the native field through the handle, so no value is kept in Java. The
 * no-argument constructor allocates and owns the record, and delete frees it at most once and sets
 * the handle to 0.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

public class RTSPC_WRAP_DATA {
  protected transient boolean swigCMemOwn;
  /**
   * Native address; 0 after delete, which accessors then pass on without a check.
   */
  private transient long swigCPtr;

  protected RTSPC_WRAP_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RTSPC_WRAP_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        rtspcJNI.delete_RTSPC_WRAP_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUrl(String value) {
    rtspcJNI.RTSPC_WRAP_DATA_Url_set(swigCPtr, this, value);
  }

  public String getUrl() {
    return rtspcJNI.RTSPC_WRAP_DATA_Url_get(swigCPtr, this);
  }

  public void setNonce(String value) {
    rtspcJNI.RTSPC_WRAP_DATA_Nonce_set(swigCPtr, this, value);
  }

  public String getNonce() {
    return rtspcJNI.RTSPC_WRAP_DATA_Nonce_get(swigCPtr, this);
  }

  public void setNMid(int value) {
    rtspcJNI.RTSPC_WRAP_DATA_nMid_set(swigCPtr, this, value);
  }

  public int getNMid() {
    return rtspcJNI.RTSPC_WRAP_DATA_nMid_get(swigCPtr, this);
  }

  public void setNManualMonitor(int value) {
    rtspcJNI.RTSPC_WRAP_DATA_nManualMonitor_set(swigCPtr, this, value);
  }

  public int getNManualMonitor() {
    return rtspcJNI.RTSPC_WRAP_DATA_nManualMonitor_get(swigCPtr, this);
  }

  public void setUserAccount(String value) {
    rtspcJNI.RTSPC_WRAP_DATA_UserAccount_set(swigCPtr, this, value);
  }

  public String getUserAccount() {
    return rtspcJNI.RTSPC_WRAP_DATA_UserAccount_get(swigCPtr, this);
  }

  /**
   * Owned, so delete or the finalizer frees the native record.
   */
  public RTSPC_WRAP_DATA() {
    this(rtspcJNI.new_RTSPC_WRAP_DATA(), true);
  }

}

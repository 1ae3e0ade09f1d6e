/*
 * Wraps a native call-action record holding cid, aid and remote_username, with every field read
 * and written through sipJNI on the stored address. The consultation and deflect wrappers return
 * instances of this class that point at their embedded call field without owning it.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_CALL_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_CALL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_CALL_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * A non-owning instance, such as one returned by a getCall method, only has its address zeroed
   * here; its memory is not released.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACTION_CALL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCid(int value) {
    sipJNI.ACTION_CALL_DATA_cid_set(swigCPtr, this, value);
  }

  public int getCid() {
    return sipJNI.ACTION_CALL_DATA_cid_get(swigCPtr, this);
  }

  public void setAid(int value) {
    sipJNI.ACTION_CALL_DATA_aid_set(swigCPtr, this, value);
  }

  public int getAid() {
    return sipJNI.ACTION_CALL_DATA_aid_get(swigCPtr, this);
  }

  public void setRemote_username(String value) {
    sipJNI.ACTION_CALL_DATA_remote_username_set(swigCPtr, this, value);
  }

  public String getRemote_username() {
    return sipJNI.ACTION_CALL_DATA_remote_username_get(swigCPtr, this);
  }

  /**
   * Allocates a new record that this wrapper owns.
   */
  public ACTION_CALL_DATA() {
    this(sipJNI.new_ACTION_CALL_DATA(), true);
  }

}

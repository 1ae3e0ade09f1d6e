/*
 * Holds a native account-state record whose two int fields, aid and state, are read and written
 * directly in native memory through sipJNI accessors; nothing is cached on the Java side.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACD_ACCOUNT_STATE {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACD_ACCOUNT_STATE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACD_ACCOUNT_STATE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Releases the native record only if this wrapper owns it, then zeroes the address so repeated
   * calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACD_ACCOUNT_STATE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAid(int value) {
    sipJNI.ACD_ACCOUNT_STATE_aid_set(swigCPtr, this, value);
  }

  public int getAid() {
    return sipJNI.ACD_ACCOUNT_STATE_aid_get(swigCPtr, this);
  }

  public void setState(int value) {
    sipJNI.ACD_ACCOUNT_STATE_state_set(swigCPtr, this, value);
  }

  public int getState() {
    return sipJNI.ACD_ACCOUNT_STATE_state_get(swigCPtr, this);
  }

  /**
   * A record created here is owned, so delete() or finalization releases it.
   */
  public ACD_ACCOUNT_STATE() {
    this(sipJNI.new_ACD_ACCOUNT_STATE(), true);
  }

}

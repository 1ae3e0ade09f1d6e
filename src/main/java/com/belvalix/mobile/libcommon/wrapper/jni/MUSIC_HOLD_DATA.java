/*
 * Wraps a native structure holding an account ID, two call IDs named hold and music, and a
 * destination server address string, each read or written through swigCPtr by a native call. The
 * public constructor allocates an owned structure, while the protected one wraps an existing
 * address and owns it only when told to.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class MUSIC_HOLD_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MUSIC_HOLD_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MUSIC_HOLD_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees the structure, and it drops the flag first so the free runs
      // once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_MUSIC_HOLD_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNAccountID(int value) {
    sipJNI.MUSIC_HOLD_DATA_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.MUSIC_HOLD_DATA_nAccountID_get(swigCPtr, this);
  }

  public void setNHoldCallID(int value) {
    sipJNI.MUSIC_HOLD_DATA_nHoldCallID_set(swigCPtr, this, value);
  }

  public int getNHoldCallID() {
    return sipJNI.MUSIC_HOLD_DATA_nHoldCallID_get(swigCPtr, this);
  }

  public void setNMusicCallID(int value) {
    sipJNI.MUSIC_HOLD_DATA_nMusicCallID_set(swigCPtr, this, value);
  }

  public int getNMusicCallID() {
    return sipJNI.MUSIC_HOLD_DATA_nMusicCallID_get(swigCPtr, this);
  }

  public void setSzDestSrvAddr(String value) {
    sipJNI.MUSIC_HOLD_DATA_szDestSrvAddr_set(swigCPtr, this, value);
  }

  public String getSzDestSrvAddr() {
    return sipJNI.MUSIC_HOLD_DATA_szDestSrvAddr_get(swigCPtr, this);
  }

  public MUSIC_HOLD_DATA() {
    this(sipJNI.new_MUSIC_HOLD_DATA(), true);
  }

}

/*
 * Wraps a native record with an int cid and a new_dest string. Both fields are read and written
 * only through sipJNI using the stored address. An instance built with the public constructor owns
 * its record and releases it once on delete() or finalization.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_DIVERTED_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_DIVERTED_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_DIVERTED_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * After this runs, swigCPtr is 0, and any later getter or setter passes 0 to sipJNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACTION_DIVERTED_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCid(int value) {
    sipJNI.ACTION_DIVERTED_DATA_cid_set(swigCPtr, this, value);
  }

  public int getCid() {
    return sipJNI.ACTION_DIVERTED_DATA_cid_get(swigCPtr, this);
  }

  public void setNew_dest(String value) {
    sipJNI.ACTION_DIVERTED_DATA_new_dest_set(swigCPtr, this, value);
  }

  public String getNew_dest() {
    return sipJNI.ACTION_DIVERTED_DATA_new_dest_get(swigCPtr, this);
  }

  public ACTION_DIVERTED_DATA() {
    this(sipJNI.new_ACTION_DIVERTED_DATA(), true);
  }

}

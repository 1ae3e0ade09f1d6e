/*
 * Wraps a native record with one content string, read and written through sipJNI using the held
 * handle; the public constructor owns the new instance, and delete frees it once and zeroes the
 * handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SNAPSHOT_DEV_DATA {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SNAPSHOT_DEV_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SNAPSHOT_DEV_DATA obj) {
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
        sipJNI.delete_SNAPSHOT_DEV_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setContent(String value) {
    sipJNI.SNAPSHOT_DEV_DATA_content_set(swigCPtr, this, value);
  }

  public String getContent() {
    return sipJNI.SNAPSHOT_DEV_DATA_content_get(swigCPtr, this);
  }

  /**
   * Passing true makes this wrapper responsible for freeing the instance.
   */
  public SNAPSHOT_DEV_DATA() {
    this(sipJNI.new_SNAPSHOT_DEV_DATA(), true);
  }

}

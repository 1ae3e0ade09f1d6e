/*
 * Gives Java access to one native video-storage action record by holding its address in swigCPtr.
 * The no-argument constructor allocates a record and owns it. Each getter and setter reads or
 * writes one field through dclientJNI. delete, which finalize also runs, releases an owned record
 * once and then sets the address to 0, so use the fields before deleting.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a repeated delete or a later finalize
        // cannot release the record a second time.
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSzVid(String value) {
    dclientJNI.DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION_szVid_set(swigCPtr, this, value);
  }

  public String getSzVid() {
    return dclientJNI.DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION_szVid_get(swigCPtr, this);
  }

  public void setNAction(long value) {
    dclientJNI.DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION_nAction_set(swigCPtr, this, value);
  }

  public long getNAction() {
    return dclientJNI.DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION_nAction_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION() {
    this(dclientJNI.new_DCLIENT_WRAP_APP_VIDEO_STORAGE_ACTION(), true);
  }

}

/*
 * Wraps a native object behind a long handle and lets a Java subclass override the three
 * reportMessage overloads. The no-argument constructor allocates and owns the native object, then
 * connects the director link so native calls reach the override; delete frees it at most once and
 * clears the handle.
 */
package com.belvalix.mobile.libcommon.wrapper.rtspc.jni;

public class IRtspc {
  protected transient boolean swigCMemOwn;
  /**
   * Native address; 0 once deleted.
   */
  private transient long swigCPtr;

  protected IRtspc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IRtspc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete racing the finalizer frees only once; ownership is cleared
   * before the free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        rtspcJNI.delete_IRtspc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    rtspcJNI.IRtspc_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    rtspcJNI.IRtspc_change_ownership(this, swigCPtr, true);
  }

  public int reportMessage(int event, int video_port, int audio_port) {
    // An exact IRtspc uses the virtual native call, while a subclass uses the explicit base call,
    // so super.reportMessage does not loop back into its own override.
    return (getClass() == IRtspc.class) ? rtspcJNI.IRtspc_reportMessage__SWIG_0(swigCPtr, this, event, video_port, audio_port) : rtspcJNI.IRtspc_reportMessageSwigExplicitIRtspc__SWIG_0(swigCPtr, this, event, video_port, audio_port);
  }

  public int reportMessage(int event, int video_port, int audio_port, RTSPC_WRAP_MEDIA_PARAMS media) {
    return (getClass() == IRtspc.class) ? rtspcJNI.IRtspc_reportMessage__SWIG_1(swigCPtr, this, event, video_port, audio_port, RTSPC_WRAP_MEDIA_PARAMS.getCPtr(media), media) : rtspcJNI.IRtspc_reportMessageSwigExplicitIRtspc__SWIG_1(swigCPtr, this, event, video_port, audio_port, RTSPC_WRAP_MEDIA_PARAMS.getCPtr(media), media);
  }

  public int reportMessage(int event, String missid) {
    return (getClass() == IRtspc.class) ? rtspcJNI.IRtspc_reportMessage__SWIG_2(swigCPtr, this, event, missid) : rtspcJNI.IRtspc_reportMessageSwigExplicitIRtspc__SWIG_2(swigCPtr, this, event, missid);
  }

  public IRtspc() {
    this(rtspcJNI.new_IRtspc(), true);
    rtspcJNI.IRtspc_director_connect(this, swigCPtr, true, true);
  }

}

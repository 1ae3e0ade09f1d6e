/*
 * Wraps a native feature key configuration holding a pointer-typed index modify flag and
 * do-not-disturb, always, busy and timeout forwarding entries. Each of these fields is read and
 * written through sipJNI using the handle kept here. The public constructor owns a fresh native
 * instance, and delete frees it once and zeroes the handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SIP_FEATUEE_KEY_CFG {
  /**
   * When true, delete frees the native memory; wrappers returned by the getters below are created
   * with false.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SIP_FEATUEE_KEY_CFG(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SIP_FEATUEE_KEY_CFG obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The handle check comes first, so repeated calls do nothing; ownership is cleared before the
   * native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_SIP_FEATUEE_KEY_CFG(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Unlike the struct setters, only the raw pointer handle is passed, not the wrapper object
   * itself; null becomes 0.
   */
  public void setIndex_modify_flag(SWIGTYPE_p_int value) {
    sipJNI.SIP_FEATUEE_KEY_CFG_index_modify_flag_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
  }

  public SWIGTYPE_p_int getIndex_modify_flag() {
    long cPtr = sipJNI.SIP_FEATUEE_KEY_CFG_index_modify_flag_get(swigCPtr, this);
    // A 0 pointer comes back as null; any other value is wrapped without ownership.
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  public void setDnd(DND_STR value) {
    sipJNI.SIP_FEATUEE_KEY_CFG_dnd_set(swigCPtr, this, DND_STR.getCPtr(value), value);
  }

  public DND_STR getDnd() {
    long cPtr = sipJNI.SIP_FEATUEE_KEY_CFG_dnd_get(swigCPtr, this);
    // A non-owning view, so deleting it frees nothing.
    return (cPtr == 0) ? null : new DND_STR(cPtr, false);
  }

  public void setAlways(ALWAYS_FORWARD_STR value) {
    sipJNI.SIP_FEATUEE_KEY_CFG_always_set(swigCPtr, this, ALWAYS_FORWARD_STR.getCPtr(value), value);
  }

  public ALWAYS_FORWARD_STR getAlways() {
    long cPtr = sipJNI.SIP_FEATUEE_KEY_CFG_always_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ALWAYS_FORWARD_STR(cPtr, false);
  }

  public void setBusy(BUSY_FORWARD_STR value) {
    sipJNI.SIP_FEATUEE_KEY_CFG_busy_set(swigCPtr, this, BUSY_FORWARD_STR.getCPtr(value), value);
  }

  public BUSY_FORWARD_STR getBusy() {
    long cPtr = sipJNI.SIP_FEATUEE_KEY_CFG_busy_get(swigCPtr, this);
    return (cPtr == 0) ? null : new BUSY_FORWARD_STR(cPtr, false);
  }

  public void setTimeout(TIMEOUT_FORWARD_STR value) {
    sipJNI.SIP_FEATUEE_KEY_CFG_timeout_set(swigCPtr, this, TIMEOUT_FORWARD_STR.getCPtr(value), value);
  }

  public TIMEOUT_FORWARD_STR getTimeout() {
    long cPtr = sipJNI.SIP_FEATUEE_KEY_CFG_timeout_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TIMEOUT_FORWARD_STR(cPtr, false);
  }

  public SIP_FEATUEE_KEY_CFG() {
    this(sipJNI.new_SIP_FEATUEE_KEY_CFG(), true);
  }

}

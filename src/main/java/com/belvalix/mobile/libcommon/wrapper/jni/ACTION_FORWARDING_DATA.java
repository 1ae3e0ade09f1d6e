/*
 * Wraps a native forwarding structure with a set field and three FORWARD_DATA records named
 * always, busy and noanswer, each read and written through static sipJNI calls keyed by the stored
 * native address. Getters hand back new non-owning wrappers around addresses reported by the
 * native side, or null for address zero, so deleting one of them never frees this structure. Only
 * an instance created with the ownership flag set, as the public constructor does, frees the
 * structure in delete() or at finalization.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ACTION_FORWARDING_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ACTION_FORWARDING_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ACTION_FORWARDING_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native free and zeroes the address afterwards, so the
   * structure is freed at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ACTION_FORWARDING_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Unlike the other setters here, only the raw address of value is passed, not the Java object
   * itself; a null value passes address zero through getCPtr.
   */
  public void setSet(SWIGTYPE_p_int value) {
    sipJNI.ACTION_FORWARDING_DATA_set_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
  }

  public SWIGTYPE_p_int getSet() {
    long cPtr = sipJNI.ACTION_FORWARDING_DATA_set_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  /**
   * A null value reaches native code as address zero through getCPtr; the Java object is passed
   * along with its address.
   */
  public void setAlways(FORWARD_DATA value) {
    sipJNI.ACTION_FORWARDING_DATA_always_set(swigCPtr, this, FORWARD_DATA.getCPtr(value), value);
  }

  public FORWARD_DATA getAlways() {
    long cPtr = sipJNI.ACTION_FORWARDING_DATA_always_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FORWARD_DATA(cPtr, false);
  }

  public void setBusy(FORWARD_DATA value) {
    sipJNI.ACTION_FORWARDING_DATA_busy_set(swigCPtr, this, FORWARD_DATA.getCPtr(value), value);
  }

  public FORWARD_DATA getBusy() {
    long cPtr = sipJNI.ACTION_FORWARDING_DATA_busy_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FORWARD_DATA(cPtr, false);
  }

  public void setNoanswer(FORWARD_DATA value) {
    sipJNI.ACTION_FORWARDING_DATA_noanswer_set(swigCPtr, this, FORWARD_DATA.getCPtr(value), value);
  }

  public FORWARD_DATA getNoanswer() {
    long cPtr = sipJNI.ACTION_FORWARDING_DATA_noanswer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FORWARD_DATA(cPtr, false);
  }

  /**
   * Allocates a new native structure owned by this wrapper.
   */
  public ACTION_FORWARDING_DATA() {
    this(sipJNI.new_ACTION_FORWARDING_DATA(), true);
  }

}

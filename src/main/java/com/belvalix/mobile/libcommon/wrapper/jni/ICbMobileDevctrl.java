/*
 * Wraps a native object reached through the address in swigCPtr and frees it in delete only while
 * swigCMemOwn is set. The public constructor allocates the native object and connects this Java
 * instance to it so native code can call reboot back, and the ownership methods flip the flag and
 * report the change to the native side.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ICbMobileDevctrl {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICbMobileDevctrl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICbMobileDevctrl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free so a later delete, including the one from
        // finalize, cannot free the same address twice.
        swigCMemOwn = false;
        sipJNI.delete_ICbMobileDevctrl(swigCPtr);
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
    sipJNI.ICbMobileDevctrl_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    sipJNI.ICbMobileDevctrl_change_ownership(this, swigCPtr, true);
  }

  // Subclasses call the explicit native base implementation so the director does not call back into Java.
  public int reboot() {
    return (getClass() == ICbMobileDevctrl.class) ? sipJNI.ICbMobileDevctrl_reboot(swigCPtr, this) : sipJNI.ICbMobileDevctrl_rebootSwigExplicitICbMobileDevctrl(swigCPtr, this);
  }

  public ICbMobileDevctrl() {
    this(sipJNI.new_ICbMobileDevctrl(), true);
    // Runs after the delegated constructor has set swigCPtr, since the connect call passes that
    // address.
    sipJNI.ICbMobileDevctrl_director_connect(this, swigCPtr, true, true);
  }

}

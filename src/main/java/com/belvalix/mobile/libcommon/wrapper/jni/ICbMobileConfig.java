/*
 * The Java side of a native configuration interface that native code can call back into. The
 * constructor connects this object as the director. Each virtual method uses getClass to choose
 * its native entry: a plain instance calls the normal native method, while a subclass instance
 * calls the explicit base one. Ownership of the native object can be moved between Java and native
 * code after construction.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ICbMobileConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICbMobileConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICbMobileConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ICbMobileConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so the delete that follows only zeroes the address and leaves the
   * native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete and finalize no longer free the native object, and the native side is told
   * of the change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    sipJNI.ICbMobileConfig_change_ownership(this, swigCPtr, false);
  }

  /**
   * Reverses swigReleaseOwnership, so delete frees the native object again.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    sipJNI.ICbMobileConfig_change_ownership(this, swigCPtr, true);
  }

  // Subclasses go through the explicit native base implementation so the director does not call back into Java.
  public int setString(int module_id, int index, String value) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_setString(swigCPtr, this, module_id, index, value) : sipJNI.ICbMobileConfig_setStringSwigExplicitICbMobileConfig(swigCPtr, this, module_id, index, value);
  }

  /**
   * defaultStrVal goes to native code with module_id and index, and the returned string comes from
   * there.
   */
  public String getString(int module_id, int index, String defaultStrVal) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_getString(swigCPtr, this, module_id, index, defaultStrVal) : sipJNI.ICbMobileConfig_getStringSwigExplicitICbMobileConfig(swigCPtr, this, module_id, index, defaultStrVal);
  }

  public int setInt(int module_id, int index, int value) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_setInt(swigCPtr, this, module_id, index, value) : sipJNI.ICbMobileConfig_setIntSwigExplicitICbMobileConfig(swigCPtr, this, module_id, index, value);
  }

  public int getInt(int module_id, int index, int defaultIntVal) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_getInt(swigCPtr, this, module_id, index, defaultIntVal) : sipJNI.ICbMobileConfig_getIntSwigExplicitICbMobileConfig(swigCPtr, this, module_id, index, defaultIntVal);
  }

  public int setFloat(int module_id, int index, double value) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_setFloat(swigCPtr, this, module_id, index, value) : sipJNI.ICbMobileConfig_setFloatSwigExplicitICbMobileConfig(swigCPtr, this, module_id, index, value);
  }

  public double getFloat(int module_id, int index, double defaultFloatVal) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_getFloat(swigCPtr, this, module_id, index, defaultFloatVal) : sipJNI.ICbMobileConfig_getFloatSwigExplicitICbMobileConfig(swigCPtr, this, module_id, index, defaultFloatVal);
  }

  /**
   * The result is an int taken from the native call, not a boolean.
   */
  public int isPortReserved(int port) {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_isPortReserved(swigCPtr, this, port) : sipJNI.ICbMobileConfig_isPortReservedSwigExplicitICbMobileConfig(swigCPtr, this, port);
  }

  public String getUserAgent() {
    return (getClass() == ICbMobileConfig.class) ? sipJNI.ICbMobileConfig_getUserAgent(swigCPtr, this) : sipJNI.ICbMobileConfig_getUserAgentSwigExplicitICbMobileConfig(swigCPtr, this);
  }

  /**
   * Connects the director once the delegated constructor has set swigCPtr, passing that new
   * address.
   */
  public ICbMobileConfig() {
    this(sipJNI.new_ICbMobileConfig(), true);
    sipJNI.ICbMobileConfig_director_connect(this, swigCPtr, true, true);
  }

}

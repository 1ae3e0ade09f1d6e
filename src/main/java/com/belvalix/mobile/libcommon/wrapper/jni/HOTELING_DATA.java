/*
 * Wraps a native record that mixes an int, two longs and three strings, including credential
 * fields. Every value is held natively, and each get or set goes through sipJNI with the stored
 * address. The public constructor owns the struct, which delete frees once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class HOTELING_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected HOTELING_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HOTELING_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only the first call frees an owned struct; later calls find the address already 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_HOTELING_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBEnable(int value) {
    sipJNI.HOTELING_DATA_bEnable_set(swigCPtr, this, value);
  }

  public int getBEnable() {
    return sipJNI.HOTELING_DATA_bEnable_get(swigCPtr, this);
  }

  /**
   * mode and nAutoLogin are typed long here while bEnable is int, so callers must use the matching
   * Java type.
   */
  public void setMode(long value) {
    sipJNI.HOTELING_DATA_mode_set(swigCPtr, this, value);
  }

  public long getMode() {
    return sipJNI.HOTELING_DATA_mode_get(swigCPtr, this);
  }

  public void setNAutoLogin(long value) {
    sipJNI.HOTELING_DATA_nAutoLogin_set(swigCPtr, this, value);
  }

  public long getNAutoLogin() {
    return sipJNI.HOTELING_DATA_nAutoLogin_get(swigCPtr, this);
  }

  public void setSzUser(String value) {
    sipJNI.HOTELING_DATA_szUser_set(swigCPtr, this, value);
  }

  public String getSzUser() {
    return sipJNI.HOTELING_DATA_szUser_get(swigCPtr, this);
  }

  /**
   * The password and PIN pass as plain Java strings on every call, with no Java-side copy kept.
   */
  public void setSzPassword(String value) {
    sipJNI.HOTELING_DATA_szPassword_set(swigCPtr, this, value);
  }

  public String getSzPassword() {
    return sipJNI.HOTELING_DATA_szPassword_get(swigCPtr, this);
  }

  public void setSzPin(String value) {
    sipJNI.HOTELING_DATA_szPin_set(swigCPtr, this, value);
  }

  public String getSzPin() {
    return sipJNI.HOTELING_DATA_szPin_get(swigCPtr, this);
  }

  public HOTELING_DATA() {
    this(sipJNI.new_HOTELING_DATA(), true);
  }

}

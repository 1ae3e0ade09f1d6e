/*
 * Wraps a native SIP server record: address, port, expiry, an id, registration status, IP type,
 * and enable and alive flags. Every getter and setter forwards the handle to sipJNI, so no value
 * is kept in Java. The flags are plain ints, not booleans. The public constructor owns a new
 * instance, which delete frees once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SIP_SAVE_SIPSRV_INFO {
  /**
   * Decides whether delete frees the memory; it is false for wrappers built around handles owned
   * elsewhere.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SIP_SAVE_SIPSRV_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SIP_SAVE_SIPSRV_INFO obj) {
    // Gives the handle of a possibly null wrapper, returning 0 for null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * A call after a release finds the handle 0, so nothing is freed twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_SIP_SAVE_SIPSRV_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSzSipServAddr(String value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_szSipServAddr_set(swigCPtr, this, value);
  }

  public String getSzSipServAddr() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_szSipServAddr_get(swigCPtr, this);
  }

  public void setNSipServPort(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_nSipServPort_set(swigCPtr, this, value);
  }

  public int getNSipServPort() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_nSipServPort_get(swigCPtr, this);
  }

  public void setNExpire(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_nExpire_set(swigCPtr, this, value);
  }

  public int getNExpire() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_nExpire_get(swigCPtr, this);
  }

  public void setNRid(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_nRid_set(swigCPtr, this, value);
  }

  public int getNRid() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_nRid_get(swigCPtr, this);
  }

  public void setNRegStatus(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_nRegStatus_set(swigCPtr, this, value);
  }

  public int getNRegStatus() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_nRegStatus_get(swigCPtr, this);
  }

  public void setNIPType(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_nIPType_set(swigCPtr, this, value);
  }

  public int getNIPType() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_nIPType_get(swigCPtr, this);
  }

  /**
   * Takes an int rather than a boolean, and forwards it to native code unchanged.
   */
  public void setBEnable(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_bEnable_set(swigCPtr, this, value);
  }

  public int getBEnable() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_bEnable_get(swigCPtr, this);
  }

  public void setBAlive(int value) {
    sipJNI.SIP_SAVE_SIPSRV_INFO_bAlive_set(swigCPtr, this, value);
  }

  public int getBAlive() {
    return sipJNI.SIP_SAVE_SIPSRV_INFO_bAlive_get(swigCPtr, this);
  }

  public SIP_SAVE_SIPSRV_INFO() {
    this(sipJNI.new_SIP_SAVE_SIPSRV_INFO(), true);
  }

}

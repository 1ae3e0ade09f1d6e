/*
 * Wraps one native dial record. The object keeps only the struct's address, and each getter or
 * setter passes that address and itself to a matching sipJNI call, so field values live natively
 * and are never cached. The public constructor allocates and owns the struct, and delete, called
 * directly or from finalize, frees it at most once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class DIAL_DATA {
  /**
   * Native struct address; it becomes 0 once released, and accessors still pass that 0 on.
   */
  private transient long swigCPtr;
  /**
   * Set only for structs this wrapper must free; the protected constructor can wrap borrowed
   * memory with false.
   */
  protected transient boolean swigCMemOwn;

  protected DIAL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives other wrappers the raw address for native calls; a null wrapper maps to 0.
   */
  protected static long getCPtr(DIAL_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free and the address is zeroed after it, so repeat
   * calls, including finalize after an explicit delete, do nothing. Because the method is
   * synchronized, two threads cannot both free the struct.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_DIAL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each int field has its own native set and get, so a read sees changes made on the native side
   * as well.
   */
  public void setNAccountID(int value) {
    sipJNI.DIAL_DATA_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.DIAL_DATA_nAccountID_get(swigCPtr, this);
  }

  public void setNNewAccountID(int value) {
    sipJNI.DIAL_DATA_nNewAccountID_set(swigCPtr, this, value);
  }

  public int getNNewAccountID() {
    return sipJNI.DIAL_DATA_nNewAccountID_get(swigCPtr, this);
  }

  public void setNStatus(int value) {
    sipJNI.DIAL_DATA_nStatus_set(swigCPtr, this, value);
  }

  public int getNStatus() {
    return sipJNI.DIAL_DATA_nStatus_get(swigCPtr, this);
  }

  public void setNServPort(int value) {
    sipJNI.DIAL_DATA_nServPort_set(swigCPtr, this, value);
  }

  public int getNServPort() {
    return sipJNI.DIAL_DATA_nServPort_get(swigCPtr, this);
  }

  public void setNDisplayMode(int value) {
    sipJNI.DIAL_DATA_nDisplayMode_set(swigCPtr, this, value);
  }

  public int getNDisplayMode() {
    return sipJNI.DIAL_DATA_nDisplayMode_get(swigCPtr, this);
  }

  public void setNTransCallID(int value) {
    sipJNI.DIAL_DATA_nTransCallID_set(swigCPtr, this, value);
  }

  public int getNTransCallID() {
    return sipJNI.DIAL_DATA_nTransCallID_get(swigCPtr, this);
  }

  public void setNAccountKey(int value) {
    sipJNI.DIAL_DATA_nAccountKey_set(swigCPtr, this, value);
  }

  public int getNAccountKey() {
    return sipJNI.DIAL_DATA_nAccountKey_get(swigCPtr, this);
  }

  public void setNVideoMode(int value) {
    sipJNI.DIAL_DATA_nVideoMode_set(swigCPtr, this, value);
  }

  public int getNVideoMode() {
    return sipJNI.DIAL_DATA_nVideoMode_get(swigCPtr, this);
  }

  public void setNReserved1(int value) {
    sipJNI.DIAL_DATA_nReserved1_set(swigCPtr, this, value);
  }

  public int getNReserved1() {
    return sipJNI.DIAL_DATA_nReserved1_get(swigCPtr, this);
  }

  public void setNReserved2(int value) {
    sipJNI.DIAL_DATA_nReserved2_set(swigCPtr, this, value);
  }

  public int getNReserved2() {
    return sipJNI.DIAL_DATA_nReserved2_get(swigCPtr, this);
  }

  public void setNReserved3(int value) {
    sipJNI.DIAL_DATA_nReserved3_set(swigCPtr, this, value);
  }

  public int getNReserved3() {
    return sipJNI.DIAL_DATA_nReserved3_get(swigCPtr, this);
  }

  public void setNReserved4(int value) {
    sipJNI.DIAL_DATA_nReserved4_set(swigCPtr, this, value);
  }

  public int getNReserved4() {
    return sipJNI.DIAL_DATA_nReserved4_get(swigCPtr, this);
  }

  /**
   * String fields cross as Java strings; how they are stored in the struct is decided natively.
   */
  public void setSzDialNum(String value) {
    sipJNI.DIAL_DATA_szDialNum_set(swigCPtr, this, value);
  }

  public String getSzDialNum() {
    return sipJNI.DIAL_DATA_szDialNum_get(swigCPtr, this);
  }

  public void setSzUserName(String value) {
    sipJNI.DIAL_DATA_szUserName_set(swigCPtr, this, value);
  }

  public String getSzUserName() {
    return sipJNI.DIAL_DATA_szUserName_get(swigCPtr, this);
  }

  public void setSzDisplayName(String value) {
    sipJNI.DIAL_DATA_szDisplayName_set(swigCPtr, this, value);
  }

  public String getSzDisplayName() {
    return sipJNI.DIAL_DATA_szDisplayName_get(swigCPtr, this);
  }

  public void setSzServAddr(String value) {
    sipJNI.DIAL_DATA_szServAddr_set(swigCPtr, this, value);
  }

  public String getSzServAddr() {
    return sipJNI.DIAL_DATA_szServAddr_get(swigCPtr, this);
  }

  /**
   * Allocates a new native struct and takes ownership, so delete or finalize frees it.
   */
  public DIAL_DATA() {
    this(sipJNI.new_DIAL_DATA(), true);
  }

}

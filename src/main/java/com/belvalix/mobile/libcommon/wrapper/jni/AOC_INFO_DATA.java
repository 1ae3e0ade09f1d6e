/*
 * Wraps a native record of five int fields (nAccountID, nCallID, nCseq, nCurrencyID, nBillingID)
 * and two string fields (szCurrencyAmount, szChargeInfo). Every accessor is a direct sipJNI call
 * with the stored native address, so each read reflects native memory at that moment and nothing
 * is cached in Java. Whether delete() frees the record depends on the ownership flag set at
 * construction.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class AOC_INFO_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing address; cMemoryOwn decides whether delete() will free it.
   */
  protected AOC_INFO_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AOC_INFO_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases the native record at garbage collection if delete() was never called; because
   * delete() is synchronized and zeroes the address, running both is harmless.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_AOC_INFO_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The Java int is passed straight through; its range and meaning are set by the native field,
   * not checked here.
   */
  public void setNAccountID(int value) {
    sipJNI.AOC_INFO_DATA_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.AOC_INFO_DATA_nAccountID_get(swigCPtr, this);
  }

  public void setNCallID(int value) {
    sipJNI.AOC_INFO_DATA_nCallID_set(swigCPtr, this, value);
  }

  public int getNCallID() {
    return sipJNI.AOC_INFO_DATA_nCallID_get(swigCPtr, this);
  }

  public void setNCseq(int value) {
    sipJNI.AOC_INFO_DATA_nCseq_set(swigCPtr, this, value);
  }

  public int getNCseq() {
    return sipJNI.AOC_INFO_DATA_nCseq_get(swigCPtr, this);
  }

  public void setNCurrencyID(int value) {
    sipJNI.AOC_INFO_DATA_nCurrencyID_set(swigCPtr, this, value);
  }

  public int getNCurrencyID() {
    return sipJNI.AOC_INFO_DATA_nCurrencyID_get(swigCPtr, this);
  }

  public void setNBillingID(int value) {
    sipJNI.AOC_INFO_DATA_nBillingID_set(swigCPtr, this, value);
  }

  public int getNBillingID() {
    return sipJNI.AOC_INFO_DATA_nBillingID_get(swigCPtr, this);
  }

  /**
   * The amount is kept as a String, so this class does no numeric parsing or rounding.
   */
  public void setSzCurrencyAmount(String value) {
    sipJNI.AOC_INFO_DATA_szCurrencyAmount_set(swigCPtr, this, value);
  }

  public String getSzCurrencyAmount() {
    return sipJNI.AOC_INFO_DATA_szCurrencyAmount_get(swigCPtr, this);
  }

  public void setSzChargeInfo(String value) {
    sipJNI.AOC_INFO_DATA_szChargeInfo_set(swigCPtr, this, value);
  }

  public String getSzChargeInfo() {
    return sipJNI.AOC_INFO_DATA_szChargeInfo_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record owned by this wrapper.
   */
  public AOC_INFO_DATA() {
    this(sipJNI.new_AOC_INFO_DATA(), true);
  }

}

/*
 * Wraps a native record for one BLF list entry: nCseq and nAccountID, a listen call id, local and
 * remote user and display names, a remote URI, and the nDirection, nBlfStatus, nBlfSubStatus and
 * bIsBLFList integers. Each accessor is a single sipJNI call with the stored native address and
 * this object, so reads reflect native memory at the time of the call. Wrappers returned by
 * BLF_LINKED_LIST_ITEM.getItem() and BLF_LIST_STR.getBlf_list() are non-owning, so delete() on
 * them only clears the address.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class BLF_LIST_ITEM {
  /**
   * Native address of the record; zero after delete().
   */
  private transient long swigCPtr;
  /**
   * True only for wrappers that must free their native record; cleared before the native delete so
   * the free happens once.
   */
  protected transient boolean swigCMemOwn;

  protected BLF_LIST_ITEM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Other wrappers' setters use this to pass the record's address; null gives 0.
   */
  protected static long getCPtr(BLF_LIST_ITEM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the address so later calls and finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_BLF_LIST_ITEM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNCseq(int value) {
    sipJNI.BLF_LIST_ITEM_nCseq_set(swigCPtr, this, value);
  }

  public int getNCseq() {
    return sipJNI.BLF_LIST_ITEM_nCseq_get(swigCPtr, this);
  }

  public void setNAccountID(int value) {
    sipJNI.BLF_LIST_ITEM_nAccountID_set(swigCPtr, this, value);
  }

  public int getNAccountID() {
    return sipJNI.BLF_LIST_ITEM_nAccountID_get(swigCPtr, this);
  }

  /**
   * Kept as a String, unlike the int fields, and passed through sipJNI without conversion in Java.
   */
  public void setSzListenCallID(String value) {
    sipJNI.BLF_LIST_ITEM_szListenCallID_set(swigCPtr, this, value);
  }

  public String getSzListenCallID() {
    return sipJNI.BLF_LIST_ITEM_szListenCallID_get(swigCPtr, this);
  }

  public void setSzListenLocalUserName(String value) {
    sipJNI.BLF_LIST_ITEM_szListenLocalUserName_set(swigCPtr, this, value);
  }

  public String getSzListenLocalUserName() {
    return sipJNI.BLF_LIST_ITEM_szListenLocalUserName_get(swigCPtr, this);
  }

  public void setSzListenLocalDisplayName(String value) {
    sipJNI.BLF_LIST_ITEM_szListenLocalDisplayName_set(swigCPtr, this, value);
  }

  public String getSzListenLocalDisplayName() {
    return sipJNI.BLF_LIST_ITEM_szListenLocalDisplayName_get(swigCPtr, this);
  }

  public void setSzListenRemoteUserName(String value) {
    sipJNI.BLF_LIST_ITEM_szListenRemoteUserName_set(swigCPtr, this, value);
  }

  public String getSzListenRemoteUserName() {
    return sipJNI.BLF_LIST_ITEM_szListenRemoteUserName_get(swigCPtr, this);
  }

  public void setSzListenRemoteDisplayName(String value) {
    sipJNI.BLF_LIST_ITEM_szListenRemoteDisplayName_set(swigCPtr, this, value);
  }

  public String getSzListenRemoteDisplayName() {
    return sipJNI.BLF_LIST_ITEM_szListenRemoteDisplayName_get(swigCPtr, this);
  }

  /**
   * The URI is stored as plain text; this class does not parse or validate it.
   */
  public void setSzListenRemoteURI(String value) {
    sipJNI.BLF_LIST_ITEM_szListenRemoteURI_set(swigCPtr, this, value);
  }

  public String getSzListenRemoteURI() {
    return sipJNI.BLF_LIST_ITEM_szListenRemoteURI_get(swigCPtr, this);
  }

  /**
   * Direction, status and sub-status are plain ints; this class neither checks nor maps their
   * values.
   */
  public void setNDirection(int value) {
    sipJNI.BLF_LIST_ITEM_nDirection_set(swigCPtr, this, value);
  }

  public int getNDirection() {
    return sipJNI.BLF_LIST_ITEM_nDirection_get(swigCPtr, this);
  }

  public void setNBlfStatus(int value) {
    sipJNI.BLF_LIST_ITEM_nBlfStatus_set(swigCPtr, this, value);
  }

  public int getNBlfStatus() {
    return sipJNI.BLF_LIST_ITEM_nBlfStatus_get(swigCPtr, this);
  }

  public void setNBlfSubStatus(int value) {
    sipJNI.BLF_LIST_ITEM_nBlfSubStatus_set(swigCPtr, this, value);
  }

  public int getNBlfSubStatus() {
    return sipJNI.BLF_LIST_ITEM_nBlfSubStatus_get(swigCPtr, this);
  }

  /**
   * The list flag is an int rather than a boolean, so whatever value is set here is passed through
   * unchanged.
   */
  public void setBIsBLFList(int value) {
    sipJNI.BLF_LIST_ITEM_bIsBLFList_set(swigCPtr, this, value);
  }

  public int getBIsBLFList() {
    return sipJNI.BLF_LIST_ITEM_bIsBLFList_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record owned by this wrapper.
   */
  public BLF_LIST_ITEM() {
    this(sipJNI.new_BLF_LIST_ITEM(), true);
  }

}

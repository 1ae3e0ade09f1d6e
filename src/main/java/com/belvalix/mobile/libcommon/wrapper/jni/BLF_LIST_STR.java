/*
 * Wraps a native structure with two int fields, nListItemsNum and nBlfListRecved, and a
 * BLF_LIST_ITEM reference. The reference is exposed through getBlf_list() as a non-owning
 * BLF_LIST_ITEM wrapper, or null when the native address is zero. This class itself never checks
 * nListItemsNum against that reference. The structure is freed only by an owning wrapper, once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class BLF_LIST_STR {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BLF_LIST_STR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BLF_LIST_STR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_BLF_LIST_STR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Stored as given; nothing here ties this count to the blf_list reference.
   */
  public void setNListItemsNum(int value) {
    sipJNI.BLF_LIST_STR_nListItemsNum_set(swigCPtr, this, value);
  }

  public int getNListItemsNum() {
    return sipJNI.BLF_LIST_STR_nListItemsNum_get(swigCPtr, this);
  }

  public void setNBlfListRecved(int value) {
    sipJNI.BLF_LIST_STR_nBlfListRecved_set(swigCPtr, this, value);
  }

  public int getNBlfListRecved() {
    return sipJNI.BLF_LIST_STR_nBlfListRecved_get(swigCPtr, this);
  }

  /**
   * Passes the item's native address and the Java object to sipJNI; a null item passes address
   * zero.
   */
  public void setBlf_list(BLF_LIST_ITEM value) {
    sipJNI.BLF_LIST_STR_blf_list_set(swigCPtr, this, BLF_LIST_ITEM.getCPtr(value), value);
  }

  /**
   * Returns a new wrapper that never frees the item, or null for address zero.
   */
  public BLF_LIST_ITEM getBlf_list() {
    long cPtr = sipJNI.BLF_LIST_STR_blf_list_get(swigCPtr, this);
    return (cPtr == 0) ? null : new BLF_LIST_ITEM(cPtr, false);
  }

  /**
   * Allocates a new native structure owned by this wrapper.
   */
  public BLF_LIST_STR() {
    this(sipJNI.new_BLF_LIST_STR(), true);
  }

}

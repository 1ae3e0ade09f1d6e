/*
 * Wraps a native singly linked list node that holds a BLF_LIST_ITEM and a next link. A caller
 * walks the list by calling getNext() until it returns null, which happens when the native next
 * address is zero. Every node and item returned this way is a non-owning wrapper, so delete() on
 * them only clears their address.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class BLF_LINKED_LIST_ITEM {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BLF_LINKED_LIST_ITEM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BLF_LINKED_LIST_ITEM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_BLF_LINKED_LIST_ITEM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes the item's native address together with the Java object; a null item passes address
   * zero.
   */
  public void setItem(BLF_LIST_ITEM value) {
    sipJNI.BLF_LINKED_LIST_ITEM_item_set(swigCPtr, this, BLF_LIST_ITEM.getCPtr(value), value);
  }

  public BLF_LIST_ITEM getItem() {
    long cPtr = sipJNI.BLF_LINKED_LIST_ITEM_item_get(swigCPtr, this);
    return (cPtr == 0) ? null : new BLF_LIST_ITEM(cPtr, false);
  }

  /**
   * A null value passes address zero through getCPtr.
   */
  public void setNext(BLF_LINKED_LIST_ITEM value) {
    sipJNI.BLF_LINKED_LIST_ITEM_next_set(swigCPtr, this, BLF_LINKED_LIST_ITEM.getCPtr(value), value);
  }

  /**
   * Builds a new non-owning node wrapper on each call; null marks address zero and so ends a
   * traversal.
   */
  public BLF_LINKED_LIST_ITEM getNext() {
    long cPtr = sipJNI.BLF_LINKED_LIST_ITEM_next_get(swigCPtr, this);
    return (cPtr == 0) ? null : new BLF_LINKED_LIST_ITEM(cPtr, false);
  }

  public BLF_LINKED_LIST_ITEM() {
    this(sipJNI.new_BLF_LINKED_LIST_ITEM(), true);
  }

}

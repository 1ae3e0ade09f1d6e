/*
 * Wraps a native list node holding a call record and a link to another node, so a chain can be
 * walked in Java by calling getNext until it returns null. Both getters build non-owning wrappers,
 * so walking the chain never frees nodes; only a wrapper made by the public constructor owns and
 * frees its node.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class CALL_DATA_LIST {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CALL_DATA_LIST(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CALL_DATA_LIST obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_CALL_DATA_LIST(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setData(CALL_DATA value) {
    sipJNI.CALL_DATA_LIST_data_set(swigCPtr, this, CALL_DATA.getCPtr(value), value);
  }

  public CALL_DATA getData() {
    long cPtr = sipJNI.CALL_DATA_LIST_data_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CALL_DATA(cPtr, false);
  }

  public void setNext(CALL_DATA_LIST value) {
    sipJNI.CALL_DATA_LIST_next_set(swigCPtr, this, CALL_DATA_LIST.getCPtr(value), value);
  }

  public CALL_DATA_LIST getNext() {
    long cPtr = sipJNI.CALL_DATA_LIST_next_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CALL_DATA_LIST(cPtr, false);
  }

  public CALL_DATA_LIST() {
    this(sipJNI.new_CALL_DATA_LIST(), true);
  }

}

/*
 * Mirrors a native device-description record whose seven string fields, from type through
 * swversion, are read and written one at a time through dclientJNI. Each accessor passes the
 * stored address together with this wrapper. Construction decides ownership. delete, or finalize
 * if delete was never called, ends the wrapper's use of the record, and after that the stored
 * address is 0.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_DEVICE_INFO {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_DEVICE_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_DEVICE_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent. For a wrapper built with (p, true), the first call passes p to
   * the native delete and zeroes the address, and a second call sees 0 and does nothing. For a
   * wrapper built with (p, false), the call only zeroes the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_DEVICE_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(String value) {
    // Passing this alongside the address keeps the wrapper reachable for the whole native call, so
    // the finalizer cannot release the record partway through a field access.
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_type_set(swigCPtr, this, value);
  }

  public String getType() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_type_get(swigCPtr, this);
  }

  public void setDevice_id(String value) {
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_device_id_set(swigCPtr, this, value);
  }

  public String getDevice_id() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_device_id_get(swigCPtr, this);
  }

  public void setDevice_code(String value) {
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_device_code_set(swigCPtr, this, value);
  }

  public String getDevice_code() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_device_code_get(swigCPtr, this);
  }

  public void setExtension(String value) {
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_extension_set(swigCPtr, this, value);
  }

  public String getExtension() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_extension_get(swigCPtr, this);
  }

  public void setLocation(String value) {
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_location_set(swigCPtr, this, value);
  }

  public String getLocation() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_location_get(swigCPtr, this);
  }

  public void setMac(String value) {
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_mac_set(swigCPtr, this, value);
  }

  public String getMac() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_mac_get(swigCPtr, this);
  }

  public void setSwversion(String value) {
    dclientJNI.DCLIENT_WRAP_DEVICE_INFO_swversion_set(swigCPtr, this, value);
  }

  public String getSwversion() {
    return dclientJNI.DCLIENT_WRAP_DEVICE_INFO_swversion_get(swigCPtr, this);
  }

  public DCLIENT_WRAP_DEVICE_INFO() {
    this(dclientJNI.new_DCLIENT_WRAP_DEVICE_INFO(), true);
  }

}

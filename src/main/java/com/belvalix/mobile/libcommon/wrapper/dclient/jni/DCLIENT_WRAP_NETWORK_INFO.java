/*
 * Wraps a native network-settings record. Its address, netmask, gateway and two DNS strings, plus
 * a numeric isipv6 field, are accessed through paired dclientJNI getters and setters. All
 * accessors share the one stored address. The record lives until delete runs: an explicit call
 * first, otherwise the finalizer. It is released only when this wrapper owns it.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class DCLIENT_WRAP_NETWORK_INFO {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DCLIENT_WRAP_NETWORK_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DCLIENT_WRAP_NETWORK_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native delete runs. Together with the synchronized
        // method, this means concurrent or repeated calls release the record at most once.
        swigCMemOwn = false;
        dclientJNI.delete_DCLIENT_WRAP_NETWORK_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIpaddr(String value) {
    dclientJNI.DCLIENT_WRAP_NETWORK_INFO_ipaddr_set(swigCPtr, this, value);
  }

  public String getIpaddr() {
    return dclientJNI.DCLIENT_WRAP_NETWORK_INFO_ipaddr_get(swigCPtr, this);
  }

  public void setMask(String value) {
    dclientJNI.DCLIENT_WRAP_NETWORK_INFO_mask_set(swigCPtr, this, value);
  }

  public String getMask() {
    return dclientJNI.DCLIENT_WRAP_NETWORK_INFO_mask_get(swigCPtr, this);
  }

  public void setGateway(String value) {
    dclientJNI.DCLIENT_WRAP_NETWORK_INFO_gateway_set(swigCPtr, this, value);
  }

  public String getGateway() {
    return dclientJNI.DCLIENT_WRAP_NETWORK_INFO_gateway_get(swigCPtr, this);
  }

  public void setDns1(String value) {
    dclientJNI.DCLIENT_WRAP_NETWORK_INFO_dns1_set(swigCPtr, this, value);
  }

  public String getDns1() {
    return dclientJNI.DCLIENT_WRAP_NETWORK_INFO_dns1_get(swigCPtr, this);
  }

  public void setDns2(String value) {
    dclientJNI.DCLIENT_WRAP_NETWORK_INFO_dns2_set(swigCPtr, this, value);
  }

  public String getDns2() {
    return dclientJNI.DCLIENT_WRAP_NETWORK_INFO_dns2_get(swigCPtr, this);
  }

  public void setIsipv6(long value) {
    dclientJNI.DCLIENT_WRAP_NETWORK_INFO_isipv6_set(swigCPtr, this, value);
  }

  public long getIsipv6() {
    return dclientJNI.DCLIENT_WRAP_NETWORK_INFO_isipv6_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and marks it as owned with true, so that delete or finalize
   * will later release it.
   */
  public DCLIENT_WRAP_NETWORK_INFO() {
    this(dclientJNI.new_DCLIENT_WRAP_NETWORK_INFO(), true);
  }

}

/*
 * Wraps a native message receiver that Java subclasses can override. The public constructor
 * allocates the native object and connects this instance so native code can call reportMessage
 * back. The four reportMessage overloads differ only in their fourth argument (none, a CALL_DATA,
 * a SIP_SMS or a String), and each goes to its own numbered native entry. delete frees the native
 * object only while swigCMemOwn holds, and the ownership methods change that flag and tell the
 * native side.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class ICbMobileIpc {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICbMobileIpc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICbMobileIpc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_ICbMobileIpc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first so delete only zeroes the address and leaves the native object
   * alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    sipJNI.ICbMobileIpc_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    sipJNI.ICbMobileIpc_change_ownership(this, swigCPtr, true);
  }

  // Subclasses call the explicit native base implementation so the director does not call back into Java.
  public int reportMessage(int nMsgID, int extra1, int extra2) {
    return (getClass() == ICbMobileIpc.class) ? sipJNI.ICbMobileIpc_reportMessage__SWIG_0(swigCPtr, this, nMsgID, extra1, extra2) : sipJNI.ICbMobileIpc_reportMessageSwigExplicitICbMobileIpc__SWIG_0(swigCPtr, this, nMsgID, extra1, extra2);
  }

  public int reportMessage(int nMsgID, int extra1, int extra2, CALL_DATA pCallData) {
    // A null pCallData reaches native code as address 0 through CALL_DATA.getCPtr, and a null pSms
    // in the next overload does the same.
    return (getClass() == ICbMobileIpc.class) ? sipJNI.ICbMobileIpc_reportMessage__SWIG_1(swigCPtr, this, nMsgID, extra1, extra2, CALL_DATA.getCPtr(pCallData), pCallData) : sipJNI.ICbMobileIpc_reportMessageSwigExplicitICbMobileIpc__SWIG_1(swigCPtr, this, nMsgID, extra1, extra2, CALL_DATA.getCPtr(pCallData), pCallData);
  }

  public int reportMessage(int nMsgID, int extra1, int extra2, SIP_SMS pSms) {
    return (getClass() == ICbMobileIpc.class) ? sipJNI.ICbMobileIpc_reportMessage__SWIG_2(swigCPtr, this, nMsgID, extra1, extra2, SIP_SMS.getCPtr(pSms), pSms) : sipJNI.ICbMobileIpc_reportMessageSwigExplicitICbMobileIpc__SWIG_2(swigCPtr, this, nMsgID, extra1, extra2, SIP_SMS.getCPtr(pSms), pSms);
  }

  public int reportMessage(int nMsgID, int extra1, int extra2, String message) {
    return (getClass() == ICbMobileIpc.class) ? sipJNI.ICbMobileIpc_reportMessage__SWIG_3(swigCPtr, this, nMsgID, extra1, extra2, message) : sipJNI.ICbMobileIpc_reportMessageSwigExplicitICbMobileIpc__SWIG_3(swigCPtr, this, nMsgID, extra1, extra2, message);
  }

  public ICbMobileIpc() {
    this(sipJNI.new_ICbMobileIpc(), true);
    // Needs swigCPtr already set by the delegated constructor, as the connect call passes it.
    sipJNI.ICbMobileIpc_director_connect(this, swigCPtr, true, true);
  }

}

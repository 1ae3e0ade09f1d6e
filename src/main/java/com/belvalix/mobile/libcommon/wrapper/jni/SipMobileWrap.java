/*
 * Java handle for a native SIP object: it keeps a raw native pointer and sends every call to a
 * static method on sipJNI, passing that pointer and the wrapper itself. The integer that each
 * method returns is the native call's result, unchanged. The ownership flag decides whether delete
 * frees the native object. delete runs either when the caller invokes it or from finalize.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SipMobileWrap {
  /**
   * When true, this wrapper frees the native object. delete clears it before freeing so the object
   * is freed at most once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected SipMobileWrap(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SipMobileWrap obj)
  {
    // A null wrapper crosses to native code as pointer 0.
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Synchronized so that an explicit call and finalize cannot interleave. Once swigCPtr is 0,
   * further calls do nothing. A non-owning wrapper only drops the pointer.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        sipJNI.delete_SipMobileWrap(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  public SipMobileWrap()
  {
    // Allocates a fresh native object and takes ownership of it.
    this(sipJNI.new_SipMobileWrap(), true);
  }
  
  public int jniInit()
  {
    return sipJNI.SipMobileWrap_jniInit(this.swigCPtr, this);
  }
  
  public int jniDeInit()
  {
    return sipJNI.SipMobileWrap_jniDeInit(this.swigCPtr, this);
  }
  
  public int registerCB(ICbMobileIpc _icbMsg, ICbMobileDevctrl _icbDevctrl, ICbMobileConfig _icbConfig, ICbMobileMessage _icbMessage)
  {
    // Each callback crosses as both its native pointer and its Java object. A null callback
    // becomes pointer 0.
    return sipJNI.SipMobileWrap_registerCB(this.swigCPtr, this, ICbMobileIpc.getCPtr(_icbMsg), _icbMsg, ICbMobileDevctrl.getCPtr(_icbDevctrl), _icbDevctrl, ICbMobileConfig.getCPtr(_icbConfig), _icbConfig, ICbMobileMessage.getCPtr(_icbMessage), _icbMessage);
  }
  
  public int unregisterCB()
  {
    return sipJNI.SipMobileWrap_unregisterCB(this.swigCPtr, this);
  }
  
  public int start()
  {
    return sipJNI.SipMobileWrap_start(this.swigCPtr, this);
  }
  
  public int stop()
  {
    return sipJNI.SipMobileWrap_stop(this.swigCPtr, this);
  }
  
  public int getRunFlag()
  {
    return sipJNI.SipMobileWrap_getRunFlag(this.swigCPtr, this);
  }
  
  public int addMsg(int sipCode, int voipCode, int index, INVITE_DATA pData)
  {
    // The overloads go to separate native entry points, chosen by the payload type.
    return sipJNI.SipMobileWrap_addMsg__SWIG_0(this.swigCPtr, this, sipCode, voipCode, index, INVITE_DATA.getCPtr(pData), pData);
  }
  
  public int addMsg(int sipCode, int voipCode, int index, SIP_SMS pData)
  {
    return sipJNI.SipMobileWrap_addMsg__SWIG_1(this.swigCPtr, this, sipCode, voipCode, index, SIP_SMS.getCPtr(pData), pData);
  }
  
  public int addMsg(int sipCode, int voipCode, int index)
  {
    // This overload sends no payload.
    return sipJNI.SipMobileWrap_addMsg__SWIG_2(this.swigCPtr, this, sipCode, voipCode, index);
  }
}

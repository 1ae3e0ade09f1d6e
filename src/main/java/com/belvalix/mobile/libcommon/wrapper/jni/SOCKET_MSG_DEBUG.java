/*
 * Wraps a native debug message record with a pointer-typed magic field, a level, a module name and
 * text, all reached through sipJNI with the handle held here. The public constructor owns a new
 * instance, and delete frees it once and zeroes the handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SOCKET_MSG_DEBUG {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SOCKET_MSG_DEBUG(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SOCKET_MSG_DEBUG obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the free and the handle zeroed after, so a second call does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sipJNI.delete_SOCKET_MSG_DEBUG(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setByMagic(SWIGTYPE_p_unsigned_char value) {
    // Only the pointer handle goes to native code, and a null argument passes 0.
    sipJNI.SOCKET_MSG_DEBUG_byMagic_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getByMagic() {
    long cPtr = sipJNI.SOCKET_MSG_DEBUG_byMagic_get(swigCPtr, this);
    // A 0 pointer gives null; otherwise the wrapper does not own the pointed-to memory.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setNLevel(int value) {
    sipJNI.SOCKET_MSG_DEBUG_nLevel_set(swigCPtr, this, value);
  }

  public int getNLevel() {
    return sipJNI.SOCKET_MSG_DEBUG_nLevel_get(swigCPtr, this);
  }

  public void setSzModule(String value) {
    sipJNI.SOCKET_MSG_DEBUG_szModule_set(swigCPtr, this, value);
  }

  public String getSzModule() {
    return sipJNI.SOCKET_MSG_DEBUG_szModule_get(swigCPtr, this);
  }

  public void setSzText(String value) {
    sipJNI.SOCKET_MSG_DEBUG_szText_set(swigCPtr, this, value);
  }

  public String getSzText() {
    return sipJNI.SOCKET_MSG_DEBUG_szText_get(swigCPtr, this);
  }

  public SOCKET_MSG_DEBUG() {
    this(sipJNI.new_SOCKET_MSG_DEBUG(), true);
  }

}

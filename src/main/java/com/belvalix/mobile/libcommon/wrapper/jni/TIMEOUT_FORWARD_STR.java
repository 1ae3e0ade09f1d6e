/*
 * Java view of a native record with six string fields: enable, last_enable, target, timeout,
 * on_code and off_code. Each setter writes to the native field and each getter reads from it
 * through sipJNI. No Java-side copy of the values is kept. Ownership and release follow the
 * flag-and-delete rule.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class TIMEOUT_FORWARD_STR {
  /**
   * When true, delete frees the native record. The flag is cleared before the free so a second
   * call cannot free it again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected TIMEOUT_FORWARD_STR(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(TIMEOUT_FORWARD_STR obj)
  {
    // A null wrapper maps to pointer 0.
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * After the first call swigCPtr is 0, so later calls, including the one from finalize, skip the
   * free.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        sipJNI.delete_TIMEOUT_FORWARD_STR(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  public void setEnable(String value)
  {
    sipJNI.TIMEOUT_FORWARD_STR_enable_set(this.swigCPtr, this, value);
  }
  
  public String getEnable()
  {
    return sipJNI.TIMEOUT_FORWARD_STR_enable_get(this.swigCPtr, this);
  }
  
  public void setLast_enable(String value)
  {
    sipJNI.TIMEOUT_FORWARD_STR_last_enable_set(this.swigCPtr, this, value);
  }
  
  public String getLast_enable()
  {
    return sipJNI.TIMEOUT_FORWARD_STR_last_enable_get(this.swigCPtr, this);
  }
  
  public void setTarget(String value)
  {
    sipJNI.TIMEOUT_FORWARD_STR_target_set(this.swigCPtr, this, value);
  }
  
  public String getTarget()
  {
    return sipJNI.TIMEOUT_FORWARD_STR_target_get(this.swigCPtr, this);
  }
  
  public void setTimeout(String value)
  {
    sipJNI.TIMEOUT_FORWARD_STR_timeout_set(this.swigCPtr, this, value);
  }
  
  public String getTimeout()
  {
    return sipJNI.TIMEOUT_FORWARD_STR_timeout_get(this.swigCPtr, this);
  }
  
  public void setOn_code(String value)
  {
    sipJNI.TIMEOUT_FORWARD_STR_on_code_set(this.swigCPtr, this, value);
  }
  
  public String getOn_code()
  {
    return sipJNI.TIMEOUT_FORWARD_STR_on_code_get(this.swigCPtr, this);
  }
  
  public void setOff_code(String value)
  {
    sipJNI.TIMEOUT_FORWARD_STR_off_code_set(this.swigCPtr, this, value);
  }
  
  public String getOff_code()
  {
    return sipJNI.TIMEOUT_FORWARD_STR_off_code_get(this.swigCPtr, this);
  }
  
  public TIMEOUT_FORWARD_STR()
  {
    // Allocates a new native record that this wrapper owns and releases.
    this(sipJNI.new_TIMEOUT_FORWARD_STR(), true);
  }
}

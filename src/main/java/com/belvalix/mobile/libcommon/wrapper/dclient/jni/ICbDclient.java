/*
 * Wraps a native callback object so Java code can receive reportMessage calls from the dclient
 * library and can also forward them back to it. An instance holds the native address in swigCPtr
 * and uses swigCMemOwn to decide whether delete() passes that address to
 * dclientJNI.delete_ICbDclient. The public constructor must create the native object first and
 * then connect this Java object to it through ICbDclient_director_connect. Every reportMessage
 * overload picks one of two native entry points based on whether the runtime class is exactly
 * ICbDclient or a subclass.
 */
package com.belvalix.mobile.libcommon.wrapper.dclient.jni;

public class ICbDclient {
  /**
   * Native address of the wrapped object; 0 means the wrapper no longer refers to anything, and
   * every native call after that receives 0.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for releasing the native object; delete() and the
   * ownership methods read and change it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Stores an existing native address; cMemoryOwn=false lets the wrapper point at memory that
   * delete() must not release.
   */
  protected ICbDclient(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0 so callers can pass an absent object through to native code
   * without a null check.
   */
  protected static long getCPtr(ICbDclient obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() when the wrapper is collected, so an owned native object left undeleted is still
   * released; the warning is suppressed because finalize is deprecated.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: with swigCPtr=X and ownership true, the first call clears the
   * flag, passes X to the native delete, and sets swigCPtr to 0; a second call sees 0 and does
   * nothing. A non-owning wrapper only has its address cleared. The method is synchronized so two
   * threads cannot both pass X to the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dclientJNI.delete_ICbDclient(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete(), so the native object is not released here and only the Java
   * side's address is zeroed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Marks the native object as no longer owned by this wrapper, so delete() will not release it,
   * and reports the change to the native side with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    dclientJNI.ICbDclient_change_ownership(this, swigCPtr, false);
  }

  /**
   * Makes delete() responsible for releasing the native object again and reports true to the
   * native side.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    dclientJNI.ICbDclient_change_ownership(this, swigCPtr, true);
  }

  /**
   * The choice depends only on getClass(): a plain ICbDclient calls the __SWIG_0 entry point,
   * while any subclass instance calls the SwigExplicitICbDclient variant. All later overloads use
   * the same rule with their own __SWIG_n suffix.
   */
  public int reportMessage(int msgtype, int msgcode, int param) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_0(swigCPtr, this, msgtype, msgcode, param) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_0(swigCPtr, this, msgtype, msgcode, param);
  }

  /**
   * The extra String and int are passed to the native call unchanged; nothing is converted or
   * checked here.
   */
  public int reportMessage(int msgtype, int msgcode, int param1, String param2, int param3) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_1(swigCPtr, this, msgtype, msgcode, param1, param2, param3) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_1(swigCPtr, this, msgtype, msgcode, param1, param2, param3);
  }

  /**
   * Passes both the native address of data (0 if data is null) and the Java object itself, so the
   * native side receives the raw structure and its wrapper together.
   */
  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_ALARM_MSG data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_2(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_ALARM_MSG.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_2(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_ALARM_MSG.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_ALARM_INFO data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_3(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_ALARM_INFO.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_3(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_ALARM_INFO.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_BINDCODE_CHANGE_INFO data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_4(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_BINDCODE_CHANGE_INFO.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_4(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_BINDCODE_CHANGE_INFO.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DLCIENT_WRAP_BIND_CODE_CREATE data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_5(swigCPtr, this, msgtype, msgcode, param, DLCIENT_WRAP_BIND_CODE_CREATE.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_5(swigCPtr, this, msgtype, msgcode, param, DLCIENT_WRAP_BIND_CODE_CREATE.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_ALARM_DEAL_INFO data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_6(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_ALARM_DEAL_INFO.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_6(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_ALARM_DEAL_INFO.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_NOTIFY_CONF_CHANGE data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_7(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_NOTIFY_CONF_CHANGE.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_7(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_NOTIFY_CONF_CHANGE.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_XML_MSG data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_8(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_XML_MSG.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_8(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_XML_MSG.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_TEXT_MSG data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_9(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_TEXT_MSG.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_9(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_TEXT_MSG.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLINET_WRAP_REPORT_ARMING data) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_10(swigCPtr, this, msgtype, msgcode, param, DCLINET_WRAP_REPORT_ARMING.getCPtr(data), data) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_10(swigCPtr, this, msgtype, msgcode, param, DCLINET_WRAP_REPORT_ARMING.getCPtr(data), data);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLINET_WRAP_MOTION_ALERT alert) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_11(swigCPtr, this, msgtype, msgcode, param, DCLINET_WRAP_MOTION_ALERT.getCPtr(alert), alert) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_11(swigCPtr, this, msgtype, msgcode, param, DCLINET_WRAP_MOTION_ALERT.getCPtr(alert), alert);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_APP_LOGIN_RESP loginRepResult) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_12(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_LOGIN_RESP.getCPtr(loginRepResult), loginRepResult) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_12(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_LOGIN_RESP.getCPtr(loginRepResult), loginRepResult);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_APP_THIRDPARTY_ARMING arming) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_13(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_THIRDPARTY_ARMING.getCPtr(arming), arming) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_13(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_THIRDPARTY_ARMING.getCPtr(arming), arming);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_APP_THIRDPARTY_ALARM alarm) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_14(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_THIRDPARTY_ALARM.getCPtr(alarm), alarm) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_14(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_THIRDPARTY_ALARM.getCPtr(alarm), alarm);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM alarm) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_15(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM.getCPtr(alarm), alarm) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_15(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_THIRDPARTY_DEAL_ALARM.getCPtr(alarm), alarm);
  }

  public int reportMessage(int msgtype, int msgcode, int param, DCLIENT_WRAP_APP_ACK ack) {
    return (getClass() == ICbDclient.class) ? dclientJNI.ICbDclient_reportMessage__SWIG_16(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_ACK.getCPtr(ack), ack) : dclientJNI.ICbDclient_reportMessageSwigExplicitICbDclient__SWIG_16(swigCPtr, this, msgtype, msgcode, param, DCLIENT_WRAP_APP_ACK.getCPtr(ack), ack);
  }

  /**
   * The native object is created with ownership true before director_connect runs, because
   * connecting needs the swigCPtr that this(...) has just set.
   */
  public ICbDclient() {
    this(dclientJNI.new_ICbDclient(), true);
    dclientJNI.ICbDclient_director_connect(this, swigCPtr, true, true);
  }

}

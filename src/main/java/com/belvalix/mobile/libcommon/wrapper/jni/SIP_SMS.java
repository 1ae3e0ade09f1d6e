/*
 * Wraps a native SIP text message holding sender and recipient user and display names, the text,
 * and the server address and port. Strings and the port pass to and from sipJNI with the handle
 * kept here, and nothing is stored on the Java side. The public constructor creates an owned
 * instance, and delete frees it once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SIP_SMS {
	protected transient boolean swigCMemOwn;
	/**
	 * Native address of the message, set to 0L by delete.
	 */
	private transient long swigCPtr;

	protected SIP_SMS(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SIP_SMS obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized against the finalizer path; ownership and handle are both cleared, so repeat
	 * calls do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0L) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				sipJNI.delete_SIP_SMS(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public void setSzFromUser(String value) {
		sipJNI.SIP_SMS_szFromUser_set(swigCPtr, this, value);
	}

	public String getSzFromUser() {
		return sipJNI.SIP_SMS_szFromUser_get(swigCPtr, this);
	}

	public void setSzToUser(String value) {
		sipJNI.SIP_SMS_szToUser_set(swigCPtr, this, value);
	}

	public String getSzToUser() {
		return sipJNI.SIP_SMS_szToUser_get(swigCPtr, this);
	}

	public void setSzFromDisplay(String value) {
		sipJNI.SIP_SMS_szFromDisplay_set(swigCPtr, this, value);
	}

	public String getSzFromDisplay() {
		return sipJNI.SIP_SMS_szFromDisplay_get(swigCPtr, this);
	}

	public void setSzToDisplay(String value) {
		sipJNI.SIP_SMS_szToDisplay_set(swigCPtr, this, value);
	}

	public String getSzToDisplay() {
		return sipJNI.SIP_SMS_szToDisplay_get(swigCPtr, this);
	}

	public void setSzText(String value) {
		sipJNI.SIP_SMS_szText_set(swigCPtr, this, value);
	}

	public String getSzText() {
		return sipJNI.SIP_SMS_szText_get(swigCPtr, this);
	}

	public void setSzServAddr(String value) {
		sipJNI.SIP_SMS_szServAddr_set(swigCPtr, this, value);
	}

	public String getSzServAddr() {
		return sipJNI.SIP_SMS_szServAddr_get(swigCPtr, this);
	}

	public void setNServPort(int value) {
		sipJNI.SIP_SMS_nServPort_set(swigCPtr, this, value);
	}

	public int getNServPort() {
		return sipJNI.SIP_SMS_nServPort_get(swigCPtr, this);
	}

	public SIP_SMS() {
		this(sipJNI.new_SIP_SMS(), true);
	}

}

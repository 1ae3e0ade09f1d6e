/*
 * Wraps a native record holding an outbound server address and port, each read and written through
 * sipJNI with the handle kept here. The public constructor owns a new instance, and delete frees
 * it at most once before zeroing the handle.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SIP_SAVE_OUTBOUND_INFO {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	protected SIP_SAVE_OUTBOUND_INFO(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SIP_SAVE_OUTBOUND_INFO obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Ownership is cleared before the native free, so a later call cannot free twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				sipJNI.delete_SIP_SAVE_OUTBOUND_INFO(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public void setSzOutboundSrv(String value) {
		sipJNI.SIP_SAVE_OUTBOUND_INFO_szOutboundSrv_set(swigCPtr, this, value);
	}

	public String getSzOutboundSrv() {
		return sipJNI.SIP_SAVE_OUTBOUND_INFO_szOutboundSrv_get(swigCPtr, this);
	}

	public void setNOutboundSrvPort(int value) {
		sipJNI.SIP_SAVE_OUTBOUND_INFO_nOutboundSrvPort_set(swigCPtr, this, value);
	}

	public int getNOutboundSrvPort() {
		return sipJNI.SIP_SAVE_OUTBOUND_INFO_nOutboundSrvPort_get(swigCPtr, this);
	}

	public SIP_SAVE_OUTBOUND_INFO() {
		this(sipJNI.new_SIP_SAVE_OUTBOUND_INFO(), true);
	}

}

/*
 * Wraps a native message-waiting record: new, old and urgent message counts, fax counts, a waiting
 * indicator and an account string. Each accessor forwards the handle and this object to sipJNI, so
 * the values live in native memory and no Java field caches them. The public constructor creates
 * an owned instance, which delete frees once.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public class SIP_MWI {
	protected transient boolean swigCMemOwn;
	/**
	 * 0L marks a released or absent record; the accessors pass it on without checking.
	 */
	private transient long swigCPtr;

	protected SIP_MWI(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SIP_MWI obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Clears ownership and then the handle, so a later call or the finalizer does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0L) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				sipJNI.delete_SIP_MWI(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	/**
	 * The counts travel as Java long, while the waiting indicator below is an int.
	 */
	public void setNNewMsg(long value) {
		sipJNI.SIP_MWI_nNewMsg_set(swigCPtr, this, value);
	}

	public long getNNewMsg() {
		return sipJNI.SIP_MWI_nNewMsg_get(swigCPtr, this);
	}

	public void setNOldMsg(long value) {
		sipJNI.SIP_MWI_nOldMsg_set(swigCPtr, this, value);
	}

	public long getNOldMsg() {
		return sipJNI.SIP_MWI_nOldMsg_get(swigCPtr, this);
	}

	public void setNUrgentNew(long value) {
		sipJNI.SIP_MWI_nUrgentNew_set(swigCPtr, this, value);
	}

	public long getNUrgentNew() {
		return sipJNI.SIP_MWI_nUrgentNew_get(swigCPtr, this);
	}

	public void setNUrgentOld(long value) {
		sipJNI.SIP_MWI_nUrgentOld_set(swigCPtr, this, value);
	}

	public long getNUrgentOld() {
		return sipJNI.SIP_MWI_nUrgentOld_get(swigCPtr, this);
	}

	public void setNNewFax(long value) {
		sipJNI.SIP_MWI_nNewFax_set(swigCPtr, this, value);
	}

	public long getNNewFax() {
		return sipJNI.SIP_MWI_nNewFax_get(swigCPtr, this);
	}

	public void setNOldFax(long value) {
		sipJNI.SIP_MWI_nOldFax_set(swigCPtr, this, value);
	}

	public long getNOldFax() {
		return sipJNI.SIP_MWI_nOldFax_get(swigCPtr, this);
	}

	public void setNMessageWaiting(int value) {
		sipJNI.SIP_MWI_nMessageWaiting_set(swigCPtr, this, value);
	}

	public int getNMessageWaiting() {
		return sipJNI.SIP_MWI_nMessageWaiting_get(swigCPtr, this);
	}

	public void setSzMessageAccount(String value) {
		sipJNI.SIP_MWI_szMessageAccount_set(swigCPtr, this, value);
	}

	public String getSzMessageAccount() {
		return sipJNI.SIP_MWI_szMessageAccount_get(swigCPtr, this);
	}

	public SIP_MWI() {
		this(sipJNI.new_SIP_MWI(), true);
	}

}

/*
 * Lazily created singleton holding the status of each SIP line, the SIP run status and the phone
 * status as ints, each read and written under the inherited mModelSelfLock. Line slots are indexed
 * by account id, start as LINE_STATE_UNKNOW, and ids outside the array read back as unknown and
 * fail to set with -1. After deInitModel drops the array, every line reads as unknown and every
 * set returns -1.
 */
package com.belvalix.mobile.libcommon.model.call;

import android.content.Context;

import com.belvalix.mobile.libcommon.wrapper.struct.ConstantsWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.LineStatusWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.PhoneStatusWrap;

public class StatusModel extends BaseCallModel {

    /**
     * Holds one slot per account id from 0 through SIP_ACCOUNT_NUM_MAX, hence the +1 in initModel.
     */
    private int[] mLinesStatus = null;
    private int mSipStatus = 0;
    private int mPhoneStatus = 0;

    private static StatusModel mInstance;

    private StatusModel(Context pContext) {
        initModel(pContext);
    }

    /**
     * Builds the instance on the first call that passes a non-null context; a null context before
     * then yields null.
     */
    public static synchronized StatusModel getInstance(Context pContext) {
        if (mInstance == null) {
            if (pContext != null) {
                mInstance = new StatusModel(pContext);
            }
        }
        return mInstance;
    }

    @Override
    protected int initModel(Context pContext) {
        super.initModel(pContext);
        // A repeated initModel keeps existing line states but still resets the phone status to
        // ready.
        if (mLinesStatus == null) {
            mLinesStatus = new int[ConstantsWrap.SIP_ACCOUNT_NUM_MAX + 1];
            for (int i = 0; i < mLinesStatus.length; i++) {
                mLinesStatus[i] = LineStatusWrap.LINE_STATE_UNKNOW;
            }
        }
        mPhoneStatus = PhoneStatusWrap.PHONE_STATE_READY;

        return 0;
    }

    @Override
    protected int deInitModel() {
        mLinesStatus = null;
        return super.deInitModel();
    }

    public int getLineStatus(int accountID) {
        synchronized (mModelSelfLock) {
            if (mLinesStatus != null) {
                if (accountID < mLinesStatus.length && accountID >= 0) {
                    return mLinesStatus[accountID];
                }
            }
            return LineStatusWrap.LINE_STATE_UNKNOW;
        }
    }

    public int setLineStatus(int accountID, int lineState) {
        synchronized (mModelSelfLock) {
            if (mLinesStatus != null) {
                if (accountID < mLinesStatus.length && accountID >= 0) {
                    mLinesStatus[accountID] = lineState;
                    return 0;
                }
            }
            return -1;
        }
    }

    public int getSipRunStatus() {
        synchronized (mModelSelfLock) {
            return mSipStatus;
        }
    }

    /**
     * Stores the value without any range check, and the same holds for setPhoneStatus; both always
     * return 0.
     */
    public int setSipRunStatus(int runStatus) {
        synchronized (mModelSelfLock) {
            mSipStatus = runStatus;
            return 0;
        }
    }

    public int getPhoneStatus() {
        synchronized (mModelSelfLock) {
            return mPhoneStatus;
        }
    }

    public int setPhoneStatus(int phoneStatus) {
        synchronized (mModelSelfLock) {
            mPhoneStatus = phoneStatus;
            return 0;
        }
    }
}

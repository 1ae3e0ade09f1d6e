/*
 * Presenter for the function-settings screen, placed between IFunctionSettingView and a model
 * fetched through getInstance with the context and tag. Event-bus messages either store a received
 * SettingData in the model or push the model's current settings to the view. Most setters and
 * getters forward to the model and return -1, false or null when it is missing. The NFC and BLE
 * unlock toggles pass this presenter as the model's OnFunctionListener, and their outcome returns
 * through onSuccess and onFailure, which update the view. Motion alerts bypass the model and go
 * straight to the dclient wrapper.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SET_MOTION_ALERT;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.module.setting.model.FunctionSettingModel;
import com.belvalix.mobile.module.setting.model.IFunctionSettingModel;
import com.belvalix.mobile.module.setting.view.IFunctionSettingView;

public class FunctionSettingPresenter implements FunctionSettingModel.OnFunctionListener
{
    private Context mContext;
    private String mTag;
    public IFunctionSettingView mFunctionSettingView;
    public IFunctionSettingModel mFunctionSettingModel = null;

    /**
     * Marker strings handed to the view in place of a real code. onFailure sends NFC_CODE_IS_EMPTY
     * when the NFC code is null or empty.
     */
    public static String NFC_CODE_IS_EMPTY = "nfc_code_is_empty";
    public static String NFC_NOT_SUPPORT = "nfc_not_support";

    public FunctionSettingPresenter(IFunctionSettingView functionSettingView, String tag, Context context)
    {
        mContext = context;
        mTag = tag;
        mFunctionSettingView = functionSettingView;
        mFunctionSettingModel = FunctionSettingModel.getInstance(mContext, mTag);
    }

    /**
     * Data receive and process event
     *
     * @param msg
     * @param tag
     * @return
     */
    public int onMessageEvent(MessageEvent msg, String tag)
    {
        // Only a null message gives -1. Unmatched ids and handled ones both return 0, and the tag
        // argument is not read.
        if (msg == null)
        {
            return -1;
        }

        switch (msg.id)
        {
            // refresh setting view
            case BaseMessageDefined.CTRL_UPDATE_FUNCTION_SETTING_ACTIVITY:
            {
                mFunctionSettingView.updataSettingData(mFunctionSettingModel.getSettingData());
                break;
            }
            // store received setting data
            case BaseMessageDefined.CTRL_SAVE_DEVICE_SETTING:
            {
                // msg.object is cast without a type check, so any other type throws
                // ClassCastException here. A null object passes the cast and reaches the model as
                // null.
                SettingData data = (SettingData) msg.object;
                mFunctionSettingModel.updateSettingData(data);
                break;
            }
            default:
                break;
        }
        return 0;
    }

    public int reportMotionAlert(int status)
    {
        // Fills the wrapper message with the given status and sends it with the SET_MOTION_ALERT
        // type and two zero arguments. The method returns 0 whatever the send does, and it needs
        // neither the model nor the context.
        DCLIENT_WRAP_SET_MOTION_ALERT setMotionAlertMsg = new DCLIENT_WRAP_SET_MOTION_ALERT();
        setMotionAlertMsg.setStatus(status);
        dclient.sendSetMotionAlertMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_SET_MOTION_ALERT, 0, 0, setMotionAlertMsg);
        return 0;
    }

    public int reportVideoStorageTime(String time)
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return -1;
        }

        return mFunctionSettingModel.reportVideoStorageTime(time);
    }

    public int reportCallType(int time, OnRequestListener requestListener)
    {
        // A null listener is rejected with -1 alongside a missing model or context, so the model
        // is never handed one.
        if (mFunctionSettingModel == null || mContext == null || requestListener == null)
        {
            return -1;
        }

        return mFunctionSettingModel.reportCallType(time, requestListener);
    }

    public int setIncomingCallSound(int time)
    {
        // Incoming-call-sound calls check only the model; the context is not needed.
        if (mFunctionSettingModel == null)
        {
            return -1;
        }

        return mFunctionSettingModel.setIncomingCallSound(time);
    }

    public int getIncomingCallSound()
    {
        if (mFunctionSettingModel == null)
        {
            return -1;
        }

        return mFunctionSettingModel.getIncomingCallSound();
    }

    public boolean setIsReportCrash(boolean isSave)
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.setIsReportCrash(mContext, isSave);
        }
    }

    public boolean setIsNfcUnlock(boolean isSave)
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            // The boolean returned is the model's immediate answer. Passing this registers the
            // presenter for the later NFC result delivered to onSuccess or onFailure.
            return mFunctionSettingModel.setIsNfcUnlock(this, mContext, isSave);
        }
    }

    public boolean setIsBleUnlock(boolean isSave)
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            // When BLE unlock is being turned off, advertising is stopped before the model records
            // the change. It therefore stops even if setIsBleUnlock then returns false.
            if (!isSave) { mFunctionSettingModel.stopAdvertise(); }
            return mFunctionSettingModel.setIsBleUnlock(this, mContext, isSave);
        }
    }

    public boolean setIsKeepAlive(boolean isSave)
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.setIsKeepAlive(mContext, isSave);
        }
    }

    public int setVideoStorageTimeToAccount(String videoStorageTime)
    {
        // Here the string must be non-null, but the context is not checked because this model call
        // does not take it.
        if (mFunctionSettingModel == null || videoStorageTime == null)
        {
            return -1;
        }
        else
        {
            return mFunctionSettingModel.setVideoStorageTime(videoStorageTime);
        }
    }

    public boolean getIsReportCrash()
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.getIsReportCrash(mContext);
        }
    }

    public boolean getIsKeepAlive()
    {
        if (mFunctionSettingModel == null || mContext == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.getIsKeepAlive(mContext);
        }
    }

    public boolean goToPushPermissionSetting()
    {
        if (mFunctionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.goToPushPermissionSetting();
        }
    }

    public String getVideoStorageTimeFromAccount()
    {
        if (mFunctionSettingModel == null)
        {
            return null;
        }
        else
        {
            return mFunctionSettingModel.getVideoStorageTime();
        }
    }

    public boolean goToAdvancedSetting()
    {
        if (mFunctionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.goToAdvancedSetting();
        }
    }

    public boolean goToDoorReleasePinPage()
    {
        if (mFunctionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.goToDoorReleasePinPage();
        }
    }

    public boolean isSupportNfc()
    {
        if (mFunctionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.isSupportNfc(mContext);
        }
    }


    /**update main/sub role view */
    public void getRoleView()
    {
        // Nothing reaches the view when the model is missing. Otherwise the view's role display is
        // switched using isMainRole for the stored context.
        if (mFunctionSettingModel == null)
        {
            return ;
        }
        else
        {
            mFunctionSettingView.switchRoleType(mFunctionSettingModel.isMainRole(mContext));
        }
    }

    /**whether the call type option shows phone */
    public boolean getIsCallTypeShowPhone()
    {
        if (mFunctionSettingModel == null)
        {
            return false;
        }
        else
        {
            return mFunctionSettingModel.getIsCallTypeShowPhone();
        }
    }

    /**
     * Callback function of NFC / BLE unlock setting
     *
     * @param nfc
     * @param status
     */
    @Override
    public void onSuccess(String nfc, int status)
    {
        // Statuses other than 0 and 1 are ignored. On NFC success the code goes straight to the
        // view. On BLE success the code is first given to startAdvertising, and then the view's
        // BLE state is set to true.
        switch (status)
        {
            // NFC
            case 0:
                mFunctionSettingView.updateNfcView(nfc);
                break;
            // BLE: the running BleService advertises the new code (it checks the switch itself)
            case 1:
                mFunctionSettingModel.startAdvertising(nfc);
                mFunctionSettingView.updateBleView(true);
                break;
            default:
                break;
        }
    }

    /**
     * Callback function of NFC / BLE unlock setting
     *
     * @param nfc
     * @param status
     */
    @Override
    public void onFailure(String nfc, int status)
    {
        switch (status)
        {
            // NFC
            case 0:
                // For example, an empty or null nfc makes the view receive "nfc_code_is_empty",
                // while any non-empty value is passed through unchanged.
                if (nfc == null || nfc.isEmpty())
                {
                    mFunctionSettingView.updateNfcView(NFC_CODE_IS_EMPTY);
                }
                else
                {
                    mFunctionSettingView.updateNfcView(nfc);
                }
                break;
            // BLE
            case 1:
                // A BLE failure sets the view's BLE state to false whatever the nfc value is.
                mFunctionSettingView.updateBleView(false);
                break;
            default:
                break;
        }
    }
}

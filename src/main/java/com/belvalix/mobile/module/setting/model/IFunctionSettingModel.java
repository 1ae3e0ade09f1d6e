/*
 * Contract implemented by FunctionSettingModel for the function-settings screen. setIsNfcUnlock,
 * setIsBleUnlock and setIsReportCrash return whether the local preference write succeeded. Server
 * results for NFC, BLE and call type arrive later through the listener passed in. getNfcCode,
 * getBleCode and reportCallType return 0 once a request is issued and -1 for bad input.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;

public interface IFunctionSettingModel {

    SettingData getSettingData();
    int updateSettingData(SettingData settingData);
    boolean setIsReportCrash(Context context, boolean isCrashReport);
    boolean setIsNfcUnlock(FunctionSettingModel.OnFunctionListener listener, Context context,
            boolean isNfcUnlock);
    boolean setIsBleUnlock(FunctionSettingModel.OnFunctionListener listener, Context context,
            boolean isBleUnlock);
    boolean setIsKeepAlive(Context context, boolean isKeepAlive);
    boolean getIsKeepAlive(Context context);
    boolean getIsReportCrash(Context context);
    boolean isSupportNfc(Context context);
    @Deprecated
    int getNfcCode(FunctionSettingModel.OnFunctionListener listener, Context context);
    @Deprecated
    int getBleCode(FunctionSettingModel.OnFunctionListener listener, Context context);
    boolean goToAdvancedSetting();
    boolean goToPushPermissionSetting();
    boolean goToVideoRecordPage();
    boolean goToDoorReleasePinPage();
    String getVideoStorageTime();
    int setVideoStorageTime(final String time);
    int reportVideoStorageTime(final String time);
    int reportCallType(final int callType, OnRequestListener onRequestListener);
    /**
     * The implementation treats this argument as the BLE code: it saves it under "ble_code" before
     * asking the service to restart advertising.
     */
    void startAdvertising(String deviceSn);
    void stopAdvertise();
    boolean isMainRole(final Context context);
    int setIncomingCallSound(int sound);
    int getIncomingCallSound();
    boolean getIsCallTypeShowPhone();
}

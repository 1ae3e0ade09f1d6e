/*
 * Holds app settings in plain public fields; the empty constructor sets nothing, so strings start
 * null, ints 0 and flags false.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * define the app settings.
 */
public class SettingData {
    public String nfcCode, bleCode, autoServerIp, fcmToken;
    public int autoRotation, autoServerPort, logLevel, transType, callType;
    public boolean isBleUnlock, isNfcUnlock, isMotionAlertEnable, isCallTypeShowPhone, isHangupCallAfterUnlock;

    public SettingData(){

    }
}

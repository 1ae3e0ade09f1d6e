/*
 * Contract ArmingModel implements: alarm page navigation, alarm count address and asynchronous
 * fetch, arming requests, and device lookup.
 */
package com.belvalix.mobile.module.alarm.model;

import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.DeviceData;

/**
 * Alarm Model interface
 */
public interface IArmingModel {
    int goToAlarmPage();
    String getAlarmUrl();
    int getAlarmCount(String url, ArmingModel.OnObtainListener obtainListenter);

    int requestArming(ArmingData armingData);

    DeviceData getDeviceData(String number);
}

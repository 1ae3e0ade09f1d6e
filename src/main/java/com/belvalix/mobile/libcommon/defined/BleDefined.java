/*
 * Result codes for a shake unlock, and the string codes that name how a door is opened over BLE.
 */
package com.belvalix.mobile.libcommon.defined;

public class BleDefined {
    public static final int BLE_SHAKE_UNLOCK_RESULT_SUCCESS = 0;
    /**
     * Success is 0 and every failure is negative, so result < 0 tests for any failure.
     */
    public static final int BLE_SHAKE_UNLOCK_RESULT_INVALID_CODE = -1;
    public static final int BLE_SHAKE_UNLOCK_RESULT_INVALID_DEVICE_STATE = -2;
    public static final int BLE_SHAKE_UNLOCK_RESULT_INVALID_RAND_CODE = -3;
    public static final int BLE_SHAKE_UNLOCK_RESULT_INVALID_DISTANCE = -4;
    public static final String BLE_OPEN_DOOR_TYPE_SHAKE = "0";
    public static final String BLE_OPEN_DOOR_TYPE_NO_SENSE = "1";
}

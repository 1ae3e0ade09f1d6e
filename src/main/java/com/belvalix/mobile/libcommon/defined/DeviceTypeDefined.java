/*
 * Device type codes kept as the digit strings "0" to "5", with DEVICE_TYPE_MAX "6" one past the
 * last. Because they are strings, compare them with equals rather than ==.
 */
package com.belvalix.mobile.libcommon.defined;

public class DeviceTypeDefined {
    public static final String DEVICE_TYPE_STAIR  = "0";
    public static final String DEVICE_TYPE_DOOR  = "1";
    public static final String DEVICE_TYPE_INDOOR  = "2";
    public static final String DEVICE_TYPE_MANAGEMENT  = "3";
    public static final String DEVICE_TYPE_WALL  = "4";
    public static final String DEVICE_TYPE_SDMC = "5";
    public static final String DEVICE_TYPE_MAX = "6";
}

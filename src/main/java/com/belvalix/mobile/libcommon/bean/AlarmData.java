/*
 * Immutable pair of alarm id and device MAC; the constructor sets both once, and after that they
 * are only read.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * An alarm taken from a push or notification tap: the alarm's id on the server and the MAC of the
 * device that raised it.
 */
public class AlarmData {
    private String alarmId;
    private String alarmMac;

    /**
     * Either value may be null; both are stored without checks.
     */
    public AlarmData(String alarmId, String alarmMac) {
        this.alarmId = alarmId;
        this.alarmMac = alarmMac;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmMac() {
        return alarmMac;
    }
}

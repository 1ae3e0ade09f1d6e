/*
 * Copies a native alarm-handled notice into plain Java fields once, at construction. After that it
 * offers getters only: four strings (user, device name, type, time) and four long values (code,
 * customize, location, zone).
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_ALARM_DEAL_INFO;

/**
 * Java copy of an alarm-handled notice (DCLIENT_WRAP_ALARM_DEAL_INFO).
 */
public class DclientAlarmDealInfoWrap {
    private String szUser;
    private String szDevName;
    private String szType;
    private String szTime;
    private long nAlarmCode;
    private long unAlarmCustomize;
    private long unAlarmLocation;
    private long unAlarmZone;

    /**
     * A null info leaves every string null and every number 0, and does not throw.
     */
    public DclientAlarmDealInfoWrap(DCLIENT_WRAP_ALARM_DEAL_INFO info) {
        if (info != null) {
            szUser = info.getSzUser();
            szDevName = info.getSzDevName();
            szType = info.getSzType();
            szTime = info.getSzTime();
            nAlarmCode = info.getNAlarmCode();
            unAlarmCustomize = info.getUnAlarmCustomize();
            unAlarmLocation = info.getUnAlarmLocation();
            unAlarmZone = info.getUnAlarmZone();
        }
    }

    /**
     * There are no setters, so every value stays exactly as it was copied from the struct.
     */
    public String getSzUser() {
        return szUser;
    }

    public String getSzDevName() {
        return szDevName;
    }

    public String getSzType() {
        return szType;
    }

    public String getSzTime() {
        return szTime;
    }

    public long getNAlarmCode() {
        return nAlarmCode;
    }

    public long getUnAlarmCustomize() {
        return unAlarmCustomize;
    }

    public long getUnAlarmLocation() {
        return unAlarmLocation;
    }

    public long getUnAlarmZone() {
        return unAlarmZone;
    }
}

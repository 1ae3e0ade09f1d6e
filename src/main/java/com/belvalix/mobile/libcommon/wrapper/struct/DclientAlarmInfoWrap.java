/*
 * Snapshot of one cloud alarm: the constructor reads every value out of the struct once, and the
 * getters then return those stored values. Later changes to the struct never reach this object.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_ALARM_INFO;

/**
 * Java copy of a cloud alarm (DCLIENT_WRAP_ALARM_INFO).
 */
public class DclientAlarmInfoWrap {
    private String alarm_id;
    private String alarm_type;
    private long alarm_code;
    private String alarm_time;
    private String address;
    private String mac;
    /**
     * unAlarmCustomize, unAlarmLocation and unAlarmZone are kept as the raw long values the struct
     * returns, with no range check.
     */
    private long unAlarmCustomize;
    private long unAlarmLocation;
    private long unAlarmZone;

    public DclientAlarmInfoWrap(DCLIENT_WRAP_ALARM_INFO info) {
        // A null struct gives an object whose strings are all null and whose longs are all 0, so
        // readers must expect null from every String getter.
        if (info != null) {
            alarm_id = info.getAlarm_id();
            alarm_type = info.getAlarm_type();
            alarm_code = info.getAlarm_code();
            alarm_time = info.getAlarm_time();
            address = info.getAddress();
            mac = info.getMac();
            unAlarmCustomize = info.getUnAlarmCustomize();
            unAlarmLocation = info.getUnAlarmLocation();
            unAlarmZone = info.getUnAlarmZone();
        }
    }

    public String getAlarm_id() {
        return alarm_id;
    }

    public String getAlarm_type() {
        return alarm_type;
    }

    public long getAlarm_code() {
        return alarm_code;
    }

    public String getAlarm_time() {
        return alarm_time;
    }

    public String getAddress() {
        return address;
    }

    public String getMac() {
        return mac;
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

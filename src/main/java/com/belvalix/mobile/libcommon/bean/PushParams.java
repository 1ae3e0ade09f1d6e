/*
 * Holds the fields of one push message; nothing sets them on construction, so strings start null
 * and isUnlockAlarm false.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;

/**
 * define the push message params.
 */

public class PushParams implements Serializable {
    public String pushType;
    public String motionMac, alarmMac, alarmId;
    public boolean isUnlockAlarm;
    public String msgId;
    public String accountSip;

    @Override
    public String toString() {
        // A null field prints as null inside quotes, so pushType='null' looks the same whether the
        // field is null or holds the text null.
        return "PushParams{" +
                "pushType='" + pushType + '\'' +
                ", motionMac='" + motionMac + '\'' +
                ", alarmMac='" + alarmMac + '\'' +
                ", alarmId='" + alarmId + '\'' +
                ", isUnlockAlarm=" + isUnlockAlarm +
                ", msgId='" + msgId + '\'' +
                ", accountSip='" + accountSip + '\'' +
                '}';
    }
}

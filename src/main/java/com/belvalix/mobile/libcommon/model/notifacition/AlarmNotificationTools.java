/*
 * Builds the one-line text shown for alarm notifications and for alarm-handled notifications. The
 * two context-taking methods follow the same rule. They produce a detailed "name-zone location
 * code" line from the alarm_zone, alarm_location and alarm_code resource arrays only when four
 * conditions hold: the platform version is 5200 or above, the customize flag is not 0x01, the code
 * is not excluded, and all three indices fall inside their arrays. Otherwise they produce
 * "name-type". The door method always gives the short "address-type" form.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.content.Context;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;

public class AlarmNotificationTools {
    public static String getAlarmNotificationContent(Context context, DclientAlarmInfoWrap info) {
        int platformVer = VersionCheckTools.checkPlatformVersion(context);
        String szAlarmContent = null;
        String[] unAlarmZoneArr = context.getResources().getStringArray(R.array.alarm_zone);
        String[] unAlarmLocationArr = context.getResources().getStringArray(R.array.alarm_location);
        String[] unAlarmCodeArr = context.getResources().getStringArray(R.array.alarm_code);
        // The wrapped values are 1-based, so subtracting 1 gives the array index. A raw 0 becomes
        // -1 and fails the range check below.
        int unAlarmZone = (int)info.getUnAlarmZone() - 1;
        int unAlarmLocation = (int)info.getUnAlarmLocation() - 1;
        int alarmCode = (int)info.getAlarm_code() - 1;
        if(platformVer >= 5200 && info.getUnAlarmCustomize() != 0x01) { // For Indoor: Address-ZoneName-LocationName-CodeName; for Door/Other: Address-Type;
            // Raw alarm codes 1, 7 and 8 (indices 0, 6 and 7) always use the short form, even when
            // the arrays could describe them.
            if(alarmCode != 0
                    && alarmCode != 6
                    && alarmCode != 7 ) {
                // For example, raw zone 3, location 2 and code 4 need index 2 < zone array length,
                // 1 < location length and 3 < code length. If any index falls outside, the method
                // uses the short form rather than indexing past an array.
                if(unAlarmZone >= 0 && unAlarmZone < unAlarmZoneArr.length && unAlarmLocation >= 0
                        && unAlarmLocation < unAlarmLocationArr.length && alarmCode >= 0 && alarmCode < unAlarmCodeArr.length) {
                    // The address is joined to the zone with "-", and the zone, location and code
                    // names are separated by spaces.
                    szAlarmContent = String.format("%s-%s %s %s",
                            info.getAddress(),
                            unAlarmZoneArr[unAlarmZone],
                            unAlarmLocationArr[unAlarmLocation],
                            unAlarmCodeArr[alarmCode]);
                }
                else {
                    szAlarmContent = String.format("%s-%s",
                            info.getAddress(), info.getAlarm_type());
                }
            }
            else {
                szAlarmContent = String.format("%s-%s",
                        info.getAddress(), info.getAlarm_type());
            }
        }
        else { // For Door: Address-Type;
            szAlarmContent = String.format("%s-%s",
                    info.getAddress(), info.getAlarm_type());
        }
        return szAlarmContent;
    }

    public static String getAlarmNotificationDoorContent(DclientAlarmInfoWrap info) {
        String szAlarmContent = null; // Address-Type
        szAlarmContent = String.format("%s-%s",
                info.getAddress(), info.getAlarm_type());
        return szAlarmContent;
    }

    /**
     * Uses the same decision as getAlarmNotificationContent. The only differences are that the
     * text starts with the device name, the short form uses getSzType, and the code comes from
     * getNAlarmCode.
     */
    public static String getAlarmDealNotificationContent(Context context, DclientAlarmDealInfoWrap info) {
        int platformVer = VersionCheckTools.checkPlatformVersion(context);
        String szAlarmContent = null;
        String[] unAlarmZoneArr = context.getResources().getStringArray(R.array.alarm_zone);
        String[] unAlarmLocationArr = context.getResources().getStringArray(R.array.alarm_location);
        String[] unAlarmCodeArr = context.getResources().getStringArray(R.array.alarm_code);
        int unAlarmZone = (int)info.getUnAlarmZone() - 1;
        int unAlarmLocation = (int)info.getUnAlarmLocation() - 1;
        int alarmCode = (int)info.getNAlarmCode() - 1;

        if(platformVer >= 5200 && info.getUnAlarmCustomize() != 0x01) { // For Indoor: DevName-ZoneName-LocationName-CodeName; for Door/Other: DevName-Type;
            if(alarmCode != 0
                    && alarmCode != 6
                    && alarmCode != 7 ) {
                if(unAlarmZone >= 0 && unAlarmZone < unAlarmZoneArr.length && unAlarmLocation >= 0
                        && unAlarmLocation < unAlarmLocationArr.length && alarmCode >= 0 && alarmCode < unAlarmCodeArr.length) {
                    szAlarmContent = String.format("%s-%s %s %s",
                            info.getSzDevName(),
                            unAlarmZoneArr[unAlarmZone],
                            unAlarmLocationArr[unAlarmLocation],
                            unAlarmCodeArr[alarmCode]);
                }
                else {
                    szAlarmContent = String.format("%s-%s",
                            info.getSzDevName(), info.getSzType());
                }
            }
            else {
                szAlarmContent = String.format("%s-%s",
                        info.getSzDevName(), info.getSzType());
            }
        }
        else { // For Door: DevName-Type;
            szAlarmContent = String.format("%s-%s",
                    info.getSzDevName(), info.getSzType());
        }
        return szAlarmContent;
    }
}

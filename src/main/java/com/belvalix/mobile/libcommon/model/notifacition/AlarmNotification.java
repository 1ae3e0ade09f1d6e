/*
 * Builds the custom RemoteViews layout for an alarm notification, either from one of two alarm
 * record types or from a record plus a title passed in by the caller. The two constructors that
 * take a Context share one rule. On a platform version of 5200 or higher, for alarms not marked as
 * customized, the text is built from localized zone, location and code arrays, indexed by the
 * record's 1-based values. Otherwise, or when any index falls outside its array, the text falls
 * back to name-type form. The constructor without a Context always uses the fallback.
 */
package com.belvalix.mobile.libcommon.model.notifacition;

import android.content.Context;
import android.widget.RemoteViews;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;

public class AlarmNotification extends RemoteViews {
    /**
     * Fills in time and content from an alarm record. No title view is set in this constructor.
     */
    public AlarmNotification(Context context, String packageName, DclientAlarmInfoWrap rawAlarmData) {
        super(packageName, R.layout.common_notification_alarm);

        setTextViewText(R.id.tv_motion_time, rawAlarmData.getAlarm_time());

        // The version and the three resource arrays are read again on every construction, so a
        // change of locale is picked up the next time a view is built.
        int patchVersion = VersionCheckTools.checkPlatformVersion(context);
        String[] AlarmLevel = context.getResources().getStringArray(R.array.alarm_zone);
        String[] AlarmLoc = context.getResources().getStringArray(R.array.alarm_location);
        String[] AlarmCode = context.getResources().getStringArray(R.array.alarm_code);

        // Record values are 1-based, and subtracting 1 turns them into array positions. A value of
        // 0 gives -1, which the range check below catches.
        int AlarmLevelIdx = (int) (rawAlarmData.getUnAlarmZone() - 1);
        int AlarmLocIdx = (int) (rawAlarmData.getUnAlarmLocation() - 1);
        int AlarmCodeIdx = (int) (rawAlarmData.getAlarm_code() - 1);
        String alarmContent = null;
        if (patchVersion >= 5200 && rawAlarmData.getUnAlarmCustomize() != 1) {
            // Alarm codes 1, 7 and 8 (indexes 0, 6 and 7) skip the lookup and always show
            // address-type text, even when the index fits the array.
            if (AlarmCodeIdx == 0 || AlarmCodeIdx == 6 || AlarmCodeIdx == 7) {
                alarmContent = String.format("%s-%s", rawAlarmData.getAddress(), rawAlarmData.getAlarm_type());
            } else {
                // All three indexes must be in range. For example, zone 2, location 3 and code 4
                // give indexes 1, 2 and 3 and produce "address-zone location code". A value past
                // the end of its array drops to the fallback instead of throwing.
                if ((AlarmLevelIdx >= 0) && (AlarmLevelIdx < AlarmLevel.length) &&
                        (AlarmLocIdx >= 0) && (AlarmLocIdx < AlarmLoc.length) &&
                        (AlarmCodeIdx >= 0) && (AlarmCodeIdx < AlarmCode.length)) {
                    alarmContent = String.format("%s-%s %s %s", rawAlarmData.getAddress(),
                            AlarmLevel[AlarmLevelIdx], AlarmLoc[AlarmLocIdx], AlarmCode[AlarmCodeIdx]);
                } else {
                    alarmContent = String.format("%s-%s", rawAlarmData.getAddress(), rawAlarmData.getAlarm_type());
                }
            }
        } else {
            alarmContent = String.format("%s-%s", rawAlarmData.getAddress(), rawAlarmData.getAlarm_type());

        }

        setTextViewText(R.id.tv_alarm_content, alarmContent);

    }
 /**
  * Applies the same rule as the first constructor, but takes device name, type, time and code from
  * the deal record, and also sets the given title. The time goes to tv_alarm_time.
  */
 public AlarmNotification(Context context, String packageName, String title, DclientAlarmDealInfoWrap rawAlarmData) {
        super(packageName, R.layout.common_notification_alarm);

        setTextViewText(R.id.tv_alarm_time, rawAlarmData.getSzTime());
        setTextViewText(R.id.tv_alarm_title, title);

     int patchVersion = VersionCheckTools.checkPlatformVersion(context);
     String[] AlarmLevel = context.getResources().getStringArray(R.array.alarm_zone);
     String[] AlarmLoc = context.getResources().getStringArray(R.array.alarm_location);
     String[] AlarmCode = context.getResources().getStringArray(R.array.alarm_code);

     int AlarmLevelIdx = (int) (rawAlarmData.getUnAlarmZone() - 1);
     int AlarmLocIdx = (int) (rawAlarmData.getUnAlarmLocation() - 1);
     int AlarmCodeIdx = (int) (rawAlarmData.getNAlarmCode() - 1);
     String alarmContent = null;
     if (patchVersion >= 5200 && rawAlarmData.getUnAlarmCustomize() != 1) {
         if (AlarmCodeIdx == 0 || AlarmCodeIdx == 6 || AlarmCodeIdx == 7) {
             alarmContent = String.format("%s-%s", rawAlarmData.getSzDevName(), rawAlarmData.getSzType());
         } else {
             if ((AlarmLevelIdx >= 0) && (AlarmLevelIdx < AlarmLevel.length) &&
                     (AlarmLocIdx >= 0) && (AlarmLocIdx < AlarmLoc.length) &&
                     (AlarmCodeIdx >= 0) && (AlarmCodeIdx < AlarmCode.length)) {
                 alarmContent = String.format("%s-%s %s %s", rawAlarmData.getSzDevName(),
                         AlarmLevel[AlarmLevelIdx], AlarmLoc[AlarmLocIdx], AlarmCode[AlarmCodeIdx]);
             } else {
                 alarmContent = String.format("%s-%s", rawAlarmData.getSzDevName(), rawAlarmData.getSzType());
             }

         }

     } else {
         alarmContent = String.format("%s-%s", rawAlarmData.getSzDevName(), rawAlarmData.getSzType());
     }
     setTextViewText(R.id.tv_alarm_content, alarmContent);

    }
    /**
     * Skips the version check and the array lookups, so no Context is needed. The content is
     * always in address-type form.
     */
    public AlarmNotification(String packageName, String title, DclientAlarmInfoWrap rawAlarmData) {
        super(packageName, R.layout.common_notification_alarm);

        setTextViewText(R.id.tv_motion_time, rawAlarmData.getAlarm_time());
        setTextViewText(R.id.tv_alarm_title, title);
        setTextViewText(R.id.tv_alarm_content, String.format("%s-%s", rawAlarmData.getAddress(), rawAlarmData.getAlarm_type()));

    }

}

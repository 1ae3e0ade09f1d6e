/*
 * Registers fourteen settings routes with Routers in one pass of map(). Each route gets its own
 * ExtraTypes with transfer set to null, so no configuration is shared between routes. Ten patterns
 * have a URL segment and a title segment and pass only the title name to setIntExtra. "recordtime"
 * has a single data segment, and three routes are bare paths.
 */
package com.github.mzule.activityrouter.router;

import com.belvalix.mobile.module.setting.view.AdvancedSettingActivity;
import com.belvalix.mobile.module.setting.view.ChargeActivity;
import com.belvalix.mobile.module.setting.view.FunctionSettingActivity;
import com.belvalix.mobile.module.setting.view.HelpActivity;
import com.belvalix.mobile.module.setting.view.PushPermissonSettingActivity;
import com.belvalix.mobile.module.setting.view.RecordScheduleActivity;
import com.belvalix.mobile.module.setting.view.RecordScheduleAddActivity;
import com.belvalix.mobile.module.setting.view.RecordTimeActivity;
import com.belvalix.mobile.module.setting.view.SettingMyAccountActivity;
import com.belvalix.mobile.module.setting.view.SettingPaymentsActivity;
import com.belvalix.mobile.module.setting.view.SettingProfileActivity;
import com.belvalix.mobile.module.setting.view.SettingSubscriptionActivity;
import com.belvalix.mobile.module.setting.view.SettingTempKeyActivity;
import com.belvalix.mobile.module.setting.view.VideoRecordActivity;

public final class RouterMapping_setting {
    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        // Splitting "videoRecordTitle" on commas yields the one-element array
        // {"videoRecordTitle"}. A list of several names would be written as one comma-joined
        // string, since "a,b".split(",") gives two entries.
        extraTypes1.setIntExtra("videoRecordTitle".split(","));
        Routers.map("videorecord/:videoRecordUrl/:videoRecordTitle", VideoRecordActivity.class, null, extraTypes1);
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(null);
        extraTypes2.setIntExtra("settingsInfoTitle".split(","));
        // Path "settings" maps to SettingProfileActivity, so the path prefix and the class name do
        // not line up here.
        Routers.map("settings/:settingsInfoUrl/:settingsInfoTitle", SettingProfileActivity.class, null, extraTypes2);
        ExtraTypes extraTypes3 = new ExtraTypes();
        extraTypes3.setTransfer(null);
        // This route has only one colon-prefixed segment and no setIntExtra call, so
        // recordTimeData is in no int-extra list.
        Routers.map("recordtime/:recordTimeData", RecordTimeActivity.class, null, extraTypes3);
        ExtraTypes extraTypes4 = new ExtraTypes();
        extraTypes4.setTransfer(null);
        extraTypes4.setIntExtra("scheduleTitle".split(","));
        // This prefix differs from "recordscheduleadd" below; each is registered as a separate
        // pattern even though one prefix begins the other.
        Routers.map("recordschedule/:scheduleUrl/:scheduleTitle", RecordScheduleActivity.class, null, extraTypes4);
        ExtraTypes extraTypes5 = new ExtraTypes();
        extraTypes5.setTransfer(null);
        extraTypes5.setIntExtra("helpTitle".split(","));
        Routers.map("help/:helpUrl/:helpTitle", HelpActivity.class, null, extraTypes5);
        ExtraTypes extraTypes6 = new ExtraTypes();
        extraTypes6.setTransfer(null);
        // This is a bare path with no segments, so transfer is the only thing set on its
        // ExtraTypes.
        Routers.map("functionsetting", FunctionSettingActivity.class, null, extraTypes6);
        ExtraTypes extraTypes7 = new ExtraTypes();
        extraTypes7.setTransfer(null);
        extraTypes7.setIntExtra("settingSubscriptionTitle".split(","));
        Routers.map("subscriptionsetting/:settingSubscriptionUrl/:settingSubscriptionTitle", SettingSubscriptionActivity.class, null, extraTypes7);
        ExtraTypes extraTypes8 = new ExtraTypes();
        extraTypes8.setTransfer(null);
        Routers.map("advancedsetting", AdvancedSettingActivity.class, null, extraTypes8);
        ExtraTypes extraTypes9 = new ExtraTypes();
        extraTypes9.setTransfer(null);
        Routers.map("pushpermissionsetting", PushPermissonSettingActivity.class, null, extraTypes9);
        ExtraTypes extraTypes10 = new ExtraTypes();
        extraTypes10.setTransfer(null);
        extraTypes10.setIntExtra("settingTempKeyTitle".split(","));
        Routers.map("tempkeysetting/:settingTempKeyUrl/:settingTempKeyTitle", SettingTempKeyActivity.class, null, extraTypes10);
        ExtraTypes extraTypes11 = new ExtraTypes();
        extraTypes11.setTransfer(null);
        extraTypes11.setIntExtra("chargeInfoTitle".split(","));
        // Pattern "charge/..." maps to ChargeActivity, separate from the "chargeDeal" pattern
        // registered in the main mapping with ChargeDealActivity.
        Routers.map("charge/:chargeInfoUrl/:chargeInfoTitle", ChargeActivity.class, null, extraTypes11);
        ExtraTypes extraTypes12 = new ExtraTypes();
        extraTypes12.setTransfer(null);
        extraTypes12.setIntExtra("scheduleAddTitle".split(","));
        // This has the same URL-and-title shape as "recordschedule" above, but a different path
        // and activity, and its own title name, scheduleAddTitle.
        Routers.map("recordscheduleadd/:scheduleAddUrl/:scheduleAddTitle", RecordScheduleAddActivity.class, null, extraTypes12);
        ExtraTypes extraTypes13 = new ExtraTypes();
        extraTypes13.setTransfer(null);
        extraTypes13.setIntExtra("settingMyAccountTitle".split(","));
        Routers.map("myaccountsetting/:settingMyAccountUrl/:settingMyAccountTitle", SettingMyAccountActivity.class, null, extraTypes13);
        ExtraTypes extraTypes14 = new ExtraTypes();
        extraTypes14.setTransfer(null);
        extraTypes14.setIntExtra("settingPaymentsTitle".split(","));
        // This is the last registration; routes are added in this source order, one Routers.map
        // call each.
        Routers.map("paymentssetting/:settingPaymentsUrl/:settingPaymentsTitle", SettingPaymentsActivity.class, null, extraTypes14);
    }
}

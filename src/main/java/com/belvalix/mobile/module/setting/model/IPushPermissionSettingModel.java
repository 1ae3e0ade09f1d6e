/*
 * Declares a settings contract of boolean navigation and flag methods, the flag ones taking a
 * Context, plus a SettingData getter and an update returning an int status.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.SettingData;

public interface IPushPermissionSettingModel {
        boolean goToAutoStartPage();
        boolean goToAppPermissionPage();
        boolean getIsCallPullApp(Context context);
        boolean setIsCallPullApp(Context context, boolean isCallPullApp);
        boolean goToNotificationPermissionPage();

        SettingData getSettingData();
        int updateSettingData(SettingData data);
}

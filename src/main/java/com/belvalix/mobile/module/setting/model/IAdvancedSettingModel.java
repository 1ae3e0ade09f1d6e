/*
 * Contract for the advanced-settings screen: flags for video diagnosis and AEC mode, cache size
 * and cache clearing, and opening the log-export page.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;

public interface IAdvancedSettingModel {
    boolean setIsVideoDignosis(Context context, boolean isVideoDignosis);
    boolean getIsVideoDignosis(Context context);
    boolean setIsAECMode(Context context, boolean isAEC);
    boolean getIsAECMode(Context context);
    String getTotalCacheSize(Context context);
    boolean cacheClear(Context context);
    boolean goToExportLogPage();
}

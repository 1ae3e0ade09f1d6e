/*
 * Lets a push permission settings screen receive new setting data.
 */
package com.belvalix.mobile.module.setting.view;

import com.belvalix.mobile.libcommon.bean.SettingData;

public interface IPushPermissionSettingView {
    public int updataSettingData(SettingData data);
}

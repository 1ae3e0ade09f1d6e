/*
 * Function settings screen updates: setting data, BLE and NFC views, role switching, and a BLE
 * permission check.
 */
package com.belvalix.mobile.module.setting.view;

import com.belvalix.mobile.libcommon.bean.SettingData;

public interface IFunctionSettingView {
    public int updataSettingData(SettingData settingData);
    public int updateBleView(boolean res);
    public int updateNfcView(String str);
    public int switchRoleType(boolean isCanceledRemote);
    public int checkBlePermission();
}

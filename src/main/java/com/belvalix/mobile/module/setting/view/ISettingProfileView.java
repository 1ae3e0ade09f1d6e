/*
 * Profile screen callbacks: sign out and leave the web page with data.
 */
package com.belvalix.mobile.module.setting.view;

public interface ISettingProfileView {
    public void signOut();
    public int goBackFromH5(String backInformation);
}

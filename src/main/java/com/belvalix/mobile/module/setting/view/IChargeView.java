/*
 * Charge screen actions: leave the web page with data, sign out.
 */
package com.belvalix.mobile.module.setting.view;

public interface IChargeView {
    public int goBackFromH5(String backInformation);
    public void signOut();
}

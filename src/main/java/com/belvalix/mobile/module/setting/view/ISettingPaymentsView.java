/*
 * Payments screen: leave web page with data, sign out, right button, main activity.
 */
package com.belvalix.mobile.module.setting.view;

public interface ISettingPaymentsView {
    public int goBackFromH5(String backInformation);
    public void signOut();
    public int changeRightBtnStatus(boolean isRightBtnLight);
    public int goToMainActivity();
}

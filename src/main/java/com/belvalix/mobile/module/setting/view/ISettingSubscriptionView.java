/*
 * Subscription screen: leave web page with data, right button, sign out, main activity.
 */
package com.belvalix.mobile.module.setting.view;

public interface ISettingSubscriptionView {
    public int goBackFromH5(String backInformation);
    public int changeRightBtnStatus(boolean isRightBtnLight);
    public void signOut();
    public int goToMainActivity();
}

/*
 * Payments page contract: sign-out, return from H5, right-button state and main-activity
 * navigation.
 */
package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   ISettingPaymentsPresenter.java
 *
 * Description: Payments presenter interface
 */
public interface ISettingPaymentsPresenter
{
    int signOut();

    int goBackFromH5(String url);

    int changeRightBtnStatus(boolean isSame);

    int goToMainActivity();
}

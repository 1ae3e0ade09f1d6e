/*
 * Subscription page contract: sign-out, right-button state, return from H5 and main-activity
 * navigation.
 */
package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   ISettingSubscriptionPresenter.java
 *
 * Description: Subscription presenter interface
 */
public interface ISettingSubscriptionPresenter
{
    int signOut();

    int changeRightBtnStatus(boolean isSame);

    int goBackFromH5(String url);

    int goToMainActivity();
}

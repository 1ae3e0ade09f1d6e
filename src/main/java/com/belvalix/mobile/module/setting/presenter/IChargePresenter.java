package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   IChargePresenter.java
 *
 * Description: Charge presenter interface
 */
public interface IChargePresenter
{
    /**
     * Sign Out function
     *
     * @return
     */
    int signOut();

    /**
     * Go back from H5
     *
     * @param url
     * @return
     */
    int goBackFromH5(String url);

    /**
     * Go to my account page
     *
     * @return
     */
    int goBackToMyAccountPage();
}

package com.belvalix.mobile.module.setting.presenter;

public interface ISettingMyAccountPresenter
{
    /**
     * Sign Out function
     *
     * @return
     */
    int signOut();

    /**
     * Returns an int status, like signOut.
     */
    int gotoChargePage();
}

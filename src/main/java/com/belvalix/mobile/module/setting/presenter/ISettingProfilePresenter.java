package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   ISettingProfilePresenter.java
 *
 * Description: Profile presenter interface
 */
public interface ISettingProfilePresenter
{
    /**
     * Each method returns an int status code.
     */
    int signOut();

    int goBackFromH5(String url);
}

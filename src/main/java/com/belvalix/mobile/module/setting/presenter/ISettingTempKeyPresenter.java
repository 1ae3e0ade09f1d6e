package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   ISettingTempKeyPresenter.java
 *
 * Description: Temp Key presenter interface
 */
public interface ISettingTempKeyPresenter
{
    /**
     * Each method returns an int status code.
     */
    int signOut();

    int goBackFromH5(String url);

    int changeRightBtnStatus(boolean isSame);

    int showRightDelButton(boolean isSame);
}

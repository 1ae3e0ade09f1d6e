package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   IHelpPresenter.java
 *
 * Description: Help presenter interface
 */
public interface IHelpPresenter
{
    /**
     * Sign Out function
     *
     * @return
     */
    int signOut();
}

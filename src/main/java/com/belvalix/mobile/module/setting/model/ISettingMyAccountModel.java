/*
 * Contract for opening the charge page and signing out, reporting int status.
 */
package com.belvalix.mobile.module.setting.model;

public interface ISettingMyAccountModel {
    public int gotoChargePage();
    public int signOut();
}

/*
 * Single callback an account settings screen provides: signing out.
 */
package com.belvalix.mobile.module.setting.view;

public interface ISettingMyAccountView {
    public void signOut();

}

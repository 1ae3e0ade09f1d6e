/*
 * Contract for the splash screen: init and login state, plus opening preferences.
 */
package com.belvalix.mobile.module.main.model;

public interface ISplashModel {
    public int goToPreferencesPage();
    public boolean getIsInit();
    public boolean getIsLogin();

}

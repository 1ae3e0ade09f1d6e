/*
 * Contract for the login screen's model: stored credentials, the login request and its listener,
 * server registration, the cached server, and navigation to preference, charge-deal and privacy
 * pages. Most actions return an int status code.
 */
package com.belvalix.mobile.module.main.model;

import com.belvalix.mobile.module.main.bean.LoginActivityParams;

public interface ILoginModel {
    public String getPasswd();
    public boolean setPasswd(String passwd);
    public String getUserNmae();
    public boolean setUserName(String userName);
    public int goToPreferencesPage();
    public int requestLogin(LoginActivityParams params, LoginModel.OnLoginListener listener);
    public int goToChargeDealPage(String dealPageUrl);
    public int gotoPrivacyPolicy();
    public int requestRegisterServer();
    public void reSetCounts();
    public String loadServer(LoginModel.OnLoginListener obtainListenter);
}

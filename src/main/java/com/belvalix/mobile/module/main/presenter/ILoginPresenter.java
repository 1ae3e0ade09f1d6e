/*
 * Declares what the login screen needs from its presenter. It covers sending the login request and
 * reading and saving the stored username and password. It also builds the password-reset and
 * sign-up page URLs, controls the login countdown, and opens the privacy policy page.
 * LoginPresenter implements it, and most results are passed through from the login model.
 */
package com.belvalix.mobile.module.main.presenter;

import com.belvalix.mobile.module.main.bean.LoginActivityParams;

public interface ILoginPresenter{

    /**
     * Perform a secondary login when login returns true
     *
     * @param params info need for login
     *
     * @return 0 success
     *         -1 failed
     */
    int requestLogin(LoginActivityParams params);

    /**
     * Get saved password from historical data
     *
     * @return passwd
     */
    String getPasswd();

    /**
     * Get saved repasswd url from historical data,
     * different servers have different URLs
     *
     * @return repasswd page url
     */
    String getUrl();

    /**
     * Returns the sign-up page URL. In LoginPresenter it is built like getUrl, from the stored
     * IPv4 flag, or is null when the context or model is missing.
     */
    String getSighUpUrl();

    /**
     * Save the username entered by the user
     *
     * @param username input name
     *
     * @return true : cover old name success
     *         false : cover old name failed
     */
    boolean setUserName(String username);

    /**
     * Save the password entered by the user
     *
     * @param passwd input passwd
     *
     * @return  true : cover old passwd success
     *          false : cover old passwd failed
     */
    boolean setPasswd(String passwd);

    /**
     * Destroy countdown
     */
    void destroyCountTimer();

    /**
     * Display countdown,
     * When countdown time is not equal to Constant.countTimes
     */
    void showCountTimer();

    /**
     * Jump to privacy policy page
     *
     * @return 0 success
     *         -1 failed
     */
    int gotoPrivacyPolicy();

    /**
     * Get saved username
     *
     * @return username
     */
    String getUserName();
}

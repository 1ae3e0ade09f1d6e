/*
 * Declares the start-up checks a splash screen asks of its presenter: whether a user is logged in,
 * whether initialisation passed, and the jump to the preferences page.
 */
package com.belvalix.mobile.module.main.presenter;

public interface ISplashPresenter {
    /**
     * Judge whether user is login
     *
     * @return true login success
     *         false login failed
     */
     boolean getIsLogin();

     /**
     * Get check init result
     *
     * @return true check init success
     *         false check init failed
     */
    boolean getIsInit();

    /**
     * Skip to the first welcome page
     *
     * @return 0 success
     *         -1 failed
     */
    int goToPreferencesPage();
}

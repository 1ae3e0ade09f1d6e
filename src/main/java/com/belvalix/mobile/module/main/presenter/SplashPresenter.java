/*
 * Answers the splash screen's start-up checks and its jump to the preferences page by delegating
 * to a SplashModel that the constructor creates from the given context. Each method falls back to
 * false or -1 when no model is present; otherwise it returns the model's answer unchanged.
 */
package com.belvalix.mobile.module.main.presenter;

import android.content.Context;

import com.belvalix.mobile.module.main.model.ISplashModel;
import com.belvalix.mobile.module.main.model.SplashModel;

public class SplashPresenter implements ISplashPresenter {
    private Context mContext = null;
    private ISplashModel mSplashModel = null;

    public SplashPresenter(Context context) {
        mContext = context;
        mSplashModel = new SplashModel(context);
    }

    /**
     * Judge whether user is login
     *
     * @return true login success
     *         false login failed
     */
    @Override
    public boolean getIsLogin() {
        // Treats a missing model as not logged in, so the caller takes the logged-out path.
        if (mSplashModel == null) {
            return false;
        }
        return mSplashModel.getIsLogin();
    }

    /**
     * Get check init result
     *
     * @return true check init success
     *         false check init failed
     */
    @Override
    public boolean getIsInit() {
        if (mSplashModel == null) {
            return false;
        }
        return mSplashModel.getIsInit();
    }

    /**
     * Skip to the first welcome page
     *
     * @return 0 success
     *         -1 failed
     */
    @Override
    public int goToPreferencesPage() {
        // Returns -1 without a model; otherwise the model's 0 or -1 is returned as is.
        if (mSplashModel == null) {
            return -1;
        }
        return mSplashModel.goToPreferencesPage();
    }
}

/*
 * Drives the login screen by forwarding user input and requests to LoginModel. It turns the
 * model's callbacks into view updates: a toast and closing the screen on success, and a dialog on
 * failure. It also owns a one-second CountDownTimer that keeps the remaining time in mCountTimer.
 * That lets a countdown which was stopped, for example when the screen is rebuilt, be resumed from
 * where it left off. The sentinel Constant.countTimes means no countdown is in progress.
 */
package com.belvalix.mobile.module.main.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.module.main.bean.LoginActivityParams;
import com.belvalix.mobile.module.main.model.ILoginModel;
import com.belvalix.mobile.module.main.model.LoginModel;
import com.belvalix.mobile.module.main.view.ILoginView;

/**
 * Also acts as the model's OnLoginListener, which is where onReCount, onSuccess and onFailure come
 * from.
 */
public class LoginPresenter implements ILoginPresenter, LoginModel.OnLoginListener {
    private Context mContext = null;
    private ILoginModel mLoginModel = null;
    private ILoginView mLoginView = null;
    /**
     * Holds at most one running timer; onReCount cancels any previous one before starting a new
     * one.
     */
    private CountDownTimer mDownTimer = null;

    /**
     * Remaining countdown time in milliseconds. It equals Constant.countTimes when idle, and
     * onTick lowers it while counting.
     */
    public long mCountTimer = Constant.countTimes;

    public LoginPresenter(Context context, ILoginView loginView) {
        mContext = context;
        mLoginModel = new LoginModel(context);
        mLoginView = loginView;

    }

    /**
     * Perform a secondary login when login returns true
     *
     * @param param info need for login
     *
     * @return 0 success
     *         -1 failed
     */
    @Override
    public int requestLogin(LoginActivityParams param) {
        // A null parameter object is rejected before the model is called, so no callback follows a
        // -1 from here.
        if (param == null) {
            return -1;
        }
        return mLoginModel.requestLogin(param, this);
    }

    /**
     * Get saved password from historical data
     *
     * @return passwd
     */
    @Override
    public String getPasswd() {
        if (mLoginModel == null) {
            return null;
        }
        return mLoginModel.getPasswd();
    }

    /**
     * Get saved repasswd url from historical data,
     * different servers have different URLs
     *
     * @return repasswd page url
     */
    @Override
    public String getUrl() {
        if (mContext == null ) {
            return null;
        }
        // The model is asked for the register server before the URL is built, so this call must
        // stay ahead of the URLTools call.
        mLoginModel.requestRegisterServer();
        // The address type is read from the "server_data" preferences and treated as IPv4 when the
        // key is absent.
        boolean bIsIpV4 = SharedPreferencesTools.getBoolean(mContext,"server_data",
                "is_ipv4_address",true);
        return URLTools.getForgetPasswdPageUrl(mContext,bIsIpV4);
    }

    @Override
    public String getSighUpUrl() {
        if (mContext == null || mLoginModel == null ) {
            return null;
        }
        mLoginModel.requestRegisterServer();
        boolean bIsIpV4 = SharedPreferencesTools.getBoolean(mContext,"server_data",
                "is_ipv4_address",true);
        return URLTools.getSignUpPageUrl(mContext,bIsIpV4);
    }

    /**
     * Save the username entered by the user
     *
     * @param username input name
     *
     * @return true : cover old name success
     *         false : cover old name failed
     */
    @Override
    public boolean setUserName(String username) {
        if (mLoginModel == null) {
            return false;
        }
        return mLoginModel.setUserName(username);
    }

    /**
     * Save the password entered by the user
     *
     * @param passwd input passwd
     *
     * @return  true : cover old passwd success
     *          false : cover old passwd failed
     */
    @Override
    public boolean setPasswd(String passwd) {
        if (mLoginModel == null) {
            return false;
        }
        return mLoginModel.setPasswd(passwd);
    }

    /**
     * Destroy countdown
     */
    @Override
    public void destroyCountTimer() {
        // Cancelling also re-enables the login button. mCountTimer is left at its remaining value,
        // so a later showCountTimer resumes the countdown instead of restarting it.
        if (mDownTimer == null) {
            return;
        }
        mDownTimer.cancel();
        mDownTimer = null;
        mLoginView.setLoginEnable();
    }

    /**
     * Display countdown,
     * When countdown time is not equal to Constant.countTimes
     */
    @Override
    public void showCountTimer() {
        // The countdown only restarts if one was cut short. For example, after it was stopped at
        // 12000 ms the timer restarts from 12 seconds, while a finished countdown has already
        // reset mCountTimer to the sentinel.
        if (mCountTimer != Constant.countTimes) {
            onReCount();
        }
    }

    /**
     * Jump to privacy policy page
     *
     * @return 0 success
     *         -1 failed
     */
    @Override
    public int gotoPrivacyPolicy() {
        if (mLoginModel == null) {
            return -1;
        }
        return mLoginModel.gotoPrivacyPolicy();
    }

    /**
     * Restart the login countdown from the remaining time
     */
    @Override
    public void onReCount() {
        // Stops the earlier timer first so that two timers never tick into the same view at once.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        // The new timer starts from mCountTimer, not from the full length, and ticks every 1000
        // ms.
        mDownTimer = new CountDownTimer(mCountTimer, 1000) {
            @Override
            public void onTick(long milliTime) {
                mCountTimer = milliTime;
                // Integer division gives whole seconds; a tick at 29500 ms shows 29.
                mLoginView.setLoginRecount(milliTime / 1000);
            }

            @Override
            public void onFinish() {
                // Resetting to the sentinel makes later showCountTimer calls do nothing, and the
                // model's counts are reset before login is enabled again.
                mCountTimer = Constant.countTimes;
                mLoginModel.reSetCounts();
                mLoginView.setLoginEnable();
            }
        }.start();
    }

    /**
     * Get saved username
     *
     * @return username get from model layer
     */
    @Override
    public String getUserName() {
        if (mLoginModel == null) {
            return null;
        }
        return mLoginModel.getUserNmae();
    }

    @Override
    public void onSuccess(String msg) {
        // The success message is shown before the screen is finished, with progress hidden in
        // between.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        mLoginView.hideProgress();
        mLoginView.finishActivity();
    }

    @Override
    public void onFailure(String msg) {
        // A null or empty message shows no dialog, but the progress indicator is still hidden.
        if (!TextUtils.isEmpty(msg)) {
            mLoginView.showActivityDialog(0, msg);
        }
        mLoginView.hideProgress();
    }
}

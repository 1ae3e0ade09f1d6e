/*
 * Connects JavaScript on the subscription web page to its presenter. The page can sign out, go
 * back, show or hide the right menu button, and ask for the main activity. Every call goes to the
 * presenter passed to the constructor. Apart from SignOut, each call is ignored when a needed
 * reference is null.
 */
package com.belvalix.mobile.module.setting.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.ISettingSubscriptionPresenter;

public class SettingSubscriptionJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private ISettingSubscriptionPresenter mSettingSubscriptionPresenter;

    public SettingSubscriptionJsToAndroidCallBack(BaseActivity context, ISettingSubscriptionPresenter settingSubscriptionPresenter) {
        super(context);
        mContext = context;
        mSettingSubscriptionPresenter = settingSubscriptionPresenter;
    }

    @Override
    @JavascriptInterface
    public void SignOut(String value) {
        if (mContext == null) {
            return;
        }

        // The toast appears for any nonzero code from signOut. A zero code means success and shows
        // nothing.
        if (mSettingSubscriptionPresenter.signOut() != 0) {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }
    }

    @Override
    @JavascriptInterface
    public void GoBack(String value) {
        if (mContext != null && mSettingSubscriptionPresenter != null) {
            mSettingSubscriptionPresenter.goBackFromH5(value);
        }
    }

    /**
     * ＭＥＮＵ按钮
     * ShowRightButton(0/1),0-右侧MENU不可见，1-右侧MENU可见
     * @param value
     */
    @JavascriptInterface
    public void ShowRightButton(String value) {
        if (mSettingSubscriptionPresenter == null) {
            return;
        }
        // The menu button is hidden when the value contains a zero anywhere, as in "0" or "100".
        // Missing, empty or zero-free values show it.
        if (!SystemTools.isEmpty(value) && value.contains("0")) {
            mSettingSubscriptionPresenter.changeRightBtnStatus(false);
        } else {
            mSettingSubscriptionPresenter.changeRightBtnStatus(true);
        }
    }

    /**
     * This is an extra page-callable method of this bridge, not an override. It needs both the
     * context and the presenter to be set before it calls the presenter.
     */
    @JavascriptInterface
    public void goToMainActivity() {
        if (mContext != null && mSettingSubscriptionPresenter != null) {
            mSettingSubscriptionPresenter.goToMainActivity();
        }
    }

}

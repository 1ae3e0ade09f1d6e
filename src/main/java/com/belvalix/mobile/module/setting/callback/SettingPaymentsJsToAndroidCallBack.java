/*
 * Connects JavaScript on the payments web page to its presenter. The page can sign out, go back,
 * toggle the right menu button, or ask to open the main activity. Each call is passed to the
 * presenter given at construction. The navigation calls are skipped when the context or the
 * presenter is null.
 */
package com.belvalix.mobile.module.setting.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.ISettingPaymentsPresenter;

public class SettingPaymentsJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private ISettingPaymentsPresenter mSettingPaymentsPresenter;

    public SettingPaymentsJsToAndroidCallBack(BaseActivity context, ISettingPaymentsPresenter settingPaymentsPresenter) {
        super(context);
        mContext = context;
        mSettingPaymentsPresenter = settingPaymentsPresenter;
    }

    @Override
    @JavascriptInterface
    public void SignOut(String value) {
        if (mContext == null) {
            return;
        }

        // Only a zero code from signOut counts as success. Any other code shows the failure toast.
        if (mSettingPaymentsPresenter.signOut() != 0) {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }
    }

    @Override
    @JavascriptInterface
    public void GoBack(String value) {
        if (mContext != null && mSettingPaymentsPresenter != null) {
            mSettingPaymentsPresenter.goBackFromH5(value);
        }
    }

    /**
     * ＭＥＮＵ按钮
     * ShowRightButton(0/1),0-右侧MENU不可见，1-右侧MENU可见
     * @param value
     */
    @JavascriptInterface
    public void ShowRightButton(String value) {
        if (mSettingPaymentsPresenter == null) {
            return;
        }
        // A value such as "0" or "01" hides the button, since any zero character anywhere hides
        // it. A null or empty value shows it.
        if (!SystemTools.isEmpty(value) && value.contains("0")) {
            mSettingPaymentsPresenter.changeRightBtnStatus(false);
        } else {
            mSettingPaymentsPresenter.changeRightBtnStatus(true);
        }
    }

    /**
     * This method is declared here, not overridden, so only this bridge offers it to the page. It
     * does nothing unless both the context and the presenter are set.
     */
    @JavascriptInterface
    public void goToMainActivity() {
        if (mContext != null && mSettingPaymentsPresenter != null) {
            mSettingPaymentsPresenter.goToMainActivity();
        }
    }

}

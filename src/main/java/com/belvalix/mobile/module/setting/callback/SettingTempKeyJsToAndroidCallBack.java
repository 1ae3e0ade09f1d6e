/*
 * Connects JavaScript on the temporary key web page to its presenter. The page can sign out, go
 * back, and separately toggle two right-side buttons: the menu button and the delete button. Both
 * toggles log the raw value under the "H5" tag before doing anything else, then apply the same
 * zero-means-hide rule. All calls go to the presenter fixed at construction.
 */
package com.belvalix.mobile.module.setting.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.ISettingTempKeyPresenter;

public class SettingTempKeyJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private ISettingTempKeyPresenter mSettingTempKeyPresenter;

    public SettingTempKeyJsToAndroidCallBack(BaseActivity context, ISettingTempKeyPresenter settingTempKeyPresenter) {
        super(context);
        mContext = context;
        mSettingTempKeyPresenter = settingTempKeyPresenter;
    }

    @Override
    @JavascriptInterface
    public void SignOut(String value) {
        if (mContext == null) {
            return;
        }

        // Nonzero signOut results show the failure toast. Zero is treated as success.
        if (mSettingTempKeyPresenter.signOut() != 0) {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }
    }

    @Override
    @JavascriptInterface
    public void GoBack(String value) {
        if (mContext != null && mSettingTempKeyPresenter != null) {
            mSettingTempKeyPresenter.goBackFromH5(value);
        }
    }

    /**
     * ＭＥＮＵ按钮
     * ShowRightButton(0/1),0-右侧MENU不可见，1-右侧MENU可见
     * @param value
     */
    @JavascriptInterface
    public void ShowRightButton(String value) {
        // The log line comes before the null check, so the value is logged even when the call is
        // then ignored.
        Log.i("H5", "ShowRightButton=" + value);

        if (mSettingTempKeyPresenter == null) {
            return;
        }
        // Any value containing a zero hides the menu, so "0" and "30" both hide it. Null or empty
        // values show it.
        if (!SystemTools.isEmpty(value) && value.contains("0")) {
            mSettingTempKeyPresenter.changeRightBtnStatus(false);
        } else {
            mSettingTempKeyPresenter.changeRightBtnStatus(true);
        }
    }

    /**
     * ＭＥＮＵ按钮
     * ShowRightDelButton(0/1),0-右侧DEL MENU不可见，1-右侧DEL MENU可见
     * @param value
     */
    @JavascriptInterface
    public void ShowRightDelButton(String value) {
        // Logging happens before the presenter check, so calls ignored for a missing presenter
        // still leave a log line.
        Log.i("H5", "ShowRightDelButton=" + value);

        if (mSettingTempKeyPresenter == null) {
            return;
        }
        // The delete button follows the same rule as the menu: "0" or "40" hides it, while null,
        // empty or "1" shows it.
        if (!SystemTools.isEmpty(value) && value.contains("0")) {
            mSettingTempKeyPresenter.showRightDelButton(false);
        } else {
            mSettingTempKeyPresenter.showRightDelButton(true);
        }
    }

}

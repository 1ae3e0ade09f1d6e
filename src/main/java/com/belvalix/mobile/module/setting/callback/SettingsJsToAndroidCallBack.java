/*
 * Connects JavaScript on the settings profile web page to its presenter. The page can sign out or
 * go back. SignOut is the only one here that acts on success: a zero code from the presenter leads
 * to a call to the shared ActivityTools exit, while any other code shows a failure toast. GoBack
 * goes to the presenter only when both the context and the presenter are set.
 */
package com.belvalix.mobile.module.setting.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.ActivityTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.ISettingProfilePresenter;

public class SettingsJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private ISettingProfilePresenter mSettingProfilePresenter;

    public SettingsJsToAndroidCallBack(BaseActivity context, ISettingProfilePresenter settingProfilePresenter) {
        super(context);
        mContext = context;
        mSettingProfilePresenter = settingProfilePresenter;
    }

    @Override
    @JavascriptInterface
    public void SignOut(String value) {
        if (mContext == null) {
            return;
        }

        // Unlike the other bridges, success here leads to a further step:
        // ActivityTools.getInstance().exit() runs only when signOut returns zero, and any other
        // code shows the toast instead.
        if (mSettingProfilePresenter.signOut() == 0) {
            ActivityTools.getInstance().exit();
        } else {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }
    }

    @Override
    @JavascriptInterface
    public void GoBack(String value) {
        if (mContext != null && mSettingProfilePresenter != null) {
            mSettingProfilePresenter.goBackFromH5(value);
        }
    }

}

/*
 * Forwards JavaScript calls from a charge web page to a charge presenter. The page calls SignOut
 * or GoBack, and each call goes to the presenter given at construction. The context and presenter
 * are set once in the constructor and never replaced. SignOut shows a toast when the presenter
 * reports failure.
 */
package com.belvalix.mobile.module.setting.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.callback.BaseJsToAndroidCallBack;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.setting.R;
import com.belvalix.mobile.module.setting.presenter.IChargePresenter;

public class ChargeJsToAndroidCallBack extends BaseJsToAndroidCallBack {

    private Context mContext;
    private IChargePresenter mChargePresenter;

    public ChargeJsToAndroidCallBack(BaseActivity context, IChargePresenter chargePresenter) {
        super(context);
        mContext = context;
        mChargePresenter = chargePresenter;
    }

    @Override
    @JavascriptInterface
    public void SignOut(String value) {
        if (mContext == null) {
            return;
        }

        // Any nonzero code from signOut counts as failure and shows the toast. Zero shows nothing
        // here.
        if (mChargePresenter.signOut() != 0) {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
        }
    }

    @Override
    @JavascriptInterface
    public void GoBack(String value) {
        if (mContext != null && mChargePresenter != null) {
            mChargePresenter.goBackFromH5(value);
        }
    }

}

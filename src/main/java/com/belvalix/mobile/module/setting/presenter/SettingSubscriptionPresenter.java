/*
 * Forwards the right button state, going back and the move to the main activity to a subscription
 * view, and performs sign-out through a model created in the constructor. Each forwarding method
 * logs "bad params" and returns -1 when the view is null, and otherwise returns the view's own
 * code.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.module.setting.model.ISettingSubscriptionModel;
import com.belvalix.mobile.module.setting.model.SettingSubscriptionModel;
import com.belvalix.mobile.module.setting.view.ISettingSubscriptionView;

public class SettingSubscriptionPresenter implements ISettingSubscriptionPresenter {
    public        ISettingSubscriptionModel mSettingSubscriptionModel = null;
    public        ISettingSubscriptionView  mSettintSubscriptionView  = null;
    public        Context                   mContext                  = null;

    public SettingSubscriptionPresenter (Context mContext, ISettingSubscriptionView view) {
        // The model is created for every call; the view is stored as given, even if null.
        mSettingSubscriptionModel = new SettingSubscriptionModel(mContext);
        mSettintSubscriptionView  = view;
        this.mContext = mContext;
    }

    @Override
    public int changeRightBtnStatus(boolean isEnable) {
        ISettingSubscriptionView view = mSettintSubscriptionView;

        if (null == view) {
            Log.e("bad params");
            return -1;
        }

        return view.changeRightBtnStatus(isEnable);
    }

    @Override
    public int signOut() {
        // The view is signed out only after the model's signOut returns 0; any other code yields
        // -1 and leaves the view alone.
        if (mSettingSubscriptionModel.signOut() != 0) {
            return -1;
        }
        mSettintSubscriptionView.signOut();
        return 0;
    }

    @Override
    public int goToMainActivity()
    {
        ISettingSubscriptionView view = mSettintSubscriptionView;

        if (null == view) {
            Log.e("bad params");
            return -1;
        }

        return view.goToMainActivity();
    }

    @Override
    public int goBackFromH5(String strMessage) {
        ISettingSubscriptionView view = mSettintSubscriptionView;

        if (null == view) {
            Log.e("bad params");
            return -1;
        }

        return view.goBackFromH5(strMessage);
    }
}

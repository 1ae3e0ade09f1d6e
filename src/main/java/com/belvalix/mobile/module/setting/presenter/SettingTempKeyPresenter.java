/*
 * Forwards the right button state, the delete button visibility and going back to a temporary key
 * view, and performs sign-out through a model created in the constructor. Each forwarding method
 * logs "bad params" and returns -1 when the view is null, and otherwise returns the view's own
 * code.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.module.setting.model.ISettingTempKeyModel;
import com.belvalix.mobile.module.setting.model.SettingTempKeyModel;
import com.belvalix.mobile.module.setting.view.ISettingTempKeyView;

public class SettingTempKeyPresenter implements ISettingTempKeyPresenter {
    public        ISettingTempKeyModel mSettingTempKeyModel = null;
    public        ISettingTempKeyView  mSettintTempKeyView  = null;
    public        Context               mContext             = null;

    public SettingTempKeyPresenter (Context mContext, ISettingTempKeyView view) {
        // The model is created for every call; the view is stored as given, even if null.
        mSettingTempKeyModel = new SettingTempKeyModel(mContext);
        mSettintTempKeyView  = view;
        this.mContext = mContext;
    }

    @Override
    public int changeRightBtnStatus(boolean isEnable) {
        ISettingTempKeyView view = mSettintTempKeyView;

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
        if (mSettingTempKeyModel.signOut() != 0) {
            return -1;
        }
        mSettintTempKeyView.signOut();
        return 0;
    }

    @Override
    public int showRightDelButton(boolean isEnable) {
        ISettingTempKeyView view = mSettintTempKeyView;

        if (null == view) {
            Log.e("bad params");
            return -1;
        }

        return view.showRightDelButton(isEnable);
    }

    @Override
    public int goBackFromH5(String strMessage) {
        ISettingTempKeyView view = mSettintTempKeyView;

        if (null == view) {
            Log.e("bad params");
            return -1;
        }

        return view.goBackFromH5(strMessage);
    }
}

/*
 * Routes the sign-out and charge page requests of an account view to a model created in the
 * constructor, and tells the view to sign out once the model has done so.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.module.setting.model.ISettingMyAccountModel;
import com.belvalix.mobile.module.setting.model.SettingMyAccountModel;
import com.belvalix.mobile.module.setting.view.ISettingMyAccountView;

public class SettingMyAccountPresenter implements ISettingMyAccountPresenter {
    public        ISettingMyAccountModel mSettingMyAccountModel = null;
    public        ISettingMyAccountView  mSettingMyAccountView  = null;
    public        Context                mContext               = null;

    /**
     * The model is created here for every call, so it is non-null after construction; the view and
     * context are stored as given, even if null.
     */
    public SettingMyAccountPresenter(Context context, ISettingMyAccountView view) {
        mSettingMyAccountModel = new SettingMyAccountModel(context);
        mSettingMyAccountView = view;
        mContext = context;
    }

    /**
     * sign out of the account
     * @return 0: success, !0: fail
     */
    @Override
    public int signOut() {
        // The view's signOut runs only when the model's signOut returned 0; any other code yields
        // -1.
        if (mSettingMyAccountModel.signOut() != 0) {
            return -1;
        }
        mSettingMyAccountView.signOut();
        return 0;
    }

    /**
     * goto charge page of setting account
     * @return 0: success, !0: fail
     */
    @Override
    public int gotoChargePage() {
        ISettingMyAccountModel model = mSettingMyAccountModel;

        if (model == null) {
            return -1;
        }
        // The model's result is not checked; 0 is returned whenever the model is non-null.
        mSettingMyAccountModel.gotoChargePage();
        return 0;
    }
}

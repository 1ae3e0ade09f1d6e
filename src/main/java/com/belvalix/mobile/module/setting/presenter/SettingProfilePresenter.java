/*
 * Signs out through a profile model created in the constructor, then tells the view to sign out,
 * and passes back-navigation messages to the view, returning its code or -1 when it is null.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.module.setting.model.ISettingProfileModel;
import com.belvalix.mobile.module.setting.model.SettingProfileModel;
import com.belvalix.mobile.module.setting.view.ISettingProfileView;

public class SettingProfilePresenter implements ISettingProfilePresenter {
    public        ISettingProfileModel mSettingProfileModel = null;
    public        ISettingProfileView  mSettingProfileView  = null;
    public        Context              mContext             = null;

    /**
     * Only the model and view are assigned; mContext keeps its initial null.
     */
    public SettingProfilePresenter(Context context, ISettingProfileView view) {
        mSettingProfileModel = new SettingProfileModel(context);
        mSettingProfileView = view;
    }

    /**
     * sign out of the account
     * @return 0: success, !0: fail
     */
    @Override
    public int signOut() {
        // The view's signOut runs only when the model's signOut returned 0; any other code yields
        // -1.
        if (mSettingProfileModel.signOut() != 0) {
            return -1;
        }
        mSettingProfileView.signOut();
        return 0;
    }

    @Override
    public int goBackFromH5(String strMessage) {
        ISettingProfileView view = mSettingProfileView;

        if (null == view) {
            Log.e("bad params");
            return -1;
        }

        return view.goBackFromH5(strMessage);
    }
}

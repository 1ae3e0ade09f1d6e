/*
 * Forwards the About screen's requests to a shared AboutModel fetched by context and tag, and
 * keeps a reference to the view. Each action returns -1 when no model is present and 0 otherwise,
 * except checkUpdate, which passes the model's own result through.
 */
package com.belvalix.mobile.module.develop.presenter;

import android.content.Context;

import com.belvalix.mobile.module.develop.model.AboutModel;
import com.belvalix.mobile.module.develop.model.IAboutModel;
import com.belvalix.mobile.module.develop.view.IAboutView;

public class AboutPresenter {
    private Context mContext;
    public IAboutModel mAboutModel = null;
    public IAboutView mAboutView = null;

    public AboutPresenter(IAboutView view, String tag, Context context) {
        mContext = context;
        mAboutModel = AboutModel.getInstance(context, tag);
        mAboutView = view;
    }

    public int goToProtocolPage() {
        if (mAboutModel == null) {
            return -1;
        }
        mAboutModel.goToProtocolPage();
        return 0;
    }

    public int gotoUserAgreementPage() {
        if (mAboutModel == null) {
            return -1;
        }
        mAboutModel.gotoUserAgreementPage();
        return 0;
    }

    /**
     * Unlike the two page methods, the return value here comes from the model, so callers see its
     * update-check status.
     */
    public int checkUpdate() {
        if (mAboutModel == null) {
            return -1;
        }
        return mAboutModel.checkUpdate();
    }
}

/*
 * Pairs a develop view with a newly constructed DevelopModel; each presenter gets its own model
 * instance, and no calls pass between them.
 */
package com.belvalix.mobile.module.develop.presenter;

import com.belvalix.mobile.module.develop.model.DevelopModel;
import com.belvalix.mobile.module.develop.model.IDevelopModel;
import com.belvalix.mobile.module.develop.view.IDevelopView;

public class DevelopPresenter {
    public IDevelopModel mDevelopModel = null;
    public IDevelopView mDevelopView = null;

    public DevelopPresenter(IDevelopView view, String tag) {
        mDevelopModel = new DevelopModel();
        mDevelopView = view;
    }
}

/*
 * Presenter for the help page that builds a HelpModel from the context. On sign-out it asks the
 * model first, tells IHelpView to sign out only when the model returns 0, and otherwise returns -1
 * without touching the view.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.module.setting.model.HelpModel;
import com.belvalix.mobile.module.setting.model.IHelpModel;
import com.belvalix.mobile.module.setting.view.IHelpView;

/*
 * ClassName:   HelpPresenter.java
 *
 * Description: Help presenter implementation class
 */
public class HelpPresenter implements IHelpPresenter
{
    public IHelpModel mHelpModel = null;
    public IHelpView mHelpView = null;
    public Context mContext = null;

    public HelpPresenter(Context context, IHelpView helpView)
    {
        mHelpModel = new HelpModel(context);
        mHelpView = helpView;
        mContext = context;
    }

    /**
     * Sign Out function
     *
     * @return
     */
    @Override
    public int signOut()
    {
        if (mHelpModel.signOut() != 0)
        {
            return -1;
        }

        mHelpView.signOut();
        return 0;
    }
}

/*
 * Presenter for the charge page that relays sign-out, return-from-H5 and back-to-account requests
 * between IChargeView and a ChargeModel built from the context in the constructor. Sign-out runs
 * in the model first, and the view is told only when the model reports 0.
 */
package com.belvalix.mobile.module.setting.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.module.setting.model.ChargeModel;
import com.belvalix.mobile.module.setting.model.IChargeModel;
import com.belvalix.mobile.module.setting.view.IChargeView;

/*
 * ClassName:   ChargePresenter.java
 *
 * Description: Charge presenter implementation class
 */
public class ChargePresenter implements IChargePresenter
{
    public IChargeModel mChargeModel = null;
    public IChargeView mChargeView = null;
    public Context mContext = null;

    public ChargePresenter(Context context, IChargeView chargeView)
    {
        mChargeModel = new ChargeModel(context);
        mChargeView = chargeView;
    }

    /**
     * Sign Out function
     *
     * @return result
     */
    @Override
    public int signOut()
    {
        // Any nonzero model result returns -1 here, so the view never signs out after a failed
        // model sign-out.
        if (mChargeModel.signOut() != 0)
        {
            return -1;
        }

        mChargeView.signOut();
        return 0;
    }

    /**
     * Go back from H5
     *
     * @param url
     * @return result
     */
    @Override
    public int goBackFromH5(String url)
    {
        // A null view is logged and gives -1; otherwise the view's own result for the URL is
        // returned.
        if (mChargeView == null)
        {
            Log.e("bad params");
            return -1;
        }

        return mChargeView.goBackFromH5(url);
    }

    /**
     * Go to my account page
     *
     * @return result
     */
    @Override
    public int goBackToMyAccountPage()
    {
        if (mChargeModel == null)
        {
            Log.e("bad params");
            return -1;
        }

        return mChargeModel.goBackToMyAccountPage();
    }
}

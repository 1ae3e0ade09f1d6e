/*
 * Connects the advance-option screen to its model. Requests from the view to fetch or load the
 * server address go to AdvanceOptionModel, with this presenter passed as the listener. The model's
 * reports come back through onSuccess or onFailure, which update the view and dismiss its progress
 * indicator. The integers returned by the request methods are the model's own codes, passed back
 * unchanged.
 */
package com.belvalix.mobile.module.main.presenter;

import android.content.Context;

import com.belvalix.mobile.module.main.model.AdvanceOptionModel;
import com.belvalix.mobile.module.main.model.IAdvanceOptionModel;
import com.belvalix.mobile.module.main.view.IAdvanceOptionView;

public class AdvanceOptionPresenter implements IAdvanceOptionPresenter, AdvanceOptionModel.OnObtainListener {

    private static final String TAG = "AdvanceOptionPresenter";

    private Context mContext = null;

    private IAdvanceOptionView mAdvanceOptionView = null;
    private IAdvanceOptionModel mAdvanceOptionModel = null;

    public AdvanceOptionPresenter(Context context, IAdvanceOptionView advanceOptionView) {
        mContext = context;
        mAdvanceOptionView = advanceOptionView;
        // The model is built here with the same context, so every request from this presenter goes
        // to this one instance.
        mAdvanceOptionModel = new AdvanceOptionModel(context);
    }

    /**
     * To obtain server ip address.
     *
     * @param ip : input server ip address.
     *
     * @return : the result of from model layer.
     */
    @Override
    public int obtainServer(String ip) {
        // The returned int comes straight from the model, while the address itself arrives later
        // through onSuccess or onFailure.
        return mAdvanceOptionModel.obtainServer(ip, this);
    }
    /**
     * To load server ip address and port
     *
     * @return: the result of from model layer.
     */
    @Override
    public int loadServer() {
        return mAdvanceOptionModel.loadServer(this);
    }

    /**
     * To display server ip and port if success.
     *
     * @param ip : server ip
     * @param port : server port
     */
    @Override
    public void onSuccess(String ip, String port) {
        mAdvanceOptionView.showServerIpPort(ip, port);
        mAdvanceOptionView.hideProgress();
    }

    /**
     * To display error information if get server failure.
     *
     * @param msg : error message
     */
    @Override
    public void onFailure(String msg) {
        // Progress is hidden after the dialog here too, so the indicator is dismissed on both
        // outcomes.
        mAdvanceOptionView.showActivityDialog(0, msg);
        mAdvanceOptionView.hideProgress();
    }
}

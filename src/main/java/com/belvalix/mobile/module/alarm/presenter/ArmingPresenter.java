/*
 * Connects the arming screen to ArmingModel. It passes page navigation, arming requests and device
 * lookups straight to the model, and drives the view for the alarm count. To fetch the count it
 * shows progress, asks the model for the alarm URL, and hands itself over as the listener, so the
 * model's onSuccess or onFailure reply updates the view and hides the progress. Each method
 * returns 0 when it passed the call on and -1 when the model or view it needs is null.
 */
package com.belvalix.mobile.module.alarm.presenter;

import android.content.Context;

import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.module.alarm.model.ArmingModel;
import com.belvalix.mobile.module.alarm.model.IArmingModel;
import com.belvalix.mobile.module.alarm.view.IArmingView;

public class ArmingPresenter implements ArmingModel.OnObtainListener {
    private IArmingModel mArmingModel = null;
    private IArmingView mArmingView = null;
    private Context mContext;

    public ArmingPresenter(Context context, IArmingView iArmingView) {
        mContext = context;
        mArmingModel = new ArmingModel(context);
        mArmingView = iArmingView;
    }

    public int goToAlarmPage(){
        if (mArmingModel == null) return -1;

        mArmingModel.goToAlarmPage();
        return 0;
    }

    /**
     * The count reaches the view through onSuccess or onFailure, not through this return value; 0
     * only means the request was handed to the model.
     */
    public int getAlarmCount() {
        if (mArmingModel == null || mArmingView == null) return -1;

        mArmingView.showProgress();

        final String alarmUrl = mArmingModel.getAlarmUrl();
        mArmingModel.getAlarmCount(alarmUrl, this);

        return 0;
    }

    public int requestArming(ArmingData armingData) {
        if (mArmingModel == null) return -1;

        mArmingModel.requestArming(armingData);

        return 0;
    }

    public DeviceData getDeviceData(String sipNumber) {
        if (mArmingModel == null) return null;

        return mArmingModel.getDeviceData(sipNumber);
    }

    /**
     * Passes the count string to the view unchanged and then clears the progress that
     * getAlarmCount showed.
     */
    @Override
    public int onSuccess(String data) {
        if (mArmingView == null) return -1;

        mArmingView.showAlarmNum(data);
        mArmingView.hideProgress();
        return 0;
    }

    /**
     * Shows the failure text in a dialog of message type 0, then clears the progress as on
     * success.
     */
    @Override
    public int onFailure(String strInfo) {
        if (mArmingView == null) return -1;

        mArmingView.showActivityDialog(0, strInfo);
        mArmingView.hideProgress();
        return 0;
    }
}

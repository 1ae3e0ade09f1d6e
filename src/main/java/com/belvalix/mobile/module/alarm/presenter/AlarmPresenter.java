/*
 * Pairs an alarm view with its own new AlarmModel; the constructor stores both in public fields
 * that other code can read or replace.
 */
package com.belvalix.mobile.module.alarm.presenter;

import com.belvalix.mobile.module.alarm.model.AlarmModel;
import com.belvalix.mobile.module.alarm.model.IAlarmModel;
import com.belvalix.mobile.module.alarm.view.IAlarmView;

public class AlarmPresenter {
    public IAlarmModel mAlarmModel = null;
    public IAlarmView mAlarmView = null;

    public AlarmPresenter(IAlarmView iAlarmView, String sipNumber) {
        mAlarmModel = new AlarmModel();
        mAlarmView = iAlarmView;
    }
}

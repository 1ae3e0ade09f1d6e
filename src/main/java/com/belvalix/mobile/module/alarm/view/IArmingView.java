/*
 * Callbacks ArmingPresenter drives on the arming screen; each returns an int status.
 */
package com.belvalix.mobile.module.alarm.view;

public interface IArmingView {
    int showProgress();
    int hideProgress();
    int showAlarmNum(String strInfo);
    int showActivityDialog(int messageType, final String message);
}

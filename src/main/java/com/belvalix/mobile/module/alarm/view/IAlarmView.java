/*
 * Empty view contract that AlarmActivity implements and AlarmPresenter stores.
 */
package com.belvalix.mobile.module.alarm.view;

public interface IAlarmView {
}

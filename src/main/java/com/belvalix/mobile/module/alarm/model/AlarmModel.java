/*
 * Implements IAlarmModel, which declares no methods, with an empty body.
 */
package com.belvalix.mobile.module.alarm.model;

public class AlarmModel implements IAlarmModel {
}

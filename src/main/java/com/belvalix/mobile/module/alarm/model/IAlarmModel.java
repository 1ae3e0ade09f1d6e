package com.belvalix.mobile.module.alarm.model;

/**
 * Alarm Model interface
 */
public interface IAlarmModel {
}

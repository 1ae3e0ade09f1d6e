/*
 * Serializable alarm type that declares no fields or methods.
 */
package com.belvalix.mobile.module.alarm.bean;

import java.io.Serializable;

public class AlarmBean implements Serializable {
}

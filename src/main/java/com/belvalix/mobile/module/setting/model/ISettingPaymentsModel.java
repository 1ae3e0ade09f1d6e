/*
 * Single-method contract: sign out, reporting the outcome as an int.
 */
package com.belvalix.mobile.module.setting.model;

public interface ISettingPaymentsModel {
    int signOut();
}

/*
 * One-method contract that signs out and reports an int result.
 */
package com.belvalix.mobile.module.setting.model;

public interface ISettingTempKeyModel {
    int signOut();
}

/*
 * Single-method contract: sign out, with the outcome returned as an int.
 */
package com.belvalix.mobile.module.setting.model;

public interface ISettingSubscriptionModel {
    int signOut();
}

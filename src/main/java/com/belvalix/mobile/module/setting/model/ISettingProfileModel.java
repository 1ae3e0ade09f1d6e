/*
 * Single-method contract that signs out and returns an int status code.
 */
package com.belvalix.mobile.module.setting.model;

public interface ISettingProfileModel {
    int signOut();
}

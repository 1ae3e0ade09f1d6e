/*
 * Contract with a single sign-out operation returning an int status code.
 */
package com.belvalix.mobile.module.setting.model;

public interface IVideoRecordModel {
    int signOut();
}

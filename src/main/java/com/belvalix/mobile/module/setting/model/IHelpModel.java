/*
 * Contract with a single action, signOut, that returns an int status.
 */
package com.belvalix.mobile.module.setting.model;

public interface IHelpModel {
    int signOut();
}

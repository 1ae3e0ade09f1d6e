/*
 * Contract with two int-returning actions: signing out, and going back to the account page.
 */
package com.belvalix.mobile.module.setting.model;

public interface IChargeModel {
    int signOut();
    int goBackToMyAccountPage();
}

/*
 * Declares navigation to the protocol and user agreement pages, plus an update check.
 */
package com.belvalix.mobile.module.develop.model;

public interface IAboutModel {
    int goToProtocolPage();

    int gotoUserAgreementPage();

    int checkUpdate();
}

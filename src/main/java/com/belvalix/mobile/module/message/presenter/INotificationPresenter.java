/*
 * Presenter contract for the notification screen, where each action reports an int status;
 * goBackFromH5 is grouped as a callback.
 */
package com.belvalix.mobile.module.message.presenter;

public interface INotificationPresenter {

    int changeRightBtnStatus(boolean enabled);
    int signOut();

    /*Callback*/
    int goBackFromH5(String url);

}

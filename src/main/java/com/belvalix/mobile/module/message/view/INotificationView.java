/*
 * The view side that the presenter calls to enable or disable the toolbar's right button,
 * reporting an int status.
 */
package com.belvalix.mobile.module.message.view;

public interface INotificationView {
    int changeRightBtnStatus(boolean enabled);
}

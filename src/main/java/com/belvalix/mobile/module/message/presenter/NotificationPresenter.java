/*
 * Holds a new NotificationModel and the view it was built with, and forwards right-button state
 * requests to that view. The sign-out and H5 back callbacks do nothing and return 0.
 */
package com.belvalix.mobile.module.message.presenter;

import com.belvalix.mobile.module.message.model.INotificationModel;
import com.belvalix.mobile.module.message.model.NotificationModel;
import com.belvalix.mobile.module.message.view.INotificationView;

public class NotificationPresenter implements INotificationPresenter{

    public INotificationModel mNotificationModel = null;
    public INotificationView mNotificationView = null;

    public NotificationPresenter(INotificationView notificationView, String tag) {
        mNotificationModel = new NotificationModel();
        mNotificationView = notificationView;
    }

    @Override
    public int changeRightBtnStatus(boolean enabled) {
        // Returns -1 when no view was passed in; otherwise the view's own status code is passed
        // back unchanged.
        if (mNotificationView == null) {
            return -1;
        }

        return mNotificationView.changeRightBtnStatus(enabled);
    }

    @Override
    public int signOut() {
        return 0;
    }

    @Override
    public int goBackFromH5(String url) {
        return 0;
    }

}

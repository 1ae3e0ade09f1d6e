/*
 * Stateless model with nothing to do; NotificationPresenter creates one each time it is
 * constructed.
 */
package com.belvalix.mobile.module.message.model;

public class NotificationModel implements INotificationModel{

    public NotificationModel() {

    }

}

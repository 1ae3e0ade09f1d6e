/*
 * Empty contract for the notification model; it declares no methods.
 */
package com.belvalix.mobile.module.message.model;

public interface INotificationModel {
}

/*
 * Capture-screen model contract: a single sign-out call returning an int status.
 */
package com.belvalix.mobile.module.device.model;

public interface IDeviceCaptureModel {
    int signOut();
}

/*
 * Capture screen view contract: go back from the page and close on sign-out.
 */
package com.belvalix.mobile.module.device.view;

public interface IDeviceCaptureView {
    int goBackFromH5(String action);
    void signOut();
}

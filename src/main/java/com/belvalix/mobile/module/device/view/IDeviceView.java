/*
 * Device screen view contract, driven by its presenter and the page bridge.
 */
package com.belvalix.mobile.module.device.view;

public interface IDeviceView {
    int goBackFromH5(String deviceAction);
    void signOut();
    int gotoScanQrActivity();
    int changeRightBtnStatus(boolean status);
    int goToMainActivity();
}

/*
 * Callbacks a QR-scanning screen provides for dialogs, a progress bar, confirming scanned QrData
 * and restarting the scan.
 */
package com.belvalix.mobile.libcommon.view;

import com.belvalix.mobile.libcommon.bean.QrData;

public interface IScanQrView {
    int showActivityDialog(int title, String content);
    void finishActivity();
    int showProgressBar();
    int hideProgressBar();
    int showConfirmationDialog(QrData qrData);

    int restartScanQr();
}

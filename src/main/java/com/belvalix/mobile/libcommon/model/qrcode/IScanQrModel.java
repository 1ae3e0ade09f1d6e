/*
 * Declares the operations of a QR scan-and-login model: reading a result string from an image
 * path, converting it to JSONObject and QrData, saving it, and listener-based server and login
 * calls.
 */
package com.belvalix.mobile.libcommon.model.qrcode;

import com.belvalix.mobile.libcommon.bean.QrData;

import org.json.JSONObject;

public interface IScanQrModel {

    int checkServer(String server, ScanQrModel.OnLoginListener listener);

    int loginScanResult(QrData qrData, ScanQrModel.OnLoginListener listener);

    QrData parserJson(JSONObject json);

    int saveQrData(QrData qrData);

    String scanningImage(String path);

    JSONObject transferToJsonObject(String result);
}

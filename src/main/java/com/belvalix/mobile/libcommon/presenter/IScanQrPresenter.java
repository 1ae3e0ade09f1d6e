/*
 * Contract for turning scanned QR text, or an image path, into a login request.
 */
package com.belvalix.mobile.libcommon.presenter;

import com.belvalix.mobile.libcommon.bean.QrData;

public interface IScanQrPresenter {

    int parserJsonAndLogin(String data);

    int parserJsonAndLoginFromAlbum(String data);

    int requestLogin(QrData data);

    String scanningImage(String path);
}

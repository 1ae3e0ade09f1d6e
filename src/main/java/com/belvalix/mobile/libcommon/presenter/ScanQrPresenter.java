/*
 * Turns scanned QR text into login credentials and starts a login through the model, then updates
 * the view from the model's callbacks. Each parse method converts the text to JSON, extracts
 * account, password and server, saves them and calls requestLogin. requestLogin registers this
 * presenter as the listener, so onSuccess or onFailure later closes or resets the scanning screen.
 * The view must exist before login starts because both callbacks use it.
 */
package com.belvalix.mobile.libcommon.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvalix.mobile.libcommon.bean.QrData;
import com.belvalix.mobile.libcommon.model.qrcode.IScanQrModel;
import com.belvalix.mobile.libcommon.model.qrcode.ScanQrModel;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.view.IScanQrView;

import org.json.JSONObject;

public class ScanQrPresenter implements IScanQrPresenter, ScanQrModel.OnLoginListener {

    private Context mContext = null;
    private IScanQrModel mScanQrModel = null;
    private IScanQrView mScanQrView = null;

    public ScanQrPresenter(Context context, IScanQrView view) {
        mContext = context;
        mScanQrModel = new ScanQrModel(context);
        mScanQrView = view;
    }

    /**
     * Returns -1 if any precondition fails or account, pwd or server is empty; otherwise returns 0
     * once login is requested, whatever requestLogin itself returns.
     */
    @Override
    public int parserJsonAndLogin(String data) {
        if (mScanQrModel == null) {
            return -1;
        }

        if (SystemTools.isEmpty(data)) {
            return -1;
        }

        // The login callbacks dereference the view, so login is refused when there is no view.
        if (mScanQrView == null) {
            return -1;
        }

        JSONObject jsonObject = mScanQrModel.transferToJsonObject(data);
        if(jsonObject == null) {
            return -1;
        }

        QrData qrData = mScanQrModel.parserJson(jsonObject);
        if(SystemTools.isEmpty(qrData.account)||
                SystemTools.isEmpty(qrData.pwd)||SystemTools.isEmpty(qrData.server)) {
            return -1;
        }

        mScanQrModel.saveQrData(qrData);
        requestLogin(qrData);
        return 0;
    }

    /**
     * Runs the same checks, save and login steps as parserJsonAndLogin, with the same return
     * values.
     */
    @Override
    public int parserJsonAndLoginFromAlbum(String data) {
        if (mScanQrModel == null) {
            return -1;
        }

        if (SystemTools.isEmpty(data)) {
            return -1;
        }

        if (mScanQrView == null) {
            return -1;
        }

        JSONObject jsonObject = mScanQrModel.transferToJsonObject(data);
        if(jsonObject == null) {
            return -1;
        }

        QrData qrData = mScanQrModel.parserJson(jsonObject);
        if(SystemTools.isEmpty(qrData.account)||
                SystemTools.isEmpty(qrData.pwd)||SystemTools.isEmpty(qrData.server)) {
            return -1;
        }

        mScanQrModel.saveQrData(qrData);
        requestLogin(qrData);
        return 0;
    }

    @Override
    public String scanningImage(String path) {
        // Returns null for a missing model or an empty path; otherwise returns whatever the model
        // decodes from the image at that path.
        if(mScanQrModel ==null || SystemTools.isEmpty(path)) {
            return null;
        }
        return mScanQrModel.scanningImage(path);
    }

    @Override
    public int requestLogin(QrData qrData) {
        if(qrData!=null && mScanQrModel!=null) {
            // Passing this presenter as the listener routes the outcome to onSuccess or onFailure.
            return mScanQrModel.loginScanResult(qrData, this);
        }
        return -1;
    }

    @Override
    public void onSuccess(String nextPage) {
        Toast.makeText(mContext, nextPage, Toast.LENGTH_SHORT).show();
        mScanQrView.hideProgressBar();
        mScanQrView.finishActivity();
    }

    @Override
    public void onFailure(String error) {
        // An empty error skips the dialog, but the progress bar is still hidden and scanning
        // restarts so the user can retry.
        if(!TextUtils.isEmpty(error)) {
            mScanQrView.showActivityDialog(0, error);
        }
        mScanQrView.hideProgressBar();
        mScanQrView.restartScanQr();
    }
}

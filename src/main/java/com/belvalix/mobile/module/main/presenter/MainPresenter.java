/*
 * Coordinates the main screen between IMainView and the shared MainModel instance. It reads
 * network state, the notification and alarm counts, account data and feature flags from the model
 * and pushes them into the view. It forwards the page navigation, door opening and deep-link
 * requests to the model. Account state is cached in mMainActivityParams by getAccountInfo, which
 * must run before updateAccountStatus can change an entry. Alarm results arrive asynchronously
 * through onSuccess and onFailure. Most methods return 0 or -1, or pass the model's code through.
 */
package com.belvalix.mobile.module.main.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.UrlParser;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.bean.MainActivityParams;
import com.belvalix.mobile.module.main.model.IMainModel;
import com.belvalix.mobile.module.main.model.MainModel;
import com.belvalix.mobile.module.main.view.IMainView;

public class MainPresenter implements MainModel.OnObtainListener {

    private IMainView mMainView = null;
    private IMainModel mMainModel = null;
    private Context mContext = null;
    private MainActivityParams mMainActivityParams = null;

    public MainPresenter(IMainView mainView, String userName, Context context) {
        mContext = context;
        // The model comes from MainModel.getInstance and not from a constructor, keyed by context
        // and user name.
        mMainModel = MainModel.getInstance(context, userName);
        mMainView = mainView;
    }

    /**
     * Always returns 0 and only switches the view between its connected and disconnected displays.
     */
    public int getNetInfo() {
        if (mMainModel.isConnectNet()) {
            mMainView.showNetConnect();
        } else {
            mMainView.showNetDisconnect();
        }
        return 0;
    }

    public int updateNotificationCount(int count) {
        if (mMainView == null || mMainModel == null) {
            return -1;
        }

        // The model is updated before the view, so the shown number matches what was stored.
        mMainModel.updateNotificationCount(count);
        mMainView.showNotificationNum(count);
        return 0;
    }

    public int getNotificationCount() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.getNotificationCount();
    }

    public String getLastestNotificationId() {
        if (mMainModel == null) {
            return null;
        }
        return mMainModel.getLastestNotificationId();
    }

    /**
     * Returns 0 once the request is handed to the model; the count itself reaches the view later
     * through onSuccess, or an error dialog through onFailure.
     */
    public int getAlarmCount() {
        if (mMainModel == null) {
            return -1;
        }

        String alarmUrl = mMainModel.getAlarmUrl();

        mMainModel.getAlarmCount(alarmUrl, this);
        return 0;
    }

    public String getPublicDevice() {
        if (mMainModel == null) {
            return null;
        }

        return mMainModel.getPublicDevice();
    }

    public int logOut() {
        if (mMainView == null || mMainModel == null || mContext == null) {
            Log.e("mMainView or mMainModel is null");
            return -1;
        }

        // The view is told to log out before the model does, and a tip reports the model's result;
        // a nonzero result from the model gives -1.
        mMainView.logOut();
        int result = mMainModel.logOut();
        if (result != 0) {
            ToastTools.showTips(mContext, R.string.common_log_out_failed);
            return -1;
        } else {
            ToastTools.showTips(mContext, R.string.common_log_out_successfully);
            return 0;
        }
    }


    /**
     * To show unread messages if get success.
     *
     * @param msg : unread messages string
     */
    @Override
    public int onSuccess(String msg) {
        // Returns -1 when there is no view, so nothing is shown and progress is not hidden.
        if (mMainView == null) {
            return -1;
        }
        mMainView.showAlarmNum(msg);
        mMainView.hideProgress();
        return 0;
    }

    /**
     * To show failure dialog if obtain failure.
     *
     * @param code : failed reason
     */
    @Override
    public int onFailure(String code) {
        if (mMainView == null) {
            return -1;
        }
        mMainView.showActivityDialog(0, code);
        mMainView.hideProgress();
        return 0;
    }


    public int getAccountInfo() {
        MainActivityParams mainActivityParams = mMainModel.getAccountInfo();

        if (mainActivityParams == null) {
            return -1;
        }

        // Caching the params here is what allows updateAccountStatus to work, since it returns -1
        // until this has been done.
        mMainActivityParams = mainActivityParams;

        // notice the main page java to refresh account list information
        mMainView.updateAccountList(mainActivityParams.accountDatas, mainActivityParams.accountStatus);

        // notice the main page java to refresh account status of the first account
        updateAccountStatus(0, mainActivityParams.accountStatus[0]);

        return 0;
    }

    public int getDclientStatus() {
        if (mMainModel == null || mMainView == null) {
            return -1;
        }

        int status = mMainModel.getDclientStatus();

        // notice the main page of the current dclient status
        mMainView.displayDclientStatu(status);
        return 0;
    }

    public int updateAccountStatus(int index, int status) {
        if (mMainActivityParams == null) {
            return -1;
        }

        // Rejects indexes outside the status array. With three accounts, index 3 or -1 returns -1
        // and the view is not refreshed.
        if (index < 0 || index >= mMainActivityParams.accountStatus.length) {
            return -1;
        }

        // Changes the cached array in place, so later refreshes and reads see the new status.
        mMainActivityParams.accountStatus[index] = status;

        // notice the main page java to refresh account list information
        mMainView.updateAccountList(mMainActivityParams.accountDatas, mMainActivityParams.accountStatus);

        return 0;
    }


    public int goToPersonalPage() {
        if (mMainModel == null) {
            return -1;
        }

        // Passes the model's result through, while goToAboutPage and the pages after it that
        // return 0 ignore what the model reports.
        return mMainModel.goToPersonalPage();
    }

    public int goToAboutPage() {
        if (mMainModel == null) {
            return -1;
        }
        mMainModel.goToAboutPage();
        return 0;
    }

    public int goToExportLogPage() {
        if (mMainModel == null) {
            return -1;
        }
        mMainModel.goToExportLogPage();
        return 0;
    }

    public int goToFunctionSetting() {
        if (mMainModel == null) {
            return -1;
        }
        mMainModel.goToFunctionSetting();
        return 0;
    }

    public int goToTempKeyPage() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.goToTempKeyPage();
    }

    public int goToSubscriptionPage() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.goToSubscriptionPage();
    }

    public int goToPaymentsPage() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.goToPaymentsPage();
    }


    public int goToVideoRecordPage() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.goToVideoRecordPage();
    }


    public int goToMyAccountPage() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.goToMyAccountPage();
    }

    public int goToHelpPage() {
        if (mMainModel == null) {
            return -1;
        }
        return mMainModel.goToHelpPage();
    }

    public int goToAlarmPage() {
        if (mMainModel == null) {
            return -1;
        }
        mMainModel.goToAlarmPage();
        return 0;
    }

    public int goToNotificationPage(String id) {
        if (mMainModel == null) {
            return -1;
        }
        mMainModel.goToNotification(id);
        return 0;
    }

    /**
     * A null URL from the model is logged and returned as null, the same as a missing model.
     */
    public String getIndexPageUrl() {
        if (mMainModel == null) {
            return null;
        }
        String url = mMainModel.getIndexPageUrl();
        if (url == null) {
            Log.e("bad indexPageUrl");
            return null;
        }
        return url;
    }

    /**
     * The view is signed out only when the model reports 0, so a failed sign-out leaves the screen
     * as it is.
     */
    public int signOut() {
        int result = mMainModel.signOut();
        if (result != 0) {
            return -1;
        }

        mMainView.signOut();
        return 0;
    }

    /**
     * An empty MAC is rejected before the model is touched.
     */
    public int openMotionActivity(String deviceMac) {
        if (SystemTools.isEmpty(deviceMac)) {
            return -1;
        }
        if (mMainModel == null) {
            return -1;
        }

        mMainModel.openMotionActivity(deviceMac);
        return 0;
    }

    /**
     * An empty MAC is only logged. The result then depends on buildUnlockParamsByMac: null params
     * give -1, and otherwise the view's openDoor decides the return value.
     */
    public int openDoor(String deviceMac) {
        if (SystemTools.isEmpty(deviceMac)) {
            Log.e("mac is empty");
        }
        UnlockParams unlockParams = mMainModel.buildUnlockParamsByMac(deviceMac);

        if (unlockParams == null) {
            Log.e("unlockParams is empty");
            return -1;
        }
        return mMainView.openDoor(unlockParams);
    }

    public int unlockDoor(UnlockParams unlockParams, int actionType, OnRequestListener listener) {
        if (unlockParams == null) {
            return -1;
        }
        String deviceMac = unlockParams.deviceMac;
        // A missing MAC returns 0 without calling the model, so callers cannot tell it apart from
        // a successful start.
        if (SystemTools.isEmpty(deviceMac)) {
            return 0;
        }
        return mMainModel.openDoor(deviceMac, actionType, listener);
    }

    /**
     * Handles a deep-link URI. Both the parsed address and its "number" parameter must be present,
     * or the method returns -1. The compared targets include the scheme, so the parsed address is
     * matched in its full scheme-host-path form. For example, a call link with number 101 dials
     * 101 using the "mode" parameter as the call type. A monitor link opens the monitor view for
     * that number, and any other address returns 0.
     */
    public int handleIntentUrl(Uri uri) {
        if (uri == null) {
            return -1;
        }
        String url = UrlParser.getUrlHostAndPath(uri.toString());
        String dialToMonitor = UrlParser.getUriParam(uri, "number");
        Log.i("Customer Uri = " + uri.toString());
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dialToMonitor)) {
            return -1;
        }
        if ("belvalix://device/call".equals(url)) {
            int callType = UrlParser.getIntUriParam(uri, "mode");
            if (TextUtils.isEmpty(dialToMonitor)) {
                return 0;
            }
            return mMainModel.makeCall(dialToMonitor, "", callType);
        } else if ("belvalix://device/monitor".equals(url)) {
            return mMainModel.openMonitorView(dialToMonitor);
        }
        return 0;
    }

    public int isShowPayment() {
        if (mMainModel == null || mMainView == null) {
            return -1;
        }
        // Pushes the model's payment flag into the view; the two methods below work the same way
        // for temporary keys and subscriptions.
        mMainView.showPayment(mMainModel.isShowPayment());
        return 0;
    }

    public int isShowTempKey() {
        if (mMainModel == null || mMainView == null) {
            return -1;
        }
        mMainView.showTempKey(mMainModel.isShowTempkey());
        return 0;
    }

    public int isShowSubscription() {
        if (mMainModel == null || mMainView == null) {
            return -1;
        }
        mMainView.showSubscription(mMainModel.isShowSubscription());
        return 0;
    }
}

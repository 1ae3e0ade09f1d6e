/*
 * Contract for the main screen's model. It covers navigation to the app's pages, network and
 * client status, door unlock, and RTSP URL and nonce lookup by SIP or MAC. It also covers motion
 * and alarm views, notification counts, calls and account data. MainJSToDeviceAndroidCallBack
 * relies on it to gate actions on isConnectNet and to build monitor and call routes.
 */
package com.belvalix.mobile.module.main.model;

import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.module.main.bean.MainActivityParams;

public interface IMainModel {

    public int goToVideoRecordPage();
    public int updateNotificationCount(int notificationCount);
    public int goToFunctionSetting();
    public boolean isConnectNet();
    public int goToAlarmPage();
    public int goToPersonalPage();
    public int goToSubscriptionPage();
    public int goToPaymentsPage();
    public int goToMyAccountPage();
    public int goToHelpPage();
    public int signOut();
    public int goToExportLogPage();
    public int goToAboutPage();

    public boolean isShowPayment();
    public boolean isShowSubscription();
    public boolean isShowTempkey();
    public int getDclientStatus();
    public int openDoor(String mac, int doorIndex,OnRequestListener requestListener);
    public UnlockParams buildUnlockParamsByMac(String mac);
    public int openMonitorView(String mac);
    public String getRtspUrlBySip(String sip);
    public String getRtspUrlByMac(String mac);
    public String getRtspNonceBySip(String mac);
    /**
     * LiveView treats an empty result as no nonce and substitutes "0".
     */
    public String getRtspNonceByMac(String mac);
    public int openMotionActivityBySip(String sip);
    public int openMotionActivity(String terminalsId);
    public String getAlarmUrl();
    public String getIndexPageUrl();
    public int getAlarmCount(String startDate, MainModel.OnObtainListener obtainListener);

    public int getNotificationCount();
    public int goToNotification(String mChargeOrderId);
    public String getLastestNotificationId();
    public int logOut();
    public int makeCall(String userName, String displayName, int isVideo);


    public MainActivityParams getAccountInfo();
    public String getPublicDevice();
    /**
     * Callers treat a negative result as no forced mode and fall back to video with audio.
     */
    public int getForceCallVideoMode(String userName);
    public int goToTempKeyPage();
}

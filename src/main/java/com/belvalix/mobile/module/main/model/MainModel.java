package com.belvalix.mobile.module.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MakeCallBean;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.model.call.CallModel;
import com.belvalix.mobile.libcommon.model.call.ICallModel;
import com.belvalix.mobile.libcommon.model.call.SipModel;
import com.belvalix.mobile.libcommon.model.call.StatusModel;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.UnlockParamsTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.wrapper.struct.CallVideoModeWrap;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.bean.MainActivityParams;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MainModel implements IMainModel {
    /**
     * Single shared instance, created lazily by getInstance and never cleared in this class.
     */
    private static MainModel mInstance;
    private Context mContext;
    private NetModel mNetModel = null;
    private AccountModel mAccountModel = null;
    private StatusModel mStatusModel = null;
    private SipModel mSipModel = null;
    private DeviceModel mDeviceModel = null;
    /**
     * Call model chosen by the tag given on the first getInstance call; later tags have no effect
     * because the instance already exists.
     */
    private ICallModel mCallModel = null;
    /**
     * Result of the most recent door-open request, written from the HTTP callback: 0 on success,
     * the server's nonzero result code, or -1 on parse or network failure. It starts at -1.
     */
    private int mOpenResult = -1;

    private MainModel(Context context, String callModelTag) {
        mContext = context;
        mNetModel = NetModel.getInstance(context);
        mAccountModel = AccountModel.getInstance(context);
        mStatusModel = StatusModel.getInstance(context);
        mSipModel = SipModel.getInstance(context);
        mDeviceModel = DeviceModel.getInstance(context);
        mCallModel = CallModel.getInstance(mContext, callModelTag);
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. Only the first
     * call's context and tag take effect; the arguments of later calls are ignored.
     */
    public static synchronized MainModel getInstance(Context context, String callModelTag) {
        if (mInstance == null) {
            mInstance = new MainModel(context, callModelTag);
        }
        return mInstance;
    }

    @Override
    public boolean isConnectNet() {
        // Only the disconnected case is logged, so callers such as makeCall can simply show a tip
        // on false.
        if (mNetModel.isConnected()) {
            return true;
        }

        Log.e("net disconnect");
        return false;
    }

    @Override
    public int getForceCallVideoMode(String sip) {
        // Returns the device's forced call video mode for this SIP number, or -1 when the device
        // model or the device entry is missing.
        if (mDeviceModel == null) {
            return -1;
        }

        DeviceData deviceData = mDeviceModel.getDeviceData(sip);
        if (deviceData == null) {
            return -1;
        }

        return deviceData.forceCallVideoMode;
    }

    @Override
    public String getAlarmUrl() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return null;
        }

        // The URL form depends on whether the network model reports IPv4; the same flag selects
        // the URL form in the other URL builders below.
        boolean isIpv4 = mNetModel.getIsIpv4();
        return URLTools.getAlarmCountUrl(mContext, isIpv4);
    }

    @Override
    public String getPublicDevice() {
        if (mContext == null) {
            return null;
        }

        // Returns the raw stored string; an empty string means nothing was stored.
        return SharedPreferencesTools.getString(mContext, "server_data", "have_public_device", "");
    }

    @Override
    public int logOut() {
        // Posts the logout-to-login control event to subscribers tagged "BaseApplication" before
        // opening the login screen. The return value reflects only whether the login route opened.
        MessageEvent message = new MessageEvent();
        message.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;

        EventBus.getDefault().post(message, "BaseApplication");
        return showLoginActivity();
    }

    @Override
    public int signOut() {
        // Same steps as logOut: the same event to the same tag, then the same login route.
        MessageEvent message = new MessageEvent();
        message.id = BaseMessageDefined.CTRL_LOGOUT_TO_LOGIN;

        EventBus.getDefault().post(message, "BaseApplication");
        return showLoginActivity();
    }

    @Override
    public int openMotionActivity(String mac) {
        // The mac is mapped to both the stream URL and the display number, which is used as the
        // SIP. Both go to the private overload, and 0 is returned even if that overload fails.
        if (SystemTools.isEmpty(mac) || (mDeviceModel == null)) {
            return -1;
        }

        String rtspUrl = mDeviceModel.getRtspAddressUrlByMac(mac);
        String sip = mDeviceModel.getDisplayNumberByMac(mac);
        openMotionActivity(rtspUrl, sip);
        return 0;
    }

    @Override
    public int openMotionActivityBySip(String sip) {
        if (SystemTools.isEmpty(sip) || (mDeviceModel == null)) {
            return -1;
        }

        // Unlike the mac variant, the caller's SIP is used directly for the URL lookup here and
        // for the nonce lookup inside openMotionActivity.
        String rtspUrl = mDeviceModel.getRtspAddressUrlBySip(sip);
        openMotionActivity(rtspUrl, sip);
        return 0;
    }

    @Override
    public int updateNotificationCount(int count) {
        if (mContext == null) {
            return -1;
        }

        // Stored under notification_data/notification_count; getNotificationCount reads it back
        // with 0 as the default.
        SharedPreferencesTools.putInt(mContext, "notification_data", "notification_count", count);
        return 0;
    }

    @Override
    public int getNotificationCount() {
        if (mContext == null) {
            return -1;
        }

        return SharedPreferencesTools.getInt(mContext, "notification_data", "notification_count", 0);
    }

    @Override
    public String getLastestNotificationId() {
        if (mContext == null) {
            return null;
        }

        // Returns null both when no id was stored and when the context is missing.
        return SharedPreferencesTools.getString(mContext, "notification_data", "notification_id", null);
    }

    @Override
    public int openDoor(final String mac, final int relay, final OnRequestListener onRequestListener) {
        // One event object carries the outcome on every path: id marks a door-open result, arg1
        // holds the code (0 success, otherwise an error), and object holds a message where one is
        // set.
        final MessageEvent mse = new MessageEvent();
        mse.id = BaseMessageDefined.CTRL_RESULT_OPENDOOR;
        // An empty mac is reported to the listener synchronously as well as through the return
        // value.
        if (SystemTools.isEmpty(mac)) {
            mse.arg1 = -1;
            mse.object = "mac is empty";
            onRequestListener.onRequsetResult(mse);
            return -1;
        }
        // The open-door URL comes back Base64 encoded and is decoded before use. A null decode
        // result is reported to the listener as a bad URL.
        String baseRestfulServerUrl = URLTools.getOpenDoorUrl(mContext, mNetModel.getIsIpv4());
        String reportCallTypeUrl = EncryptTools.Base64Decode(baseRestfulServerUrl);

        if (reportCallTypeUrl == null) {
            Log.e("bad reportCallTypeUrl");
            mse.arg1 = -1;
            mse.object = "bad url";
            onRequestListener.onRequsetResult(mse);
            return -1;
        }

        VolleyRequestTools.ResultCallback<String> requestCallback = new VolleyRequestTools.ResultCallback<String>(reportCallTypeUrl) {
            @Override
            public void onSuccess(String response) {
                //deal with rsp
                if(TextUtils.isEmpty(response)){
                    mOpenResult = -1;
                }
                try {
                    JSONObject loginRsp = new JSONObject(response);
                    // The result arrives as a string and is parsed to an int. Zero means success,
                    // and any other value is passed through unchanged; for example, a server
                    // result of "3" gives arg1 = 3.
                    int result = Integer.parseInt(loginRsp.getString("result"));
                    String msg = loginRsp.getString("message");
                    mse.object = msg;
                    if(result==0){
                        mOpenResult = 0;
                    } else{
                        mOpenResult = result;
                    };

                    mse.arg1 = mOpenResult;
                    onRequestListener.onRequsetResult(mse);
                } catch (JSONException e) {
                    mOpenResult = -1;
                    mse.arg1 = mOpenResult;
                    onRequestListener.onRequsetResult(mse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                //error deal
                mOpenResult = -1;
                mse.arg1 = mOpenResult;
                onRequestListener.onRequsetResult(mse);
            }

        };
        // The mac and relay number travel as request headers, not in a body. The relay is sent as
        // its decimal text, so relay 2 becomes "2".
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("mac", mac);
        headers.put("relay", String.valueOf(relay));
        // The call returns once the request is queued, so 0 here only means the request was sent
        // off; the outcome arrives in the callback.
        VolleyRequestTools.post(reportCallTypeUrl, requestCallback, headers, "4.3");
        return 0;
    }

    @Override
    public UnlockParams buildUnlockParamsByMac(String mac) {
        if (SystemTools.isEmpty(mac)) {
            Log.e("mac is empty");
            return null;
        }

        // Passes the device record found for this mac, together with the fixed flags false and
        // true, to the shared unlock-parameter builder.
        DeviceData deviceData = mDeviceModel.getDeviceDataByMac(mac);
        UnlockParams params = UnlockParamsTools.buildUnlockParams(deviceData, false, true);

        return params;
    }

    @Override
    public String getRtspUrlByMac(String mac) {
        if (mDeviceModel == null) {
            return null;
        }

        return mDeviceModel.getRtspAddressUrlByMac(mac);
    }

    @Override
    public String getRtspUrlBySip(String Sip) {
        if (mDeviceModel == null) {
            return null;
        }

        return mDeviceModel.getRtspAddressUrlBySip(Sip);
    }

    @Override
    public String getRtspNonceByMac(String mac) {
        if (mDeviceModel == null) {
            return null;
        }

        return mDeviceModel.getRtspNonceByMac(mac);
    }

    @Override
    public String getRtspNonceBySip(String sip) {
        if (mDeviceModel == null) {
            return null;
        }

        return mDeviceModel.getRtspNonceBySip(sip);
    }

    @Override
    public int makeCall(String remoteUserName, String displayName, int isVideo) {
        if ((mContext == null) || (mCallModel == null)) {
            return -1;
        }

        // The network is checked before building the call, so no call is started offline; the user
        // gets a network tip instead.
        if (!isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return -1;
        }

        String remoteDisplayName = displayName;
        // An empty display name falls back to the remote user name; for example, makeCall("1001",
        // "", 1) shows "1001".
        if (SystemTools.isEmpty(displayName)) {
            remoteDisplayName = remoteUserName;
        }

        MakeCallBean makeCallBean = new MakeCallBean();
        makeCallBean.remoteUserName = remoteUserName;
        makeCallBean.remoteDisplayName = remoteDisplayName;
        // Any nonzero isVideo selects video with audio; only 0 gives an audio-only call.
        makeCallBean.callVideoMode = 0 != isVideo ?
                CallVideoModeWrap.CALL_VIDEO_MODE_VIDEO_WITH_AUDIO :
                CallVideoModeWrap.CALL_VIDEO_MODE_AUDIO_ONLY;

        int callId = mCallModel.makeCall(makeCallBean, mContext);
        Routers.open(mContext, "module://call/" + callId);
        return 0;
    }

    @Override
    public int openMonitorView(String sip) {
        // The network is checked before the context and the SIP, so with no network the network
        // tip is shown even for an empty sip.
        if (!isConnectNet()) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return -1;
        }

        if (mContext == null) {
            ToastTools.showTips(mContext, R.string.common_network_unavailable);
            return -1;
        } else if (SystemTools.isEmpty(sip)) {
            ToastTools.showTips(mContext, R.string.common_invalid_url);
            return -1;
        }

        // The route parameter is built as url&sip&nonce with the stream URL Base64 encoded, and a
        // missing nonce becomes "0". For example, sip 1001 with no nonce gives <encoded
        // url>&1001&0.
        String url = EncryptTools.Base64Encode(getRtspUrlBySip(sip));
        String nonce = getRtspNonceBySip(sip);
        if (SystemTools.isEmpty(nonce)) {
            nonce = "0";
        }
        String paramString = url + "&" + sip
                + "&" + nonce;
        Routers.open(mContext, "module://monitor/" + paramString);

        return 0;
    }

    /**
     * Builds the same monitor route as openMonitorView, but without the network and empty-sip
     * checks, and takes the stream URL from the caller.
     */
    private int openMotionActivity(String rtspUrl, String sip) {
        if (mDeviceModel == null) {
            return -1;
        }

        String url = EncryptTools.Base64Encode(rtspUrl);
        String nonce = mDeviceModel.getRtspNonceBySip(sip);
        if (SystemTools.isEmpty(nonce)) {
            nonce = "0";
        }
        String paramString = url + "&" + sip
                + "&" + nonce;
        Routers.open(mContext, "module://monitor/" + paramString);

        return 0;
    }

    private int showLoginActivity() {
        if (mContext == null) {
            return -1;
        }

        if (!Routers.open(mContext, "module://login")) {
            return -1;
        }

        return 0;
    }

    @Override
    public int getAlarmCount(String url, final OnObtainListener obtainListenter) {
        // The callback is keyed by the same URL that is requested.
        VolleyRequestTools.ResultCallback<String> requestCallback = new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                try {
                    if(TextUtils.isEmpty(response)){
                        obtainListenter.onFailure("Unexpected response when obtian");
                        return;
                    }
                    JSONObject loginRsp = new JSONObject(response);
                    // The message is read before the result, so a body lacking "message" throws
                    // before any result handling.
                    String msg = loginRsp.getString("message");
                    int result = Integer.parseInt(loginRsp.getString("result"));
                    String alarmCount;

                    // Only results 0 and -1 reach the listener. Any other result code ends without
                    // a callback, as does a JSON parse error, which is only printed.
                    if(result==0){
                        JSONObject numObject = loginRsp.getJSONObject("datas");
                        // The count is taken as the string datas.num; an empty value is reported
                        // as failure.
                        alarmCount = numObject.getString("num");
                        if (SystemTools.isEmpty(alarmCount)) {
                            obtainListenter.onFailure("Unexpected response when obtian");
                            return;
                        }
                        obtainListenter.onSuccess(alarmCount);
                    } else if(result==-1){
                        obtainListenter.onFailure(msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures report the localized server-failure text rather than the
                // exception.
                obtainListenter.onFailure(mContext.getString(R.string.common_login_restful_server_failed));
            }
        };
        // Queued with "3.0" as the last argument; 0 is returned immediately, before any response
        // arrives.
        VolleyRequestTools.get(url, requestCallback, "3.0");

        return 0;
    }

    @Override
    public int getDclientStatus() {
        // Passes through dclient's connection status unchanged.
        return dclient.getConnectStatus();
    }

    @Override
    public MainActivityParams getAccountInfo() {
        // Line status is read by position, so the i-th account gets status line i. The array
        // length equals the account count.
        ArrayList<AccountData> accountDatas = mAccountModel.getData();
        int[] accountStatus = new int[accountDatas.size()];

        for (int i = 0; i < accountDatas.size(); i++) {
            accountStatus[i] = mStatusModel.getLineStatus(i);
        }

        return buildMainActivityParams(accountDatas, accountStatus);
    }

    private MainActivityParams buildMainActivityParams(ArrayList<AccountData> accountDatas,
                                               int[] accountStatus) {
        // Returns null when no account list is given; otherwise the list and the status array are
        // stored as passed.
        if (accountDatas == null) {
            return null;
        }

        MainActivityParams params = new MainActivityParams();
        params.accountDatas = accountDatas;
        params.accountStatus = accountStatus;

        return params;
    }

    @Override
    public int goToPersonalPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String personalPageUrl = URLTools.getPersonalPageUrl(mContext, isIpv4);

        if (personalPageUrl == null) {
            Log.e("bad personalPageUrl");
            return -1;
        }

        // The title segment is the integer resource id of common_personal_info, because
        // concatenating an R.string constant yields its number, not its text. The settings screen
        // therefore receives url/id.
        Routers.open(mContext, "module://settings/" + personalPageUrl +
                "/" +
                R.string.common_personal_info);

        return 0;
    }

    @Override
    public int goToTempKeyPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String tempKeyPageUrl = URLTools.getTempKeyPageUrl(mContext, isIpv4);

        if (tempKeyPageUrl == null) {
            Log.e("bad personalPageUrl");
            return -1;
        }

        // Same url/resource-id route form as goToPersonalPage, for the temp key screen.
        Routers.open(mContext, "module://tempkeysetting/" + tempKeyPageUrl +
                "/" +
                R.string.common_tempkey);

        return 0;
    }

    @Override
    public int goToSubscriptionPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String subscriptionPageUrl = URLTools.getSubscriptionPageUrl(mContext, isIpv4);

        if (subscriptionPageUrl == null) {
            Log.e("bad subscriptionPageUrl");
            return -1;
        }

        // Same url/resource-id route form, for the subscription screen.
        Routers.open(mContext, "module://subscriptionsetting/" + subscriptionPageUrl +
                "/" +
                R.string.common_subscription);

        return 0;
    }

    @Override
    public int goToPaymentsPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String paymentsPageUrl = URLTools.getPaymentsPageUrl(mContext, isIpv4);

        if (paymentsPageUrl == null) {
            Log.e("bad paymentsPageUrl");
            return -1;
        }

        // Same url/resource-id route form, for the payments screen.
        Routers.open(mContext, "module://paymentssetting/" + paymentsPageUrl +
                "/" +
                R.string.common_payments);

        return 0;
    }

    @Override
    public int goToVideoRecordPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String recordingSchedulePageUrl = URLTools.getRecordSchedulePageUrl(mContext, isIpv4);

        if (recordingSchedulePageUrl == null) {
            Log.e("bad recordingSchedulePageUrl");
            return -1;
        }

        // Same url/resource-id route form, for the recording schedule screen.
        Routers.open(mContext, "module://recordschedule/" + recordingSchedulePageUrl +
                "/" +
                R.string.common_recording_schedule);

        return 0;
    }

    @Override
    public int goToMyAccountPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String myAccountPageUrl = URLTools.getMyAccountPageUrl(mContext, isIpv4);

        if (myAccountPageUrl == null) {
            Log.e("bad myAccountPageUrl");
            return -1;
        }

        // Same url/resource-id route form, for the account screen.
        Routers.open(mContext, "module://myaccountsetting/" + myAccountPageUrl +
                "/" +
                R.string.common_my_account);

        return 0;
    }

    @Override
    public int goToHelpPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String helpPageUrl = URLTools.getHelpPageUrl(mContext, isIpv4);

        if (helpPageUrl == null) {
            Log.e("bad helpPageUrl");
            return -1;
        }

        // Same url/resource-id route form, for the help screen.
        Routers.open(mContext, "module://help/" + helpPageUrl +
                "/" +
                R.string.common_help);

        return 0;
    }

    @Override
    public int goToAboutPage() {
        if (mContext == null) {
            Log.e("bad params");
            return -1;
        }

        // Fixed routes without parameters need only a context, not the network model.
        Routers.open(mContext, "module://about");

        return 0;
    }

    @Override
    public int goToExportLogPage() {
        if (mContext == null) {
            Log.e("bad params");
            return -1;
        }

        Routers.open(mContext, "module://exportlog");

        return 0;
    }

    @Override
    public int goToFunctionSetting() {
        if (mContext == null) {
            Log.e("bad params");
            return -1;
        }

        Routers.open(mContext, "module://functionsetting");

        return 0;
    }

    @Override
    public int goToAlarmPage() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        String alarmPageUrl = URLTools.getAlarmPageUrl(mContext, isIpv4);
        if (alarmPageUrl == null) {
            Log.e("bad alarmPageUrl");
            return -1;
        }

        // Same url/resource-id route form, for the alarm screen.
        Routers.open(mContext, "module://alarm/" + alarmPageUrl + "/" +
                R.string.common_alarm);

        return 0;
    }

    @Override
    public int goToNotification(String lastestNotificationId) {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return -1;
        }

        boolean isIpv4 = mNetModel.getIsIpv4();
        // The latest notification id is passed into the URL builder, so the page URL depends on
        // it.
        String notificationPageUrl = URLTools.getNotificationPageUrl(mContext, lastestNotificationId, isIpv4);
        if (notificationPageUrl == null) {
            Log.e("bad alarmPageUrl");
            return -1;
        }

        Routers.open(mContext, "module://notification/" + notificationPageUrl + "/" +
                R.string.common_notification);

        return 0;
    }

    @Override
    public String getIndexPageUrl() {
        if ((mContext == null) || (mNetModel == null)) {
            Log.e("bad params");
            return null;
        }

        // Returns the URL without opening anything; it is null when the context or the network
        // model is missing.
        return URLTools.getIndexPageUrl(mContext, mNetModel.getIsIpv4());
    }

    @Override
    public boolean isShowPayment() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        // Flags are stored as strings, and only exactly "1" enables the feature. A missing value
        // defaults to "0", which hides it.
        String value = SharedPreferencesTools.getString(mContext, "server_data", "show_payment", "0");
        if (!SystemTools.isEmpty(value) && value.equals("1")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isShowTempkey() {
        // Also requires the account model, although the value itself is read only from
        // preferences.
        if ((mContext == null) || (mAccountModel == null)) {
            Log.e("bad params");
            return false;
        }

        String value = SharedPreferencesTools.getString(mContext, "server_data", "show_tempkey", "0");
        if (!SystemTools.isEmpty(value) && value.equals("1")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isShowSubscription() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        String value = SharedPreferencesTools.getString(mContext, "server_data", "show_subscription", "0");
        if (!SystemTools.isEmpty(value) && value.equals("1")) {
            return true;
        }

        return false;
    }

    /**
     * Callback for getAlarmCount: onSuccess gets the count as text and onFailure a message.
     * MainModel does not use the returned ints.
     */
    public interface OnObtainListener {
        int onSuccess(String alarmCount);

        int onFailure(String msg);
    }
}

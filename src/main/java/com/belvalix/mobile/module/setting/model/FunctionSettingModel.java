/*
 * Backs the function-settings screen with one shared instance. It reads and writes local flags in
 * the "setting_data" preferences, switches NFC and BLE unlocking on the server, and opens related
 * pages through the router. Most network methods Base64-decode a URL from URLTools and send a
 * Volley request. They then parse a JSON reply whose "result" is 0 on success, and report the
 * outcome through OnFunctionListener or OnRequestListener callbacks. Successful replies are also
 * written back into the shared SettingModel data or preferences. Effects on services (APDU stop,
 * BLE advertising, app status) are asked for by posting MessageEvents on EventBus.
 */
package com.belvalix.mobile.module.setting.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.SettingData;
import com.belvalix.mobile.libcommon.control.SdkControl;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.model.config.AccountModel;
import com.belvalix.mobile.libcommon.model.config.SettingModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.service.ApduService;
import com.belvalix.mobile.libcommon.utils.CacheClearTools;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ServicesUtils;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.module.setting.R;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Every method that reads mContext uses the context captured when the single instance was first
 * built.
 */
public class FunctionSettingModel implements IFunctionSettingModel {

    private String mTag = null;
    private Context mContext = null;
    private NetModel mNetModel = null;
    private AccountModel mAccountModel = null;
    private SettingModel mSettingModel = null;
    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static FunctionSettingModel mInstance = null;

    private int mSetCallTypeResult = -1;

    /**
     * Private, so instances come only from getInstance; it fetches the NetModel, SettingModel and
     * AccountModel singletons once and keeps them for the life of the instance.
     */
    private FunctionSettingModel(Context context, String tag){
        mContext = context;
        mTag = tag;
        mNetModel = NetModel.getInstance(mContext);
        mSettingModel = SettingModel.getInstance(mContext);
        mAccountModel = AccountModel.getInstance(mContext);
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; the context and
     * tag given on later calls are ignored, and every caller gets the model bound to the first
     * context.
     */
    public static synchronized FunctionSettingModel getInstance(Context context, String tag){
        if (mInstance == null){
            mInstance = new FunctionSettingModel(context, tag);
        }

        return mInstance;
    }

    @Override
    public SettingData getSettingData() {
        // Returns null rather than failing when SettingModel could not be obtained.
        if (mSettingModel == null){
            return null;
        }

        return mSettingModel.getData();
    }

    @Override
    public int updateSettingData(SettingData data) {
        // Returns -1 for null data or a missing SettingModel; otherwise passes on whatever
        // SettingModel.updateData returns.
        if (data == null || mSettingModel == null){
            return - 1;
        }

        return mSettingModel.updateData(data);
    }

    @Override
    public boolean setIsReportCrash(Context context, boolean isCrashReport) {
        // With a null context nothing is changed, Bugly included.
        if (context == null) {
            return false;
        }

        // The choice is applied to Bugly at once, before it is saved; the return value reflects
        // only the preference write, so Bugly may already be switched when false is returned.
        if (isCrashReport) {
            CrashReport.enableBugly(true);
        } else {
            CrashReport.enableBugly(false);
        }

        return SharedPreferencesTools.putBoolean(context,
                "setting_data",
                "is_crash_report", isCrashReport);
    }

    @Override
    public boolean setIsNfcUnlock(OnFunctionListener listener, Context context,
            boolean isNfcUnlock) {
        if (context == null) {
            return false;
        }
        // Start APDU services or stop APDU services
        if (isNfcUnlock) {
            // Starting is skipped when the service is already running, so enabling again does not
            // issue another startService.
            if (!ServicesUtils
                    .isServiceRunning(context, "com.belvalix.mobile.libcommon.service.ApduService")) {
                Intent intent = new Intent(context, ApduService.class);
                context.startService(intent);
            }
        } else {
            // Stopping is requested with an EventBus message tagged "ApduService" rather than
            // stopService; nothing is posted when the service is not running.
            if (ServicesUtils
                    .isServiceRunning(context, "com.belvalix.mobile.libcommon.service.ApduService")) {
                MessageEvent messageEvent = new MessageEvent();
                // tell the running ApduService that NFC unlock was turned off
                messageEvent.id = BaseMessageDefined.CTRL_STOP_APDU_SERVICE;
                EventBus.getDefault().post(messageEvent, "ApduService");
            }
        }
        // The flag goes to the server as a string: isNfcUnlock=true sends enable=1, false sends
        // enable=0.
        String enableString = "0";
        if (isNfcUnlock) {
            enableString = "1";
        }
        // URLTools returns the URL Base64-encoded, so it is decoded before use; NetModel's IPv4
        // flag is passed through to URLTools.
        String url = EncryptTools.Base64Decode(URLTools.setNfcCodeUrl(context, mNetModel.getIsIpv4()));
        Map<String,String> params = new HashMap<>();
        params.put("enable", enableString);
        VolleyRequestTools.ResultCallback<String> callbackString =
                new VolleyRequestTools.ResultCallback<String>(url) {

                    @Override
                    public void onSuccess(String response) {
                        // An empty body counts as failure and reports the NFC serial that
                        // SdkControl already holds.
                        if (TextUtils.isEmpty(response)) {
                            listener.onFailure(
                                    SdkControl.getInstance().getNfcSn(context),
                                    0);
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            int result = Integer.parseInt(object.getString("result"));
                            // Any result other than 0, and a JSON parse error, is reported to the
                            // listener as failure with the NFC serial the SDK already holds.
                            switch (result){
                                case 0:
                                    // This reply carries the code under "nfccode", while the reply
                                    // read by getNfcCode uses "code".
                                    JSONObject datas =  object.getJSONObject("datas");
                                    String nfcCode = datas.getString("nfccode");
                                    if (nfcCode != null && !nfcCode.isEmpty()) {
                                        // Only enabling stores the returned code as the SDK's NFC
                                        // serial; disabling leaves the stored serial as it was.
                                        if (isNfcUnlock) {
                                            SdkControl.getInstance().setNfcSn(nfcCode, context);
                                            listener.onSuccess(nfcCode, 0);
                                        }
                                        listener.onSuccess(nfcCode, 0);
                                    } else {
                                        listener.onSuccess(nfcCode, 0);
                                    }
                                    // SettingData is updated on every result 0, even when the code
                                    // is empty, so the cached flag and code follow the server
                                    // reply.
                                    SettingData data = mSettingModel.getData();
                                    data.isNfcUnlock = isNfcUnlock;
                                    data.nfcCode = nfcCode;
                                    mSettingModel.updateData(data);
                                    break;
                                default:
                                    listener.onFailure(
                                            SdkControl.getInstance().getNfcSn(context),
                                            0);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure(
                                    SdkControl.getInstance().getNfcSn(context),
                                    0);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(
                                SdkControl.getInstance().getNfcSn(context),
                                0);
                    }
                };

        // The server result reaches the caller through the callbacks above, not through this
        // method's return value.
        VolleyRequestTools.post(url, callbackString, params,
                "4.2");

        return SharedPreferencesTools.putBoolean(context,
                "setting_data",
                "is_nfc_unlock", isNfcUnlock);
    }

    @Override
    public boolean setIsBleUnlock(OnFunctionListener listener, Context context,
            boolean isBleUnlock) {
        if (context == null) {
            return false;
        }
        String enableString = "0";
        if (isBleUnlock) {
            enableString = "1";
        }
        String url = EncryptTools.Base64Decode(URLTools.setBleCodeUrl(context, mNetModel.getIsIpv4()));
        Map<String,String> params = new HashMap<>();
        params.put("enable", enableString);
        VolleyRequestTools.ResultCallback<String> callbackString =
                new VolleyRequestTools.ResultCallback<String>(url) {

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is reported as failure with an empty code and codeType 1.
                        if (TextUtils.isEmpty(response)) {
                            listener.onFailure("", 1);
                            Log.e("response is empty");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            int result = Integer.parseInt(object.getString("result"));
                            switch (result){
                                case 0:
                                    JSONObject datas =  object.getJSONObject("datas");
                                    String bleCode = datas.getString("blecode");
                                    // An empty or missing code is reported to listener as failure,
                                    // even though the server returned result 0.
                                    if (bleCode != null && !bleCode.isEmpty()) {
                                        listener.onSuccess(bleCode, 1);
                                        Log.e("blecode received");
                                    } else {
                                        listener.onFailure("", 1);
                                    }
                                    // Whether or not the code is empty, SettingData and the
                                    // "ble_code" preference are overwritten with it; "ble_code" is
                                    // the same key that startAdvertising writes.
                                    SettingData data = mSettingModel.getData();
                                    data.isBleUnlock = isBleUnlock;
                                    data.bleCode = bleCode;
                                    mSettingModel.updateData(data);
                                    SharedPreferencesTools.putString(context,
                                            "setting_data",
                                            "ble_code", bleCode);
                                    break;
                                default:
                                    listener.onFailure("", 1);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("", 1);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure("", 1);
                    }
                };

        VolleyRequestTools.post(url, callbackString, params,
                "4.3");

        // The local flag is saved as soon as the request is sent, before the server replies.
        return SharedPreferencesTools.putBoolean(context,
                "setting_data",
                "is_ble_unlock", isBleUnlock);
    }

    @Override
    public boolean setIsKeepAlive(Context context, boolean isKeepAlive) {
        if (context == null) {
            return false;
        }

        SharedPreferencesTools.putBoolean(context,
                "setting_data",
                "is_keep_alive", isKeepAlive);
        MessageEvent msg = new MessageEvent();
        // keep-alive setting changed
        msg.id = BaseMessageDefined.CTRL_SHOW_APP_STATUS;
        EventBus.getDefault().post(msg);
        EventBus.getDefault().post(msg, "MainService");

        return true;
    }

    @Override
    public boolean getIsKeepAlive(Context context) {
        if (context == null) {
            return false;
        }

        return SharedPreferencesTools.getBoolean(context,
                "setting_data",
                "is_keep_alive", false);
    }

    @Override
    public boolean getIsReportCrash(Context context) {
        if (context == null) {
            return false;
        }

        return SharedPreferencesTools.getBoolean(context,
                "setting_data",
                "is_crash_report", false);
    }

    @Override
    public boolean isSupportNfc(Context context) {
        boolean isSupport = false;
        if (context == null) {
            Log.e("context is null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    @Override
    public int getNfcCode(final OnFunctionListener listener, final Context context) {

        if (listener == null || context == null || mNetModel == null) {
            Log.e("params is null");
            return -1;
        }

        String url = EncryptTools.Base64Decode(URLTools.getNfcCodeUrl(context, mNetModel.getIsIpv4()));
        // An empty URL is only logged; the request below is still issued with it.
        if (SystemTools.isEmpty(url)) {
            Log.e("url is empty");
        }

        VolleyRequestTools.ResultCallback<String> callbackString =
                new VolleyRequestTools.ResultCallback<String>(url) {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    listener.onFailure(
                            SdkControl.getInstance().getNfcSn(context),
                            0);
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    int result = Integer.parseInt(object.getString("result"));
                    switch (result){
                        case 0:
                            JSONObject datas =  object.getJSONObject("datas");
                            String nfcCode = datas.getString("code");
                            String enableString = datas.getString("enable");
                            // A missing enable value leaves is_nfc_unlock as it was. Otherwise "1"
                            // stores true and any other text, such as "0", stores false.
                            if (SystemTools.isEmpty(enableString)) {
                                Log.e("nfc enable is empty");
                            } else {
                                boolean isNfcUnlock = enableString.equals("1");
                                SharedPreferencesTools.putBoolean(context,
                                        "setting_data",
                                        "is_nfc_unlock", isNfcUnlock);
                            }

                            // A non-empty code replaces the SDK's NFC serial before listener hears
                            // of it; an empty code reports failure with the old serial.
                            if (nfcCode != null && !nfcCode.isEmpty()) {
                                SdkControl.getInstance().setNfcSn(nfcCode, context);
                                listener.onSuccess(nfcCode, 0);
                            } else {
                                listener.onFailure(
                                        SdkControl.getInstance().getNfcSn(context),
                                        0);
                            }
                            break;
                        default:
                            listener.onFailure(
                                    SdkControl.getInstance().getNfcSn(context),
                                    0);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure(
                            SdkControl.getInstance().getNfcSn(context),
                            0);
                }
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(
                        SdkControl.getInstance().getNfcSn(context),
                        0);
            }
        };

        VolleyRequestTools.get(url, callbackString,
                "4.2");

        return 0;
    }

    @Override
    public int getBleCode(final OnFunctionListener listener, final Context context) {
        if (listener == null || context == null || mNetModel == null) {
            Log.e("params is null");
            return -1;
        }

        String url = EncryptTools.Base64Decode(URLTools.getBleCodeUrl(context, mNetModel.getIsIpv4()));
        if (SystemTools.isEmpty(url)) {
            Log.e("url is empty");
        }

        VolleyRequestTools.ResultCallback<String> callbackString =
                new VolleyRequestTools.ResultCallback<String>(url) {

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            listener.onFailure("", 1);
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            int result = Integer.parseInt(object.getString("result"));
                            switch (result){
                                case 0:
                                    JSONObject datas =  object.getJSONObject("datas");
                                    String bleCode = datas.getString("code");
                                    String enableString = datas.getString("enable");
                                    // As for NFC, an empty enable value keeps the stored flag, and
                                    // only "1" maps to true.
                                    if (SystemTools.isEmpty(enableString)) {
                                        Log.e("ble enable is empty");
                                    } else {
                                        boolean isBleUnlock = enableString.equals("1");
                                        SharedPreferencesTools.putBoolean(context,
                                                "setting_data",
                                                "is_ble_unlock", isBleUnlock);
                                    }

                                    if (bleCode != null && !bleCode.isEmpty()) {
                                        listener.onSuccess(bleCode, 1);
                                    } else {
                                        listener.onFailure("", 1);
                                    }
                                    break;
                                default:
                                    listener.onFailure("", 1);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("", 1);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure("", 1);
                    }
                };

        VolleyRequestTools.get(url, callbackString, "4.3");

        return 0;
    }

    @Override
    public boolean goToAdvancedSetting() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        return Routers.open(mContext,
                "module://advancedsetting");
    }

    @Override
    public boolean goToPushPermissionSetting() {
        if (mContext == null) {
            Log.e("bad params");
            return false;
        }

        return Routers.open(mContext,
                "module://pushpermissionsetting");
    }

    @Override
    public boolean goToVideoRecordPage() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return false;
        }
        String personalPageUrl = URLTools.getRecordSchedulePageUrl(mContext, mNetModel.getIsIpv4());
        if (personalPageUrl == null) {
            Log.e("bad personalPageUrl");
            return false;
        }

        return Routers.open(mContext,
                "module://videorecord"
                        + "/" + personalPageUrl
                        + "/" + R.string.app_name);
    }

    @Override
    public boolean goToDoorReleasePinPage() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return false;
        }
        String doorReleasePinUrl = URLTools.getDoorReleasePinPageUrl(mContext, mNetModel.getIsIpv4());
        if (doorReleasePinUrl == null) {
            return false;
        }
        return Routers.open(mContext,
                "module://useragreement"
                        + "/" + doorReleasePinUrl
                        + "/" + R.string.common_belvalix_user_agreement_title);
    }

    @Override
    public int reportVideoStorageTime(final String time) {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        String reportVideoStorageTimeUrl =
                URLTools.getReportVideoStorageTimeUrl(mContext, mNetModel.getIsIpv4());
        if (reportVideoStorageTimeUrl == null) {
            Log.e("bad reportVideoStorageTimeUrl");
            return -1;
        }
        // A one-element array lets the anonymous callback write a result back, since a captured
        // local variable must be effectively final.
        final int[] resultCode = new int[1];
        VolleyRequestTools.ResultCallback<String> resultCallback =
                new VolleyRequestTools.ResultCallback<String>(reportVideoStorageTimeUrl) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    resultCode[0] = -1;
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = Integer.parseInt(jsonObject.getString("result"));
                    resultCode[0] = result;
                } catch (JSONException e) {
                    resultCode[0] = -1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                resultCode[0] = -1;
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        VolleyRequestTools.post(reportVideoStorageTimeUrl, resultCallback, params,
                "4.2");

        return resultCode[0];
    }

    @Override
    public int reportCallType(final int callType, OnRequestListener onRequestListener) {
        final MessageEvent mse = new MessageEvent();
        // call type report result
        mse.id = BaseMessageDefined.CTRL_RESULT_SET_CALL_TYPE;
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            mse.arg1 = -1;
            onRequestListener.onRequsetResult(mse);
            return -1;
        }

        String strReportCallTypeUrl = URLTools.getReportCallTypeUrl(mContext, mNetModel.getIsIpv4());
        strReportCallTypeUrl = EncryptTools.Base64Decode(strReportCallTypeUrl);
        // The null check runs after decoding, so it tests what EncryptTools.Base64Decode returned.
        if (strReportCallTypeUrl == null) {
            Log.e("bad reportCallTypeUrl");
            mse.arg1 = -1;
            onRequestListener.onRequsetResult(mse);
            return -1;
        }

        VolleyRequestTools.ResultCallback<String> resultCallback =
                new VolleyRequestTools.ResultCallback<String>(strReportCallTypeUrl ) {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //0: success; other: fail
                            int result = Integer.parseInt(jsonObject.getString("result"));
                            // Only result 0 saves callType into SettingData; a rejected change
                            // leaves the cached call type as it was, and the listener is told in
                            // either case.
                            if (result == 0) {
                                SettingData data = mSettingModel.getData();
                                data.callType = callType;
                                mSettingModel.updateData(data);
                            }

                            mse.arg1 = result;
                            mse.arg2 = callType;

                            onRequestListener.onRequsetResult(mse);
                        } catch (JSONException e) {
                            mse.arg1 = -1;
                            onRequestListener.onRequsetResult(mse);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mse.arg1 = -1;
                        onRequestListener.onRequsetResult(mse);
                    }
                };

        Map<String, String> params = new HashMap<>();
        // The call type is sent as a decimal string: callType 2 is sent as "2".
        params.put("calltype", String.valueOf(callType));
        VolleyRequestTools.post(strReportCallTypeUrl , resultCallback , params,
                "4.3");

        return 0;
    }

    @Override
    public String getVideoStorageTime() {
        if (mAccountModel == null) {
            return null;
        } else {
            return mAccountModel.getSipVideoStorageTime(0);
        }
    }

    @Override
    public int setVideoStorageTime(String time) {
        if (mAccountModel == null || time == null) {
            return -1;
        } else {
            return mAccountModel.setSipVideoStorageTime(0, time);
        }
    }

    @Override
    public void startAdvertising(String bleCode) {
        if (SystemTools.isEmpty(bleCode)) {
            Log.e("bleCode is empty");
            bleCode = "IGNORE";
        }
        SharedPreferencesTools.putString(mContext,
                "setting_data",
                "ble_code", bleCode);

        // start BLE advertising
        MessageEvent messageEvent = new MessageEvent(
                BaseMessageDefined.MSG_VIEW_TO_SERVICE_REINIT_BLE,
                0,
                0,
                null);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void stopAdvertise() {
        MessageEvent msg = new MessageEvent();
        // stop BLE advertising
        msg.id = BaseMessageDefined.MSG_REQUEST_STOP_ADVERTISE_BLE;
        EventBus.getDefault().post(msg);
    }

    @Override
    public boolean isMainRole(Context context) {
        if (context == null) {
            return false;
        }

        String userType = SharedPreferencesTools.getString(mContext,
                "server_data", "user_type", "");
        return !SystemTools.isEmpty(userType) && userType.equals("20");
    }

    @Override
    public int setIncomingCallSound(int sound) {
        if (mContext == null) {
            Log.e("bad params");
            return -1;
        }

        if (SharedPreferencesTools.putInt(mContext,
                "setting_data",
                "incomingCallSound", sound)) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int getIncomingCallSound() {
        if (mContext == null) {
            Log.e("bad params");
            return -1;
        }

        return SharedPreferencesTools.getInt(mContext,
                "setting_data",
                "incomingCallSound", 0);
    }

    @Override
    public boolean getIsCallTypeShowPhone() {
        if (mSettingModel != null) {
            return mSettingModel.isCallTypeShowPhone();
        }
        else {
            return true;
        }
    }

    /**
     * Clears all caches on an AsyncTask background thread. It then posts
     * CTRL_CACHE_CLEAR_FINISHED, tagged "FunctionSettingActivity", with arg1 set to 1 for success
     * or -1 for failure.
     */
    private class CacheClearTask extends AsyncTask{

        private int mCacheClearResult = -1;

        @Override
        protected Object doInBackground(Object[] params) {
            if (mContext == null) {
                mCacheClearResult = -1;
            }

            if (CacheClearTools.clearAllCache(mContext)) {
                mCacheClearResult = 1;
            } else {
                mCacheClearResult = -1;
            }
            MessageEvent msg = new MessageEvent();
            // cache clear result
            msg.id = BaseMessageDefined.CTRL_CACHE_CLEAR_FINISHED;
            msg.arg1= mCacheClearResult;
            EventBus.getDefault().post(msg, "FunctionSettingActivity");
            return null;
        }
    }

    /**
     * Receives unlock-code results; this class passes codeType 0 for NFC and 1 for BLE. On NFC
     * failure pinCode carries the serial SdkControl already holds, while BLE failures pass an
     * empty string.
     */
    public interface OnFunctionListener{
        void onSuccess(String pinCode, int codeType);
        void onFailure(String pinCode, int codeType);
    }
}

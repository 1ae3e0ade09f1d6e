/*
 * Alarm-module model built on the shared DeviceModel and NetModel instances taken from the
 * context. It opens the alarm web page through the router, fetches the alarm count over HTTP and
 * reports it through OnObtainListener. It also sends arming requests through the native dclient
 * wrapper and resolves stored device records from several kinds of identifiers.
 */
package com.belvalix.mobile.module.alarm.model;

import android.content.Context;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.bean.ArmingData;
import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.defined.JsonNameDefine;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_REQUEST_ARMING;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.DCLIENT_WRAP_SEND_MSG_TYPE;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.module.alarm.R;
import com.github.mzule.activityrouter.router.Routers;

import org.json.JSONException;
import org.json.JSONObject;

public class ArmingModel implements IArmingModel{

    private DeviceModel mDeviceModel = null;

    private Context mContext;
    private NetModel mNetModel = null;

    /**
     * Receives the asynchronous alarm-count outcome; the int return values are ignored by this
     * class.
     */
    public interface OnObtainListener {
        int onSuccess(String num);
        int onFailure(String msg);
    }

    public ArmingModel(Context context) {
        mContext = context;
        mDeviceModel = DeviceModel.getInstance(mContext);
        mNetModel = NetModel.getInstance(mContext);
    }

    @Override
    public int goToAlarmPage() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        // The IPv4 flag from the network model picks which alarm page address is built; a null
        // address stops navigation with -1.
        String url = URLTools.getAlarmPageUrl(mContext, mNetModel.getIsIpv4());
        if (url == null) {
            Log.e("bad alarmPageUrl");
            return -1;
        }
        Routers.open(mContext, "module://alarm/" + url + "/" + R.string.common_alarm);
        return 0;
    }

    @Override
    public String getAlarmUrl() {
        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return null;
        }

        return URLTools.getAlarmCountUrl(mContext, mNetModel.getIsIpv4());
    }

    @Override
    public int getAlarmCount(String url, final OnObtainListener obtainListenter) {
        // The request is asynchronous: the listener is called later from the callback, and the 0
        // returned below only means the request was issued. A body such as
        // {"result":"0","message":"ok","datas":{"num":"5"}} ends in onSuccess("5").
        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
            @Override
            public void onSuccess(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        obtainListenter.onFailure("Unexpected response when obtian");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String strMsg = jsonObject.getString("message");
                    int result = Integer.parseInt(jsonObject.getString("result"));
                    // Any result code other than 0, and any JSONException, reaches
                    // onFailure.
                    if (result == 0) {
                        jsonObject = jsonObject.getJSONObject("datas");
                        String strNum = jsonObject.getString("num");
                        // A zero result with an empty count is treated as a failure, not passed on
                        // as a count.
                        if (SystemTools.isEmpty(strNum)) {
                            obtainListenter.onFailure("Unexpected response when obtian");
                            return;
                        }
                        obtainListenter.onSuccess(strNum);
                    }else {
                        obtainListenter.onFailure(strMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    obtainListenter.onFailure("Unexpected response when obtian");
                }

            }

            @Override
            public void onFailure(Exception error) {
                // Transport errors give the listener a localized server-failure string instead of
                // the exception text.
                obtainListenter.onFailure(mContext.getString(R.string.common_login_restful_server_failed));
            }
        }, "3.0");
        return 0;
    }

    @Override
    public int requestArming(ArmingData armingData) {
        if (armingData == null) {
            return -1;
        }

        // Copies the action, mode and both names into the native request struct.
        DCLIENT_WRAP_REQUEST_ARMING wrap = new DCLIENT_WRAP_REQUEST_ARMING();
        wrap.setAction(armingData.armingAction);
        wrap.setMode(armingData.armingMode);
        wrap.setFrom_name(armingData.armingFromName);
        wrap.setTo_name(armingData.armingToName);

        // Sent as a cloud arming message; the native return code is passed through unchanged, and
        // -1 is returned only for null input.
        return dclient.sendRequestArmingMsg(DCLIENT_WRAP_SEND_MSG_TYPE.DCLIENT_WRAP_SEND_MSG_TYPE_REQUEST_ARMING_CLOUD,
                0, 0, wrap);
    }

    @Override
    public DeviceData getDeviceData(String number) {
        if (mDeviceModel == null) {
            return null;
        }
        
        // The value is a SIP number, a MAC, or the home page's device JSON carrying "sip"/"mac".
        DeviceData deviceData = mDeviceModel.getDeviceData(number);
        // A null or empty value skips the MAC lookup.
        if (deviceData == null && !SystemTools.isEmpty(number)) {
            deviceData = mDeviceModel.getDeviceDataByMac(number);
        }
        // JSON is parsed only when the trimmed text starts with "{" and both direct lookups
        // failed.
        if (deviceData == null && number != null && number.trim().startsWith("{")) {
            try {
                JSONObject device = new JSONObject(number);
                // With no SIP key, optString yields null and that null is the lookup key; the MAC
                // key is tried only when this lookup also fails.
                deviceData = mDeviceModel.getDeviceData(device.optString(JsonNameDefine.JSON_NAME_SIP, null));
                if (deviceData == null && device.has(JsonNameDefine.JSON_NAME_MAC)) {
                    deviceData = mDeviceModel.getDeviceDataByMac(device.getString(JsonNameDefine.JSON_NAME_MAC));
                }
            } catch (JSONException e) {
                Log.e("bad device json " + number);
            }
        }
        // Null when no device model could be obtained or no stored device matches.
        return deviceData;
    }
}

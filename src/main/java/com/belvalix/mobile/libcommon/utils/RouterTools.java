package com.belvalix.mobile.libcommon.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.github.mzule.activityrouter.router.Routers;

public class RouterTools {
    public static int openMotionActivity(Context context, String mac) {
        if ((mac == null) || (context == null)) {
            Log.e("invalid params");
            return -1;
        } else {
            DeviceModel m = DeviceModel.getInstance(context);
            if (m == null){
                return -1;
            }

            String displayName = m.getDisplayNumberByMac(mac);
            String tmpUrl = EncryptTools.Base64Encode(m.getRtspAddressUrlByMac(mac));
            String nonce = m.getRtspNonceByMac(mac);

            // The check runs on the encoded address, after the lookup and the encoding.
            if(TextUtils.isEmpty(tmpUrl)) {
                Log.e("rtsp address isEmpty!");
                return -1;
            }

            String url = tmpUrl + "&" + displayName + "&" + (SystemTools.isEmpty(nonce) ? "0" : nonce);
            Routers.open(context, "module://monitor/" + url);
        }
        return 0;
    }

    /**
     * Overload for callers that already hold the RTSP URL. The nonce is looked up by SIP instead
     * of MAC, and since nothing is returned, bad input is only logged.
     */
    public static void openMotionActivity(Context context, String rtspUrl, String sip, String displayName) {
        if ((rtspUrl == null) || (sip == null) || (context == null)) {
            Log.e("invalid params");
        } else {
            DeviceModel m = DeviceModel.getInstance(context);
            if (m == null){
                return;
            }
            String tmpUrl = EncryptTools.Base64Encode(rtspUrl);
            String nonce = m.getRtspNonceBySip(sip);

            String url = tmpUrl + "&" + sip + "&" + (SystemTools.isEmpty(nonce) ? "0" : nonce);
            Routers.open(context, "module://monitor/" + url);
        }
    }

    public static int openMainActivity() {
        Routers.open(ContextUtils.getApp(), "module://main");
        return 0;
    }

    public static int openAlarmDetail() {
        Application ctx = ContextUtils.getApp();
        if(ctx == null) {
            Log.e("bad context");
            return -1;
        } else {
            NetModel netModel = NetModel.getInstance(ctx);
            // The alarm page URL depends on whether NetModel reports IPv4.
            String alarmAttribute = URLTools.getAlarmPageUrl(ctx, netModel.getIsIpv4());
            if(alarmAttribute == null) {
                Log.e("bad alarmPageUrl");
                return -1;
            } else {
                // R.string.common_alarm is appended as its numeric resource id, not as the
                // localised text.
                Routers.open(ctx, "module://alarm/" + alarmAttribute + "/" + R.string.common_alarm);
            }

            return 0;
        }
    }

    public static int openCallActivity(Context ctx, String sip) {
        if(ctx != null && sip != null) {
            Routers.open(ctx, "module://call/" + sip);
            return 0;
        }

        Log.e("bad callId");
        return -1;
    }

}

/* Stand-in for the Xiaomi MiPush SDK (not served by any registry; no push server here): registerPush() records the app id/key on this device;
 * no registration id is ever issued (there is no server), so getRegId() stays null. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static volatile String sAppId;
    private static volatile String sAppKey;
    private static volatile String sRegId;

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
        Logger.log("registerPush " + appId + ": no MiPush server in this build, no regId issued");
    }

    public static String getRegId(Context context) {
        return sRegId;
    }
}

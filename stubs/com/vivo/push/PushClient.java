/* Stand-in for the vivo push SDK (not served by any registry; no push server here): one client per application; turnOnPush() has no server
 * to answer it, so the listener is never called and getRegId() stays null. */
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static volatile PushClient sInstance;
    private volatile boolean mInitialized;
    private volatile String mRegId;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushClient.class) {
                if (sInstance == null) {
                    sInstance = new PushClient();
                }
            }
        }
        return sInstance;
    }

    public void initialize() {
        mInitialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        // no vivo push server: the request is never answered
    }

    public String getRegId() {
        return mRegId;
    }
}

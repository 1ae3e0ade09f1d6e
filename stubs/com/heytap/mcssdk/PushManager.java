/* Stand-in for the HeyTap (OPPO) push SDK 2.x (not served by any registry; no push server here): register() keeps the key and callback; no register id is ever
 * issued (there is no server), so the callback is not called and getRegisterID() stays null. */
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile String mAppKey;
    private volatile PushCallback mCallback;
    private volatile String mRegisterId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * context and appSecret are ignored here, unlike HeyTap, which registers with them.
     */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        mAppKey = appKey;
        mCallback = callback;
    }

    public String getRegisterID() {
        return mRegisterId;
    }
}

/* Stand-in for the HeyTap (OPPO) push SDK 2.x (not served by any registry; no push server here): registration callbacks. */
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);
}

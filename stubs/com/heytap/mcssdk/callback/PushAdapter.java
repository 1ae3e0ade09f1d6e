/* Stand-in for the HeyTap (OPPO) push SDK 2.x (not served by any registry; no push server here): a PushCallback with empty bodies. */
package com.heytap.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int code, String registerId) {
    }

    @Override
    public void onUnRegister(int code) {
    }
}

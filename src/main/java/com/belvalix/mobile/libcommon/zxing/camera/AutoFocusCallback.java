/*
 * Hands each camera focus result to whichever Handler was last armed through setHandler, at most
 * once per arming.
 */
package com.belvalix.mobile.libcommon.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.belvalix.mobile.libcommon.utils.Log;

/**
 * When a focus run ends, sends the requested message (obj: whether focus succeeded) to the
 * handler after a pause, so focusing repeats about every 1.5 s while scanning.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Arms the callback for one delivery. Calling it again before a result arrives replaces the
     * target, so only the latest handler and code get the next result.
     */
    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = autoFocusHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(autoFocusMessage, success);
            handler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        } else {
            // A result that arrives when nothing is armed is dropped after this log.
            Log.d("AutoFocusCallback", "Got auto-focus callback, but no handler for it");
        }
    }
}

/*
 * Delivers a preview frame to whichever handler CameraManager last armed through setHandler, one
 * message per request; the size in the message comes from the configured camera resolution, not
 * from the camera call.
 */
package com.belvalix.mobile.libcommon.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.belvalix.mobile.libcommon.utils.Log;

/**
 * Hands one preview frame to the handler that asked for it, as a message whose obj is the frame,
 * arg1 its width and arg2 its height.
 */
final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // Read once into a local so the null check and the send use the same handler even if
        // setHandler changes the field meanwhile.
        Handler handler = previewHandler;
        // A frame arriving after the handler was cleared, by a delivery or by stopPreview, is
        // dropped with a log line.
        if (handler != null && cameraResolution != null && data != null) {
            Message message = handler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            // One frame per request.
            previewHandler = null;
        } else {
            Log.d("PreviewCallback", "Got preview callback, but no handler for it");
        }
    }
}

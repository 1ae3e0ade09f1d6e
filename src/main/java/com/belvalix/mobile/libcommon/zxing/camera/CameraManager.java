/*
 * Keeps one process-wide Camera and its preview state behind synchronized methods, so the main
 * thread and the decode loop see the same open and previewing flags. openDriver opens and
 * configures the camera through CameraConfigurationManager and binds the surface. startPreview
 * must follow before requestPreviewFrame or requestAutoFocus do anything, since both check
 * previewing. Frames leave through the shared PreviewCallback and focus results through
 * AutoFocusCallback, each armed with a handler per request and disarmed by stopPreview. The
 * framing square is computed from the screen resolution and mapped into upright preview
 * coordinates, and buildLuminanceSource uses it to crop frames before zxing decodes them.
 */
package com.belvalix.mobile.libcommon.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.belvalix.mobile.libcommon.utils.Log;

import java.io.IOException;

/**
 * Owns the back camera (android.hardware.Camera) for the QR scanner: opens and configures it,
 * shows the preview on a surface, hands single preview frames and auto-focus results to handlers,
 * switches the torch, and knows the framing rectangle in which codes are looked for.
 *
 * One instance for the process: init() once, then get().
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * Bounds in pixels for the side of the framing square; getFramingRect then also caps it by the
     * shorter screen side.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 1200;

    private static CameraManager sCameraManager;

    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;
    private Camera camera;
    /**
     * Both rectangles are computed lazily and cached until closeDriver clears them.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Set on the first open so initFromCameraParameters runs once per instance; later opens only
     * reapply the desired parameters.
     */
    private boolean initialized;
    /**
     * Makes startPreview and stopPreview idempotent and gates frame and focus requests, which are
     * ignored unless a preview is running.
     */
    private boolean previewing;

    /**
     * Creates the single instance the first time; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (sCameraManager == null) {
            // The instance outlives any activity, so the application context is kept when there is
            // one.
            sCameraManager = new CameraManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /**
     * @return the instance made by init(), or null before it
     */
    public static synchronized CameraManager get() {
        return sCameraManager;
    }

    private CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * Opens the camera (when not open yet) and shows its preview on the given surface.
     *
     * @throws IOException when the camera is missing or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none, which becomes the IOException below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera could be opened");
            }
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            // Runs on every fresh open because the settings are made on the Camera object just
            // opened.
            configManager.setDesiredCameraParameters(camera);
        }
        // Runs even when the camera was already open, so a recreated surface can be bound again
        // without reopening.
        camera.setPreviewDisplay(holder);
    }

    /**
     * Stops the preview and releases the camera; safe to call when it is not open.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first clears the one-shot callback and both handlers before the camera
            // object goes away.
            stopPreview();
            camera.release();
            camera = null;
            // The framing rectangles follow the screen; recompute them on the next open.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The callback and both handlers are cleared so no frame or focus result from this run
            // reaches a handler later; PreviewCallback then only logs.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it reaches the handler as message `message` (obj the
     * frame, arg1 width, arg2 height).
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // The handler is set before the one-shot callback is armed, since a frame may arrive
            // as soon as it is.
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Starts a focus run; when it ends the handler gets message `message` a little later.
     */
    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Cameras with fixed focus throw here; scanning goes on without it.
                Log.w(TAG, "Unexpected exception while focusing: " + e);
            }
        }
    }

    /**
     * Turns the torch on; nothing happens while the camera is closed.
     */
    public synchronized void openLight() {
        if (camera != null) {
            configManager.setTorch(camera, true);
        }
    }

    public synchronized void closeLight() {
        if (camera != null) {
            configManager.setTorch(camera, false);
        }
    }

    /**
     * The square, in screen (view) coordinates, in which the user should place the code: five
     * eighths of the screen width, centred. Null before the camera has been opened once.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                return null;
            }
            // Example: a 1080x1920 screen gives 1080 * 5 / 8 = 675, inside 240..1200 and below
            // 1080, so the square is (202, 622, 877, 1297) after halving 405 and 1245 with integer
            // division.
            int size = screenResolution.x * 5 / 8;
            // The clamp runs first and the shorter screen side caps it after, so on a screen under
            // 240 pixels either way the square may fall below MIN_FRAME_SIZE but never leaves the
            // screen.
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            size = Math.min(size, Math.min(screenResolution.x, screenResolution.y));
            int leftOffset = (screenResolution.x - size) / 2;
            int topOffset = (screenResolution.y - size) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in the coordinates of a preview frame turned upright (portrait), as
     * DecodeHandler turns it before decoding.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (frame == null || cameraResolution == null || screenResolution == null) {
                return null;
            }
            // The upright frame is cameraResolution.y wide and cameraResolution.x high.
            int previewWidth = Math.min(cameraResolution.x, cameraResolution.y);
            int previewHeight = Math.max(cameraResolution.x, cameraResolution.y);
            Rect rect = new Rect(frame);
            // Each edge is scaled on its own with integer division, rounding down. Example: camera
            // 1280x720 on a 1080x1920 screen gives an upright 720x1280 frame, and (202, 622, 877,
            // 1297) maps to (134, 414, 584, 864).
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The part of an upright frame inside the framing rectangle, as a luminance source for zxing;
     * the whole frame when there is no framing rectangle yet.
     *
     * @throws IllegalArgumentException when the rectangle does not fit the frame
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Not synchronized itself; the rectangle comes from the synchronized getter and assumes
        // data is the upright frame, with width and height to match.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            // Without a rectangle the whole frame is used, so decoding still works before the
            // resolutions are known.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height());
    }
}

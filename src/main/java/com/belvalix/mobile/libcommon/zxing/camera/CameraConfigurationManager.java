/*
 * Camera setup in two steps. initFromCameraParameters reads the screen size and picks a preview
 * size once the camera is open. setDesiredCameraParameters then writes that size, a focus mode and
 * the 90-degree orientation to the camera. Both sizes stay in fields for the getters, and setTorch
 * works on the live parameters on its own.
 */
package com.belvalix.mobile.libcommon.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.belvalix.mobile.libcommon.utils.Log;

import java.util.List;

/**
 * Reads the screen size and picks and applies the camera's preview size, focus mode and display
 * orientation. The scanner runs in portrait, while camera frames are landscape (wider than high):
 * the preview is shown turned by 90 degrees.
 */
final class CameraConfigurationManager {
    /**
     * 480 × 320 = 153,600 pixels; previews with fewer pixels are skipped, so 352 × 288 (101,376)
     * is never chosen.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    private static final int DISPLAY_ORIENTATION = 90;

    private final Context context;
    /**
     * Screen size in the portrait orientation the scanner uses.
     */
    private Point screenResolution;
    /**
     * Preview frame size as the camera delivers it (landscape).
     */
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and chooses the preview size; call once after the camera opens.
     */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Keep the screen size in portrait whatever the current orientation.
        screenResolution = new Point(Math.min(width, height), Math.max(width, height));
        Log.d("CameraConfigurationManager", "Screen resolution: " + screenResolution);

        Camera.Parameters parameters = camera.getParameters();
        // screenResolution must be set before this call, because findBestPreviewSize reads it; the
        // chosen size stays fixed until initFromCameraParameters runs again.
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
        Log.d("CameraConfigurationManager", "Camera resolution: " + cameraResolution);
    }

    /**
     * Applies the chosen preview size, focus mode and portrait display orientation.
     */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            // AUTO is preferred, and continuous-picture is used only when AUTO is missing; with
            // neither, the driver's focus mode is left as it was.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some drivers refuse a combination; keep their defaults rather than failing.
            Log.w("CameraConfigurationManager", "Camera rejected parameters: " + e);
        }
        // Outside the try, so the orientation is set even when the parameters were rejected.
        camera.setDisplayOrientation(DISPLAY_ORIENTATION);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Turns the torch on or off where the camera has one.
     */
    void setTorch(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String wanted = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A null list is treated as unknown rather than unsupported, so the mode is still tried,
        // and a refusal is caught below.
        if (flashModes != null && !flashModes.contains(wanted)) {
            Log.w("CameraConfigurationManager", "Flash mode not supported: " + wanted);
            return;
        }
        parameters.setFlashMode(wanted);
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w("CameraConfigurationManager", "Cannot set flash mode: " + e);
        }
    }

    /**
     * The supported preview size whose aspect ratio is nearest the screen's (turned to
     * landscape), the larger one on a tie; the current size when the camera lists none.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        // With no list, fall back to the current size, or else to the screen size turned
        // landscape; for example, (1080, 1920) becomes 1920 × 1080.
        if (sizes == null || sizes.isEmpty()) {
            return current == null ? new Point(screenResolution.y, screenResolution.x)
                    : new Point(current.width, current.height);
        }
        // Long side over short side, e.g. 1920 / 1080 ≈ 1.778. Each candidate is measured the same
        // way, so whether the camera lists it as landscape or portrait does not matter.
        double screenRatio = (double) screenResolution.y / screenResolution.x;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            // Too-small sizes are skipped; the zero check also keeps the division below from
            // running on a zero side.
            if (longSide * shortSide < MIN_PREVIEW_PIXELS || shortSide == 0) {
                continue;
            }
            double diff = Math.abs((double) longSide / shortSide - screenRatio);
            // A size wins if it is closer by more than 0.001, or if it is within 0.001 and has
            // more pixels. On a 1.778 screen, 1280 × 720 and 1920 × 1080 both give diff 0, so 1920
            // × 1080 is kept whatever their order, while 640 × 480 (diff about 0.444) loses to
            // either.
            if (best == null || diff < bestDiff - 0.001
                    || (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // Every listed size was too small, so use the current size, or the first listed one when
        // there is no current size.
        if (best == null) {
            best = current != null ? current : sizes.get(0);
        }
        return new Point(best.width, best.height);
    }
}

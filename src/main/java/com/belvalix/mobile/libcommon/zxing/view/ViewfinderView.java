/*
 * Paints the scanner overlay from CameraManager's framing rectangle, falling back to its own
 * centred square while there is none. While live it animates by posting a redraw of the square
 * every 20 ms, moving the scan line each pass. Points from the decode thread go into a locked list
 * that each draw swaps out, so every point is drawn once at full size and once faded. Showing a
 * result bitmap stops the animation until drawViewfinder returns to live mode.
 */
package com.belvalix.mobile.libcommon.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belvalix.mobile.libcommon.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the framing square, marks its
 * corners, runs a scan line up and down inside it and shows the points zxing has found. After a
 * scan it can show the decoded frame instead of the live square.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 20L;
    /**
     * Cap on points buffered between draws; past it the list is cut down to its newest half.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maskColor = 0x60000000;
    private int resultColor = 0xB0000000;
    private int frameColor = 0xFF1E90FF;
    private int laserColor = 0xFF1E90FF;
    private int resultPointColor = 0xC0FFBD21;
    private final int cornerLength;
    private final int cornerWidth;
    private final int laserSpeed;
    private Bitmap resultBitmap = null;
    /**
     * -1 lies above any frame top, so the first draw starts the line at the top of the square.
     */
    private int laserTop = -1;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    private List<ResultPoint> lastPossibleResultPoints = null;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerLength = dp(18);
        cornerWidth = dp(4);
        // At least 1 so the line always moves, even at very low densities.
        laserSpeed = Math.max(1, dp(2));
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to nearest: 18 dp at density 2.625 is 47.25, giving
        // 47.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    public void setMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setLaserColor(int color) {
        laserColor = color;
        invalidate();
    }

    /**
     * The square to draw: the camera's framing rectangle, or a centred square of five eighths of
     * the width while the camera is not open yet.
     */
    private Rect getFrame() {
        CameraManager cameraManager = CameraManager.get();
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame != null) {
            return frame;
        }
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        // Example: a 1080x1920 view gives a 675 square at (202, 622); this fallback uses the
        // shorter side and skips the camera's 240..1200 clamp, so it can differ from the later
        // framing rectangle.
        int size = Math.min(width, height) * 5 / 8;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // Darken outside the square.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover the view without overlap: full width above and below the square, and
        // the two sides between its top and bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // Show the frame that was decoded, scaled into the square.
            paint.setAlpha(0xA0);
            // A null source rect scales the whole bitmap into the square; returning here skips
            // postInvalidateDelayed, so the view stays still until the next invalidate.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            paint.setAlpha(0xFF);
            return;
        }

        // Corners.
        paint.setColor(frameColor);
        // Each corner is two overlapping bars, cornerLength long and cornerWidth thick, along the
        // two edges that meet there.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // Scan line, moving down and starting again at the top.
        if (laserTop < frame.top || laserTop >= frame.bottom - cornerWidth) {
            laserTop = frame.top;
        } else {
            laserTop += laserSpeed;
        }
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth,
                laserTop + Math.max(1, cornerWidth / 2), paint);

        // Points found while decoding, drawn relative to the square; the last batch fades.
        Rect previewFrame = CameraManager.get() == null ? null : CameraManager.get().getFramingRectInPreview();
        // Points are treated as coordinates in the preview crop and scaled to the on-screen
        // square: a 450-wide crop in a 675-wide square gives 1.5, so x 100 lands at frame.left +
        // 150. Without a crop the scale is 1.
        float scaleX = previewFrame == null || previewFrame.width() == 0 ? 1f : frame.width() / (float) previewFrame.width();
        float scaleY = previewFrame == null || previewFrame.height() == 0 ? 1f : frame.height() / (float) previewFrame.height();
        List<ResultPoint> currentPossible;
        List<ResultPoint> currentLast;
        // The decode thread adds under this lock, so the list is swapped for a fresh one rather
        // than read while it grows; the drawn batch becomes next draw's faded batch, and an empty
        // batch clears the faded one after it was shown once.
        synchronized (this) {
            currentPossible = possibleResultPoints;
            currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
            }
        }
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentPossible) {
            canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY,
                    POINT_SIZE, paint);
        }
        if (currentLast != null) {
            paint.setAlpha(0x50);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY,
                        POINT_SIZE / 2f, paint);
            }
            paint.setAlpha(0xFF);
        }

        // Only the inside of the square changes between frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Goes back to the live square after a result was shown.
     */
    public void drawViewfinder() {
        Bitmap old = resultBitmap;
        resultBitmap = null;
        // The old bitmap is recycled here, so whoever passed it to drawResultBitmap must not use
        // it afterwards.
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        invalidate();
    }

    /**
     * Shows the given picture (e.g. the decoded frame) in the square instead of the live scan.
     */
    public void drawResultBitmap(Bitmap barcode) {
        // The view keeps this bitmap until drawViewfinder recycles it.
        resultBitmap = barcode;
        invalidate();
    }

    /**
     * May be called from the decode thread.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            int size = possibleResultPoints.size();
            // Example: at 21 points the first 11 are removed, leaving the 10 newest.
            if (size > MAX_RESULT_POINTS) {
                // Keep the newest points.
                possibleResultPoints.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }
}

/*
 * Draws a faint track ring around the image and, during a run, a round-capped arc over it that
 * grows clockwise from twelve o'clock. startProgress records the start time and posts mTick on the
 * main looper. Each tick turns elapsed time into mProgress, redraws, and reposts itself until the
 * duration has passed. Every way a run ends clears mRunning, stops the tick chain and sets
 * mProgress back to 0, so the next startProgress begins from a clean state.
 */
package com.belvalix.mobile.libcommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button with a ring around it that fills clockwise from the top while the user holds it
 * (startProgress), for "hold to unlock" style actions. When the ring is full the listener hears
 * progressToComplete; stopping earlier gives progressInterrupt. Either way the ring empties again.
 */
public class RingProgressBar extends AppCompatImageView {
    private static final long DEFAULT_DURATION_MS = 1500L;
    /**
     * At 16 ms a tick comes about 62 times a second, so a 1500 ms run takes roughly 94 ticks.
     * Progress comes from the clock, not a tick count, so late ticks do not stretch the run.
     */
    private static final long FRAME_INTERVAL_MS = 16L;

    /**
     * Told how a press-and-hold run ended.
     */
    public interface OnProgressListener {
        /**
         * The ring filled up.
         */
        void progressToComplete();

        /**
         * stopProgress came before the ring was full.
         */
        void progressInterrupt();
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mRingWidth;
    private int mRingColor = 0x33FFFFFF;
    private int mProgressColor = 0xFF1E90FF;
    /**
     * 0 to 1.
     */
    private float mProgress = 0f;
    /**
     * Kept at 1 or more by setDuration, so the division in mTick never divides by zero.
     */
    private long mDuration = DEFAULT_DURATION_MS;
    /**
     * The one flag that startProgress, stopProgress and mTick check, which makes a second start or
     * stop a no-op.
     */
    private boolean mRunning = false;
    private long mStartTime = 0L;
    /**
     * Bound to the main looper, so mTick always runs on the UI thread, where invalidate may be
     * called directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener mOnProgressListener = null;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: at display density 3.0, 2 dp gives 6 + 0.5 = 6.5, which truncates to 6 px.
        mRingWidth = dp2px(2);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both paints get the same stroke width, so the progress arc lies exactly over the track
        // ring.
        applyPaints();
    }

    private void applyPaints() {
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStrokeWidth(mRingWidth);
    }

    /**
     * @return the given dp in pixels for this screen
     */
    public int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 2
        // dp at density 2.625 is 5.25, plus 0.5 is 5.75, giving 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * @param width stroke width of the ring in pixels
     */
    public void setRingWidth(float width) {
        // A negative width becomes 0, and onDraw then draws nothing at all.
        mRingWidth = Math.max(0f, width);
        applyPaints();
        invalidate();
    }

    public float getRingWidth() {
        return mRingWidth;
    }

    public void setRingColor(int color) {
        mRingColor = color;
        applyPaints();
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        applyPaints();
        invalidate();
    }

    /**
     * @param durationMs how long the ring takes to fill
     */
    public void setDuration(long durationMs) {
        // A zero or negative duration becomes 1 ms, so a run completes on its first tick. mTick
        // reads mDuration on every tick, so a change during a run takes effect at once.
        mDuration = Math.max(1L, durationMs);
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * @return how full the ring is, 0 to 100
     */
    public int getProgress() {
        // Example: mProgress 0.504 gives 50.4, which rounds to 50.
        return Math.round(mProgress * 100);
    }

    public boolean isInProgress() {
        return mRunning;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    /**
     * Starts filling the ring from empty; ignored while a run is going on. The ring follows the
     * clock (not the system animation scale), so a run always takes the set duration.
     */
    public void startProgress() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Set before the first tick is posted, because each tick measures elapsed time from here.
        mStartTime = SystemClock.uptimeMillis();
        mProgress = 0f;
        invalidate();
        // Drops any leftover queued tick, so only one tick chain runs at a time.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, FRAME_INTERVAL_MS);
    }

    /**
     * Stops a run before the ring is full (the listener hears progressInterrupt) and empties the
     * ring; ignored when no run is going on.
     */
    public void stopProgress() {
        if (!mRunning) {
            return;
        }
        // Cleared before the listener is called, so the listener can call startProgress again and
        // start a fresh run.
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        mProgress = 0f;
        invalidate();
        if (mOnProgressListener != null) {
            mOnProgressListener.progressInterrupt();
        }
    }

    /**
     * Example: 750 ms into a 1500 ms run, mProgress is 0.5 and onDraw sweeps 180 degrees. Once
     * elapsed reaches mDuration, the tick reports completion instead of reposting.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            if (elapsed >= mDuration) {
                // As in stopProgress, the state is reset before the callback, so
                // progressToComplete may start a new run.
                mRunning = false;
                mProgress = 0f;
                invalidate();
                if (mOnProgressListener != null) {
                    mOnProgressListener.progressToComplete();
                }
                return;
            }
            // Always below 1 here, because the elapsed >= mDuration case has already returned.
            mProgress = elapsed / (float) mDuration;
            invalidate();
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the screen ends a run without telling anyone.
        mRunning = false;
        // Without this, a queued tick would stay in the main-looper queue, and keep this view
        // reachable, until it fired.
        mHandler.removeCallbacks(mTick);
        mProgress = 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the view.
        float half = mRingWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        if (size <= mRingWidth || mRingWidth <= 0f) {
            return;
        }
        // Example: in a 100 x 80 view with a 6 px ring, size is 80. The oval is 13..87 by 3..77,
        // and the stroke's outer edge reaches 10..90 by 0..80, centred and touching the short
        // sides.
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        mOval.set(left, top, left + size - mRingWidth, top + size - mRingWidth);
        canvas.drawOval(mOval, mRingPaint);
        if (mProgress > 0f) {
            // Minus 90 degrees is twelve o'clock, and a positive sweep runs clockwise. A progress
            // of 0.25 sweeps 90 degrees, ending at three o'clock.
            canvas.drawArc(mOval, -90f, 360f * mProgress, false, mProgressPaint);
        }
    }
}

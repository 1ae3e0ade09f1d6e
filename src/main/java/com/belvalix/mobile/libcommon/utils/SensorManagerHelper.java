/*
 * Turns accelerometer readings into shake callbacks. The constructor registers this object as the
 * listener, and onSensorChanged keeps the previous sample in fields. It compares each new sample
 * with that one, converts the change into a speed and fires OnShakeListener when the speed passes
 * the threshold outside the quiet window. stop unregisters the listener and clears the stored
 * sample.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake detection on the accelerometer. Listening starts when the helper is built and ends with
 * stop(); a shake is a fast enough change of acceleration between two samples, reported at most
 * once per SHAKE_QUIET_TIME_MS on the main thread.
 */
public class SensorManagerHelper implements SensorEventListener {
    /**
     * Speed of change (scaled units) from which a movement counts as a shake.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Minimum time between two compared samples.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    /**
     * One shake gesture produces many fast samples; only the first is reported.
     */
    private static final long SHAKE_QUIET_TIME_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private OnShakeListener mOnShakeListener;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mLastUpdateTime;
    /**
     * Starts at 0, and elapsedRealtime is normally far past 1000 ms, so the first shake is not
     * held back.
     */
    private long mLastShakeTime;
    /**
     * Marks whether the stored x, y and z are real. The first event only seeds them, since no
     * change can be measured yet.
     */
    private boolean mHasLastSample = false;

    public SensorManagerHelper(Context context) {
        // If there is no sensor service or no accelerometer, nothing is registered and the
        // listener is never called. The caller is not told.
        start(context);
    }

    private void start(Context context) {
        if (context == null) {
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            Log.e("SensorManager is unavailable");
            return;
        }
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mSensor == null) {
            Log.e("No accelerometer, shake is unavailable");
            return;
        }
        // SENSOR_DELAY_GAME delivers samples often enough for the 50 ms comparison step.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mSensor = null;
        // Clearing the flag makes any later sample start as a fresh seed instead of being compared
        // with an old one.
        mHasLastSample = false;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events with fewer than three axis values are ignored.
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (!mHasLastSample) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mLastUpdateTime = now;
            mHasLastSample = true;
            return;
        }

        long timeInterval = now - mLastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            // Samples arriving within 50 ms are dropped without replacing the stored one, so each
            // comparison spans at least 50 ms.
            return;
        }
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mLastUpdateTime = now;

        // The size of the change, divided by the elapsed milliseconds and scaled by 10000.
        // Example: a change of (9, 12, 0), which has magnitude 15, over 50 ms gives 15 / 50 *
        // 10000 = 3000, which counts as a shake. The same change over 100 ms gives 1500, which
        // does not.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD && now - mLastShakeTime >= SHAKE_QUIET_TIME_MS) {
            // The time is recorded even with no listener set, so the quiet window applies either
            // way.
            mLastShakeTime = now;
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

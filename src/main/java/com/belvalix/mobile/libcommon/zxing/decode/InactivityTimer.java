/*
 * Schedules one delayed task on a single-thread daemon executor that finishes the activity on its
 * UI thread. Every onActivity cancels the pending task and schedules a new one, while shutdown
 * cancels it and stops the executor so later calls schedule nothing. The methods are synchronized,
 * so callers may use the timer from any thread.
 */
package com.belvalix.mobile.libcommon.zxing.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanning activity after five minutes without a scan, so the camera is not left
 * running. Each onActivity() starts the five minutes again.
 */
public final class InactivityTimer {
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    /**
     * The daemon thread factory keeps this timer thread from holding the process open.
     */
    private final ScheduledExecutorService inactivityTimer =
            Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The countdown starts as soon as the timer is built.
        onActivity();
    }

    /**
     * Restarts the countdown; ignored after shutdown().
     */
    public synchronized void onActivity() {
        cancel();
        if (inactivityTimer.isShutdown()) {
            return;
        }
        try {
            inactivityFuture = inactivityTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips finish when the activity is already finishing, such as when
                            // the user left before the timer fired.
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    });
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        } catch (RejectedExecutionException e) {
            // Scheduling on a stopped executor is rejected, and the timer then stays idle.
            inactivityFuture = null;
        }
    }

    private synchronized void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    /**
     * Stops the countdown for good.
     */
    public synchronized void shutdown() {
        cancel();
        inactivityTimer.shutdownNow();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "InactivityTimer");
            thread.setDaemon(true);
            return thread;
        }
    }
}

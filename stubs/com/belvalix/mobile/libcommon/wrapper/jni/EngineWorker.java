/*
 * Stand-in helper for the native engines of the missing sip/dclient/rtspc .so libraries: the one
 * serial thread on which an engine answers, so answers never arrive inside the call that caused
 * them and keep their order.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class EngineWorker {
    private final ExecutorService mExecutor;

    public EngineWorker(final String name) {
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Queues one answer; an exception thrown by the app's callback is printed, not fatal. */
    public void post(final Runnable task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Keeps one process-wide Application in a static field that is set once at start-up and read
 * anywhere afterwards.
 */
package com.belvalix.mobile.libcommon.utils;

import android.app.Application;

/**
 * Holds the Application for code that has no context of its own (models, router, dialogs).
 * BaseApplication.onCreate calls init first thing, in every process.
 */
public final class ContextUtils {
    /**
     * Marked volatile so a value written by init on one thread is seen by readers on other
     * threads.
     */
    private static volatile Application mApplication = null;

    private ContextUtils() {
    }

    public static void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        // Calling init again replaces the stored Application.
        mApplication = application;
    }

    /**
     * Throws IllegalStateException before init, so a wiring mistake fails with a clear message.
     */
    public static Application getApp() {
        // The field is read once into a local so the null check and the return use the same value.
        Application app = mApplication;
        if (app == null) {
            throw new IllegalStateException("ContextUtils.init(Application) has not been called");
        }
        return app;
    }
}

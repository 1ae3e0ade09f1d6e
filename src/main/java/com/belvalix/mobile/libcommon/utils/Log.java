/*
 * Routes every log level through android.util.Log under one shared tag, adding an optional
 * sub-system prefix through build. The shared tag starts as a built-in default until setLogTag
 * replaces it. All methods are static and keep no state beyond that tag, so they can be called
 * from any thread.
 */
package com.belvalix.mobile.libcommon.utils;

/**
 * The app's log front end over android.util.Log. Every line is written under one app-wide tag
 * (set from R.string.common_log_tag at start-up); the optional tag argument names the sub-system
 * and is put in front of the message, so a single logcat filter on the app tag shows everything.
 */
public final class Log {
    /**
     * Used until setLogTag is given a non-blank tag.
     */
    private static final String DEFAULT_LOG_TAG = "Belvalix";

    /**
     * Volatile because setLogTag may run on one thread while others are logging.
     */
    private static volatile String mLogTag = DEFAULT_LOG_TAG;
    private Log() {
    }

    /**
     * An empty or null tag keeps the current one.
     */
    public static void setLogTag(String tag) {
        if (tag != null && !tag.trim().isEmpty()) {
            // The stored tag is trimmed, so " Gate " is kept as "Gate".
            mLogTag = tag.trim();
        }
    }

    /**
     * SipModel reports the native UDP log state here: 0 once it came up, -1 when its init failed.
     * Lines logged here go to logcat either way; the state is only recorded in the log.
     */
    public static void setmNativeInit(int nativeInit) {
        // Only 0 counts as ready; every other value, not just -1, is logged as unavailable.
        android.util.Log.i(mLogTag, "native udp log " + (0 == nativeInit ? "ready" : "unavailable"));
    }

    public static void d(String msg) {
        android.util.Log.d(mLogTag, build(null, msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(mLogTag, build(tag, msg));
    }

    public static void i(String msg) {
        android.util.Log.i(mLogTag, build(null, msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(mLogTag, build(tag, msg));
    }

    public static void w(String msg) {
        android.util.Log.w(mLogTag, build(null, msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(mLogTag, build(tag, msg));
    }

    public static void e(String msg) {
        android.util.Log.e(mLogTag, build(null, msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(mLogTag, build(tag, msg));
    }

    /**
     * android.util.Log refuses a null message, so null is written as the text "null".
     */
    private static String build(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        String text = String.valueOf(msg);
        if (tag == null || tag.isEmpty()) {
            return text;
        }
        // Example: tag "SIP" and message "registered" give "[SIP] registered". An empty tag gives
        // the bare message.
        return "[" + tag + "] " + text;
    }
}

/*
 * Lazily created singleton that wraps the wall clock as an int for interval checks.
 */
package com.belvalix.mobile.libcommon.control;

/**
 * Time source for ApduService's unlock interval.
 */
public class TimeControl {
    private static TimeControl mInstance = null;

    private TimeControl() {
    }

    public static synchronized TimeControl getinstance() {
        if (mInstance == null) {
            mInstance = new TimeControl();
        }
        return mInstance;
    }

    /**
     * Wall-clock milliseconds truncated to an int. The value wraps, but the difference of two
     * readings less than about 24 days apart is still the elapsed time.
     */
    public int getSystemFullTimeMsInt() {
        // The cast keeps the low 32 bits; subtracting two such ints in int arithmetic still gives
        // 5000 for readings 5000 ms apart, even across a wrap.
        return (int) System.currentTimeMillis();
    }
}

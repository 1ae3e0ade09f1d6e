/*
 * Lazily created singleton that only hands out a fixed unlock interval and keeps no state.
 */
package com.belvalix.mobile.libcommon.control;

/**
 * NFC unlock policy for ApduService.
 */
public class BelvalixControl {
    /**
     * Minimum time in milliseconds between two reported NFC unlocks, so a phone held on the reader
     * is not reported again on every exchange.
     */
    private static final int NFC_OFFLINE_UNLOCK_INTERVAL_MS = 3000;

    private static BelvalixControl mInstance = null;

    private BelvalixControl() {
    }

    public static synchronized BelvalixControl getInstance() {
        if (mInstance == null) {
            mInstance = new BelvalixControl();
        }
        return mInstance;
    }

    /**
     * Always 3000, in the same milliseconds as TimeControl readings, so it can be compared
     * directly with their difference.
     */
    public int getTimeInterval() {
        return NFC_OFFLINE_UNLOCK_INTERVAL_MS;
    }
}

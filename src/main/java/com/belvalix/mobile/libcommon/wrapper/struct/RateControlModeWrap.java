/*
 * One rate control constant, CRF as 0; the class cannot be instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Video encoder rate control mode.
 */
public final class RateControlModeWrap {
    public static final int RATE_CRF = 0;

    private RateControlModeWrap() {
    }
}

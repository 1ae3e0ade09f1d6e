/*
 * Holds the single H.264 profile constant; the private constructor stops instances.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * H.264 profile.
 */
public final class H264ProfileWrap {
    public static final int BASE_PROFILE = 0;

    private H264ProfileWrap() {
    }
}

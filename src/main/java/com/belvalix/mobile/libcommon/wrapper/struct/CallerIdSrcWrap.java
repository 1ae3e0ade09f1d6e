/*
 * Holds one caller-id source value. The class cannot be instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Where the caller id of an incoming call is taken from.
 */
public final class CallerIdSrcWrap {
    public static final int CALLER_ID_SRC_FROM = 0;

    private CallerIdSrcWrap() {
    }
}

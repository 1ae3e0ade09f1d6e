/*
 * One refresher constant, NONE as 0, in a class with a private constructor.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Session timer refresher.
 */
public final class SessionTimerRefreshWrap {
    public static final int SESSION_TIMER_REFRESHER_NONE = 0;

    private SessionTimerRefreshWrap() {
    }
}

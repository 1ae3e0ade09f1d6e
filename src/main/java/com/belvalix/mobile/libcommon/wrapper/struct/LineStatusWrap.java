/*
 * Registration states of a SIP line as ints: 0 for unknown, then registering and registered. The
 * class cannot be instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Registration state of a SIP line.
 */
public final class LineStatusWrap {
    public static final int LINE_STATE_UNKNOW = 0;
    public static final int LINE_STATE_REGISTERING = 1;
    public static final int LINE_STATE_REGISTERED = 2;

    private LineStatusWrap() {
    }
}

/*
 * One network type constant, NORMAL as 0; the class cannot be instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Network type reported to the SIP stack.
 */
public final class NetworkTypeWrap {
    public static final int NETWORK_TYPE_NORMAL = 0;

    private NetworkTypeWrap() {
    }
}

/*
 * SIP transports as ints: UDP 0, TCP 1, TLS 2. The class only holds constants and cannot be
 * instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * SIP transport.
 */
public final class SipTransTypeWrap {
    public static final int SIP_TRANSPORT_TYPE_UDP = 0;
    public static final int SIP_TRANSPORT_TYPE_TCP = 1;
    public static final int SIP_TRANSPORT_TYPE_TLS = 2;

    private SipTransTypeWrap() {
    }
}

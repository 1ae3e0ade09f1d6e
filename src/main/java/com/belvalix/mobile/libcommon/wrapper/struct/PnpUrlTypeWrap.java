/*
 * A single URL type constant, normal as 0; the private constructor blocks instances.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Plug-and-play provisioning URL type.
 */
public final class PnpUrlTypeWrap {
    public static final int PNP_URL_TYPE_NORMAL = 0;

    private PnpUrlTypeWrap() {
    }
}

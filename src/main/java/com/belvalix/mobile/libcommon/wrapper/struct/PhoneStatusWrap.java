/*
 * Two phone states as ints, ready 0 and talking 1; the private constructor blocks instances.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Overall phone state.
 */
public final class PhoneStatusWrap {
    public static final int PHONE_STATE_READY = 0;
    public static final int PHONE_STATE_TALKING = 1;

    private PhoneStatusWrap() {
    }
}

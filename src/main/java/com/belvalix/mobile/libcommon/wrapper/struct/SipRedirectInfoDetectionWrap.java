/*
 * One detection mode constant, NONE as 0; the private constructor keeps the class from being
 * instantiated.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Redirect information detection mode.
 */
public final class SipRedirectInfoDetectionWrap {
    public static final int SIP_REDIRECT_INFO_DETECTION_NONE = 0;

    private SipRedirectInfoDetectionWrap() {
    }
}

/*
 * Stand-in for the SWIG enum constants class IMAGE_QUALITY_MODE of the missing sip module
 * (only the name the app uses).
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

public final class IMAGE_QUALITY_MODE {
    public final static int IMAGE_QUALITY_MODE_HIGH = 2;
}

/*
 * Six resolution levels numbered 1 to 6, from QCIF up to 720P, so 0 matches none of them. The
 * private constructor blocks instances.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Video resolution (profile level) of a video codec; MediaModel maps each to its width and height.
 */
public final class ProfileLevelWrap {
    public static final int PROFILE_LEVEL_QCIF = 1;
    public static final int PROFILE_LEVEL_QVGA = 2;
    public static final int PROFILE_LEVEL_CIF = 3;
    public static final int PROFILE_LEVEL_VGA = 4;
    public static final int PROFILE_LEVEL_4CIF = 5;
    public static final int PROFILE_LEVEL_720P = 6;

    private ProfileLevelWrap() {
    }
}

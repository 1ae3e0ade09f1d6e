/*
 * Two media-mode values. Audio only is 0, the value an unset video_mode holds.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * Media mode of a call.
 */
public final class CallVideoModeWrap {
    public static final int CALL_VIDEO_MODE_AUDIO_ONLY = 0;
    public static final int CALL_VIDEO_MODE_VIDEO_WITH_AUDIO = 1;

    private CallVideoModeWrap() {
    }
}

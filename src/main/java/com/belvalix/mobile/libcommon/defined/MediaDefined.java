/*
 * Media constants: the capture folder path, incoming call sound modes, channel type bits, ZRTP
 * states, tone and vibration timings, and orientation indexes with their degree values.
 */
package com.belvalix.mobile.libcommon.defined;

import com.belvalix.mobile.libcommon.utils.MediaTools;

public final class MediaDefined {
    /**
     * Built once, when the class is first initialised, by calling MediaTools.getSDCardPath() and
     * appending a folder path that ends in a slash so file names can be joined directly. A later
     * change to that path is not picked up.
     */
    public static final String CAPTURE_FOLDER_PATH = MediaTools.getSDCardPath() + "/VBell/Capture/";
    public static final int CALL_INCOMING_CALL_SOUND_FOLLOW_SYSTEM = 0;
    public static final int CALL_INCOMING_CALL_SOUND_SOUND_ON = 1;
    public static final int CALL_INCOMING_CALL_SOUND_MUTE = 2;

    public static final int CHANNEL_TYPE_NONE = 0;
    /**
     * Channel types are distinct bits (1, 2, 4, 8), so they combine with |. For example, audio
     * plus video is 1|2 = 3, and a mask is tested with &.
     */
    public static final int CHANNEL_TYPE_AUDIO = 1;
    public static final int CHANNEL_TYPE_VIDEO = 2;
    public static final int CHANNEL_TYPE_AUDIO_RECORDING = 4;
    public static final int CHANNEL_TYPE_MONITOR = 8;

    public static final int TONE_COUNTRY_CUSTOM = 0;
    public static final int TONE_COUNTRY_DEFAULT = 1;

    public static final int ZRTP_STATE_NONE = 0;
    public static final int ZRTP_STATE_AUDIO = 1;
    public static final int ZRTP_STATE_VIDEO = 2;
    /**
     * 3 equals ZRTP_STATE_AUDIO | ZRTP_STATE_VIDEO (1 | 2).
     */
    public static final int ZRTP_STATE_AUDIO_VIDEO = 3;

    public static final int DTMF_TONE_INTERVAL = 240;
    public static final int VIBRATE_ON_TIME = 500;
    public static final int VIBRATE_OFF_TIME = 500;
    public static final int TONE_RELATIVE_VOLUME = 80;

    /**
     * Index order differs from degree order: bottom 0 pairs with 270, left 1 with 0, top 2 with
     * 90, and right 3 with 180.
     */
    public static final int ORIENTATION_PORTRAIT_BOTTOM = 0;
    public static final int ORIENTATION_PORTRAIT_TOP = 2;
    public static final int ORIENTATION_LANDSCAPE_LEFT = 1;
    public static final int ORIENTATION_LANDSCAPE_RIGHT = 3;
    public static final int ORIENTATION_DEGRESS_RANGE = 15;

    public static final int DEGRESS_360 = 360;
    public static final int ORIENTATION_PORTRAIT_BOTTOM_DEGRESS = 270;
    public static final int ORIENTATION_PORTRAIT_TOP_DEGRESS = 90;
    public static final int ORIENTATION_LANDSCAPE_LEFT_DEGRESS = 0;
    public static final int ORIENTATION_LANDSCAPE_RIGHT_DEGRESS = 180;

    /** Screen direction. */
    public static final int DEGRESS_0 = 0;
    public static final int DEGRESS_90 = 90;
    public static final int DEGRESS_180 = 180;
    public static final int DEGRESS_270 = 270;
}

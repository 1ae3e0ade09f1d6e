/*
 * Mutable holder of stored video switches, preview resolution text, RTSP caching and image
 * quality; nothing is validated, and unset fields keep Java defaults.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * The stored video settings (one row of the Video table).
 */
public class VideoData {
    public boolean isHwAcceleration;
    public boolean isIpDirectVideoPreview;
    public String ipDirectVideoResolution;
    /**
     * RTSP caching time in milliseconds.
     */
    public int rtspCaching;
    public boolean isNACK;
    public boolean isTmmbr;
    public boolean isColorEnhancement;
    public int imageQuality;
    public boolean isShowRate;
}

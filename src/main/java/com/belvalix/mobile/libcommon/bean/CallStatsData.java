/*
 * Immutable snapshot of one channel's statistics. All seven values are fixed in the constructor
 * and four have getters. toString prints every value, including chanId, decFramerate and
 * recBitrate, for logging.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * One statistics sample of a media channel, as reported by the media engine: frame rate, bitrate,
 * round-trip time, loss in percent, and the decoded frame rate and received bitrate.
 */
public class CallStatsData {
    private final int chanId;
    private final int framerate;
    private final int bitrate;
    private final int rttTime;
    private final int lost;
    private final int decFramerate;
    private final int recBitrate;

    /**
     * Arguments are stored as given, with no range checks, so negative or zero values from the
     * engine pass through unchanged.
     */
    public CallStatsData(int chanId, int framerate, int bitrate, int rttTime, int lost,
                         int decFramerate, int recBitrate) {
        this.chanId = chanId;
        this.framerate = framerate;
        this.bitrate = bitrate;
        this.rttTime = rttTime;
        this.lost = lost;
        this.decFramerate = decFramerate;
        this.recBitrate = recBitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getRttTime() {
        return rttTime;
    }

    public int getLost() {
        return lost;
    }

    /**
     * Fields appear in the constructor's parameter order, so a logged line can be matched to the
     * call that built it.
     */
    @Override
    public String toString() {
        return "CallStatsData{chanId=" + chanId + ", framerate=" + framerate + ", bitrate=" + bitrate
                + ", rttTime=" + rttTime + ", lost=" + lost + ", decFramerate=" + decFramerate
                + ", recBitrate=" + recBitrate + "}";
    }
}

/*
 * Plain holder with public mutable fields and no checks, so unset ones stay null or 0.
 */
package com.belvalix.mobile.libcommon.params;

/**
 * One supported audio codec: name, RTP payload type, clock rate and the allowed packet time range
 * in milliseconds.
 */
public class AudioCodecParams {
    public String name;
    public int payload;
    public int freq;
    public int minPtime;
    public int maxPtime;
}

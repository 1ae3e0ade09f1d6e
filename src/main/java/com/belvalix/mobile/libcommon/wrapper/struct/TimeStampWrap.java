/*
 * Mutable seconds-and-milliseconds pair, both 0 until set.
 */
package com.belvalix.mobile.libcommon.wrapper.struct;

/**
 * A point in time as seconds and milliseconds, like the native rl_time_val.
 */
public class TimeStampWrap {
    private int sec;
    private int msec;

    public TimeStampWrap() {
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    /**
     * setMsec accepts any int; values of 1000 or more are not carried into sec.
     */
    public void setMsec(int msec) {
        this.msec = msec;
    }
}

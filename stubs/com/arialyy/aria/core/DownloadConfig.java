/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): download settings. */
package com.arialyy.aria.core;

public class DownloadConfig {
    private volatile boolean convertSpeed = true;
    private volatile long updateInterval = 1000;
    private volatile int connectTimeOut = 5000;
    private volatile int iOTimeOut = 20 * 1000;

    public DownloadConfig setConvertSpeed(boolean convertSpeed) {
        this.convertSpeed = convertSpeed;
        return this;
    }

    public boolean isConvertSpeed() {
        return convertSpeed;
    }

    /** How often (ms) a running task reports progress. */
    public DownloadConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public DownloadConfig setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public DownloadConfig setIOTimeOut(int iOTimeOut) {
        this.iOTimeOut = iOTimeOut;
        return this;
    }

    public int getIOTimeOut() {
        return iOTimeOut;
    }
}

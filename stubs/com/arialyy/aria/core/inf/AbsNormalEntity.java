/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): the record of one
 * transfer (url, target file, size, progress, speed), shared by the task and its callbacks. */
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
    public static final int STATE_WAIT = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_STOP = 2;
    public static final int STATE_CANCEL = 7;

    private volatile String url;
    private volatile String filePath;
    private volatile long fileSize = -1;
    private volatile long currentProgress;
    private volatile long speed;
    private volatile int state = STATE_WAIT;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getCurrentProgress() { return currentProgress; }
    public void setCurrentProgress(long currentProgress) { this.currentProgress = currentProgress; }
    public long getSpeed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    /** 0..100, or 0 while the size is unknown. */
    public int getPercent() {
        long size = fileSize;
        return size > 0 ? (int) Math.min(100, currentProgress * 100 / size) : 0;
    }

    /** The file name part of the target path. */
    public String getFileName() {
        String p = filePath;
        if (p == null) {
            return null;
        }
        int i = p.lastIndexOf('/');
        return i >= 0 ? p.substring(i + 1) : p;
    }

    public abstract String getKey();
}

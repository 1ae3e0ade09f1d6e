/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): the view of one
 * running download that the listeners get (progress, size and speed, raw and with units). */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.AriaManager;

import java.util.Locale;

public class DownloadTask {
    private final DownloadEntity mEntity;

    DownloadTask(DownloadEntity entity) {
        mEntity = entity;
    }

    public DownloadEntity getEntity() {
        return mEntity;
    }

    public String getKey() {
        return mEntity.getKey();
    }

    public String getDownloadUrl() {
        return mEntity.getUrl();
    }

    public String getFilePath() {
        return mEntity.getFilePath();
    }

    public String getTaskName() {
        return mEntity.getFileName();
    }

    public int getState() {
        return mEntity.getState();
    }

    public int getPercent() {
        return mEntity.getPercent();
    }

    public long getFileSize() {
        return mEntity.getFileSize();
    }

    public String getConvertFileSize() {
        return formatSize(Math.max(0, mEntity.getFileSize()));
    }

    public long getCurrentProgress() {
        return mEntity.getCurrentProgress();
    }

    public String getConvertCurrentProgress() {
        return formatSize(mEntity.getCurrentProgress());
    }

    /** Bytes per second. */
    public long getSpeed() {
        return mEntity.getSpeed();
    }

    /** The speed with units ("1.25mb/s") when the download config converts speeds, else null. */
    public String getConvertSpeed() {
        if (!AriaManager.getInstance().getDownloadConfig().isConvertSpeed()) {
            return null;
        }
        return formatSize(mEntity.getSpeed()) + "/s";
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "b";
        }
        double v = bytes / 1024.0;
        String[] units = {"kb", "mb", "gb", "tb"};
        int u = 0;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return String.format(Locale.US, "%.2f%s", v, units[u]);
    }
}

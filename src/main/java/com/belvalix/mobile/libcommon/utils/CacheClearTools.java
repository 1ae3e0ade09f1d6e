/*
 * Measures and deletes an app's internal cache directory, plus the external cache directory when
 * external storage is mounted. Sizes are totalled recursively and formatted into a two-decimal
 * string with a unit. Deletion walks the tree depth-first and stops at the first file it cannot
 * remove.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheClearTools {

    public static String getTotalCacheSize(Context context) {
        if (context == null) {
            // A null context yields null rather than a formatted size, so callers must handle
            // null.
            return null;
        }
        long cacheSize = 0;
        try {
            cacheSize = getFolderSize(context.getCacheDir());
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // External cache is counted only when storage reports MEDIA_MOUNTED.
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return getFormatSize(cacheSize);
    }

    public static boolean clearAllCache(Context context) {
        if (context == null) {
            return false;
        }
        // The internal delete result is ignored; the returned value reflects only the external
        // delete when storage is mounted, and is otherwise true.
        deleteDir(context.getCacheDir());
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return deleteDir(context.getExternalCacheDir());
        }
        return true;
    }

    /**
     * Removes children before the directory itself, since a non-empty directory cannot be deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0, size = children.length; i < size; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        // Aborts on the first failed child, leaving the remaining siblings and the
                        // parent in place.
                        return false;
                    }
                }
            }
        }
        // A null directory is treated as already removed.
        if (dir == null) {
            return true;
        } else {
            return dir.delete();
        }
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A null file triggers an exception that is caught below, giving a size of 0 instead
            // of propagating.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0, length = fileList.length; i < length; i++) {
                    size += fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 per step and picks the first unit below 1024, e.g. 1536 bytes gives 1.5 KB
     * and returns "1.50KB", and 5242880 bytes returns "5.00MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes, including zero, is reported as "0KB".
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Unlike the smaller units this uses the double directly, so the decimal expansion may
        // carry binary rounding before scaling.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}

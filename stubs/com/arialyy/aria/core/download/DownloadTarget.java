/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): one download to
 * set up and start. start() fetches the url with HttpURLConnection on a worker thread into the file path
 * (parent folders made, an existing file overwritten) and reports start, running (every update interval),
 * complete or fail to the registered listeners on the main thread. A url already downloading is not
 * started twice. */
package com.arialyy.aria.core.download;

import android.util.Log;

import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.DownloadConfig;
import com.arialyy.aria.core.inf.AbsNormalEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTarget {
    private static final String TAG = "Aria";
    private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String mUrl;
    private String mFilePath;

    DownloadTarget(String url) {
        mUrl = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    /**
     * Unlike Aria's target, a download here can only run to its end or fail, because there is no
     * stop, resume or cancel. Every start fetches the whole file from its first byte.
     */
    public void start() {
        if (mUrl == null || mUrl.isEmpty() || mFilePath == null || mFilePath.isEmpty()) {
            Log.e(TAG, "download needs a url and a file path");
            return;
        }
        if (!RUNNING.add(mUrl)) {
            Log.w(TAG, mUrl + " is already downloading");
            return;
        }
        final DownloadEntity entity = new DownloadEntity();
        entity.setUrl(mUrl);
        entity.setFilePath(mFilePath);
        final DownloadTask task = new DownloadTask(entity);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(entity, task);
                } finally {
                    RUNNING.remove(entity.getUrl());
                }
            }
        });
    }

    private static void download(DownloadEntity entity, DownloadTask task) {
        AriaManager manager = AriaManager.getInstance();
        DownloadConfig config = manager.getDownloadConfig();
        File file = new File(entity.getFilePath());
        HttpURLConnection conn = null;
        boolean written = false;
        try {
            conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(config.getConnectTimeOut());
            conn.setReadTimeout(config.getIOTimeOut());
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + entity.getUrl());
            }
            entity.setFileSize(conn.getContentLengthLong());
            entity.setState(AbsNormalEntity.STATE_RUNNING);
            manager.dispatch(AriaManager.Event.START, task);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("cannot create " + parent);
            }
            long interval = Math.max(100, config.getUpdateInterval());
            long done = 0;
            long lastTime = System.nanoTime() / 1000000L;
            long lastDone = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, false)) {
                written = true;
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    entity.setCurrentProgress(done);
                    long now = System.nanoTime() / 1000000L;
                    if (now - lastTime >= interval) {
                        entity.setSpeed((done - lastDone) * 1000 / Math.max(1, now - lastTime));
                        lastTime = now;
                        lastDone = done;
                        manager.dispatch(AriaManager.Event.RUNNING, task);
                    }
                }
            }
            if (entity.getFileSize() > 0 && done != entity.getFileSize()) {
                throw new IOException("got " + done + " of " + entity.getFileSize() + " bytes");
            }
            entity.setFileSize(done);
            entity.setCurrentProgress(done);
            entity.setSpeed(0);
            entity.setState(AbsNormalEntity.STATE_COMPLETE);
            manager.dispatch(AriaManager.Event.COMPLETE, task);
        } catch (Exception e) {
            Log.e(TAG, "download " + entity.getUrl() + " failed", e);
            entity.setSpeed(0);
            entity.setState(AbsNormalEntity.STATE_FAIL);
            // no resume support: a partial file is not kept
            if (written && file.exists() && !file.delete()) {
                Log.w(TAG, "cannot remove partial " + file);
            }
            manager.dispatch(AriaManager.Event.FAIL, task);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

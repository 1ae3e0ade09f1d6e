/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): holds the
 * download config and the registered listener proxies, and hands task events to them on the main thread. */
package com.arialyy.aria.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AriaManager {
    private static final AriaManager INSTANCE = new AriaManager();

    private final DownloadConfig mDownloadConfig = new DownloadConfig();
    /** registered object -> its generated proxy */
    private final Map<Object, AbsSchedulerListener<DownloadTask, ?>> mListeners = new LinkedHashMap<>();

    public static AriaManager getInstance() {
        return INSTANCE;
    }

    public DownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    public void addListener(Object obj, AbsSchedulerListener<DownloadTask, ?> proxy) {
        synchronized (mListeners) {
            mListeners.put(obj, proxy);
        }
    }

    public void removeListener(Object obj) {
        synchronized (mListeners) {
            mListeners.remove(obj);
        }
    }

    public boolean isRegistered(Object obj) {
        synchronized (mListeners) {
            return mListeners.containsKey(obj);
        }
    }

    /** The task event kinds a download reports. */
    public enum Event { START, RUNNING, COMPLETE, FAIL, STOP, CANCEL, RESUME }

    /** Hands the event to every registered proxy on the main thread. */
    public void dispatch(final Event event, final DownloadTask task) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                List<AbsSchedulerListener<DownloadTask, ?>> targets = new ArrayList<>();
                synchronized (mListeners) {
                    Iterator<Map.Entry<Object, AbsSchedulerListener<DownloadTask, ?>>> it =
                            mListeners.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Object, AbsSchedulerListener<DownloadTask, ?>> e = it.next();
                        // a destroyed screen gets no more callbacks and is forgotten
                        if (e.getKey() instanceof Activity && ((Activity) e.getKey()).isDestroyed()) {
                            it.remove();
                        } else {
                            targets.add(e.getValue());
                        }
                    }
                }
                for (AbsSchedulerListener<DownloadTask, ?> l : targets) {
                    // No event here reaches onPre, onTaskPre or onNoSupportBreakPoint, unlike
                    // Aria, which calls them before a task starts and when a server cannot resume.
                    switch (event) {
                        case START: l.onTaskStart(task); break;
                        case RUNNING: l.onTaskRunning(task); break;
                        case COMPLETE: l.onTaskComplete(task); break;
                        case FAIL: l.onTaskFail(task); break;
                        case STOP: l.onTaskStop(task); break;
                        case CANCEL: l.onTaskCancel(task); break;
                        case RESUME: l.onTaskResume(task); break;
                        default: break;
                    }
                }
            }
        });
    }

    private Handler mainHandler() {
        // not cached: the main looper is looked up at each post
        return new Handler(Looper.getMainLooper());
    }
}

/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): what
 * Aria.download(obj) returns. register() loads the annotation processor's generated
 * obj.getClass().getName()+"$$DownloadListenerProxy", builds it and binds it to obj with setListener. */
package com.arialyy.aria.core.download;

import android.util.Log;

import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public class DownloadReceiver {
    private static final String TAG = "Aria";
    private static final String PROXY_SUFFIX = "$$DownloadListenerProxy";

    private final Object mObj;

    public DownloadReceiver(Object obj) {
        mObj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        if (mObj == null || AriaManager.getInstance().isRegistered(mObj)) {
            return;
        }
        for (Class<?> c = mObj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> proxyClass;
            try {
                proxyClass = Class.forName(c.getName() + PROXY_SUFFIX, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                AbsSchedulerListener<DownloadTask, ?> proxy =
                        (AbsSchedulerListener<DownloadTask, ?>) proxyClass.getDeclaredConstructor().newInstance();
                proxy.setListener(mObj);
                AriaManager.getInstance().addListener(mObj, proxy);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "cannot build " + proxyClass.getName(), e);
            }
            return;
        }
        Log.w(TAG, mObj.getClass().getName() + " has no " + PROXY_SUFFIX + ", no download callbacks for it");
    }

    public void unRegister() {
        if (mObj != null) {
            AriaManager.getInstance().removeListener(mObj);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }
}

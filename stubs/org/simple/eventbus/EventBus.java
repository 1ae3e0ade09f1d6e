/* Stand-in for AndroidEventBus (org.simple.eventbus, not served by any registry): a small thread-safe
 * event bus. Delivery is by exact tag and a parameter type assignable from the event's class;
 * register() walks the object's class and its superclasses; ThreadMode.MAIN always posts to the main
 * looper, POST runs inline, ASYNC runs on a worker thread. Unmatched tags are dropped. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final Object mLock = new Object();
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private volatile ExecutorService mAsyncExecutor;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> found = new ArrayList<>();
        // an annotated method overridden in a subclass is kept once (the call dispatches virtually anyway)
        java.util.Set<String> signatures = new java.util.HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            Method[] methods;
            try {
                methods = c.getDeclaredMethods();
            } catch (Throwable t) {
                continue;
            }
            for (Method m : methods) {
                Subscriber ann = m.getAnnotation(Subscriber.class);
                if (ann == null || m.getParameterTypes().length != 1) {
                    continue;
                }
                if (!signatures.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                } catch (RuntimeException ignored) {
                    // public methods are callable anyway
                }
                found.add(new Subscription(subscriber, m, ann.tag(), ann.mode()));
            }
        }
        synchronized (mLock) {
            for (Subscription s : found) {
                boolean dup = false;
                for (Subscription old : mSubscriptions) {
                    if (old.target == s.target && old.method.equals(s.method)) {
                        dup = true;
                        break;
                    }
                }
                if (!dup) {
                    mSubscriptions.add(s);
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mLock) {
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                if (mSubscriptions.get(i).target == subscriber) {
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        String t = tag == null ? DEFAULT_TAG : tag;
        List<Subscription> matched = new ArrayList<>();
        synchronized (mLock) {
            for (Subscription s : mSubscriptions) {
                if (s.tag.equals(t) && s.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    matched.add(s);
                }
            }
        }
        for (Subscription s : matched) {
            dispatch(s, event);
        }
    }

    private void dispatch(final Subscription s, final Object event) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                s.invoke(event);
            }
        };
        switch (s.mode) {
            case POST:
                r.run();
                break;
            case ASYNC:
                asyncExecutor().execute(r);
                break;
            case MAIN:
            default:
                mainHandler().post(r);
                break;
        }
    }

    private Handler mainHandler() {
        // not cached: the main looper is looked up at each post
        return new Handler(Looper.getMainLooper());
    }

    private ExecutorService asyncExecutor() {
        if (mAsyncExecutor == null) {
            synchronized (mLock) {
                if (mAsyncExecutor == null) {
                    mAsyncExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return mAsyncExecutor;
    }

    private final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Subscription(Object target, Method method, String tag, ThreadMode mode) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }

        void invoke(Object event) {
            synchronized (mLock) {
                // dropped by unregister() after the post was queued
                if (!mSubscriptions.contains(this)) {
                    return;
                }
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                // a failing subscriber must not stop the others nor the posting thread
                Log.e(TAG, "subscriber " + method + " failed on tag " + tag, e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "subscriber " + method + " not accessible", e);
            }
        }
    }
}

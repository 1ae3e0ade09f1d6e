/* Stand-in for Google Play services Tasks (com.google.android.gms.tasks, used by the Firebase stand-in):
 * the result of an asynchronous operation. Completion listeners run on the main thread, also when the
 * task had already finished. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Object mLock = new Object();
    private final List<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    Task() {
    }

    public boolean isComplete() {
        synchronized (mLock) {
            return mComplete;
        }
    }

    public boolean isSuccessful() {
        synchronized (mLock) {
            return mComplete && mException == null;
        }
    }

    public TResult getResult() {
        synchronized (mLock) {
            if (!mComplete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (mException != null) {
                // A failed task throws a plain RuntimeException here, unlike Play services, which
                // throws RuntimeExecutionException, a subclass of it, wrapping the cause.
                throw new RuntimeException(mException);
            }
            return mResult;
        }
    }

    public Exception getException() {
        synchronized (mLock) {
            return mException;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (listener == null) {
            return this;
        }
        boolean now;
        synchronized (mLock) {
            now = mComplete;
            if (!now) {
                mListeners.add(listener);
            }
        }
        if (now) {
            notifyLater(listener);
        }
        return this;
    }

    void setResult(TResult result) {
        finish(result, null);
    }

    void setException(Exception e) {
        finish(null, e);
    }

    private void finish(TResult result, Exception e) {
        List<OnCompleteListener<TResult>> listeners;
        synchronized (mLock) {
            if (mComplete) {
                throw new IllegalStateException("Task is already complete");
            }
            mComplete = true;
            mResult = result;
            mException = e;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (OnCompleteListener<TResult> l : listeners) {
            notifyLater(l);
        }
    }

    private void notifyLater(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}

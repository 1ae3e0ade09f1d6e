/* Stand-in for Aria's download core (com.arialyy.aria 3.x, not served by any registry): the base of the
 * generated "$$DownloadListenerProxy" classes; Aria calls these hooks on the main thread. */
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public abstract class AbsSchedulerListener<TASK, ENTITY extends AbsNormalEntity> {
    public void onPre(TASK task) {
    }

    public void onTaskPre(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onNoSupportBreakPoint(TASK task) {
    }

    /** Binds the proxy to the object whose annotated methods it calls. */
    public abstract void setListener(Object obj);
}

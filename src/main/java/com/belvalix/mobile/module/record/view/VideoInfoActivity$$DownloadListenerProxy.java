/*
 * Routes download-scheduler events to the matching callback methods of a VideoInfoActivity. Every
 * handler follows the same pattern. It looks up its event name in keyMapping. If a key set is
 * found, only tasks whose key is in that set are forwarded. If no set is found, every task is
 * forwarded. setListener must run before any event arrives, because each handler calls through
 * obj.
 */
package com.belvalix.mobile.module.record.view;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Aria框架生成类
 */
public final class VideoInfoActivity$$DownloadListenerProxy
    extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {

  /**
   * Null until setListener runs; an event delivered before then fails with a NullPointerException.
   */
  private VideoInfoActivity obj;

  /**
   * Maps an event name such as "running" to the task keys allowed through. When the map is empty,
   * every event is forwarded.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();

 @Override
 public void onTaskResume(DownloadTask task) {
    Set<String> keySet = keyMapping.get("taskResume");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.taskResume(task);
      }
    } else {
          obj.taskResume(task);
    }
  }


@Override
public void onTaskRunning(DownloadTask task) {
    Set<String> keySet = keyMapping.get("running");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.running(task);
      }
    } else {
          obj.running(task);
    }
  }


@Override
public void onTaskCancel(DownloadTask task) {
    Set<String> keySet = keyMapping.get("taskCancel");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.taskCancel(task);
      }
    } else {
          obj.taskCancel(task);
    }
  }


@Override
public void onTaskFail(DownloadTask task) {
    Set<String> keySet = keyMapping.get("taskFail");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.taskFail(task);
      }
    } else {
          obj.taskFail(task);
    }
  }


@Override
public void onTaskStart(DownloadTask task) {
    Set<String> keySet = keyMapping.get("taskStart");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.taskStart(task);
      }
    } else {
          obj.taskStart(task);
    }
  }


@Override
public void onTaskStop(DownloadTask task) {
    Set<String> keySet = keyMapping.get("taskStop");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.taskStop(task);
      }
    } else {
          obj.taskStop(task);
    }
  }


@Override
public void onTaskComplete(DownloadTask task) {
    Set<String> keySet = keyMapping.get("taskComplete");
    if (keySet!=null) {
      if (keySet.contains(task.getKey())) {
        obj.taskComplete(task);
      }
    } else {
          obj.taskComplete(task);
    }
  }

  @Override
  public void setListener(Object obj) {
    // The cast throws ClassCastException for any object that is not a VideoInfoActivity.
    this.obj = (VideoInfoActivity) obj;
  }
}

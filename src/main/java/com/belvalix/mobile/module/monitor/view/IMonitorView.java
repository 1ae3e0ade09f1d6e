/*
 * Screen operations for the monitor feature, each returning an int status; MonitorPresenter calls
 * all of them except updateVideoCallStates.
 */
package com.belvalix.mobile.module.monitor.view;

import com.belvalix.mobile.libcommon.bean.CallStatsData;
import com.belvalix.mobile.libcommon.params.SurfaceViewsParams;

public interface IMonitorView {
    int setRecordDisable();

    int setRecordEnable();

    int loadSurfaceViews(int event, SurfaceViewsParams surfaceViewsParams);

    int updateVideoCallStates(CallStatsData callStatsData, boolean isDurationEnable);

    int showRtspVideoError();

    int showRtspVideoFinished();

    int stopVideo();
}

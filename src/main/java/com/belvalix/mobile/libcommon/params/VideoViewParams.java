/*
 * Holds the SurfaceView targets for local and remote video, filled in by callers.
 */
package com.belvalix.mobile.libcommon.params;

import android.view.SurfaceView;

/**
 * <p>localView-本地视频显示窗口surface，SurfaceView类型
 * <p>remoteView每路远端视频显示窗口surface，SurfaceView类型
  */
public class VideoViewParams {
    public SurfaceView localView;
    public SurfaceView remoteView;
}

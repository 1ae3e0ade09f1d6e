/*
 * Plain holder of public fields that callers set directly; unset views are null and sizes zero.
 */
package com.belvalix.mobile.libcommon.params;

import android.view.SurfaceView;

/**
 * The views a video call renders to, and the remote video size recorded when it starts.
 */
public class SurfaceViewsParams {
    public SurfaceView localVideo;
    public SurfaceView remoteVideo;
    public int remoteVideoWidth;
    public int remoteVideoHeight;
}

/*
 * Stand-in for org.webrtc.videoengine.ViERenderer of the missing native media engine (not served
 * by any registry): makes the views video is drawn on. Here they are plain SurfaceViews that the
 * stand-in engine never draws into.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    /** The local camera preview view. */
    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    /** A view for remote video; useOpenGLES2 asks for a GL surface on the real engine. */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}

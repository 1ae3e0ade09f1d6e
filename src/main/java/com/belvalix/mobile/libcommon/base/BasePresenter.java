package com.belvalix.mobile.libcommon.base;

/**
 * define the presenter operations.
 */

public class BasePresenter {

    /**
     * show video error.
     * @return 0.
     */
    public int showRtspVideoError(){
        // Base implementation does nothing and always returns 0; subclasses override it to react
        // to an RTSP video error.
        return 0;
    }

    /**
     * show video finished.
     * @return 0.
     */
    public int showRtspVideoFinished(){
        // Always returns 0 here; subclasses override it to handle the end of RTSP playback.
        return 0;
    }

    /**
     * stop video.
     * @return 0.
     */
    public int stopVideo(){
        // No-op default that always returns 0, so callers can stop video without checking the
        // presenter type.
        return 0;
    }
}

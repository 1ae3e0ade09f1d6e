/*
 * Bridges the points zxing reports while decoding a frame to the viewfinder's point list; with a
 * null view they are dropped.
 */
package com.belvalix.mobile.libcommon.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Passes the points zxing finds while decoding to the viewfinder, which shows them as dots.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {
    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        if (viewfinderView != null) {
            // Called on the decode thread; addPossibleResultPoint locks the view.
            viewfinderView.addPossibleResultPoint(point);
        }
    }
}

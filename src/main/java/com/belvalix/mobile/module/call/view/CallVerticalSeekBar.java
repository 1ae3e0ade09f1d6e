/*
 * Makes a seek bar stand upright by swapping width and height during measuring and sizing, and by
 * rotating the canvas before the base class draws. It also maps the finger's vertical position to
 * progress itself. For down, move, up and cancel the touch handler replaces the base one, so it
 * raises the start and stop tracking callbacks through the listener copy kept here. Progress
 * changes still reach the listener through the base class. setProgress and setMax redo the turned
 * sizing so the thumb sits right for the new value.
 */
package com.belvalix.mobile.module.call.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar standing upright: the minimum at the bottom, the maximum at the top. It is an ordinary
 * SeekBar turned by 90 degrees, so the layout's width and height are swapped for the bar inside.
 */
public class CallVerticalSeekBar extends AppCompatSeekBar {
    /**
     * Kept here because onTouchEvent raises onStartTrackingTouch and onStopTrackingTouch itself
     * instead of leaving them to the base handler.
     */
    private OnSeekBarChangeListener mOnSeekBarChangeListener = null;

    public CallVerticalSeekBar(Context context) {
        super(context);
    }

    public CallVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
        // The base class still gets the listener, so its onProgressChanged calls keep coming from
        // super.setProgress.
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar lays itself out along its own width, so it gets the view's height as its
        // length.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped for the base measurement, and its result is swapped back so the
        // view reports an upright size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning by -90 degrees about the top-left corner puts the bar above the view. Moving
        // back by the view height along the turned x axis brings it into view, with the bar's
        // start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * The thumb position follows the turned size, so it is laid out again after each change.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the whole gesture to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag as its own scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                }
                // The click is raised once per completed gesture, as Android expects from views
                // that handle touches themselves.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to the base handler.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Sets the progress from the finger's height: the bar's horizontal paddings lie along its
     * length once turned, the left one at the bottom.
     */
    private void trackTouch(MotionEvent event) {
        // Example: height 200 with left and right padding of 10 gives 180 pixels of travel. A view
        // with no room returns early, which also avoids dividing by zero.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        // Example: a touch at y 100 gives 200 - 10 - 100 = 90, so scale is 0.5 and a range of 0 to
        // 100 gives 50. Touches above or below the track clamp to the max or the min.
        float fromBottom = getHeight() - getPaddingLeft() - event.getY();
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        int min = getMin();
        int progress = min + Math.round(scale * (getMax() - min));
        // Setting only on change avoids redoing the layout in setProgress for each move event that
        // stays on the same value.
        if (progress != getProgress()) {
            setProgress(progress);
        }
    }
}

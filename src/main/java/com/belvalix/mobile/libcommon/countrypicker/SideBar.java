/*
 * Custom view that draws its letters as equal-height rows filling the padded height, highlighting
 * the row under the finger. Touch events map y to a row, update the selection and tell the
 * listener whenever the letter changes. Up or cancel clears the selection and calls onReset, and
 * up also counts as a click. Measuring sizes the bar from the widest letter and the font height.
 */
package com.belvalix.mobile.libcommon.countrypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index of letters (A to Z to begin with). Touching or dragging over it reports the letter
 * under the finger; lifting the finger reports a reset.
 */
public class SideBar extends View {
    /**
     * The letters shown, top to bottom. Change it through addIndex so the bar redraws.
     */
    public final List<String> indexes = new ArrayList<>();
    /**
     * Shared by measuring and drawing; color and fake bold are switched for each row while
     * drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = Color.GRAY;
    private int mSelectedColor = Color.DKGRAY;
    /**
     * Row drawn highlighted and last reported to the listener; -1 while no finger is on the bar.
     */
    private int mSelectedIndex = -1;
    private OnLetterChangeListener mOnLetterChangeListener = null;

    public interface OnLetterChangeListener {
        /**
         * The finger is over a new letter.
         */
        void onLetterChange(String letter);

        /**
         * The finger has left the bar.
         */
        void onReset();
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Letters start as upper-case A..Z; getLetterPosition lower-cases its argument, so a letter
     * reported from here still finds its PyAdapter section.
     */
    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (char c = 'A'; c <= 'Z'; c++) {
            indexes.add(String.valueOf(c));
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels for the current display, so the size follows the user's font
        // scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Inserts a letter at the given position (0 is the top; indexes.size() appends).
     */
    public void addIndex(String index, int position) {
        if (index == null) {
            return;
        }
        // An out-of-range position, such as -1 or size + 5, appends instead of throwing.
        if (position < 0 || position > indexes.size()) {
            position = indexes.size();
        }
        indexes.add(position, index);
        // The letter count changes the wanted height, and possibly the width, so layout is redone
        // as well as drawing.
        requestLayout();
        invalidate();
    }

    public void removeIndex(String index) {
        // Removes only the first equal string; when none is found, nothing is redrawn.
        if (indexes.remove(index)) {
            requestLayout();
            invalidate();
        }
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mOnLetterChangeListener = listener;
    }

    public OnLetterChangeListener getOnLetterChangeListener() {
        return mOnLetterChangeListener;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    /**
     * @param sizePx letter size in pixels
     */
    public void setTextSize(float sizePx) {
        mPaint.setTextSize(sizePx);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String index : indexes) {
            maxWidth = Math.max(maxWidth, mPaint.measureText(index));
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Twice the widest letter leaves space on both sides: letters 7px wide give a 14px bar
        // plus padding.
        int wantedWidth = (int) Math.ceil(maxWidth * 2) + getPaddingLeft() + getPaddingRight();
        // Each row gets 1.4 times the font height; a 16px font with 26 letters gives ceil(16 * 1.4
        // * 26) = 583px plus padding.
        int wantedHeight = (int) Math.ceil((fm.descent - fm.ascent) * 1.4f * indexes.size())
                + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller parent size win over the wanted size; rows then
        // shrink or grow to fit.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    /**
     * Rows divide the actual padded height, not the measured one, so drawing and touch use the
     * same rows whatever size the parent gave.
     */
    private float getItemHeight() {
        int size = indexes.size();
        if (size == 0) {
            return 0;
        }
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        // With no letters or no height there is nothing to draw.
        if (itemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the text box in its row; ascent is negative, so subtracting it moves from the
        // box top to the baseline. With a row of 20, descent - ascent of 16 and ascent of -12: (20
        // - 16) / 2 + 12 = 14.
        float baselineOffset = (itemHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        for (int i = 0; i < indexes.size(); i++) {
            mPaint.setColor(i == mSelectedIndex ? mSelectedColor : mTextColor);
            mPaint.setFakeBoldText(i == mSelectedIndex);
            canvas.drawText(indexes.get(i), centerX, getPaddingTop() + itemHeight * i + baselineOffset, mPaint);
        }
    }

    /**
     * @return the index under the given y, clamped to the list, or -1 when there are no letters
     */
    private int indexAt(float y) {
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return -1;
        }
        // A finger dragged above or below the bar clamps to the first or last letter, so a drag
        // past the end keeps the edge letter selected.
        int index = (int) ((y - getPaddingTop()) / itemHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= indexes.size()) {
            index = indexes.size() - 1;
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getY());
                // Reporting only on a change keeps a steady finger from firing the listener on
                // every move event.
                if (index != -1 && index != mSelectedIndex) {
                    mSelectedIndex = index;
                    invalidate();
                    if (mOnLetterChangeListener != null) {
                        mOnLetterChangeListener.onLetterChange(indexes.get(index));
                    }
                }
                // Consuming the down event is what lets the view receive the moves and the up that
                // follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both clear the selection, so a drag that a parent takes over still
                // resets the listener.
                mSelectedIndex = -1;
                invalidate();
                if (mOnLetterChangeListener != null) {
                    mOnLetterChangeListener.onReset();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real lift counts as a click; a cancel does not.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Overridden only to match the call in onTouchEvent; it adds no behaviour.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

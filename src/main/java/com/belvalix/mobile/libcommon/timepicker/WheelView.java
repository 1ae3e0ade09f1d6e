/*
 * mPosition, a float in item units, decides what is drawn. Drags, flings and snaps all change it
 * through moveBy, which also updates mCurrentItem whenever the rounded position reaches a new
 * item, so changed listeners fire during motion and not only at rest. Flings and snaps run on a
 * Scroller in whole pixels (position times item height), and computeScroll turns each pixel step
 * back into items. Every motion ends in finishScrolling, which sets mPosition to an exact index;
 * scroll listeners hear one start and one end per motion.
 */
package com.belvalix.mobile.libcommon.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items from a WheelAdapter. The current item sits in the middle between
 * two lines, with its label (if any) beside it. Dragging or flinging turns the wheel, which always
 * comes to rest on an item; a cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_TEXT_SIZE_SP = 16;
    private static final int SNAP_DURATION_MS = 200;

    private WheelAdapter mAdapter = null;
    /**
     * Adapter index of the middle item; kept equal to the wrapped, rounded mPosition.
     */
    private int mCurrentItem = 0;
    /**
     * Wheel position in items: the item drawn in the middle is round(mPosition). Between two
     * items while the wheel turns.
     */
    private float mPosition = 0;
    /**
     * When set, mPosition may run past either end during motion; itemIndexAt wraps it for drawing
     * and finishScrolling folds it back.
     */
    private boolean mCyclic = false;
    private String mLabel = null;
    /**
     * Always odd and at least 1, so one row is the middle one.
     */
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stored so applyTextSize can reapply the colours after a size change.
     */
    private int mItemColor = 0xFF999999;
    private int mCenterColor = 0xFF333333;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker = null;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Previous finger Y, used for the per-move delta; mDownY decides when the touch slop is
     * passed.
     */
    private float mLastY;
    private float mDownY;
    private boolean mIsDragging = false;
    /**
     * True between the start and end scroll notifications, so each motion reports them only once.
     */
    private boolean mIsScrolling = false;
    /**
     * Whether the running scroller animation is the final snap onto an item.
     */
    private boolean mIsSnapping = false;
    /**
     * Scroller value at the previous frame, in pixels; only the change since it is applied.
     */
    private int mScrollerLastY = 0;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setFakeBoldText(true);
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLinePaint.setColor(Color.LTGRAY);
        // Half a dp but at least 1 px: 1.5 px at density 3, 1 px at density 1.5.
        mLinePaint.setStrokeWidth(Math.max(1f, dp(1) / 2f));
        applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyTextSize(float px) {
        // Other rows use 90% and the label 70% of the middle row's size; the colours are reapplied
        // from the stored fields.
        mItemPaint.setTextSize(px * 0.9f);
        mCenterPaint.setTextSize(px);
        mLabelPaint.setTextSize(px * 0.7f);
        mItemPaint.setColor(mItemColor);
        mCenterPaint.setColor(mCenterColor);
        mLabelPaint.setColor(mCenterColor);
    }

    /**
     * Sets the item text size in sp.
     */
    public void textSize(int sizeSp) {
        applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        // A relayout is needed because both the measured width and height depend on the text size.
        requestLayout();
        invalidate();
    }

    public void setTextColor(int itemColor, int centerColor) {
        mItemColor = itemColor;
        mCenterColor = centerColor;
        mItemPaint.setColor(itemColor);
        mCenterPaint.setColor(centerColor);
        mLabelPaint.setColor(centerColor);
        invalidate();
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces the items. The current item is kept when the new adapter still has it, otherwise
     * it moves to the new last item (for example day 31 becomes 30 when April's days come in).
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        int old = mCurrentItem;
        if (count == 0) {
            mCurrentItem = 0;
        } else if (mCurrentItem >= count) {
            mCurrentItem = count - 1;
        }
        // Any running fling or snap is stopped first, so it cannot go on moving the wheel over the
        // new items.
        stopScrolling();
        mPosition = mCurrentItem;
        requestLayout();
        invalidate();
        if (old != mCurrentItem) {
            // Listeners hear only of a clamped index, with the old and new values.
            notifyChangingListeners(old, mCurrentItem);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Text drawn beside the current item, e.g. a unit.
     */
    public void setLabel(String label) {
        mLabel = label;
        // A relayout is needed because the measured width reserves room for the label.
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /**
     * Number of rows shown; an even number is raised by one so one row is in the middle.
     */
    public void setVisibleItems(int count) {
        // 4 becomes 5 and 0 becomes 1; negative counts end at 1.
        mVisibleItems = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the given item at once. A cyclic wheel wraps an index outside the items; a
     * non-cyclic one ignores it.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Floor-mod wrap: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        // Stopped before moving, so a running animation cannot carry on from the new position.
        stopScrolling();
        mPosition = index;
        setCurrentItemInternal(index);
        invalidate();
    }

    private void setCurrentItemInternal(int index) {
        // An unchanged index sends no notification, so rounding back onto the same item stays
        // quiet.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            mChangingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            mScrollingListeners.add(listener);
        }
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        if (listener != null) {
            mClickingListeners.add(listener);
        }
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Listeners run over a copy, so a callback may add or remove listeners without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    private float getItemHeight() {
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        // Some font back ends report no metrics; the text size is the floor then.
        float lineHeight = Math.max(fm.descent - fm.ascent, mCenterPaint.getTextSize());
        // Each row is two line heights tall: a 48 px line gives 96 px rows, so five rows need 480
        // px plus padding.
        return Math.max(1f, lineHeight * 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width assumes the widest item is that many "0" characters in the bold middle paint; with
        // no adapter, two are assumed.
        int maxLength = mAdapter == null ? 2 : Math.max(1, mAdapter.getMaximumLength());
        float textWidth = mCenterPaint.measureText("0") * maxLength;
        float labelWidth = mLabel == null ? 0 : mLabelPaint.measureText(mLabel) + dp(4);
        // The label's width is reserved on both sides so the centred text stays in the middle with
        // the label beside it. The 4 dp in labelWidth matches the gap onDraw leaves, and 16 dp is
        // extra margin.
        int wantedWidth = (int) Math.ceil(textWidth + 2 * labelWidth + dp(16)) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(getItemHeight() * mVisibleItems) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller parent limit win over the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    /**
     * @return the adapter index shown at wheel row i (wrapping when cyclic), or -1 for none
     */
    private int itemIndexAt(int row) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        if (mCyclic) {
            // Negative rows of a cyclic wheel wrap too.
            return ((row % count) + count) % count;
        }
        return (row >= 0 && row < count) ? row : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float contentTop = getPaddingTop();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = contentTop + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // Lines above and below the middle row.
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, mLinePaint);

        // The lines are drawn before this check, so an empty wheel still shows the middle band.
        if (mAdapter == null || getItemsCount() == 0) {
            return;
        }

        // Rows from base - half to base + half + 1 cover the partly visible rows at both edges
        // while the wheel sits between items. With five rows and mPosition 7.4, half is 3, rows 4
        // to 11 are tried, and row 7 is the middle one, drawn 0.4 rows above centre.
        int half = mVisibleItems / 2 + 1;
        int base = (int) Math.floor(mPosition);
        int centerRow = Math.round(mPosition);
        canvas.save();
        // Clipped to the content area, so edge rows do not spill into the padding.
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentTop + contentHeight);
        for (int row = base - half; row <= base + half + 1; row++) {
            int index = itemIndexAt(row);
            if (index < 0) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            float rowCenter = centerY + (row - mPosition) * itemHeight;
            Paint paint = row == centerRow ? mCenterPaint : mItemPaint;
            // Rows fade out towards the edges.
            float distance = Math.abs(row - mPosition) / (mVisibleItems / 2f + 0.5f);
            // With five rows the divisor is 3, so a row 3 items away gets 255 × max(0.15, 0.2) =
            // 51, and the middle row gets 255.
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance * 0.8f));
            paint.setAlpha(alpha);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moves the baseline by half of ascent plus descent, so the glyphs are centred on
            // rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
            // All rows share these paints, so alpha is reset after each draw.
            paint.setAlpha(255);

            if (row == centerRow && mLabel != null && !mLabel.isEmpty()) {
                float textHalf = paint.measureText(text) / 2f;
                canvas.drawText(mLabel, centerX + textHalf + dp(4), baseline, mLabelPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false, so the touch can go to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps parents such as scroll views from taking the gesture once vertical
                    // movement starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch that catches a moving wheel stops it and counts as a drag, so lifting
                // without moving snaps to the nearest item instead of tapping.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    mIsSnapping = false;
                    mIsDragging = true;
                } else {
                    mIsDragging = false;
                }
                mDownY = event.getY();
                mLastY = mDownY;
                return true;

            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // Until the finger passes the touch slop, the touch may still be a tap.
                if (!mIsDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                    startScrolling();
                }
                if (mIsDragging) {
                    // Moving the finger down turns to earlier items: 20 px down with 40 px rows
                    // subtracts 0.5. On the first drag step mLastY is still mDownY, so the slop
                    // distance counts too.
                    moveBy(-(y - mLastY) / getItemHeight());
                    mLastY = y;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // Velocity is in px per second, capped at the system maximum, and negated like
                    // the move delta.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        fling(-velocity);
                    } else {
                        snap();
                    }
                } else {
                    onTap(event.getY());
                    // A touch that never became a drag is a tap; performClick lets accessibility
                    // services see it.
                    performClick();
                }
                recycleVelocityTracker();
                mIsDragging = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                if (mIsDragging) {
                    // A cancelled drag still snaps, so the wheel never rests between items.
                    snap();
                }
                mIsDragging = false;
                return true;

            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * A tap reports the item under the finger and turns the wheel to it.
     */
    private void onTap(float y) {
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + contentHeight / 2f;
        // With 100 px rows, a tap 180 px below centre rounds 1.8 to 2 rows down; a tap on the
        // middle row only reports the click.
        int rowsAway = Math.round((y - centerY) / getItemHeight());
        int row = Math.round(mPosition) + rowsAway;
        int index = itemIndexAt(row);
        // Past the ends of a non-cyclic wheel there is no item, and the tap does nothing.
        if (index < 0) {
            return;
        }
        notifyClickListenersAboutClick(index);
        if (rowsAway != 0) {
            startScrolling();
            // The target row is not wrapped; finishScrolling folds it back into range at the end.
            scrollTo(row);
        }
    }

    private void startScrolling() {
        if (!mIsScrolling) {
            mIsScrolling = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void stopScrolling() {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        mIsSnapping = false;
        if (mIsScrolling) {
            mIsScrolling = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    /**
     * Turns the wheel by the given number of items, stopping at the ends of a non-cyclic wheel.
     */
    private void moveBy(float items) {
        float position = mPosition + items;
        int count = getItemsCount();
        // Clamped to 0 to count - 1 on a non-cyclic wheel, so a drag past an end holds the first
        // or last item.
        if (!mCyclic) {
            if (position < 0) {
                position = 0;
            } else if (position > count - 1) {
                position = count - 1;
            }
        }
        mPosition = position;
        // The current item follows the rounded position during motion, so changed listeners fire
        // as each row passes the middle.
        int index = itemIndexAt(Math.round(mPosition));
        if (index >= 0) {
            setCurrentItemInternal(index);
        }
        invalidate();
    }

    private void fling(float velocityPx) {
        // Item height is truncated to whole pixels here, in scrollTo and in computeScroll, so
        // pixels and items always convert the same way.
        int itemHeight = Math.max(1, (int) getItemHeight());
        int start = (int) (mPosition * itemHeight);
        int minY;
        int maxY;
        if (mCyclic) {
            // Half of the int range on each side leaves a cyclic fling effectively unbounded.
            minY = Integer.MIN_VALUE / 2;
            maxY = Integer.MAX_VALUE / 2;
        } else {
            minY = 0;
            // Pixel span of items 0 to count - 1.
            maxY = (getItemsCount() - 1) * itemHeight;
        }
        mScrollerLastY = start;
        // Not a snap, so when the fling ends computeScroll calls snap to settle on an item.
        mIsSnapping = false;
        mScroller.fling(0, start, 0, (int) velocityPx, 0, 0, minY, maxY);
        postInvalidateOnAnimation();
    }

    /**
     * Turns the wheel smoothly to rest on wheel row target.
     */
    private void scrollTo(int targetRow) {
        int itemHeight = Math.max(1, (int) getItemHeight());
        // The animation runs from the rounded current pixel to exactly targetRow × itemHeight.
        int start = Math.round(mPosition * itemHeight);
        int end = targetRow * itemHeight;
        mScroller.forceFinished(true);
        mScrollerLastY = start;
        // Marked as a snap, so computeScroll finishes the motion instead of snapping again.
        mIsSnapping = true;
        mScroller.startScroll(0, start, 0, end - start, SNAP_DURATION_MS);
        postInvalidateOnAnimation();
    }

    private void snap() {
        int target = Math.round(mPosition);
        // Within 0.001 of an item counts as on it, which avoids a zero-length animation.
        if (Math.abs(target - mPosition) < 0.001f) {
            finishScrolling();
        } else {
            scrollTo(target);
        }
    }

    /**
     * Settles exactly on an item, brings the position of a cyclic wheel back into range and tells
     * the scroll listeners.
     */
    private void finishScrolling() {
        // On a cyclic wheel the rounded position may lie outside the items; with 60 items, 61
        // wraps to 1, and mPosition becomes that index.
        int index = itemIndexAt(Math.round(mPosition));
        if (index >= 0) {
            mPosition = index;
            setCurrentItemInternal(index);
        }
        mIsSnapping = false;
        invalidate();
        if (mIsScrolling) {
            mIsScrolling = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing, and postInvalidateOnAnimation below keeps it running
        // each frame until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            float itemHeight = Math.max(1, (int) getItemHeight());
            // Only the pixel change since the previous frame is applied, converted to items.
            moveBy((y - mScrollerLastY) / itemHeight);
            mScrollerLastY = y;
            if (mScroller.isFinished()) {
                // A finished snap ends the motion; a finished fling still needs a snap to the
                // nearest item.
                if (mIsSnapping) {
                    finishScrolling();
                } else {
                    snap();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}

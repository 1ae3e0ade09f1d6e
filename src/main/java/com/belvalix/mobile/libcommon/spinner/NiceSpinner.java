/*
 * The view's own text always shows the dataset item at mSelectedIndex through the selected-text
 * formatter, while the popup's adapter lists every other item through the dropdown formatter. Data
 * comes in through attachDataSource or setAdapter. Both build a NiceSpinnerBaseAdapter from the
 * current colour, background, formatter and alignment settings and reset the selection to 0. The
 * spinner and its adapter each hold the selected index, and setAdapterInternal and
 * setSelectedIndex keep the two equal. A tap on the view toggles the popup, and a pick is mapped
 * from its dropdown position back to the dataset before it is selected.
 */
package com.belvalix.mobile.libcommon.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvalix.mobile.libcommon.utils.Log;

import java.util.List;

/**
 * A TextView that shows the selected item and, when tapped, opens a dropdown (ListPopupWindow)
 * with the other items. Picking one makes it the selected item.
 */
public class NiceSpinner extends AppCompatTextView {
    private final ListPopupWindow mPopupWindow;
    /**
     * Null until data is attached; every method that reads items checks for that first.
     */
    private NiceSpinnerBaseAdapter<?> mAdapter = null;
    /**
     * Dataset index, mirrored into the adapter's selectedIndex.
     */
    private int mSelectedIndex = 0;
    /**
     * 0 means the dropdown rows keep their default text colour.
     */
    private int mTextColor = 0;
    /**
     * 0 means the dropdown rows get no background.
     */
    private int mBackgroundSelector = 0;
    private PopUpTextAlignment mHorizontalAlignment = PopUpTextAlignment.CENTER;
    /**
     * Formats the dropdown rows; the one below formats the spinner's own text.
     */
    private SpinnerTextFormatter mSpinnerTextFormatter = new SimpleSpinnerTextFormatter();
    private SpinnerTextFormatter mSelectedTextFormatter = new SimpleSpinnerTextFormatter();
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = null;
    private final ArrowDrawable mArrowDrawable;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);

        // The 10 by 6 dp intrinsic size becomes the arrow's bounds through
        // setCompoundDrawablesWithIntrinsicBounds below. Its colour is copied from the text colour
        // only once, so later text colour changes need setArrowTintColor.
        mArrowDrawable = new ArrowDrawable(dp2px(10), dp2px(6));
        mArrowDrawable.setColor(getCurrentTextColor());
        setCompoundDrawablePadding(dp2px(6));
        setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDrawable, null);

        mPopupWindow = new ListPopupWindow(context);
        // Modal, so a touch outside the popup closes it instead of reaching the views below.
        mPopupWindow.setModal(true);
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown leaves out the selected item, so positions at or after it shift by
                // one in the dataset.
                int datasetIndex = position >= mSelectedIndex ? position + 1 : position;
                // With data [a, b, c, d] and c selected (index 2), the dropdown shows a, b, d, and
                // tapping position 2 (d) gives index 3. The listener gets this dataset index but
                // the adapter's id, which is the dropdown position.
                setSelectedIndex(datasetIndex);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, datasetIndex, id);
                }
                dismissDropDown();
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    dismissDropDown();
                } else {
                    showDropDown();
                }
            }
        });
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px, plus 0.5 is 26.75, cast
        // down to 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Shows the given items; the first one becomes the selected item.
     */
    public <T> void attachDataSource(List<T> list) {
        if (list == null) {
            Log.e("NiceSpinner: data source is null");
            return;
        }
        // The current colour, background, formatter and alignment are copied into the new adapter,
        // so later setter calls do not reach it.
        setAdapterInternal(new NiceSpinnerAdapter<>(getContext(), list, mTextColor, mBackgroundSelector,
                mSpinnerTextFormatter, mHorizontalAlignment));
    }

    /**
     * Shows the items of any ListAdapter; the first one becomes the selected item.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            Log.e("NiceSpinner: adapter is null");
            return;
        }
        setAdapterInternal(new NiceSpinnerAdapterWrapper(getContext(), adapter, mTextColor, mBackgroundSelector,
                mSpinnerTextFormatter, mHorizontalAlignment));
    }

    private void setAdapterInternal(NiceSpinnerBaseAdapter<?> adapter) {
        mAdapter = adapter;
        // The selection is reset in both places before the popup gets the adapter, so the first
        // item is left out of the dropdown from the start.
        mSelectedIndex = 0;
        mAdapter.setSelectedIndex(0);
        mPopupWindow.setAdapter(mAdapter);
        showSelectedText();
    }

    private void showSelectedText() {
        // With no data, getItemInDataset is never called.
        if (mAdapter == null || mAdapter.getDatasetCount() <= 0) {
            setText("");
            return;
        }
        // String.valueOf accepts items of any type, and a null item shows as "null".
        setText(mSelectedTextFormatter.format(String.valueOf(mAdapter.getItemInDataset(mSelectedIndex))));
    }

    /**
     * Selects the item at the given dataset position. A position outside the data is ignored and
     * the selection stays as it was.
     */
    public void setSelectedIndex(int position) {
        if (mAdapter == null) {
            return;
        }
        // The check uses the dataset count, which includes the selected item, not the dropdown's
        // row count.
        if (position < 0 || position >= mAdapter.getDatasetCount()) {
            Log.e("NiceSpinner: bad index " + position + ", count " + mAdapter.getDatasetCount());
            return;
        }
        mSelectedIndex = position;
        mAdapter.setSelectedIndex(position);
        // The popup rebuilds its rows, because a different item is now the one left out.
        mAdapter.notifyDataSetChanged();
        showSelectedText();
    }

    /**
     * @return the dataset position of the item shown
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * @return the item shown, or null without data
     */
    public Object getSelectedItem() {
        if (mAdapter == null || mAdapter.getDatasetCount() <= 0) {
            return null;
        }
        return mAdapter.getItemInDataset(mSelectedIndex);
    }

    public Object getItemAtPosition(int position) {
        // Unlike the adapter's getItem, position here is a dataset position.
        if (mAdapter == null || position < 0 || position >= mAdapter.getDatasetCount()) {
            return null;
        }
        return mAdapter.getItemInDataset(position);
    }

    /**
     * Called with the dataset position when the user picks an item from the dropdown.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Applies to data attached afterwards.
     */
    public void setSpinnerTextFormatter(SpinnerTextFormatter formatter) {
        if (formatter != null) {
            mSpinnerTextFormatter = formatter;
        }
    }

    public void setSelectedTextFormatter(SpinnerTextFormatter formatter) {
        if (formatter != null) {
            mSelectedTextFormatter = formatter;
            // Unlike the dropdown settings, this takes effect at once, because the text is redrawn
            // here.
            showSelectedText();
        }
    }

    /**
     * Text colour of the dropdown rows; applies to data attached afterwards.
     */
    public void setDropDownTextColor(int color) {
        mTextColor = color;
    }

    /**
     * Background drawable of the dropdown rows; applies to data attached afterwards.
     */
    public void setDropDownBackgroundSelector(int drawableRes) {
        mBackgroundSelector = drawableRes;
    }

    /**
     * Like colour and background, alignment reaches only adapters built after this call; null is
     * ignored.
     */
    public void setPopUpTextAlignment(PopUpTextAlignment alignment) {
        if (alignment != null) {
            mHorizontalAlignment = alignment;
        }
    }

    public void setArrowTintColor(int color) {
        mArrowDrawable.setColor(color);
    }

    /**
     * Opens the dropdown below the spinner; nothing happens with fewer than two items.
     */
    public void showDropDown() {
        // showDropDown is public, so the enabled check guards direct calls as well as taps.
        if (mAdapter == null || mAdapter.getCount() <= 0 || !isEnabled()) {
            return;
        }
        // The anchor is set on every show, so the popup always opens under this view.
        mPopupWindow.setAnchorView(this);
        // Before the first layout the width is still 0, and the popup then sizes to its rows.
        mPopupWindow.setWidth(getWidth() > 0 ? getWidth() : ListPopupWindow.WRAP_CONTENT);
        mArrowDrawable.setUp(true);
        mPopupWindow.show();
    }

    public void dismissDropDown() {
        // Taps and picks both close through here, so the arrow always turns back down on close.
        mArrowDrawable.setUp(false);
        mPopupWindow.dismiss();
    }

    public boolean isDropDownShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed before detaching, so the popup does not stay open anchored to a view that has
        // left the window.
        mPopupWindow.dismiss();
        super.onDetachedFromWindow();
    }

    /**
     * Small filled triangle pointing down (closed) or up (open).
     */
    private static final class ArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mWidth;
        private final int mHeight;
        private boolean mUp = false;

        ArrowDrawable(int width, int height) {
            mWidth = width;
            mHeight = height;
            mPaint.setStyle(Paint.Style.FILL);
        }

        void setColor(int color) {
            mPaint.setColor(color);
            invalidateSelf();
        }

        void setUp(boolean up) {
            mUp = up;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // The triangle fills the bounds, which come from the intrinsic size when it is placed
            // as the compound drawable.
            android.graphics.Rect b = getBounds();
            // The path object is reused between draws, so it is cleared first.
            mPath.reset();
            // Up puts the base along the bottom edge and the tip at top centre; down mirrors that.
            if (mUp) {
                mPath.moveTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.exactCenterX(), b.top);
            } else {
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.right, b.top);
                mPath.lineTo(b.exactCenterX(), b.bottom);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return mHeight;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because only the triangle is painted and the rest of the bounds stays
            // clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

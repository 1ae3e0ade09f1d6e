/*
 * Subclasses supply the dropdown rows through getItem and getCount, and the full data through
 * getItemInDataset. NiceSpinner reads its shown text through getItemInDataset and hands the
 * adapter itself to ListPopupWindow. getView renders every row the same way, as a single-line
 * TextView with the stored colour, background, alignment and formatter. selectedIndex is
 * package-visible and is set only by NiceSpinner, which keeps it equal to its own index.
 */
package com.belvalix.mobile.libcommon.spinner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the dropdown adapters of NiceSpinner. Subclasses leave the item at selectedIndex out of
 * the dropdown, and map dropdown positions back to their dataset through getItemInDataset.
 *
 * Each row is a TextView built in code: textViewId is the rows' text colour (0 keeps the
 * default), drownDownViewId a drawable resource for the rows' background (0 for none).
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int textColor;
    private final int backgroundRes;
    private final SpinnerTextFormatter spinnerTextFormatter;
    private final PopUpTextAlignment horizontalAlignment;
    /**
     * Dataset index of the item shown in the spinner itself.
     */
    int selectedIndex;

    NiceSpinnerBaseAdapter(Context context, int textViewId, int drownDownViewId,
                           SpinnerTextFormatter spinnerTextFormatter, PopUpTextAlignment horizontalAlignment) {
        this.context = context;
        this.textColor = textViewId;
        this.backgroundRes = drownDownViewId;
        // A null formatter or alignment falls back to a default, so getView never meets null.
        this.spinnerTextFormatter = spinnerTextFormatter == null ? new SimpleSpinnerTextFormatter() : spinnerTextFormatter;
        this.horizontalAlignment = horizontalAlignment == null ? PopUpTextAlignment.CENTER : horizontalAlignment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Any recycled TextView is reused as it is: padding, colour and background are set only on
        // creation, which is enough because they never change for this adapter.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // 12 dp on every side, truncated to whole pixels.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setSingleLine(true);
            // A colour value of 0 keeps the default colour, so fully transparent black cannot be
            // chosen.
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            if (backgroundRes != 0) {
                textView.setBackgroundResource(backgroundRes);
            }
        }
        // Gravity is set on every bind, reused rows included.
        textView.setGravity(horizontalAlignment.getGravity() | Gravity.CENTER_VERTICAL);
        // position is a dropdown position; the subclass maps it past the selected item.
        Object item = getItem(position);
        textView.setText(spinnerTextFormatter.format(String.valueOf(item)));
        return textView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * @return the text of the dataset item at position, through the formatter
     */
    CharSequence getFormattedItemInDataset(int position) {
        return spinnerTextFormatter.format(String.valueOf(getItemInDataset(position)));
    }

    /**
     * Number of items in the dataset, the selected one included.
     */
    int getDatasetCount() {
        // The dropdown leaves out exactly one item, so 3 dropdown rows mean 4 items in the
        // dataset.
        return getCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the dropdown position, not the dataset position.
        return position;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public abstract int getCount();

    public abstract T getItemInDataset(int position);
}

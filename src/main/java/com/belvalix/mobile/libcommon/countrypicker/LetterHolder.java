/*
 * Finds the TextView that shows a section letter, so one holder works with both header layout
 * shapes.
 */
package com.belvalix.mobile.libcommon.countrypicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.mobile.atalk.R;

/**
 * Holder of a letter section header. The header layout is either a bare TextView or a group that
 * holds a TextView with the id tv_letter.
 */
public class LetterHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public LetterHolder(View itemView) {
        super(itemView);
        // A bare TextView is used directly; otherwise findViewById gives null when the layout has
        // no tv_letter.
        if (itemView instanceof TextView) {
            textView = (TextView) itemView;
        } else {
            textView = itemView.findViewById(R.id.tv_letter);
        }
    }
}

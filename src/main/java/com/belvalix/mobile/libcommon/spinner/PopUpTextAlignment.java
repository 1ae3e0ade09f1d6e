/*
 * Each constant pairs a numeric id, looked up by fromId, with the horizontal Gravity flag that
 * NiceSpinnerBaseAdapter.getView combines with CENTER_VERTICAL.
 */
package com.belvalix.mobile.libcommon.spinner;

import android.view.Gravity;

/**
 * Horizontal alignment of the item texts in the spinner's dropdown.
 */
public enum PopUpTextAlignment {
    START(0, Gravity.START),
    END(1, Gravity.END),
    CENTER(2, Gravity.CENTER_HORIZONTAL);

    private final int id;
    private final int gravity;

    PopUpTextAlignment(int id, int gravity) {
        this.id = id;
        this.gravity = gravity;
    }

    /**
     * @return the alignment with the given id, or CENTER when the id is unknown
     */
    public static PopUpTextAlignment fromId(int id) {
        // Linear search over the constants; an unknown id such as 5 gets CENTER, never null.
        for (PopUpTextAlignment alignment : values()) {
            if (alignment.id == id) {
                return alignment;
            }
        }
        return CENTER;
    }

    public int getId() {
        return id;
    }

    /**
     * @return the horizontal Gravity flag of this alignment
     */
    public int getGravity() {
        return gravity;
    }
}

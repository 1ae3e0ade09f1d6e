package com.belvalix.mobile.libcommon.timepicker;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets the item at the specified index
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets the maximum length of the text, the widget will be based on the length
     *
     * @return maximum length
     */
    int getMaximumLength();
}

/*
 * Items are computed from the range on demand and never stored. WheelView calls getItemsCount and
 * getItem to draw, and getMaximumLength to size its width.
 */
package com.belvalix.mobile.libcommon.timepicker;

import java.util.Locale;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue, both included; item 0 is
 * minValue. An optional String.format pattern (e.g. "%02d") formats each number.
 */
public class NumericWheelAdapter implements WheelAdapter {
    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // Outside 0 to count - 1 the result is null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Locale.ENGLISH keeps ASCII digits whatever the device language; over 1 to 12 with
            // "%02d", index 0 gives "01".
            return format != null ? String.format(Locale.ENGLISH, format, value) : Integer.toString(value);
        }
        return null;
    }

    /**
     * A range whose end lies before its start has no items.
     */
    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public int getMaximumLength() {
        // Over -5 to 3, the larger magnitude 5 has one digit, and the minus sign below makes 2.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        // A format can widen items, so the first and last formatted items also count: "%02d" over
        // 0 to 9 raises 1 to 2.
        if (format != null && getItemsCount() > 0) {
            maxLen = Math.max(maxLen, Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length()));
        }
        return maxLen;
    }
}

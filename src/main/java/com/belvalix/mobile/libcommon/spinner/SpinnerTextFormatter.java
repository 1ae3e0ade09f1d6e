package com.belvalix.mobile.libcommon.spinner;

import android.text.Spannable;

/**
 * Defines the basic functionality that a formatter uses to change the items on
 * the spinner
 */
public interface SpinnerTextFormatter {
  /**
   * Format the specific item to a {@link Spannable} instance that can have any
   * kind of styling
   * @param item The item to format
   * @return A {@link Spannable} instance that may have any kind of styling
   */
  Spannable format(String item);
}

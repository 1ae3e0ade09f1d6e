package com.belvalix.mobile.libcommon.spinner;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * {@link SpinnerTextFormatter} implementation for generating a new
 * {@link Spannable} using a {@link SpannableString}
 */
public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

  /**
   * Returns the item text in a new SpannableString without adding any styling.
   */
  @Override public Spannable format(String item) {
    return new SpannableString(item);
  }
}

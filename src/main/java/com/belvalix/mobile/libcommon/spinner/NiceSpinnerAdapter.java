/*
 * Feeds a plain list to the spinner popup with the selected entry hidden. getCount is one less
 * than the list size and getItem skips the entry at selectedIndex, while getItemInDataset indexes
 * the raw list.
 */
package com.belvalix.mobile.libcommon.spinner;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

  private final List<T> items;

  NiceSpinnerAdapter(Context context, List<T> items, int textViewId,
	                 int drownDownViewId, SpinnerTextFormatter spinnerTextFormatter,
	                 PopUpTextAlignment horizontalAlignment) {
    super(context, textViewId, drownDownViewId, spinnerTextFormatter, horizontalAlignment);
    this.items = items;
  }

  @Override public int getCount() {
    return items.size() - 1;
  }

  @Override public T getItem(int i) {
    // For example, with selectedIndex 1 the popup rows 0, 1 and 2 map to list items 0, 2 and 3.
    return i >= selectedIndex ? items.get(i + 1) : items.get(i);
  }

  @Override public T getItemInDataset(int position) {
    return items.get(position);
  }
}

/*
 * Wraps an existing ListAdapter in the same way the list-backed adapter wraps a List. The popup
 * sees one row fewer than the wrapped adapter, and positions at or after selectedIndex shift up by
 * one so that the selected entry is skipped. getItemInDataset reads raw positions from the wrapped
 * adapter.
 */
package com.belvalix.mobile.libcommon.spinner;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

  private final ListAdapter baseAdapter;

  NiceSpinnerAdapterWrapper(Context context, ListAdapter baseAdapter, int textViewId,
                            int drownDownViewId, SpinnerTextFormatter spinnerTextFormatter, PopUpTextAlignment horizontalAlignment) {
    super(context, textViewId, drownDownViewId, spinnerTextFormatter, horizontalAlignment);
    this.baseAdapter = baseAdapter;
  }

  @Override public int getCount() {
    return baseAdapter.getCount() - 1;
  }


  @Override
  public Object getItem(int i) {
    return baseAdapter.getItem(i >= selectedIndex ? i + 1 : i);
  }

  @Override public Object getItemInDataset(int position) {
    return baseAdapter.getItem(position);
  }
}

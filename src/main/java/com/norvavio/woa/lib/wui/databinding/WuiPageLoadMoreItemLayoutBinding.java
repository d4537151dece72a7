/*
 * Exposes the FrameLayout root of a view binding through getRoot; it keeps no fields for child
 * views.
 */
package com.norvavio.woa.lib.wui.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WuiPageLoadMoreItemLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}

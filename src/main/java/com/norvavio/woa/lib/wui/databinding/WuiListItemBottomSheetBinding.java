/*
 * Exposes the LinearLayout root of a view binding through getRoot; it keeps no fields for child
 * views.
 */
package com.norvavio.woa.lib.wui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WuiListItemBottomSheetBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}

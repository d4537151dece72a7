/*
 * Exposes the ConstraintLayout root of a view binding through getRoot; it keeps no fields for
 * child views at all.
 */
package com.norvavio.woa.lib.wui.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WuiFragmentFontSizePreviewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}

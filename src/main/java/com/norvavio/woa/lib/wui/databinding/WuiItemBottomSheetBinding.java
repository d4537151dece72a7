/*
 * Exposes a TextView as the root of a view binding through getRoot, with no child view fields.
 */
package com.norvavio.woa.lib.wui.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WuiItemBottomSheetBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

}

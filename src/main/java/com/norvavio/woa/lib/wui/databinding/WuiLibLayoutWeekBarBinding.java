/*
 * Exposes a plain View root of a view binding through getRoot, with no child view fields.
 */
package com.norvavio.woa.lib.wui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WuiLibLayoutWeekBarBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

}

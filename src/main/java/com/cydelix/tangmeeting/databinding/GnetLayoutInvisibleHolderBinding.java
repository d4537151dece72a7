/*
 * Binds a layout whose only bound view is its ConstraintLayout root, so bind does no child lookups
 * and cannot raise the missing-view error; inflate builds the layout and attaches it only when
 * asked.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutInvisibleHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GnetLayoutInvisibleHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutInvisibleHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutInvisibleHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching with a null parent would fail at addView.
    View root = inflater.inflate(R_2.layout.gnet_layout_invisible_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutInvisibleHolderBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-ConstraintLayout root fails this cast with ClassCastException.
    return new GnetLayoutInvisibleHolderBinding((ConstraintLayout) rootView);
  }
}

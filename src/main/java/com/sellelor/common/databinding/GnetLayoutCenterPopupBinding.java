/*
 * Wraps the gnet_layout_center_popup layout, whose root is itself the FrameLayout exposed as
 * centerPopupContainer, so binding needs no child lookups. inflate builds the layout from R_2 and
 * hands the root to bind.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sellelor.common.R_2;

public final class GnetLayoutCenterPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout centerPopupContainer;

  private GnetLayoutCenterPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout centerPopupContainer) {
    this.rootView = rootView;
    this.centerPopupContainer = centerPopupContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutCenterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutCenterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is attached below; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_center_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutCenterPopupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so rootView and centerPopupContainer refer to one object; a root
    // of another type throws ClassCastException.
    FrameLayout centerPopupContainer = (FrameLayout) rootView;

    return new GnetLayoutCenterPopupBinding((FrameLayout) rootView, centerPopupContainer);
  }
}

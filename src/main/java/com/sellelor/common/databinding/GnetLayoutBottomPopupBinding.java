/*
 * Wraps the gnet_layout_bottom_popup layout, whose root is itself the SmartDragLayout exposed as
 * bottomPopupContainer, so binding needs no child lookups. inflate builds the layout from R_2 and
 * hands the root to bind.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sellelor.common.R_2;
import com.sellelor.common.popup.widget.SmartDragLayout;

public final class GnetLayoutBottomPopupBinding implements ViewBinding {
  @NonNull
  private final SmartDragLayout rootView;

  @NonNull
  public final SmartDragLayout bottomPopupContainer;

  private GnetLayoutBottomPopupBinding(@NonNull SmartDragLayout rootView,
      @NonNull SmartDragLayout bottomPopupContainer) {
    this.rootView = rootView;
    this.bottomPopupContainer = bottomPopupContainer;
  }

  @Override
  @NonNull
  public SmartDragLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutBottomPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutBottomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the root is attached by the next lines;
    // with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_bottom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutBottomPopupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so rootView and bottomPopupContainer refer to one object; a root
    // of another type throws ClassCastException.
    SmartDragLayout bottomPopupContainer = (SmartDragLayout) rootView;

    return new GnetLayoutBottomPopupBinding((SmartDragLayout) rootView, bottomPopupContainer);
  }
}

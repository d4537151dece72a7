/*
 * Wraps the gnet_layout_statusbar layout, whose root is itself the FrameLayout exposed as
 * statusBar, so binding needs no child lookups. inflate builds the layout from R_2 and hands the
 * root to bind.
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

public final class GnetLayoutStatusbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout statusBar;

  private GnetLayoutStatusbarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout statusBar) {
    this.rootView = rootView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutStatusbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutStatusbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is attached below; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_statusbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutStatusbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and statusBar refer to one object; a root that is not a FrameLayout throws
    // ClassCastException.
    FrameLayout statusBar = (FrameLayout) rootView;

    return new GnetLayoutStatusbarBinding((FrameLayout) rootView, statusBar);
  }
}

/*
 * Wraps the gnet_float_window_layout root, a FrameLayout with no child views bound, so callers get
 * that root typed as FrameLayout through getRoot.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.AppResources;

public final class GnetFloatWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GnetFloatWindowLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFloatWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFloatWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(AppResources.layout.gnet_float_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFloatWindowLayoutBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only failure cases are a null root, caught here, and a root
    // that is not a FrameLayout, which throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GnetFloatWindowLayoutBinding((FrameLayout) rootView);
  }
}

/*
 * Wraps the navigation bar layout, whose root is the only view exposed, so bind does no ID lookups
 * and only checks and casts the root.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutNavigationBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout navigateBar;

  private GnetLayoutNavigationBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout navigateBar) {
    this.rootView = rootView;
    this.navigateBar = navigateBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so the layout root rather than parent is
    // returned; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutNavigationBarBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below, since casting null succeeds, and
    // the result would be a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // navigateBar and rootView refer to the same FrameLayout; a root of any other type throws
    // ClassCastException.
    FrameLayout navigateBar = (FrameLayout) rootView;

    return new GnetLayoutNavigationBarBinding((FrameLayout) rootView, navigateBar);
  }
}

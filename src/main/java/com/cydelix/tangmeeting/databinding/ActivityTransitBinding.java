/*
 * Binds a layout whose only bound view is its RelativeLayout root, so bind wraps the given view
 * without any child lookups.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.AppResources;

public final class ActivityTransitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout gnetTransitLayout;

  private ActivityTransitBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout gnetTransitLayout) {
    this.rootView = rootView;
    this.gnetTransitLayout = gnetTransitLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout parameters but is attached only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_transit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransitBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would return a binding whose
    // fields are null instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same root object fills both fields; a root of another type throws ClassCastException.
    RelativeLayout gnetTransitLayout = (RelativeLayout) rootView;

    return new ActivityTransitBinding((RelativeLayout) rootView, gnetTransitLayout);
  }
}

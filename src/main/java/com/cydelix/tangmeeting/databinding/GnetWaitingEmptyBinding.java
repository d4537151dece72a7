/*
 * Wraps the gnet_waiting_empty layout, whose root ConstraintLayout is the only view it exposes,
 * through getRoot. Both inflate overloads end in bind, which checks the root for null and casts
 * it.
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

public final class GnetWaitingEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GnetWaitingEmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetWaitingEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetWaitingEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching, if asked, happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_waiting_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetWaitingEmptyBinding bind(@NonNull View rootView) {
    // Without this check the cast below would accept null and getRoot could return null; no child
    // lookup exists here to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new GnetWaitingEmptyBinding((ConstraintLayout) rootView);
  }
}

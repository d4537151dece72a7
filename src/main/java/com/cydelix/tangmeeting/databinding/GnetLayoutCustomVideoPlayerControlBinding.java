/*
 * Binds a control layout by holding only its root ConstraintLayout; no child views are exposed as
 * fields. Both inflate overloads pass through bind, which only rejects null and casts the root.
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

public final class GnetLayoutCustomVideoPlayerControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GnetLayoutCustomVideoPlayerControlBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutCustomVideoPlayerControlBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutCustomVideoPlayerControlBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R_2.layout.gnet_layout_custom_video_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutCustomVideoPlayerControlBinding bind(@NonNull View rootView) {
    // A null view is reported with the message "rootView" instead of failing later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the layout's shape; any other root type throws a
    // ClassCastException.
    return new GnetLayoutCustomVideoPlayerControlBinding((ConstraintLayout) rootView);
  }
}

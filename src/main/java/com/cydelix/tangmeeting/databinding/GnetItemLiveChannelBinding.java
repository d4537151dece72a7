/*
 * Wraps one inflated live channel row whose root must be a FrameLayout; no child views are bound,
 * so the binding carries only the root.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of gnet_item_live_channel.xml (one live channel row; also the header of the live channel dialog, which LiveChannelDialog casts to FrameLayout). */
public final class GnetItemLiveChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GnetItemLiveChannelBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Only the three-argument form exists; the view is inflated unattached so bind receives the
    // layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gnet_item_live_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemLiveChannelBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, so a null root fails with a NullPointerException labelled
    // rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException here.
    return new GnetItemLiveChannelBinding((FrameLayout) rootView);
  }
}

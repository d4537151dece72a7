/*
 * Wraps only the ConstraintLayout root of the market time tag layout. With no child fields there
 * are no id lookups: inflate always passes the freshly inflated root to bind, which rejects null
 * and casts.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of gnet_market_time_tag.xml (the marketing timer tag of the meeting screen). */
public final class GnetMarketTimeTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GnetMarketTimeTagBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetMarketTimeTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is attached by hand after inflating, so bind gets the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.gnet_market_time_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetMarketTimeTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root other than a ConstraintLayout throws ClassCastException at this cast.
    return new GnetMarketTimeTagBinding((ConstraintLayout) rootView);
  }
}

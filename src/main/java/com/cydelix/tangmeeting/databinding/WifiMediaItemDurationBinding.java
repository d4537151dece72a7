/*
 * Binds a one-view layout whose single required child is a TextView. It follows the same
 * inflate-then-bind route as the other bindings but has no labeled block, since one lookup needs
 * only one check.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class WifiMediaItemDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetTvWifiCheckState;

  private WifiMediaItemDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gnetTvWifiCheckState) {
    this.rootView = rootView;
    this.gnetTvWifiCheckState = gnetTvWifiCheckState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiMediaItemDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiMediaItemDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R_2.layout.wifi_media_item_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiMediaItemDurationBinding bind(@NonNull View rootView) {
    // With a single child the missing-view check is inline: a null result throws a
    // NullPointerException naming the id. Otherwise the root is cast to ConstraintLayout, which
    // fails with ClassCastException for any other root type.
    int id = R_2.id.gnet_tv_wifi_check_state;
    TextView gnetTvWifiCheckState = ViewBindings.findChildViewById(rootView, id);
    if (gnetTvWifiCheckState == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new WifiMediaItemDurationBinding((ConstraintLayout) rootView, gnetTvWifiCheckState);
  }
}

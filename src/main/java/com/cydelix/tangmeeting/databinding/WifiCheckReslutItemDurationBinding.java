/*
 * Binds a row layout holding two text views, one for a duration and one for a type name, through
 * the inflate-then-bind route. bind looks both up under the given root and stores them with the
 * root in final fields. It throws a NullPointerException naming the first id it cannot find.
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

public final class WifiCheckReslutItemDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetTvWifiCheckDuration;

  @NonNull
  public final TextView gnetTvWifiCheckTypeName;

  private WifiCheckReslutItemDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gnetTvWifiCheckDuration, @NonNull TextView gnetTvWifiCheckTypeName) {
    this.rootView = rootView;
    this.gnetTvWifiCheckDuration = gnetTvWifiCheckDuration;
    this.gnetTvWifiCheckTypeName = gnetTvWifiCheckTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiCheckReslutItemDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and takes its layout params from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiCheckReslutItemDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.wifi_check_reslut_item_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiCheckReslutItemDurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.gnet_tv_wifi_check_duration;
      TextView gnetTvWifiCheckDuration = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckDuration == null) {
        break missingId;
      }

      // The same type-name id is also looked up by the state row binding. Lookups are limited to
      // the given root, so the two layouts do not clash.
      id = R_2.id.gnet_tv_wifi_check_type_name;
      TextView gnetTvWifiCheckTypeName = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckTypeName == null) {
        break missingId;
      }

      return new WifiCheckReslutItemDurationBinding((ConstraintLayout) rootView,
          gnetTvWifiCheckDuration, gnetTvWifiCheckTypeName);
    }
    // id still holds the lookup that failed, so the message names that view. For example, a
    // missing type name reports the gnet_tv_wifi_check_type_name resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

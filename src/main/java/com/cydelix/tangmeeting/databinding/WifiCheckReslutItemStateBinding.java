/*
 * Binds a state row layout. inflate builds it, and bind locates six required children: an inner
 * ConstraintLayout, two image views, two text views and a RecyclerView. The private constructor
 * then stores them with the root in final fields. Lookup follows the field order and ends at the
 * first missing view with a NullPointerException naming its resource. Nothing here sets text,
 * images or an adapter; the binding only holds references.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class WifiCheckReslutItemStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOuter;

  @NonNull
  public final AppCompatImageView gnetIvWifiCheckState;

  @NonNull
  public final TextView gnetTvWifiCheckState;

  @NonNull
  public final TextView gnetTvWifiCheckTypeName;

  @NonNull
  public final AppCompatImageView ivOperator;

  @NonNull
  public final RecyclerView rvMediaServer;

  private WifiCheckReslutItemStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOuter, @NonNull AppCompatImageView gnetIvWifiCheckState,
      @NonNull TextView gnetTvWifiCheckState, @NonNull TextView gnetTvWifiCheckTypeName,
      @NonNull AppCompatImageView ivOperator, @NonNull RecyclerView rvMediaServer) {
    this.rootView = rootView;
    this.clOuter = clOuter;
    this.gnetIvWifiCheckState = gnetIvWifiCheckState;
    this.gnetTvWifiCheckState = gnetTvWifiCheckState;
    this.gnetTvWifiCheckTypeName = gnetTvWifiCheckTypeName;
    this.ivOperator = ivOperator;
    this.rvMediaServer = rvMediaServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiCheckReslutItemStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiCheckReslutItemStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind gets the inflated row itself. When attachToParent is
    // true the row is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R_2.layout.wifi_check_reslut_item_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiCheckReslutItemStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id pointing at the missing view. If
      // clOuter is absent, no later view is searched and the error names clOuter.
      id = R_2.id.clOuter;
      ConstraintLayout clOuter = ViewBindings.findChildViewById(rootView, id);
      if (clOuter == null) {
        break missingId;
      }

      id = R_2.id.gnet_iv_wifi_check_state;
      AppCompatImageView gnetIvWifiCheckState = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvWifiCheckState == null) {
        break missingId;
      }

      id = R_2.id.gnet_tv_wifi_check_state;
      TextView gnetTvWifiCheckState = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckState == null) {
        break missingId;
      }

      id = R_2.id.gnet_tv_wifi_check_type_name;
      TextView gnetTvWifiCheckTypeName = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckTypeName == null) {
        break missingId;
      }

      id = R_2.id.ivOperator;
      AppCompatImageView ivOperator = ViewBindings.findChildViewById(rootView, id);
      if (ivOperator == null) {
        break missingId;
      }

      id = R_2.id.rvMediaServer;
      RecyclerView rvMediaServer = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaServer == null) {
        break missingId;
      }

      // The root cast assumes the row's top view is a ConstraintLayout. Any other type throws
      // ClassCastException, even after all six lookups succeed.
      return new WifiCheckReslutItemStateBinding((ConstraintLayout) rootView, clOuter,
          gnetIvWifiCheckState, gnetTvWifiCheckState, gnetTvWifiCheckTypeName, ivOperator,
          rvMediaServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

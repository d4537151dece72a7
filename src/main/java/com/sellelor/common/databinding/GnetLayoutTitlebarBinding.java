/*
 * Gives typed access to eleven child views of the gnet_layout_titlebar layout, whose root is an
 * AppBarLayout. inflate builds the layout from R_2.layout.gnet_layout_titlebar and passes its root
 * to bind. bind searches for each child by id in a fixed order and creates the binding only once
 * it has found every one. A missing view ends the search with a NullPointerException that names
 * it, so a layout that lacks any of these ids cannot be bound.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;
import com.google.android.material.appbar.AppBarLayout;

public final class GnetLayoutTitlebarBinding implements ViewBinding {
  /**
   * The inflated AppBarLayout that getRoot returns; each public field below is a view found
   * beneath it.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final TextView appbarTitle;

  @NonNull
  public final TextView appbarUpBtn;

  @NonNull
  public final ImageView idLayoutAppbarIv;

  @NonNull
  public final TextView idTitleBarIvRedDot;

  @NonNull
  public final ImageView idTitleBarRightIv;

  @NonNull
  public final RelativeLayout idTitleBarRightIvLl;

  @NonNull
  public final TextView idTitleBarRightTv;

  @NonNull
  public final ConstraintLayout idTitleBarRightTvLl;

  @NonNull
  public final TextView idTitleBarTvRedDot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarUpBtn;

  /**
   * The constructor is private, so instances come only from bind, which passes it only views it
   * has found.
   */
  private GnetLayoutTitlebarBinding(@NonNull AppBarLayout rootView,
      @NonNull TextView appbarTitle, @NonNull TextView appbarUpBtn,
      @NonNull ImageView idLayoutAppbarIv, @NonNull TextView idTitleBarIvRedDot,
      @NonNull ImageView idTitleBarRightIv, @NonNull RelativeLayout idTitleBarRightIvLl,
      @NonNull TextView idTitleBarRightTv, @NonNull ConstraintLayout idTitleBarRightTvLl,
      @NonNull TextView idTitleBarTvRedDot, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarUpBtn) {
    this.rootView = rootView;
    this.appbarTitle = appbarTitle;
    this.appbarUpBtn = appbarUpBtn;
    this.idLayoutAppbarIv = idLayoutAppbarIv;
    this.idTitleBarIvRedDot = idTitleBarIvRedDot;
    this.idTitleBarRightIv = idTitleBarRightIv;
    this.idTitleBarRightIvLl = idTitleBarRightIvLl;
    this.idTitleBarRightTv = idTitleBarRightTv;
    this.idTitleBarRightTvLl = idTitleBarRightTvLl;
    this.idTitleBarTvRedDot = idTitleBarTvRedDot;
    this.toolbar = toolbar;
    this.toolbarUpBtn = toolbarUpBtn;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create matching layout params, while attaching is
    // done by the next lines; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutTitlebarBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so when the block is left early it identifies the
    // view that was missing.
    int id;
    // Lookups stop at the first miss. If id_title_bar_right_iv_ll were absent, id would hold
    // R_2.id.id_title_bar_right_iv_ll at the break, and the five views after it, from
    // id_title_bar_right_tv to toolbar_up_btn, would never be searched.
    missingId: {
      id = R_2.id.appbar_title;
      // The lookup result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException here rather than being reported as missing.
      TextView appbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appbarTitle == null) {
        break missingId;
      }

      id = R_2.id.appbar_up_btn;
      TextView appbarUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (appbarUpBtn == null) {
        break missingId;
      }

      id = R_2.id.id_layout_appbar_iv;
      ImageView idLayoutAppbarIv = ViewBindings.findChildViewById(rootView, id);
      if (idLayoutAppbarIv == null) {
        break missingId;
      }

      id = R_2.id.id_title_bar_iv_red_dot;
      TextView idTitleBarIvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBarIvRedDot == null) {
        break missingId;
      }

      id = R_2.id.id_title_bar_right_iv;
      ImageView idTitleBarRightIv = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBarRightIv == null) {
        break missingId;
      }

      id = R_2.id.id_title_bar_right_iv_ll;
      RelativeLayout idTitleBarRightIvLl = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBarRightIvLl == null) {
        break missingId;
      }

      id = R_2.id.id_title_bar_right_tv;
      TextView idTitleBarRightTv = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBarRightTv == null) {
        break missingId;
      }

      id = R_2.id.id_title_bar_right_tv_ll;
      ConstraintLayout idTitleBarRightTvLl = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBarRightTvLl == null) {
        break missingId;
      }

      id = R_2.id.id_title_bar_tv_red_dot;
      TextView idTitleBarTvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBarTvRedDot == null) {
        break missingId;
      }

      id = R_2.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R_2.id.toolbar_up_btn;
      LinearLayout toolbarUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUpBtn == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; a root that is not an AppBarLayout makes
      // this cast throw ClassCastException.
      return new GnetLayoutTitlebarBinding((AppBarLayout) rootView, appbarTitle, appbarUpBtn,
          idLayoutAppbarIv, idTitleBarIvRedDot, idTitleBarRightIv, idTitleBarRightIvLl,
          idTitleBarRightTv, idTitleBarRightTvLl, idTitleBarTvRedDot, toolbar, toolbarUpBtn);
    }
    // Converts the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

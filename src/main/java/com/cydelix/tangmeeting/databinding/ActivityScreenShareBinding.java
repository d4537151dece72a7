/*
 * Wraps an inflated screen-share layout and exposes its seven required children as final fields.
 * The inflate overloads create the tree and delegate to bind. bind resolves the children by id in
 * a fixed order and aborts with an exception at the first one it cannot find, so a binding never
 * holds a null field. The root must be a ConstraintLayout; it is kept only as the private root,
 * and getRoot returns it.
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

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.AppResources;

public final class ActivityScreenShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvScreenShareOptions;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private ActivityScreenShareBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvScreenShareOptions,
      @NonNull StatusBarView statusBarView, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivBack = ivBack;
    this.rvScreenShareOptions = rvScreenShareOptions;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout parameters;
    // the caller must add it somewhere or use it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but attaching false lets the inflater apply parent's layout parameters to the
    // root. The root is added only when attachToParent is true, and in that case parent must not
    // be null.
    View root = inflater.inflate(AppResources.layout.activity_screen_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenShareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order divider, ivBack, rvScreenShareOptions, statusBarView, titleBar,
    // tvHint, tvTitle. If both ivBack and tvHint are missing, the error reports ivBack, because
    // the search stops at the first gap.
    missingId: {
      id = AppResources.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppResources.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.rvScreenShareOptions;
      RecyclerView rvScreenShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvScreenShareOptions == null) {
        break missingId;
      }

      id = AppResources.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = AppResources.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = AppResources.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view. The cast of the root throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityScreenShareBinding((ConstraintLayout) rootView, divider, ivBack,
          rvScreenShareOptions, statusBarView, titleBar, tvHint, tvTitle);
    }
    // id still holds the value set just before the failed lookup, so the resource name in the
    // message matches the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

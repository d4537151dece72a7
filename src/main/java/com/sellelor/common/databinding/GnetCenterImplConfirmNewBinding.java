/*
 * Binds the newer confirm dialog from gnet_center_impl_confirm_new, exposing gent_tv_line and the
 * close, cancel, confirm and content texts. Unlike the other confirm dialogs here, it has no title
 * or input field. bind finds the five TextViews by ID in a fixed order, throws
 * NullPointerException naming the first absent one, and otherwise wraps them with the
 * RelativeLayout root.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

/**
 * 通用确认弹窗
 */
public final class GnetCenterImplConfirmNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gentTvLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  /**
   * Private, so bind is the only way to build one, and it passes every child only after a non-null
   * check.
   */
  private GnetCenterImplConfirmNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView gentTvLine, @NonNull TextView tvCancel, @NonNull TextView tvClose,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.gentTvLine = gentTvLine;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetCenterImplConfirmNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetCenterImplConfirmNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; adding to it happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_center_impl_confirm_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetCenterImplConfirmNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R_2.id.gent_tv_line;
      // findChildViewById is generic, so this assignment casts to TextView without a prior check.
      // A view of another type with this ID throws ClassCastException here rather than reaching
      // the missing-view path.
      TextView gentTvLine = ViewBindings.findChildViewById(rootView, id);
      if (gentTvLine == null) {
        break missingId;
      }

      id = R_2.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R_2.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        // If everything before tv_close resolves but tv_close does not, id stays R_2.id.tv_close
        // and tv_confirm and tv_content are never looked up.
        break missingId;
      }

      id = R_2.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R_2.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast fails with ClassCastException only after all
      // five children are found.
      return new GnetCenterImplConfirmNewBinding((RelativeLayout) rootView, gentTvLine, tvCancel,
          tvClose, tvConfirm, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a centered confirm dialog that carries a checkbox, exposing its title, body text, checkbox
 * and checkbox label, and cancel and confirm texts as fields. Inflation reads
 * gnet_center_check_confirm and hands the tree to bind. bind finds six children in a fixed order
 * and stops at the first absent one. Otherwise it wraps them with the RelativeLayout root that
 * getRoot returns.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

/**
 * 通用确认带勾选框的弹窗
 */
public final class GnetCenterCheckConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCheckContent;

  /**
   * A CheckBox rather than a TextView like its neighbours, so checked state is read and set
   * through this field.
   */
  @NonNull
  public final CheckBox tvChk;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and every field is non-null once a binding is
   * returned.
   */
  private GnetCenterCheckConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvCheckContent, @NonNull CheckBox tvChk,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvCheckContent = tvCheckContent;
    this.tvChk = tvChk;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetCenterCheckConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetCenterCheckConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view twice; the optional addView below does the attaching once.
    View root = inflater.inflate(R_2.layout.gnet_center_check_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetCenterCheckConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R_2.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R_2.id.tv_check_content;
      TextView tvCheckContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckContent == null) {
        // Example: if tv_cancel resolves but tv_check_content does not, the break leaves id at
        // R_2.id.tv_check_content. The thrown message names that resource, and the lookups for
        // tv_chk, tv_confirm, tv_content and tv_title are skipped.
        break missingId;
      }

      id = R_2.id.tv_chk;
      CheckBox tvChk = ViewBindings.findChildViewById(rootView, id);
      if (tvChk == null) {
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

      id = R_2.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Five of them share the TextView type, so
      // swapping two would still compile but bind the wrong views.
      return new GnetCenterCheckConfirmBinding((RelativeLayout) rootView, tvCancel, tvCheckContent,
          tvChk, tvConfirm, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name from getResourceName. The
    // exception is unchecked, so a layout lacking any of these IDs fails only when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the general confirm dialog from gnet_center_impl_confirm. It exposes an input field,
 * title, content, more, cancel and confirm texts, two plain views and two ConstraintLayout Groups.
 * bind looks up ten children by ID in declaration order and throws NullPointerException naming the
 * first one absent. It also treats the LinearLayout root as both the binding root and llContent.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

/**
 * 通用确认弹窗
 */
public final class GnetCenterImplConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  /**
   * A ConstraintLayout Group; setting its visibility applies to all views it references in the
   * layout, so callers toggle those views through this one field.
   */
  @NonNull
  public final Group groupCancel;

  @NonNull
  public final Group groupMore;

  /**
   * The same object as rootView, not a separate child; bind assigns the root here instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vCancel;

  @NonNull
  public final View vMore;

  /**
   * Parameters run in alphabetical field order. The call in bind must keep that order, since six
   * share TextView or View types and a swap would still compile.
   */
  private GnetCenterImplConfirmBinding(@NonNull LinearLayout rootView, @NonNull EditText etInput,
      @NonNull Group groupCancel, @NonNull Group groupMore, @NonNull LinearLayout llContent,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvMore, @NonNull TextView tvTitle, @NonNull View vCancel,
      @NonNull View vMore) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.groupCancel = groupCancel;
    this.groupMore = groupMore;
    this.llContent = llContent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
    this.vCancel = vCancel;
    this.vMore = vMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetCenterImplConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetCenterImplConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params here; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R_2.layout.gnet_center_impl_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetCenterImplConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R_2.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R_2.id.groupCancel;
      Group groupCancel = ViewBindings.findChildViewById(rootView, id);
      if (groupCancel == null) {
        break missingId;
      }

      id = R_2.id.groupMore;
      Group groupMore = ViewBindings.findChildViewById(rootView, id);
      if (groupMore == null) {
        break missingId;
      }

      // The root itself serves as llContent, so there is no lookup or null check and id keeps
      // R_2.id.groupMore. The cast runs before the remaining lookups, so a root that is not a
      // LinearLayout throws ClassCastException even if a later child is also missing.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R_2.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      id = R_2.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R_2.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // vCancel and vMore are fetched as plain View, so a view of any type with these IDs
      // satisfies the lookup.
      id = R_2.id.vCancel;
      View vCancel = ViewBindings.findChildViewById(rootView, id);
      if (vCancel == null) {
        break missingId;
      }

      id = R_2.id.vMore;
      View vMore = ViewBindings.findChildViewById(rootView, id);
      if (vMore == null) {
        break missingId;
      }

      // Reaching this line means all ten lookups succeeded. The same root is cast again for
      // rootView, so rootView and llContent are one instance.
      return new GnetCenterImplConfirmBinding((LinearLayout) rootView, etInput, groupCancel,
          groupMore, llContent, tvCancel, tvConfirm, tvContent, tvMore, tvTitle, vCancel, vMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

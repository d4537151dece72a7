/*
 * Binds the area-code layout to typed fields. `inflate` creates the view tree from
 * `R_2.layout.gnet_activity_area_code` and hands its `LinearLayout` root to `bind`. `bind` looks
 * up eight child views; seven must exist, while the status bar may be absent and is then stored as
 * null. The first missing required view stops the lookups and raises an exception naming its id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.ClearEditText;
import com.sellelor.common.widget.view.SideBar;
import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityAreaCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appbarTitle;

  @NonNull
  public final TextView gnetAreaChoiceCancel;

  /**
   * The only nullable reference in this binding, so callers must check it before use.
   */
  @Nullable
  public final StatusBarView gnetAreaChoiceStatusBar;

  @NonNull
  public final AppCompatImageView icSearch;

  @NonNull
  public final RecyclerView idAreaCodeRv;

  @NonNull
  public final SideBar idAreaCodeSb;

  @NonNull
  public final ClearEditText idSearchEdit;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Reached only from `bind`, after the seven required views have passed their null checks.
   */
  private GnetActivityAreaCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView appbarTitle,
      @NonNull TextView gnetAreaChoiceCancel, @Nullable StatusBarView gnetAreaChoiceStatusBar,
      @NonNull AppCompatImageView icSearch, @NonNull RecyclerView idAreaCodeRv,
      @NonNull SideBar idAreaCodeSb, @NonNull ClearEditText idSearchEdit,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.appbarTitle = appbarTitle;
    this.gnetAreaChoiceCancel = gnetAreaChoiceCancel;
    this.gnetAreaChoiceStatusBar = gnetAreaChoiceStatusBar;
    this.icSearch = icSearch;
    this.idAreaCodeRv = idAreaCodeRv;
    this.idAreaCodeSb = idAreaCodeSb;
    this.idSearchEdit = idSearchEdit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's `layout_` attributes are not turned into `LayoutParams`.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies `LayoutParams` here. It receives the root on the next
    // lines when `attachToParent` is true, and that path needs a non-null `parent`.
    View root = inflater.inflate(R_2.layout.gnet_activity_area_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityAreaCodeBinding bind(@NonNull View rootView) {
    // Survives the `break` so the error path can name the id whose lookup failed.
    int id;
    missingId: {
      id = R_2.id.appbar_title;
      TextView appbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appbarTitle == null) {
        break missingId;
      }

      id = R_2.id.gnetAreaChoiceCancel;
      TextView gnetAreaChoiceCancel = ViewBindings.findChildViewById(rootView, id);
      if (gnetAreaChoiceCancel == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R_2.id.gnet_area_choice_status_bar;
      // Unlike the other lookups, a null result here does not break out; it flows straight into
      // the `@Nullable` field. `id` is overwritten by the next lookup, so this view can never
      // appear in the error message.
      StatusBarView gnetAreaChoiceStatusBar = ViewBindings.findChildViewById(rootView, id);

      id = R_2.id.ic_search;
      AppCompatImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R_2.id.idAreaCodeRv;
      RecyclerView idAreaCodeRv = ViewBindings.findChildViewById(rootView, id);
      if (idAreaCodeRv == null) {
        break missingId;
      }

      id = R_2.id.idAreaCodeSb;
      SideBar idAreaCodeSb = ViewBindings.findChildViewById(rootView, id);
      if (idAreaCodeSb == null) {
        break missingId;
      }

      id = R_2.id.idSearchEdit;
      ClearEditText idSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (idSearchEdit == null) {
        break missingId;
      }

      id = R_2.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`, or this cast throws `ClassCastException`. A null status
      // bar is passed along as is.
      return new GnetActivityAreaCodeBinding((LinearLayout) rootView, appbarTitle,
          gnetAreaChoiceCancel, gnetAreaChoiceStatusBar, icSearch, idAreaCodeRv, idAreaCodeSb,
          idSearchEdit, toolbar);
    }
    // Example: if `idSearchEdit` is absent, `id` still holds `R_2.id.idSearchEdit` when the block
    // is left, and the resulting name ends in `id/idSearchEdit`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

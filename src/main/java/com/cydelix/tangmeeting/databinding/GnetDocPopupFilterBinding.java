/*
 * Holds direct references to the views of the gnet_doc_popup_filter layout, whose ConstraintLayout
 * root contains two TextViews and a RecyclerView. Both inflate overloads end in bind, which can
 * also take a root inflated elsewhere. bind resolves the required ids in a fixed order and throws
 * on the first one missing, so any returned binding has every field set.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GnetDocPopupFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterCancel;

  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final RecyclerView filterRv;

  @NonNull
  public final TextView filterSure;

  private GnetDocPopupFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView filterCancel, @NonNull ConstraintLayout filterLayout,
      @NonNull RecyclerView filterRv, @NonNull TextView filterSure) {
    this.rootView = rootView;
    this.filterCancel = filterCancel;
    this.filterLayout = filterLayout;
    this.filterRv = filterRv;
    this.filterSure = filterSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDocPopupFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes produce no layout params, so the caller
    // must supply them when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDocPopupFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root, and attaching is done below
    // instead, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.gnet_doc_popup_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDocPopupFilterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed, so if
    // filter_cancel is found but filter_rv is not, the message names filter_rv.
    missingId: {
      id = AppResources.id.filter_cancel;
      TextView filterCancel = ViewBindings.findChildViewById(rootView, id);
      if (filterCancel == null) {
        break missingId;
      }

      // The root itself serves as filterLayout, so it needs no lookup and cannot be missing; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout filterLayout = (ConstraintLayout) rootView;

      id = AppResources.id.filter_rv;
      RecyclerView filterRv = ViewBindings.findChildViewById(rootView, id);
      if (filterRv == null) {
        break missingId;
      }

      id = AppResources.id.filter_sure;
      TextView filterSure = ViewBindings.findChildViewById(rootView, id);
      if (filterSure == null) {
        break missingId;
      }

      return new GnetDocPopupFilterBinding((ConstraintLayout) rootView, filterCancel, filterLayout,
          filterRv, filterSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

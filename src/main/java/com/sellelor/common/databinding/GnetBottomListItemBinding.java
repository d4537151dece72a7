/*
 * Holds ready references to a bottom list item's spacer view and title text, so callers resolve
 * their IDs only once. Both inflate overloads build the view tree from the gnet_bottom_list_item
 * layout and pass it to bind. bind finds each child by ID, throws NullPointerException on the
 * first one that is absent, and otherwise wraps them with the ConstraintLayout root that getRoot
 * returns.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

/**
 * 底部列表项
 */
public final class GnetBottomListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View space;

  @NonNull
  public final TextView tvTitle;

  private GnetBottomListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View space,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.space = space;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetBottomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root's layout attributes are not resolved against any
    // container, and the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetBottomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it, and attaching
    // is left to the next step. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R_2.layout.gnet_bottom_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetBottomListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R_2.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R_2.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new GnetBottomListItemBinding((ConstraintLayout) rootView, space, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

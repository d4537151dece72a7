/*
 * Gives typed access to the five required child views of the white group-header list item layout.
 * Both inflate overloads create the layout and pass its root to bind, which can also be called on
 * a view inflated elsewhere. bind looks up each view by id and throws a NullPointerException
 * naming the first one it cannot find. The root must be a ConstraintLayout because bind casts it,
 * and the fields are final, so a binding keeps the same views for its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetUserListItemGroupWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expandCollapse;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final ConstraintLayout gnetUserListItemGroupHeader;

  @NonNull
  public final AppCompatImageView gnetUserListItemGroupIndicator;

  @NonNull
  public final View space;

  /**
   * Private, so every instance comes from bind after each view has been found.
   */
  private GnetUserListItemGroupWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expandCollapse, @NonNull TextView expandableText,
      @NonNull ConstraintLayout gnetUserListItemGroupHeader,
      @NonNull AppCompatImageView gnetUserListItemGroupIndicator, @NonNull View space) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gnetUserListItemGroupHeader = gnetUserListItemGroupHeader;
    this.gnetUserListItemGroupIndicator = gnetUserListItemGroupIndicator;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetUserListItemGroupWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetUserListItemGroupWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching: the parent only supplies layout params here, and
    // addView below does the attaching.
    View root = inflater.inflate(R_2.layout.gnet_user_list_item_group_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetUserListItemGroupWhiteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block lets any failed lookup skip the constructor and reach the shared throw.
    // Lookups run in field order, so if expand_collapse and space are both absent, only
    // expand_collapse is named.
    missingId: {
      id = R_2.id.expand_collapse;
      TextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R_2.id.expandable_text;
      TextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_group_header;
      ConstraintLayout gnetUserListItemGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemGroupHeader == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_group_indicator;
      AppCompatImageView gnetUserListItemGroupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemGroupIndicator == null) {
        break missingId;
      }

      id = R_2.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new GnetUserListItemGroupWhiteBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, gnetUserListItemGroupHeader, gnetUserListItemGroupIndicator, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

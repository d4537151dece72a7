/*
 * Gives typed access to the count, icon and title views of the white live divider layout. It looks
 * up the same three ids as GnetUserListItemLiveDividerBinding and differs only in the layout it
 * inflates, so a caller can fill either binding's fields the same way. bind requires all three
 * views and a ConstraintLayout root. A missing view ends in a NullPointerException carrying its
 * resource name.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetUserListItemLiveDividerWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetUserListDividerCount;

  @NonNull
  public final ImageView gnetUserListDividerIcon;

  @NonNull
  public final TextView gnetUserListDividerTitle;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private GnetUserListItemLiveDividerWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gnetUserListDividerCount, @NonNull ImageView gnetUserListDividerIcon,
      @NonNull TextView gnetUserListDividerTitle) {
    this.rootView = rootView;
    this.gnetUserListDividerCount = gnetUserListDividerCount;
    this.gnetUserListDividerIcon = gnetUserListDividerIcon;
    this.gnetUserListDividerTitle = gnetUserListDividerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetUserListItemLiveDividerWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetUserListItemLiveDividerWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, the parent only lends its
    // layout params until addView runs.
    View root = inflater.inflate(R_2.layout.gnet_user_list_item_live_divider_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetUserListItemLiveDividerWhiteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the throw after the block and skips the constructor, so a
    // half-filled binding is never returned.
    missingId: {
      id = R_2.id.gnet_user_list_divider_count;
      TextView gnetUserListDividerCount = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListDividerCount == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_divider_icon;
      ImageView gnetUserListDividerIcon = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListDividerIcon == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_divider_title;
      TextView gnetUserListDividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListDividerTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all three
      // lookups have passed.
      return new GnetUserListItemLiveDividerWhiteBinding((ConstraintLayout) rootView,
          gnetUserListDividerCount, gnetUserListDividerIcon, gnetUserListDividerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the count, icon and title views of the live divider list item layout. The
 * inflate overloads create the layout and hand its root to bind. bind finds all three views by id,
 * casts the root to ConstraintLayout and builds the binding, or throws a NullPointerException
 * naming the first id it could not find.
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

public final class GnetUserListItemLiveDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetUserListDividerCount;

  @NonNull
  public final ImageView gnetUserListDividerIcon;

  @NonNull
  public final TextView gnetUserListDividerTitle;

  /**
   * Only bind calls this, so every field is set to a view that was found.
   */
  private GnetUserListItemLiveDividerBinding(@NonNull ConstraintLayout rootView,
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
  public static GnetUserListItemLiveDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetUserListItemLiveDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_user_list_item_live_divider, parent, false);
    // Attaching by hand after inflating with false gives the same result as letting the inflater
    // attach. It also keeps root pointing at the item rather than at the parent the inflater would
    // return.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetUserListItemLiveDividerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in the order count, icon, title. The first null breaks out of the block and
    // leaves id holding that view's id.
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

      return new GnetUserListItemLiveDividerBinding((ConstraintLayout) rootView,
          gnetUserListDividerCount, gnetUserListDividerIcon, gnetUserListDividerTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

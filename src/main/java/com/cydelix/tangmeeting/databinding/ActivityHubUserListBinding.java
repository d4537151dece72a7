/*
 * Wraps an inflated user-list layout and exposes its required child views as final fields. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each child by id in a
 * fixed order and throws on the first one it cannot find. On success, every field points into that
 * one tree. The root must be a ConstraintLayout, and it is stored twice: once as the private root
 * and once as hubRoot.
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

public final class ActivityHubUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarView gnetAdvanceSettingStatusBar;

  @NonNull
  public final ConstraintLayout gnetAdvancedSettingTitleBar;

  @NonNull
  public final View gnetDivider;

  @NonNull
  public final AppCompatImageView gnetUserListClose;

  @NonNull
  public final RecyclerView gnetUserListRv;

  @NonNull
  public final TextView gnetUserListTitle;

  @NonNull
  public final ConstraintLayout hubRoot;

  private ActivityHubUserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarView gnetAdvanceSettingStatusBar,
      @NonNull ConstraintLayout gnetAdvancedSettingTitleBar, @NonNull View gnetDivider,
      @NonNull AppCompatImageView gnetUserListClose, @NonNull RecyclerView gnetUserListRv,
      @NonNull TextView gnetUserListTitle, @NonNull ConstraintLayout hubRoot) {
    this.rootView = rootView;
    this.gnetAdvanceSettingStatusBar = gnetAdvanceSettingStatusBar;
    this.gnetAdvancedSettingTitleBar = gnetAdvancedSettingTitleBar;
    this.gnetDivider = gnetDivider;
    this.gnetUserListClose = gnetUserListClose;
    this.gnetUserListRv = gnetUserListRv;
    this.gnetUserListTitle = gnetUserListTitle;
    this.hubRoot = hubRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHubUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout
    // parameters until someone adds it to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHubUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater size the root with parent's
    // layout parameters without adding it. The addView below then attaches the root only on
    // request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_hub_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHubUserListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its resource id in id before the lookup. When a child is absent, the break
    // leaves id naming exactly that child, and the remaining lookups are skipped.
    missingId: {
      id = AppResources.id.gnet_advance_setting_status_bar;
      StatusBarView gnetAdvanceSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvanceSettingStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_advanced_setting_title_bar;
      ConstraintLayout gnetAdvancedSettingTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvancedSettingTitleBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetDivider;
      View gnetDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetDivider == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListClose;
      AppCompatImageView gnetUserListClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListClose == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListRv;
      RecyclerView gnetUserListRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListRv == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListTitle;
      TextView gnetUserListTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListTitle == null) {
        break missingId;
      }

      // The bound root is itself the hub layout, so hubRoot and rootView refer to the same object.
      // Both casts throw ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout hubRoot = (ConstraintLayout) rootView;

      return new ActivityHubUserListBinding((ConstraintLayout) rootView,
          gnetAdvanceSettingStatusBar, gnetAdvancedSettingTitleBar, gnetDivider, gnetUserListClose,
          gnetUserListRv, gnetUserListTitle, hubRoot);
    }
    // Converts the numeric id into its full resource name, shaped like package:id/gnetUserListRv,
    // so the exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

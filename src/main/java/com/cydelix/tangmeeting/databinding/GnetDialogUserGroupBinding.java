/*
 * Keeps the user-group picker's ConstraintLayout root and four children: a blank area, an inner
 * container, a recycler for the list and a cancel text. inflate builds the layout and hands its
 * root to bind, which resolves the four ids in order and builds the binding only if all are found.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

/**
 * Binding for gnet_dialog_user_group: the user group picker. bind() throws when a bound view is missing.
 */
public final class GnetDialogUserGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View gnetUserGroupBlank;

  @NonNull
  public final ConstraintLayout gnetUserGroupContainer;

  @NonNull
  public final RecyclerView gnetUserGroupRecycler;

  @NonNull
  public final TextView userCancelBtn;

  private GnetDialogUserGroupBinding(@NonNull ConstraintLayout rootView, @NonNull View gnetUserGroupBlank, @NonNull ConstraintLayout gnetUserGroupContainer, @NonNull RecyclerView gnetUserGroupRecycler, @NonNull TextView userCancelBtn) {
    this.rootView = rootView;
    this.gnetUserGroupBlank = gnetUserGroupBlank;
    this.gnetUserGroupContainer = gnetUserGroupContainer;
    this.gnetUserGroupRecycler = gnetUserGroupRecycler;
    this.userCancelBtn = userCancelBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogUserGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogUserGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request; attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(AppResources.layout.gnet_dialog_user_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogUserGroupBinding bind(@NonNull View rootView) {
    // Set before each lookup, so once a break leaves the block it holds the failing id; a missing
    // gnet_user_group_recycler, for example, is reported by name and user_cancel_btn is never
    // searched.
    int id;
    missingId: {
      id = AppResources.id.gnet_user_group_blank;
      View gnetUserGroupBlank = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserGroupBlank == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_group_container;
      ConstraintLayout gnetUserGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserGroupContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_group_recycler;
      RecyclerView gnetUserGroupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserGroupRecycler == null) {
        break missingId;
      }

      id = AppResources.id.user_cancel_btn;
      TextView userCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (userCancelBtn == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new GnetDialogUserGroupBinding((ConstraintLayout) rootView, gnetUserGroupBlank, gnetUserGroupContainer, gnetUserGroupRecycler, userCancelBtn);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

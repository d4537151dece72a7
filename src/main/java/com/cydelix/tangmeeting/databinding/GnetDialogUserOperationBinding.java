/*
 * Binds the user operation dialog layout. inflate builds the tree and bind resolves six children
 * by id into final fields: a barrier, a name text, an avatar, a cancel button, a menu LinearLayout
 * and a scroll view. If any child is absent, bind throws with that view's resource name. The
 * ConstraintLayout root is stored twice, as rootView and as gnetUserMenuContainer. Instances come
 * only from bind, so no field of a built binding is null.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.UserAvatarLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetDialogUserOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierHeader;

  @NonNull
  public final TextView gnetTvUserName;

  @NonNull
  public final UserAvatarLayout gnetUserAvatar;

  /**
   * bind assigns this from rootView and does not look it up by id, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout gnetUserMenuContainer;

  @NonNull
  public final TextView userCancelBtn;

  /**
   * This is a LinearLayout child found by its own id. Because the root is a ConstraintLayout, it
   * is always a different object from gnetUserMenuContainer.
   */
  @NonNull
  public final LinearLayout userMenuContainer;

  @NonNull
  public final NestedScrollView userMenuScrollview;

  private GnetDialogUserOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHeader, @NonNull TextView gnetTvUserName,
      @NonNull UserAvatarLayout gnetUserAvatar, @NonNull ConstraintLayout gnetUserMenuContainer,
      @NonNull TextView userCancelBtn, @NonNull LinearLayout userMenuContainer,
      @NonNull NestedScrollView userMenuScrollview) {
    this.rootView = rootView;
    this.barrierHeader = barrierHeader;
    this.gnetTvUserName = gnetTvUserName;
    this.gnetUserAvatar = gnetUserAvatar;
    this.gnetUserMenuContainer = gnetUserMenuContainer;
    this.userCancelBtn = userCancelBtn;
    this.userMenuContainer = userMenuContainer;
    this.userMenuScrollview = userMenuScrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogUserOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params, so the caller must attach
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogUserOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater derive layout params without attaching. The
    // addView below does the attaching and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R_2.layout.gnet_dialog_user_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogUserOperationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that returns null decides which id the error
      // reports.
      id = R_2.id.barrierHeader;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R_2.id.gnetTvUserName;
      TextView gnetTvUserName = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvUserName == null) {
        break missingId;
      }

      id = R_2.id.gnetUserAvatar;
      UserAvatarLayout gnetUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserAvatar == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root of the wrong type throws ClassCastException
      // only after the barrier, name and avatar are found, and a missing one of those is reported
      // first.
      ConstraintLayout gnetUserMenuContainer = (ConstraintLayout) rootView;

      id = R_2.id.userCancelBtn;
      TextView userCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (userCancelBtn == null) {
        break missingId;
      }

      id = R_2.id.userMenuContainer;
      LinearLayout userMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (userMenuContainer == null) {
        break missingId;
      }

      id = R_2.id.user_menu_scrollview;
      NestedScrollView userMenuScrollview = ViewBindings.findChildViewById(rootView, id);
      if (userMenuScrollview == null) {
        break missingId;
      }

      return new GnetDialogUserOperationBinding((ConstraintLayout) rootView, barrierHeader,
          gnetTvUserName, gnetUserAvatar, gnetUserMenuContainer, userCancelBtn, userMenuContainer,
          userMenuScrollview);
    }
    // id holds the failed lookup's resource id, and getResourceName gives its package:type/entry
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

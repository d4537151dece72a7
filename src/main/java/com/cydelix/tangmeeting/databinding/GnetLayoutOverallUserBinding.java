/*
 * Binds the per-user avatar layout. bind finds the role-share view, the avatar border view, its
 * card container and the voice tip by ID below the root, and exposes the root itself as
 * gnetRootAvatar. Both inflate methods end in bind. bind throws a NullPointerException naming the
 * first missing ID, checked in the order written.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.UserAvatarBorderLayout;
import com.cydelix.components.UserRoleShareLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutOverallUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserRoleShareLayout gnetPoolRoleShare;

  /**
   * Same object as rootView; bind assigns the root to this field directly instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout gnetRootAvatar;

  @NonNull
  public final UserAvatarBorderLayout gnetVideoHolderAvatar;

  @NonNull
  public final CardView gnetVideoHolderAvatarContainer;

  /**
   * Typed as plain View, so only the base View API is available on it without a cast.
   */
  @NonNull
  public final View gnetVoiceTip;

  private GnetLayoutOverallUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserRoleShareLayout gnetPoolRoleShare, @NonNull ConstraintLayout gnetRootAvatar,
      @NonNull UserAvatarBorderLayout gnetVideoHolderAvatar,
      @NonNull CardView gnetVideoHolderAvatarContainer, @NonNull View gnetVoiceTip) {
    this.rootView = rootView;
    this.gnetPoolRoleShare = gnetPoolRoleShare;
    this.gnetRootAvatar = gnetRootAvatar;
    this.gnetVideoHolderAvatar = gnetVideoHolderAvatar;
    this.gnetVideoHolderAvatarContainer = gnetVideoHolderAvatarContainer;
    this.gnetVoiceTip = gnetVoiceTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutOverallUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutOverallUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned; when attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R_2.layout.gnet_layout_overall_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutOverallUserBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the ID that was just not found, which the code after the block
    // reports.
    missingId: {
      id = R_2.id.gnetPoolRoleShare;
      UserRoleShareLayout gnetPoolRoleShare = ViewBindings.findChildViewById(rootView, id);
      if (gnetPoolRoleShare == null) {
        break missingId;
      }

      // There is no lookup here, so id still holds the gnetPoolRoleShare ID. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException rather than the missing-view
      // exception.
      ConstraintLayout gnetRootAvatar = (ConstraintLayout) rootView;

      id = R_2.id.gnetVideoHolderAvatar;
      UserAvatarBorderLayout gnetVideoHolderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetVideoHolderAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_video_holder_avatar_container;
      CardView gnetVideoHolderAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetVideoHolderAvatarContainer == null) {
        break missingId;
      }

      id = R_2.id.gnetVoiceTip;
      View gnetVoiceTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceTip == null) {
        break missingId;
      }

      return new GnetLayoutOverallUserBinding((ConstraintLayout) rootView, gnetPoolRoleShare,
          gnetRootAvatar, gnetVideoHolderAvatar, gnetVideoHolderAvatarContainer, gnetVoiceTip);
    }
    // getResourceName gives the package:type/entry form of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

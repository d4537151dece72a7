/*
 * Binds the user avatar layout, whose root is a FrameLayout rather than a ConstraintLayout, to
 * five typed children: a CircleImageView, a first-name TextView and three AppCompatImageViews. All
 * five are required, so a layout lacking any of them cannot be bound. The root is inflated without
 * attaching, optionally added to the parent, then passed to bind. bind looks up the children in
 * order and throws on the first one absent.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.CircleImageView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutUserAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView gnetUserAvatar;

  @NonNull
  public final TextView gnetUserFirstName;

  @NonNull
  public final AppCompatImageView gnetUserMcuAvatar;

  @NonNull
  public final AppCompatImageView gnetUserPhoneAvatar;

  @NonNull
  public final AppCompatImageView gnetUserRectAvatar;

  private GnetLayoutUserAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView gnetUserAvatar, @NonNull TextView gnetUserFirstName,
      @NonNull AppCompatImageView gnetUserMcuAvatar, @NonNull AppCompatImageView gnetUserPhoneAvatar,
      @NonNull AppCompatImageView gnetUserRectAvatar) {
    this.rootView = rootView;
    this.gnetUserAvatar = gnetUserAvatar;
    this.gnetUserFirstName = gnetUserFirstName;
    this.gnetUserMcuAvatar = gnetUserMcuAvatar;
    this.gnetUserPhoneAvatar = gnetUserPhoneAvatar;
    this.gnetUserRectAvatar = gnetUserRectAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed as FrameLayout, matching the cast in bind, so callers get the root without casting.
    return rootView;
  }

  @NonNull
  public static GnetLayoutUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. Attaching happens next only on request and throws if parent is null.
    View root = inflater.inflate(R_2.layout.gnet_layout_user_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutUserAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and the first null breaks out. With gnet_user_mcu_avatar
      // missing, the message names id/gnet_user_mcu_avatar and the phone and rect avatars are
      // never searched.
      id = R_2.id.gnet_user_avatar;
      CircleImageView gnetUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_first_name;
      TextView gnetUserFirstName = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserFirstName == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_mcu_avatar;
      AppCompatImageView gnetUserMcuAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserMcuAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_phone_avatar;
      AppCompatImageView gnetUserPhoneAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserPhoneAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_rect_avatar;
      AppCompatImageView gnetUserRectAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserRectAvatar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout passes every lookup yet throws ClassCastException on this
      // cast.
      return new GnetLayoutUserAvatarBinding((FrameLayout) rootView, gnetUserAvatar,
          gnetUserFirstName, gnetUserMcuAvatar, gnetUserPhoneAvatar, gnetUserRectAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the data-user layout: a root ConstraintLayout and ten required child views for audio,
 * avatar, name, voice tips and prize, each found by id. Both inflate overloads lead to bind, which
 * looks the children up in a fixed order and stops at the first one missing, throwing with its
 * resource name. gnetDataUserContainer is the root itself rather than a looked-up child, so it and
 * getRoot return the same view. The binding keeps only final references and takes no further
 * action after construction.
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

import com.cydelix.components.UserAvatarBorderLayout;
import com.cydelix.meeting.pool.tip.CircleView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutDataUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gnetDataUserAudioView;

  @NonNull
  public final ConstraintLayout gnetDataUserAvatarContainer;

  /**
   * Holds the same object as rootView; bind sets it from the cast root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout gnetDataUserContainer;

  @NonNull
  public final UserAvatarBorderLayout gnetVideoHolderAvatar;

  @NonNull
  public final TextView gnetVideoHolderName;

  @NonNull
  public final CircleView gnetVoiceTip1;

  @NonNull
  public final CircleView gnetVoiceTip2;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final ImageView prizeImg;

  @NonNull
  public final ConstraintLayout prizeLayout;

  @NonNull
  public final TextView prizeText;

  /**
   * Arguments arrive in the order bind collects them, with rootView and gnetDataUserContainer
   * given the same view.
   */
  private GnetLayoutDataUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gnetDataUserAudioView,
      @NonNull ConstraintLayout gnetDataUserAvatarContainer,
      @NonNull ConstraintLayout gnetDataUserContainer,
      @NonNull UserAvatarBorderLayout gnetVideoHolderAvatar, @NonNull TextView gnetVideoHolderName,
      @NonNull CircleView gnetVoiceTip1, @NonNull CircleView gnetVoiceTip2,
      @NonNull ConstraintLayout nameLayout, @NonNull ImageView prizeImg,
      @NonNull ConstraintLayout prizeLayout, @NonNull TextView prizeText) {
    this.rootView = rootView;
    this.gnetDataUserAudioView = gnetDataUserAudioView;
    this.gnetDataUserAvatarContainer = gnetDataUserAvatarContainer;
    this.gnetDataUserContainer = gnetDataUserContainer;
    this.gnetVideoHolderAvatar = gnetVideoHolderAvatar;
    this.gnetVideoHolderName = gnetVideoHolderName;
    this.gnetVoiceTip1 = gnetVoiceTip1;
    this.gnetVoiceTip2 = gnetVoiceTip2;
    this.nameLayout = nameLayout;
    this.prizeImg = prizeImg;
    this.prizeLayout = prizeLayout;
    this.prizeText = prizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutDataUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutDataUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a given parent only supplies layout params; attaching
    // is then done explicitly and needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_data_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutDataUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first, so with both the audio view and the prize text absent, the
      // error names gnet_data_user_audio_view, the first one reached.
      id = R_2.id.gnet_data_user_audio_view;
      ImageView gnetDataUserAudioView = ViewBindings.findChildViewById(rootView, id);
      if (gnetDataUserAudioView == null) {
        break missingId;
      }

      id = R_2.id.gnet_data_user_avatar_container;
      ConstraintLayout gnetDataUserAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetDataUserAvatarContainer == null) {
        break missingId;
      }

      // No lookup and no change to id here: the container is the root cast to ConstraintLayout, so
      // a wrong root type throws a ClassCastException instead of the missing-view error.
      ConstraintLayout gnetDataUserContainer = (ConstraintLayout) rootView;

      // This id is spelled in camel case, unlike its neighbours, and the layout must use that
      // exact spelling for the avatar to be found.
      id = R_2.id.gnetVideoHolderAvatar;
      UserAvatarBorderLayout gnetVideoHolderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetVideoHolderAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_video_holder_name;
      TextView gnetVideoHolderName = ViewBindings.findChildViewById(rootView, id);
      if (gnetVideoHolderName == null) {
        break missingId;
      }

      // Both voice tips have their own ids and both are required; if either one is absent, the
      // bind stops with an error.
      id = R_2.id.gnet_voice_tip_1;
      CircleView gnetVoiceTip1 = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceTip1 == null) {
        break missingId;
      }

      id = R_2.id.gnet_voice_tip_2;
      CircleView gnetVoiceTip2 = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceTip2 == null) {
        break missingId;
      }

      id = R_2.id.name_layout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R_2.id.prize_img;
      ImageView prizeImg = ViewBindings.findChildViewById(rootView, id);
      if (prizeImg == null) {
        break missingId;
      }

      id = R_2.id.prize_layout;
      ConstraintLayout prizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (prizeLayout == null) {
        break missingId;
      }

      id = R_2.id.prize_text;
      TextView prizeText = ViewBindings.findChildViewById(rootView, id);
      if (prizeText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast again here for rootView,
      // matching the cast made for gnetDataUserContainer.
      return new GnetLayoutDataUserBinding((ConstraintLayout) rootView, gnetDataUserAudioView,
          gnetDataUserAvatarContainer, gnetDataUserContainer, gnetVideoHolderAvatar,
          gnetVideoHolderName, gnetVoiceTip1, gnetVoiceTip2, nameLayout, prizeImg, prizeLayout,
          prizeText);
    }
    // id still holds the value set just before the break, which belongs to the missing view, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

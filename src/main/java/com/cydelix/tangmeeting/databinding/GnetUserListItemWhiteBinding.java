/*
 * Gives typed access to the thirteen required child views of the white user list item layout: two
 * texts, eight image views, a UserAvatarLayout, a plain View and a constraint Barrier. Both
 * inflate overloads create the layout and pass its root to bind, and bind may also be given a root
 * inflated elsewhere. bind looks up each view by id in the same order as the fields. The first
 * view it cannot find stops the lookup and produces a NullPointerException carrying that view's
 * resource name. The root must be a ConstraintLayout, since bind casts it before building the
 * binding.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.UserAvatarLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetUserListItemWhiteBinding implements ViewBinding {
  /**
   * The item's top-level view, returned by getRoot. The thirteen fields below are its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expandCollapse;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final AppCompatImageView gnetUserListCompanyIcon;

  @NonNull
  public final AppCompatImageView gnetUserListExpandIcon;

  @NonNull
  public final UserAvatarLayout gnetUserListItemAvatar;

  @NonNull
  public final AppCompatImageView gnetUserListItemDevice;

  @NonNull
  public final AppCompatImageView gnetUserListItemFront;

  @NonNull
  public final AppCompatImageView gnetUserListItemMic;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View gnetUserListItemNewMessage;

  @NonNull
  public final AppCompatImageView gnetUserListItemShare;

  @NonNull
  public final AppCompatImageView gnetUserListItemSpeaking;

  @NonNull
  public final AppCompatImageView gnetUserListItemVideo;

  /**
   * A Barrier is a ConstraintLayout helper that positions views but draws nothing, yet bind still
   * requires it to be present.
   */
  @NonNull
  public final Barrier gnetUserListLeadingBarrier;

  private GnetUserListItemWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expandCollapse, @NonNull TextView expandableText,
      @NonNull AppCompatImageView gnetUserListCompanyIcon,
      @NonNull AppCompatImageView gnetUserListExpandIcon,
      @NonNull UserAvatarLayout gnetUserListItemAvatar,
      @NonNull AppCompatImageView gnetUserListItemDevice,
      @NonNull AppCompatImageView gnetUserListItemFront,
      @NonNull AppCompatImageView gnetUserListItemMic, @NonNull View gnetUserListItemNewMessage,
      @NonNull AppCompatImageView gnetUserListItemShare,
      @NonNull AppCompatImageView gnetUserListItemSpeaking,
      @NonNull AppCompatImageView gnetUserListItemVideo, @NonNull Barrier gnetUserListLeadingBarrier) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gnetUserListCompanyIcon = gnetUserListCompanyIcon;
    this.gnetUserListExpandIcon = gnetUserListExpandIcon;
    this.gnetUserListItemAvatar = gnetUserListItemAvatar;
    this.gnetUserListItemDevice = gnetUserListItemDevice;
    this.gnetUserListItemFront = gnetUserListItemFront;
    this.gnetUserListItemMic = gnetUserListItemMic;
    this.gnetUserListItemNewMessage = gnetUserListItemNewMessage;
    this.gnetUserListItemShare = gnetUserListItemShare;
    this.gnetUserListItemSpeaking = gnetUserListItemSpeaking;
    this.gnetUserListItemVideo = gnetUserListItemVideo;
    this.gnetUserListLeadingBarrier = gnetUserListLeadingBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetUserListItemWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetUserListItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root pointing at the item itself, since the inflater would return
    // the parent instead if it attached. addView then attaches the item when asked.
    View root = inflater.inflate(R_2.layout.gnet_user_list_item_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetUserListItemWhiteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this block and skips the constructor, so id still holds the
    // id of the view that was not found.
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

      id = R_2.id.gnet_user_list_company_icon;
      AppCompatImageView gnetUserListCompanyIcon = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListCompanyIcon == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_expand_icon;
      AppCompatImageView gnetUserListExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListExpandIcon == null) {
        break missingId;
      }

      // The lookup result is cast to the declared type. A view with this id that is not a
      // UserAvatarLayout therefore fails with ClassCastException rather than the missing-view
      // error.
      id = R_2.id.gnet_user_list_item_avatar;
      UserAvatarLayout gnetUserListItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_device;
      AppCompatImageView gnetUserListItemDevice = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemDevice == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_front;
      AppCompatImageView gnetUserListItemFront = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemFront == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_mic;
      AppCompatImageView gnetUserListItemMic = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemMic == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_new_message;
      View gnetUserListItemNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemNewMessage == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_share;
      AppCompatImageView gnetUserListItemShare = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemShare == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_speaking;
      AppCompatImageView gnetUserListItemSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemSpeaking == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_item_video;
      AppCompatImageView gnetUserListItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListItemVideo == null) {
        break missingId;
      }

      // Checked last, so if both this view and expand_collapse are missing, the message names
      // expand_collapse.
      id = R_2.id.gnet_user_list_leading_barrier;
      Barrier gnetUserListLeadingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListLeadingBarrier == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order. The
      // root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new GnetUserListItemWhiteBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, gnetUserListCompanyIcon, gnetUserListExpandIcon, gnetUserListItemAvatar,
          gnetUserListItemDevice, gnetUserListItemFront, gnetUserListItemMic,
          gnetUserListItemNewMessage, gnetUserListItemShare, gnetUserListItemSpeaking,
          gnetUserListItemVideo, gnetUserListLeadingBarrier);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of one layout resource to typed final fields, so a screen can reach each view
 * without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, which end in bind, or pass an already inflated root straight to bind. bind looks up
 * every required child id in a fixed order and hands them to the private constructor only if all
 * are found. The first absent id instead aborts with a NullPointerException naming that resource.
 * The fields form a land-prefixed set and a largely matching portrait-prefixed set, plus one
 * shared header image, and the object holds no other state.
 */
package com.sellelor.interaction.databinding;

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

import com.sellelor.interaction.R_2;
import com.sellelor.interaction.ui.view.UserAvatarLayout;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the view tree
 * it was built from; inflating again yields a new instance rather than updating this one.
 */
public final class GnetFragmentReceiveRedPacketBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; bind casts the view it
   * receives to ConstraintLayout, so the layout root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Start of the land-prefixed views: a content layout and ready, wechat and not-wechat
   * sub-layouts, each sub-layout with an avatar, title and wish text, plus detail tip,
   * go-to-wechat, open, QR code and success views.
   */
  @NonNull
  public final ConstraintLayout landContentLayout;

  @NonNull
  public final TextView landDetailTip;

  @NonNull
  public final TextView landGoToWechat;

  @NonNull
  public final ConstraintLayout landLayout;

  @NonNull
  public final UserAvatarLayout landNotWechatAvatar;

  @NonNull
  public final AppCompatImageView landNotWechatImg;

  @NonNull
  public final ConstraintLayout landNotWechatLayout;

  @NonNull
  public final TextView landNotWechatPacketTitle;

  @NonNull
  public final TextView landNotWechatWishText;

  @NonNull
  public final TextView landOpenPacket;

  @NonNull
  public final AppCompatImageView landQrCode;

  @NonNull
  public final UserAvatarLayout landReadyAvatar;

  @NonNull
  public final ConstraintLayout landReadyLayout;

  @NonNull
  public final TextView landReadyPacketTitle;

  @NonNull
  public final AppCompatImageView landReadyTopImg;

  @NonNull
  public final TextView landReadyWishText;

  @NonNull
  public final TextView landRedPacketSuccess;

  @NonNull
  public final UserAvatarLayout landWechatAvatar;

  @NonNull
  public final ConstraintLayout landWechatLayout;

  @NonNull
  public final TextView landWechatPacketTitle;

  @NonNull
  public final TextView landWechatTip;

  @NonNull
  public final TextView landWechatWishText;

  /**
   * The only field outside both the land and portrait groups; bind looks it up between the two
   * groups, matching this field order.
   */
  @NonNull
  public final AppCompatImageView packetHeaderImg;

  /**
   * Start of the portrait group, which matches the land group and adds this image and
   * portraitSavePicture, neither of which has a land-prefixed counterpart.
   */
  @NonNull
  public final AppCompatImageView portraitCloseRedPacket;

  @NonNull
  public final ConstraintLayout portraitContentLayout;

  @NonNull
  public final TextView portraitDetailTip;

  @NonNull
  public final TextView portraitGoToWechat;

  @NonNull
  public final ConstraintLayout portraitLayout;

  @NonNull
  public final UserAvatarLayout portraitNotWechatAvatar;

  @NonNull
  public final AppCompatImageView portraitNotWechatImg;

  @NonNull
  public final ConstraintLayout portraitNotWechatLayout;

  @NonNull
  public final TextView portraitNotWechatPacketTitle;

  @NonNull
  public final TextView portraitNotWechatWishText;

  @NonNull
  public final TextView portraitOpenPacket;

  @NonNull
  public final AppCompatImageView portraitQrCode;

  @NonNull
  public final UserAvatarLayout portraitReadyAvatar;

  @NonNull
  public final ConstraintLayout portraitReadyLayout;

  @NonNull
  public final TextView portraitReadyPacketTitle;

  @NonNull
  public final AppCompatImageView portraitReadyTopImg;

  @NonNull
  public final TextView portraitReadyWishText;

  @NonNull
  public final TextView portraitRedPacketSuccess;

  @NonNull
  public final TextView portraitSavePicture;

  @NonNull
  public final UserAvatarLayout portraitWechatAvatar;

  @NonNull
  public final ConstraintLayout portraitWechatLayout;

  @NonNull
  public final TextView portraitWechatPacketTitle;

  @NonNull
  public final TextView portraitWechatTip;

  @NonNull
  public final TextView portraitWechatWishText;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup returned non-null; that is what backs the NonNull marks on the fields. Parameter order
   * must match the argument list in bind exactly. Many parameters share a type, such as TextView
   * or ConstraintLayout, so swapping two of the same type would still compile but bind the wrong
   * view to a field.
   */
  private GnetFragmentReceiveRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout landContentLayout, @NonNull TextView landDetailTip,
      @NonNull TextView landGoToWechat, @NonNull ConstraintLayout landLayout,
      @NonNull UserAvatarLayout landNotWechatAvatar, @NonNull AppCompatImageView landNotWechatImg,
      @NonNull ConstraintLayout landNotWechatLayout, @NonNull TextView landNotWechatPacketTitle,
      @NonNull TextView landNotWechatWishText, @NonNull TextView landOpenPacket,
      @NonNull AppCompatImageView landQrCode, @NonNull UserAvatarLayout landReadyAvatar,
      @NonNull ConstraintLayout landReadyLayout, @NonNull TextView landReadyPacketTitle,
      @NonNull AppCompatImageView landReadyTopImg, @NonNull TextView landReadyWishText,
      @NonNull TextView landRedPacketSuccess, @NonNull UserAvatarLayout landWechatAvatar,
      @NonNull ConstraintLayout landWechatLayout, @NonNull TextView landWechatPacketTitle,
      @NonNull TextView landWechatTip, @NonNull TextView landWechatWishText,
      @NonNull AppCompatImageView packetHeaderImg,
      @NonNull AppCompatImageView portraitCloseRedPacket,
      @NonNull ConstraintLayout portraitContentLayout, @NonNull TextView portraitDetailTip,
      @NonNull TextView portraitGoToWechat, @NonNull ConstraintLayout portraitLayout,
      @NonNull UserAvatarLayout portraitNotWechatAvatar,
      @NonNull AppCompatImageView portraitNotWechatImg,
      @NonNull ConstraintLayout portraitNotWechatLayout,
      @NonNull TextView portraitNotWechatPacketTitle, @NonNull TextView portraitNotWechatWishText,
      @NonNull TextView portraitOpenPacket, @NonNull AppCompatImageView portraitQrCode,
      @NonNull UserAvatarLayout portraitReadyAvatar, @NonNull ConstraintLayout portraitReadyLayout,
      @NonNull TextView portraitReadyPacketTitle, @NonNull AppCompatImageView portraitReadyTopImg,
      @NonNull TextView portraitReadyWishText, @NonNull TextView portraitRedPacketSuccess,
      @NonNull TextView portraitSavePicture, @NonNull UserAvatarLayout portraitWechatAvatar,
      @NonNull ConstraintLayout portraitWechatLayout, @NonNull TextView portraitWechatPacketTitle,
      @NonNull TextView portraitWechatTip, @NonNull TextView portraitWechatWishText) {
    // Plain reference assignments; no view is copied, measured or modified here.
    this.rootView = rootView;
    this.landContentLayout = landContentLayout;
    this.landDetailTip = landDetailTip;
    this.landGoToWechat = landGoToWechat;
    this.landLayout = landLayout;
    this.landNotWechatAvatar = landNotWechatAvatar;
    this.landNotWechatImg = landNotWechatImg;
    this.landNotWechatLayout = landNotWechatLayout;
    this.landNotWechatPacketTitle = landNotWechatPacketTitle;
    this.landNotWechatWishText = landNotWechatWishText;
    this.landOpenPacket = landOpenPacket;
    this.landQrCode = landQrCode;
    this.landReadyAvatar = landReadyAvatar;
    this.landReadyLayout = landReadyLayout;
    this.landReadyPacketTitle = landReadyPacketTitle;
    this.landReadyTopImg = landReadyTopImg;
    this.landReadyWishText = landReadyWishText;
    this.landRedPacketSuccess = landRedPacketSuccess;
    this.landWechatAvatar = landWechatAvatar;
    this.landWechatLayout = landWechatLayout;
    this.landWechatPacketTitle = landWechatPacketTitle;
    this.landWechatTip = landWechatTip;
    this.landWechatWishText = landWechatWishText;
    this.packetHeaderImg = packetHeaderImg;
    this.portraitCloseRedPacket = portraitCloseRedPacket;
    this.portraitContentLayout = portraitContentLayout;
    this.portraitDetailTip = portraitDetailTip;
    this.portraitGoToWechat = portraitGoToWechat;
    this.portraitLayout = portraitLayout;
    this.portraitNotWechatAvatar = portraitNotWechatAvatar;
    this.portraitNotWechatImg = portraitNotWechatImg;
    this.portraitNotWechatLayout = portraitNotWechatLayout;
    this.portraitNotWechatPacketTitle = portraitNotWechatPacketTitle;
    this.portraitNotWechatWishText = portraitNotWechatWishText;
    this.portraitOpenPacket = portraitOpenPacket;
    this.portraitQrCode = portraitQrCode;
    this.portraitReadyAvatar = portraitReadyAvatar;
    this.portraitReadyLayout = portraitReadyLayout;
    this.portraitReadyPacketTitle = portraitReadyPacketTitle;
    this.portraitReadyTopImg = portraitReadyTopImg;
    this.portraitReadyWishText = portraitReadyWishText;
    this.portraitRedPacketSuccess = portraitRedPacketSuccess;
    this.portraitSavePicture = portraitSavePicture;
    this.portraitWechatAvatar = portraitWechatAvatar;
    this.portraitWechatLayout = portraitWechatLayout;
    this.portraitWechatPacketTitle = portraitWechatPacketTitle;
    this.portraitWechatTip = portraitWechatTip;
    this.portraitWechatWishText = portraitWechatWishText;
  }

  /**
   * Returns the same view that was passed to bind, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater does not
   * apply the root element's layout_ attributes, so the root gets default layout params until it
   * is added to some container.
   */
  @NonNull
  public static GnetFragmentReceiveRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static GnetFragmentReceiveRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. Passing parent still lets the
    // inflater build layout params suited to that parent. False makes inflate return the layout's
    // own root instead of parent, which is the view bind needs; attaching is then done by hand in
    // the next step.
    View root = inflater.inflate(R_2.layout.gnet_fragment_receive_red_packet, parent, false);
    // addView appends root as the last child of parent; when attachToParent is false, the caller
    // must add getRoot() to a container later.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view surfaces here as the NullPointerException from bind, after root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Can be called directly on a view tree inflated elsewhere from the same layout. Each lookup
   * uses ViewBindings.findChildViewById, which searches the children of rootView rather than
   * rootView itself. A root that is not a ViewGroup therefore finds nothing and fails on the first
   * id. If an id occurs more than once under the root, whichever match the search reaches first is
   * bound.
   */
  @NonNull
  public static GnetFragmentReceiveRedPacketBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    // A labeled block rather than a loop: each lookup is written out so its result lands in its
    // own typed local, and a break jumps straight to the error path below with no flag needed.
    missingId: {
      // id is set before each lookup, so at any break it names exactly the view that was not
      // found, and views later in the sequence are never looked up. Example: if landContentLayout
      // is found but landDetailTip is absent, the second check breaks with id equal to
      // R_2.id.landDetailTip, and the remaining lookups are skipped.
      id = R_2.id.land_content_layout;
      // The generic return type is taken from the local variable. A view of a different type under
      // this id would therefore not yield null; it would fail with a ClassCastException at this
      // assignment instead of reaching the missing-id message.
      ConstraintLayout landContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (landContentLayout == null) {
        break missingId;
      }

      id = R_2.id.landDetailTip;
      TextView landDetailTip = ViewBindings.findChildViewById(rootView, id);
      if (landDetailTip == null) {
        break missingId;
      }

      id = R_2.id.landGoToWechat;
      TextView landGoToWechat = ViewBindings.findChildViewById(rootView, id);
      if (landGoToWechat == null) {
        break missingId;
      }

      id = R_2.id.landLayout;
      ConstraintLayout landLayout = ViewBindings.findChildViewById(rootView, id);
      if (landLayout == null) {
        break missingId;
      }

      id = R_2.id.landNotWechatAvatar;
      UserAvatarLayout landNotWechatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landNotWechatAvatar == null) {
        break missingId;
      }

      id = R_2.id.land_not_wechat_img;
      AppCompatImageView landNotWechatImg = ViewBindings.findChildViewById(rootView, id);
      if (landNotWechatImg == null) {
        break missingId;
      }

      id = R_2.id.landNotWechatLayout;
      ConstraintLayout landNotWechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (landNotWechatLayout == null) {
        break missingId;
      }

      id = R_2.id.landNotWechatPacketTitle;
      TextView landNotWechatPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (landNotWechatPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.landNotWechatWishText;
      TextView landNotWechatWishText = ViewBindings.findChildViewById(rootView, id);
      if (landNotWechatWishText == null) {
        break missingId;
      }

      id = R_2.id.landOpenPacket;
      TextView landOpenPacket = ViewBindings.findChildViewById(rootView, id);
      if (landOpenPacket == null) {
        break missingId;
      }

      id = R_2.id.landQrCode;
      AppCompatImageView landQrCode = ViewBindings.findChildViewById(rootView, id);
      if (landQrCode == null) {
        break missingId;
      }

      id = R_2.id.landReadyAvatar;
      UserAvatarLayout landReadyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landReadyAvatar == null) {
        break missingId;
      }

      id = R_2.id.landReadyLayout;
      ConstraintLayout landReadyLayout = ViewBindings.findChildViewById(rootView, id);
      if (landReadyLayout == null) {
        break missingId;
      }

      id = R_2.id.landReadyPacketTitle;
      TextView landReadyPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (landReadyPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.land_ready_top_img;
      AppCompatImageView landReadyTopImg = ViewBindings.findChildViewById(rootView, id);
      if (landReadyTopImg == null) {
        break missingId;
      }

      id = R_2.id.landReadyWishText;
      TextView landReadyWishText = ViewBindings.findChildViewById(rootView, id);
      if (landReadyWishText == null) {
        break missingId;
      }

      id = R_2.id.landRedPacketSuccess;
      TextView landRedPacketSuccess = ViewBindings.findChildViewById(rootView, id);
      if (landRedPacketSuccess == null) {
        break missingId;
      }

      id = R_2.id.landWechatAvatar;
      UserAvatarLayout landWechatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landWechatAvatar == null) {
        break missingId;
      }

      id = R_2.id.landWechatLayout;
      ConstraintLayout landWechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (landWechatLayout == null) {
        break missingId;
      }

      id = R_2.id.landWechatPacketTitle;
      TextView landWechatPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (landWechatPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.land_wechat_tip;
      TextView landWechatTip = ViewBindings.findChildViewById(rootView, id);
      if (landWechatTip == null) {
        break missingId;
      }

      id = R_2.id.landWechatWishText;
      TextView landWechatWishText = ViewBindings.findChildViewById(rootView, id);
      if (landWechatWishText == null) {
        break missingId;
      }

      // Checked after the last land view and before the first portrait view, so a missing header
      // image is reported only if every land view was found.
      id = R_2.id.packet_header_img;
      AppCompatImageView packetHeaderImg = ViewBindings.findChildViewById(rootView, id);
      if (packetHeaderImg == null) {
        break missingId;
      }

      // From here on the portrait views are checked the same way; a failure in this half means
      // every land view and the header image were already found.
      id = R_2.id.portraitCloseRedPacket;
      AppCompatImageView portraitCloseRedPacket = ViewBindings.findChildViewById(rootView, id);
      if (portraitCloseRedPacket == null) {
        break missingId;
      }

      id = R_2.id.portrait_content_layout;
      ConstraintLayout portraitContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitContentLayout == null) {
        break missingId;
      }

      id = R_2.id.portraitDetailTip;
      TextView portraitDetailTip = ViewBindings.findChildViewById(rootView, id);
      if (portraitDetailTip == null) {
        break missingId;
      }

      id = R_2.id.portraitGoToWechat;
      TextView portraitGoToWechat = ViewBindings.findChildViewById(rootView, id);
      if (portraitGoToWechat == null) {
        break missingId;
      }

      id = R_2.id.portraitLayout;
      ConstraintLayout portraitLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitLayout == null) {
        break missingId;
      }

      id = R_2.id.portraitNotWechatAvatar;
      UserAvatarLayout portraitNotWechatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (portraitNotWechatAvatar == null) {
        break missingId;
      }

      id = R_2.id.portrait_not_wechat_img;
      AppCompatImageView portraitNotWechatImg = ViewBindings.findChildViewById(rootView, id);
      if (portraitNotWechatImg == null) {
        break missingId;
      }

      id = R_2.id.portraitNotWechatLayout;
      ConstraintLayout portraitNotWechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitNotWechatLayout == null) {
        break missingId;
      }

      id = R_2.id.portraitNotWechatPacketTitle;
      TextView portraitNotWechatPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (portraitNotWechatPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.portraitNotWechatWishText;
      TextView portraitNotWechatWishText = ViewBindings.findChildViewById(rootView, id);
      if (portraitNotWechatWishText == null) {
        break missingId;
      }

      id = R_2.id.portraitOpenPacket;
      TextView portraitOpenPacket = ViewBindings.findChildViewById(rootView, id);
      if (portraitOpenPacket == null) {
        break missingId;
      }

      id = R_2.id.portraitQrCode;
      AppCompatImageView portraitQrCode = ViewBindings.findChildViewById(rootView, id);
      if (portraitQrCode == null) {
        break missingId;
      }

      id = R_2.id.portraitReadyAvatar;
      UserAvatarLayout portraitReadyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (portraitReadyAvatar == null) {
        break missingId;
      }

      id = R_2.id.portraitReadyLayout;
      ConstraintLayout portraitReadyLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitReadyLayout == null) {
        break missingId;
      }

      id = R_2.id.portraitReadyPacketTitle;
      TextView portraitReadyPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (portraitReadyPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.portrait_ready_top_img;
      AppCompatImageView portraitReadyTopImg = ViewBindings.findChildViewById(rootView, id);
      if (portraitReadyTopImg == null) {
        break missingId;
      }

      id = R_2.id.portraitReadyWishText;
      TextView portraitReadyWishText = ViewBindings.findChildViewById(rootView, id);
      if (portraitReadyWishText == null) {
        break missingId;
      }

      id = R_2.id.portraitRedPacketSuccess;
      TextView portraitRedPacketSuccess = ViewBindings.findChildViewById(rootView, id);
      if (portraitRedPacketSuccess == null) {
        break missingId;
      }

      id = R_2.id.portraitSavePicture;
      TextView portraitSavePicture = ViewBindings.findChildViewById(rootView, id);
      if (portraitSavePicture == null) {
        break missingId;
      }

      id = R_2.id.portraitWechatAvatar;
      UserAvatarLayout portraitWechatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (portraitWechatAvatar == null) {
        break missingId;
      }

      id = R_2.id.portraitWechatLayout;
      ConstraintLayout portraitWechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitWechatLayout == null) {
        break missingId;
      }

      id = R_2.id.portraitWechatPacketTitle;
      TextView portraitWechatPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (portraitWechatPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.portrait_wechat_tip;
      TextView portraitWechatTip = ViewBindings.findChildViewById(rootView, id);
      if (portraitWechatTip == null) {
        break missingId;
      }

      id = R_2.id.portraitWechatWishText;
      TextView portraitWechatWishText = ViewBindings.findChildViewById(rootView, id);
      if (portraitWechatWishText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView is first checked here, so a
      // root of another ViewGroup type passes all the lookups and then fails here with a
      // ClassCastException rather than the missing-view message.
      return new GnetFragmentReceiveRedPacketBinding((ConstraintLayout) rootView,
          landContentLayout, landDetailTip, landGoToWechat, landLayout, landNotWechatAvatar,
          landNotWechatImg, landNotWechatLayout, landNotWechatPacketTitle, landNotWechatWishText,
          landOpenPacket, landQrCode, landReadyAvatar, landReadyLayout, landReadyPacketTitle,
          landReadyTopImg, landReadyWishText, landRedPacketSuccess, landWechatAvatar,
          landWechatLayout, landWechatPacketTitle, landWechatTip, landWechatWishText,
          packetHeaderImg, portraitCloseRedPacket, portraitContentLayout, portraitDetailTip,
          portraitGoToWechat, portraitLayout, portraitNotWechatAvatar, portraitNotWechatImg,
          portraitNotWechatLayout, portraitNotWechatPacketTitle, portraitNotWechatWishText,
          portraitOpenPacket, portraitQrCode, portraitReadyAvatar, portraitReadyLayout,
          portraitReadyPacketTitle, portraitReadyTopImg, portraitReadyWishText,
          portraitRedPacketSuccess, portraitSavePicture, portraitWechatAvatar, portraitWechatLayout,
          portraitWechatPacketTitle, portraitWechatTip, portraitWechatWishText);
    }
    // Reached only through a break. getResourceName turns the held id into its full resource name,
    // with package, type and entry, so the message identifies the view by name rather than a raw
    // integer. It throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so every caller of bind or inflate gets
    // either a fully populated binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the nineteen named children of the join-meeting layout and to its
 * ConstraintLayout root, so callers can reach them without repeated ID lookups. Either inflate
 * overload builds the view tree from AppResources.layout.gnet_activity_join_meeting and passes the
 * new root to bind. bind looks up every child by ID and throws if one is absent. Only after all
 * lookups succeed does it construct the binding through the private constructor. All fields are
 * final and set once, so a binding describes exactly one inflated tree; inflating again is the way
 * to get references for a fresh tree.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.components.UserAvatarBorderLayout;
import com.cydelix.tangmeeting.AppResources;

/**
 * Instances come only from bind, because the constructor is private; every public field therefore
 * refers to a view that was found in the bound tree.
 */
public final class GnetActivityJoinMeetingBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the view it receives to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView gnetAvatarBlurBg;

  @NonNull
  public final TextView gnetBeautyToast;

  @NonNull
  public final CheckBox gnetCheckVideoPreviewTips;

  @NonNull
  public final ImageFilterView gnetCvBeauty;

  @NonNull
  public final AppCompatImageView gnetJoinBtnClose;

  @NonNull
  public final TextView gnetJoinBtnConfirm;

  /**
   * A ConstraintLayout Group is a helper view: changing its visibility also changes the visibility
   * of the views the layout assigns to it, so several controls can be shown or hidden together.
   */
  @NonNull
  public final Group gnetJoinBtnGroup;

  @NonNull
  public final ImageFilterView gnetJoinCameraCheck;

  @NonNull
  public final UserAvatarBorderLayout gnetJoinImgHead;

  @NonNull
  public final TextView gnetJoinLoadingText;

  @NonNull
  public final StatusBarView gnetJoinStatusBar;

  @NonNull
  public final TextView gnetJoinTextName;

  @NonNull
  public final ImageFilterView gnetJoinVoiceCheck;

  @NonNull
  public final TextView gnetOpenCameraTip;

  @NonNull
  public final ConstraintLayout gnetTopOperateLayout;

  @NonNull
  public final AppCompatTextView gnetTvVideoPreviewTips;

  @NonNull
  public final Group groupAvatar;

  @NonNull
  public final LinearLayout lineTitle;

  @NonNull
  public final CardView videoViewContainer;

  /**
   * Called only from bind after every lookup succeeded, so each argument is non-null; the values
   * are stored as given, in field order.
   */
  private GnetActivityJoinMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView gnetAvatarBlurBg, @NonNull TextView gnetBeautyToast,
      @NonNull CheckBox gnetCheckVideoPreviewTips, @NonNull ImageFilterView gnetCvBeauty,
      @NonNull AppCompatImageView gnetJoinBtnClose, @NonNull TextView gnetJoinBtnConfirm,
      @NonNull Group gnetJoinBtnGroup, @NonNull ImageFilterView gnetJoinCameraCheck,
      @NonNull UserAvatarBorderLayout gnetJoinImgHead, @NonNull TextView gnetJoinLoadingText,
      @NonNull StatusBarView gnetJoinStatusBar, @NonNull TextView gnetJoinTextName,
      @NonNull ImageFilterView gnetJoinVoiceCheck, @NonNull TextView gnetOpenCameraTip,
      @NonNull ConstraintLayout gnetTopOperateLayout,
      @NonNull AppCompatTextView gnetTvVideoPreviewTips, @NonNull Group groupAvatar,
      @NonNull LinearLayout lineTitle, @NonNull CardView videoViewContainer) {
    this.rootView = rootView;
    this.gnetAvatarBlurBg = gnetAvatarBlurBg;
    this.gnetBeautyToast = gnetBeautyToast;
    this.gnetCheckVideoPreviewTips = gnetCheckVideoPreviewTips;
    this.gnetCvBeauty = gnetCvBeauty;
    this.gnetJoinBtnClose = gnetJoinBtnClose;
    this.gnetJoinBtnConfirm = gnetJoinBtnConfirm;
    this.gnetJoinBtnGroup = gnetJoinBtnGroup;
    this.gnetJoinCameraCheck = gnetJoinCameraCheck;
    this.gnetJoinImgHead = gnetJoinImgHead;
    this.gnetJoinLoadingText = gnetJoinLoadingText;
    this.gnetJoinStatusBar = gnetJoinStatusBar;
    this.gnetJoinTextName = gnetJoinTextName;
    this.gnetJoinVoiceCheck = gnetJoinVoiceCheck;
    this.gnetOpenCameraTip = gnetOpenCameraTip;
    this.gnetTopOperateLayout = gnetTopOperateLayout;
    this.gnetTvVideoPreviewTips = gnetTvVideoPreviewTips;
    this.groupAvatar = groupAvatar;
    this.lineTitle = lineTitle;
    this.videoViewContainer = videoViewContainer;
  }

  /**
   * Gives back the same view bind received, already narrowed to ConstraintLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and nothing attached; with no parent, the root's layout_
   * attributes yield no LayoutParams until the root is added to some container.
   */
  @NonNull
  public static GnetActivityJoinMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent, and bind needs that root; parent is still passed so that the root's
    // LayoutParams are generated for it.
    View root = inflater.inflate(AppResources.layout.gnet_activity_join_meeting, parent, false);
    // Attaching is done by hand afterwards; a true flag needs a non-null parent to add to.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflation paths end in bind, so inflating and binding an already existing view apply
    // the same checks.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout by any means. ViewBindings.findChildViewById searches
   * only the descendants of rootView, never rootView itself, and the final cast requires rootView
   * to be a ConstraintLayout.
   */
  @NonNull
  public static GnetActivityJoinMeetingBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // A break out of this block skips the return and lands on the error code below; a successful
    // run leaves the method from inside the block.
    missingId: {
      // Lookups run in field order. For example, if gnetAvatarBlurBg and gnetBeautyToast exist but
      // gnetCheckVideoPreviewTips does not, id holds AppResources.id.gnetCheckVideoPreviewTips
      // when the break fires, and the sixteen later lookups never run.
      id = AppResources.id.gnetAvatarBlurBg;
      // The generic lookup casts at the assignment, so a view with this ID but of another class
      // throws ClassCastException instead of returning null.
      ImageFilterView gnetAvatarBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetAvatarBlurBg == null) {
        break missingId;
      }

      id = AppResources.id.gnetBeautyToast;
      TextView gnetBeautyToast = ViewBindings.findChildViewById(rootView, id);
      if (gnetBeautyToast == null) {
        break missingId;
      }

      id = AppResources.id.gnetCheckVideoPreviewTips;
      CheckBox gnetCheckVideoPreviewTips = ViewBindings.findChildViewById(rootView, id);
      if (gnetCheckVideoPreviewTips == null) {
        break missingId;
      }

      id = AppResources.id.gnetCvBeauty;
      ImageFilterView gnetCvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (gnetCvBeauty == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinBtnClose;
      AppCompatImageView gnetJoinBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinBtnClose == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinBtnConfirm;
      TextView gnetJoinBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinBtnConfirm == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinBtnGroup;
      Group gnetJoinBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinBtnGroup == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinCameraCheck;
      ImageFilterView gnetJoinCameraCheck = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinCameraCheck == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinImgHead;
      UserAvatarBorderLayout gnetJoinImgHead = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinImgHead == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinLoadingText;
      TextView gnetJoinLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinLoadingText == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinStatusBar;
      StatusBarView gnetJoinStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinTextName;
      TextView gnetJoinTextName = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinTextName == null) {
        break missingId;
      }

      id = AppResources.id.gnetJoinVoiceCheck;
      ImageFilterView gnetJoinVoiceCheck = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinVoiceCheck == null) {
        break missingId;
      }

      id = AppResources.id.gnetOpenCameraTip;
      TextView gnetOpenCameraTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetOpenCameraTip == null) {
        break missingId;
      }

      id = AppResources.id.gnetTopOperateLayout;
      ConstraintLayout gnetTopOperateLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetTopOperateLayout == null) {
        break missingId;
      }

      id = AppResources.id.gnetTvVideoPreviewTips;
      AppCompatTextView gnetTvVideoPreviewTips = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvVideoPreviewTips == null) {
        break missingId;
      }

      id = AppResources.id.groupAvatar;
      Group groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      // The ID uses the underscored name line_title while the field is lineTitle, so searching for
      // the field name alone will not find this lookup.
      id = AppResources.id.line_title;
      LinearLayout lineTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineTitle == null) {
        break missingId;
      }

      id = AppResources.id.videoViewContainer;
      CardView videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root cast happens here,
      // after the children, so a root of the wrong type surfaces as a ClassCastException only once
      // every child exists.
      return new GnetActivityJoinMeetingBinding((ConstraintLayout) rootView, gnetAvatarBlurBg,
          gnetBeautyToast, gnetCheckVideoPreviewTips, gnetCvBeauty, gnetJoinBtnClose,
          gnetJoinBtnConfirm, gnetJoinBtnGroup, gnetJoinCameraCheck, gnetJoinImgHead,
          gnetJoinLoadingText, gnetJoinStatusBar, gnetJoinTextName, gnetJoinVoiceCheck,
          gnetOpenCameraTip, gnetTopOperateLayout, gnetTvVideoPreviewTips, groupAvatar, lineTitle,
          videoViewContainer);
    }
    // getResourceName turns the failing integer into its qualified name of the form
    // package:type/entry, so the message names the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking the status bar produces a message ending in
    // :id/gnetJoinStatusBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one entry of a tool menu: a ConstraintLayout root with an animation view, a card, three
 * text views and three image views, all required. Both inflate overloads build the layout and hand
 * it to bind, which looks the children up in field order, casts the root, and throws a
 * NullPointerException naming the first absent ID; the private constructor only stores what bind
 * collected. Unlike the other fields, itemToolLayout is not found by lookup but is the root
 * itself.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutItemToolMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView hotView;

  @NonNull
  public final CardView itemToolBeta;

  @NonNull
  public final TextView itemToolFree;

  @NonNull
  public final AppCompatImageView itemToolImg;

  /**
   * Same object as rootView, so getRoot() and this field are interchangeable; it gets no null
   * check of its own.
   */
  @NonNull
  public final ConstraintLayout itemToolLayout;

  @NonNull
  public final TextView itemToolMsgCount;

  @NonNull
  public final AppCompatImageView itemToolRedDot;

  @NonNull
  public final TextView itemToolText;

  @NonNull
  public final AppCompatImageView itemToolTip;

  private GnetLayoutItemToolMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView hotView, @NonNull CardView itemToolBeta,
      @NonNull TextView itemToolFree, @NonNull AppCompatImageView itemToolImg,
      @NonNull ConstraintLayout itemToolLayout, @NonNull TextView itemToolMsgCount,
      @NonNull AppCompatImageView itemToolRedDot, @NonNull TextView itemToolText,
      @NonNull AppCompatImageView itemToolTip) {
    this.rootView = rootView;
    this.hotView = hotView;
    this.itemToolBeta = itemToolBeta;
    this.itemToolFree = itemToolFree;
    this.itemToolImg = itemToolImg;
    this.itemToolLayout = itemToolLayout;
    this.itemToolMsgCount = itemToolMsgCount;
    this.itemToolRedDot = itemToolRedDot;
    this.itemToolText = itemToolText;
    this.itemToolTip = itemToolTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutItemToolMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutItemToolMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_layout_item_tool_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutItemToolMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id left at that lookup's ID, so the message after the
    // block names it.
    missingId: {
      // Checked first, so if several children are missing this is the one reported.
      id = R_2.id.hotView;
      LottieAnimationView hotView = ViewBindings.findChildViewById(rootView, id);
      if (hotView == null) {
        break missingId;
      }

      id = R_2.id.item_tool_beta;
      CardView itemToolBeta = ViewBindings.findChildViewById(rootView, id);
      if (itemToolBeta == null) {
        break missingId;
      }

      id = R_2.id.item_tool_free;
      TextView itemToolFree = ViewBindings.findChildViewById(rootView, id);
      if (itemToolFree == null) {
        break missingId;
      }

      id = R_2.id.item_tool_img;
      AppCompatImageView itemToolImg = ViewBindings.findChildViewById(rootView, id);
      if (itemToolImg == null) {
        break missingId;
      }

      // The root layout itself is the item_tool_layout view.
      ConstraintLayout itemToolLayout = (ConstraintLayout) rootView;

      // The root cast above sits between the image and message-count lookups but cannot leave the
      // block, so a non-ConstraintLayout root surfaces as ClassCastException, not as the
      // missing-view error.
      id = R_2.id.item_tool_msg_count;
      TextView itemToolMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (itemToolMsgCount == null) {
        break missingId;
      }

      id = R_2.id.item_tool_red_dot;
      AppCompatImageView itemToolRedDot = ViewBindings.findChildViewById(rootView, id);
      if (itemToolRedDot == null) {
        break missingId;
      }

      id = R_2.id.item_tool_text;
      TextView itemToolText = ViewBindings.findChildViewById(rootView, id);
      if (itemToolText == null) {
        break missingId;
      }

      id = R_2.id.item_tool_tip;
      AppCompatImageView itemToolTip = ViewBindings.findChildViewById(rootView, id);
      if (itemToolTip == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both it and itemToolLayout end up referencing
      // the same layout.
      return new GnetLayoutItemToolMoreBinding((ConstraintLayout) rootView, hotView, itemToolBeta,
          itemToolFree, itemToolImg, itemToolLayout, itemToolMsgCount, itemToolRedDot, itemToolText,
          itemToolTip);
    }
    // For example, a layout without the red dot makes the message end with
    // ":id/item_tool_red_dot".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the gnet_activity_red_packet layout and exposes 24 child views as public final fields:
 * EditTexts, TextViews, image views, nested ConstraintLayouts and a send button. inflate builds
 * the tree from the layout and passes it to bind. bind checks every child in a fixed order and
 * calls the private constructor only after all are found, so a returned binding never holds a null
 * view. The fields are final, so a binding always points at the views found when it was bound.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetActivityRedPacketBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the same ConstraintLayout that
   * bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countErrorTip;

  @NonNull
  public final AppCompatImageView gnetIvClose;

  @NonNull
  public final AppCompatImageView ivPacketSection;

  @NonNull
  public final EditText packetCountEdit;

  /**
   * Field names are camelCase forms of the layout ids, whatever style the id uses; for example,
   * the id packet_count_layout becomes packetCountLayout, while packetCountEdit keeps its name
   * unchanged.
   */
  @NonNull
  public final ConstraintLayout packetCountLayout;

  @NonNull
  public final TextView packetCountText;

  @NonNull
  public final TextView packetCountTitle;

  @NonNull
  public final EditText packetPriceEdit;

  @NonNull
  public final TextView packetSection;

  @NonNull
  public final ConstraintLayout packetSectionLayout;

  @NonNull
  public final TextView packetTip;

  @NonNull
  public final ConstraintLayout packetTitleLayout;

  @NonNull
  public final TextView priceErrorTip;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final TextView redPacketTitle;

  @NonNull
  public final Button sendPacketButton;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final EditText wishEdit;

  @NonNull
  public final ConstraintLayout wishLayout;

  @NonNull
  public final TextView wishTip;

  @NonNull
  public final TextView wishTitle;

  /**
   * Takes the 24 views in the same order that bind looks them up. Many arguments share the type
   * TextView, so swapping two of them would still compile but would store the wrong view in a
   * field.
   */
  private GnetActivityRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countErrorTip, @NonNull AppCompatImageView gnetIvClose,
      @NonNull AppCompatImageView ivPacketSection, @NonNull EditText packetCountEdit,
      @NonNull ConstraintLayout packetCountLayout, @NonNull TextView packetCountText,
      @NonNull TextView packetCountTitle, @NonNull EditText packetPriceEdit,
      @NonNull TextView packetSection, @NonNull ConstraintLayout packetSectionLayout,
      @NonNull TextView packetTip, @NonNull ConstraintLayout packetTitleLayout,
      @NonNull TextView priceErrorTip, @NonNull ConstraintLayout priceLayout,
      @NonNull TextView priceText, @NonNull TextView priceTitle, @NonNull TextView priceUnit,
      @NonNull TextView redPacketTitle, @NonNull Button sendPacketButton,
      @NonNull TextView totalPrice, @NonNull EditText wishEdit,
      @NonNull ConstraintLayout wishLayout, @NonNull TextView wishTip,
      @NonNull TextView wishTitle) {
    this.rootView = rootView;
    this.countErrorTip = countErrorTip;
    this.gnetIvClose = gnetIvClose;
    this.ivPacketSection = ivPacketSection;
    this.packetCountEdit = packetCountEdit;
    this.packetCountLayout = packetCountLayout;
    this.packetCountText = packetCountText;
    this.packetCountTitle = packetCountTitle;
    this.packetPriceEdit = packetPriceEdit;
    this.packetSection = packetSection;
    this.packetSectionLayout = packetSectionLayout;
    this.packetTip = packetTip;
    this.packetTitleLayout = packetTitleLayout;
    this.priceErrorTip = priceErrorTip;
    this.priceLayout = priceLayout;
    this.priceText = priceText;
    this.priceTitle = priceTitle;
    this.priceUnit = priceUnit;
    this.redPacketTitle = redPacketTitle;
    this.sendPacketButton = sendPacketButton;
    this.totalPrice = totalPrice;
    this.wishEdit = wishEdit;
    this.wishLayout = wishLayout;
    this.wishTip = wishTip;
    this.wishTitle = wishTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot into a
    // container, for example by passing it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows the parent for layout
    // params. The attachToParent flag alone decides whether the view is added.
    View root = inflater.inflate(R_2.layout.gnet_activity_red_packet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because the null parent
      // accepted by the one-argument overload is only safe with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityRedPacketBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out and reports its id.
    int id;
    // Each break missingId leaves this block and skips the return, so control reaches the throw
    // below only after a failed check, with id still set to that check's value.
    missingId: {
      // The ids are checked in this order, so when several views are missing the error names the
      // earliest one. For example, if both priceErrorTip and wishTip are absent, the message names
      // priceErrorTip.
      id = R_2.id.countErrorTip;
      // The generic lookup is cast to TextView at this assignment; a view with this id of an
      // unrelated type raises ClassCastException rather than the missing-view error.
      TextView countErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (countErrorTip == null) {
        break missingId;
      }

      id = R_2.id.gnetIvClose;
      AppCompatImageView gnetIvClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvClose == null) {
        break missingId;
      }

      id = R_2.id.ivPacketSection;
      AppCompatImageView ivPacketSection = ViewBindings.findChildViewById(rootView, id);
      if (ivPacketSection == null) {
        break missingId;
      }

      id = R_2.id.packetCountEdit;
      EditText packetCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (packetCountEdit == null) {
        break missingId;
      }

      id = R_2.id.packet_count_layout;
      // Nested layouts are looked up like any other child, so they must be ConstraintLayout
      // instances in the XML for this assignment to succeed.
      ConstraintLayout packetCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (packetCountLayout == null) {
        break missingId;
      }

      id = R_2.id.packet_count_text;
      TextView packetCountText = ViewBindings.findChildViewById(rootView, id);
      if (packetCountText == null) {
        break missingId;
      }

      id = R_2.id.packet_count_title;
      TextView packetCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (packetCountTitle == null) {
        break missingId;
      }

      id = R_2.id.packetPriceEdit;
      EditText packetPriceEdit = ViewBindings.findChildViewById(rootView, id);
      if (packetPriceEdit == null) {
        break missingId;
      }

      id = R_2.id.packetSection;
      TextView packetSection = ViewBindings.findChildViewById(rootView, id);
      if (packetSection == null) {
        break missingId;
      }

      id = R_2.id.packet_section_layout;
      ConstraintLayout packetSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (packetSectionLayout == null) {
        break missingId;
      }

      id = R_2.id.packet_tip;
      TextView packetTip = ViewBindings.findChildViewById(rootView, id);
      if (packetTip == null) {
        break missingId;
      }

      id = R_2.id.packet_title_layout;
      ConstraintLayout packetTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (packetTitleLayout == null) {
        break missingId;
      }

      id = R_2.id.priceErrorTip;
      TextView priceErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (priceErrorTip == null) {
        break missingId;
      }

      id = R_2.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R_2.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R_2.id.priceTitle;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R_2.id.price_unit;
      TextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = R_2.id.red_packet_title;
      TextView redPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (redPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.sendPacketButton;
      // Any Button subclass found under this id passes the cast.
      Button sendPacketButton = ViewBindings.findChildViewById(rootView, id);
      if (sendPacketButton == null) {
        break missingId;
      }

      id = R_2.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R_2.id.wishEdit;
      EditText wishEdit = ViewBindings.findChildViewById(rootView, id);
      if (wishEdit == null) {
        break missingId;
      }

      id = R_2.id.wish_layout;
      ConstraintLayout wishLayout = ViewBindings.findChildViewById(rootView, id);
      if (wishLayout == null) {
        break missingId;
      }

      id = R_2.id.wishTip;
      TextView wishTip = ViewBindings.findChildViewById(rootView, id);
      if (wishTip == null) {
        break missingId;
      }

      id = R_2.id.wish_title;
      TextView wishTitle = ViewBindings.findChildViewById(rootView, id);
      if (wishTitle == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed. The cast requires the layout's root element to
      // be a ConstraintLayout.
      return new GnetActivityRedPacketBinding((ConstraintLayout) rootView, countErrorTip,
          gnetIvClose, ivPacketSection, packetCountEdit, packetCountLayout, packetCountText,
          packetCountTitle, packetPriceEdit, packetSection, packetSectionLayout, packetTip,
          packetTitleLayout, priceErrorTip, priceLayout, priceText, priceTitle, priceUnit,
          redPacketTitle, sendPacketButton, totalPrice, wishEdit, wishLayout, wishTip, wishTitle);
    }
    // The id left by the failed check is turned into its full resource name; if no resource has
    // that id, getResourceName throws instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

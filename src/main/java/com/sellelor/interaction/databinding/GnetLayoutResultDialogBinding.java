/*
 * Holds typed references to the views of the gnet_layout_result_dialog layout: a prize container,
 * an image, a close icon, an action text and two title texts. Callers either inflate the layout,
 * optionally attaching it to a parent, or bind a view that is already inflated. Both paths end in
 * bind, which looks up each required child by id and builds the holder only when all six are
 * found. The fields are final, so a binding keeps referring to the same views for its whole
 * lifetime.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetLayoutResultDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gnetPrizeResultCtn;

  @NonNull
  public final AppCompatTextView gnetResultActionTxt;

  @NonNull
  public final AppCompatImageView gnetResultClose;

  @NonNull
  public final AppCompatImageView gnetResultImg;

  @NonNull
  public final TextView gnetResultTitleMain;

  @NonNull
  public final TextView gnetResultTitleSecondary;

  private GnetLayoutResultDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gnetPrizeResultCtn, @NonNull AppCompatTextView gnetResultActionTxt,
      @NonNull AppCompatImageView gnetResultClose, @NonNull AppCompatImageView gnetResultImg,
      @NonNull TextView gnetResultTitleMain, @NonNull TextView gnetResultTitleSecondary) {
    this.rootView = rootView;
    this.gnetPrizeResultCtn = gnetPrizeResultCtn;
    this.gnetResultActionTxt = gnetResultActionTxt;
    this.gnetResultClose = gnetResultClose;
    this.gnetResultImg = gnetResultImg;
    this.gnetResultTitleMain = gnetResultTitleMain;
    this.gnetResultTitleSecondary = gnetResultTitleSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add the returned root somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters from it. Attachment is
    // always false here and done by addView instead, so bind receives the inflated root rather
    // than the parent. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R_2.layout.gnet_layout_result_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutResultDialogBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup in progress, so after any break it still names the
    // view that was not found, for the error message.
    int id;
    missingId: {
      id = R_2.id.gnet_prize_result_ctn;
      // Each lookup searches below rootView. The checks run in a fixed order and stop at the first
      // absent view, so a later missing id is not reported when an earlier one is also absent.
      ConstraintLayout gnetPrizeResultCtn = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeResultCtn == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_action_txt;
      AppCompatTextView gnetResultActionTxt = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultActionTxt == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_close;
      AppCompatImageView gnetResultClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultClose == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_img;
      AppCompatImageView gnetResultImg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_title_main;
      TextView gnetResultTitleMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultTitleMain == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_title_secondary;
      TextView gnetResultTitleSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultTitleSecondary == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new GnetLayoutResultDialogBinding((ConstraintLayout) rootView, gnetPrizeResultCtn,
          gnetResultActionTxt, gnetResultClose, gnetResultImg, gnetResultTitleMain,
          gnetResultTitleSecondary);
    }
    // getResourceName turns the numeric id into its package:type/name form; a missing close icon,
    // for example, is reported by its gnet_result_close entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Looks up the views of the prize-launch dialog layout and holds them as typed, non-null fields.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated tree to bind directly. bind finds each of the fifteen required
 * ids under the root in a fixed order and calls the private constructor only when all of them are
 * present. The first absent id stops the search and is reported by name in a NullPointerException.
 * The resulting object holds no state beyond these view references.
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

/**
 * Instances come only from bind, because the constructor is private; implementing ViewBinding lets
 * generic code reach the layout root through getRoot.
 */
public final class GnetDialogPrizeLaunchBinding implements ViewBinding {
  /**
   * This is the same object bind received, narrowed by a cast that throws ClassCastException for
   * any root that is not a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null once built, because bind reaches the constructor
   * only after each lookup has returned a view.
   */
  @NonNull
  public final AppCompatImageView gnetHistoryPrizeImg;

  @NonNull
  public final ConstraintLayout gnetHistoryPrizeLayout;

  @NonNull
  public final TextView gnetHistoryPrizeTxt;

  @NonNull
  public final AppCompatImageView gnetIcPrize;

  @NonNull
  public final TextView gnetPrizeCount;

  @NonNull
  public final EditText gnetPrizeCountEdit;

  @NonNull
  public final ConstraintLayout gnetPrizeCountLayout;

  @NonNull
  public final TextView gnetPrizeLaunch;

  @NonNull
  public final TextView gnetPrizeName;

  @NonNull
  public final TextView gnetPrizeNameCount;

  @NonNull
  public final EditText gnetPrizeNameEdit;

  @NonNull
  public final TextView gnetPrizeNameError;

  @NonNull
  public final ConstraintLayout gnetPrizeNameLayout;

  @NonNull
  public final TextView gnetPrizeNumberError;

  @NonNull
  public final Button gnetPrizeSubmit;

  /**
   * Only stores references and checks or changes no view, so all validation must already be done
   * by bind.
   */
  private GnetDialogPrizeLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetHistoryPrizeImg,
      @NonNull ConstraintLayout gnetHistoryPrizeLayout, @NonNull TextView gnetHistoryPrizeTxt,
      @NonNull AppCompatImageView gnetIcPrize, @NonNull TextView gnetPrizeCount,
      @NonNull EditText gnetPrizeCountEdit, @NonNull ConstraintLayout gnetPrizeCountLayout,
      @NonNull TextView gnetPrizeLaunch, @NonNull TextView gnetPrizeName,
      @NonNull TextView gnetPrizeNameCount, @NonNull EditText gnetPrizeNameEdit,
      @NonNull TextView gnetPrizeNameError, @NonNull ConstraintLayout gnetPrizeNameLayout,
      @NonNull TextView gnetPrizeNumberError, @NonNull Button gnetPrizeSubmit) {
    this.rootView = rootView;
    this.gnetHistoryPrizeImg = gnetHistoryPrizeImg;
    this.gnetHistoryPrizeLayout = gnetHistoryPrizeLayout;
    this.gnetHistoryPrizeTxt = gnetHistoryPrizeTxt;
    this.gnetIcPrize = gnetIcPrize;
    this.gnetPrizeCount = gnetPrizeCount;
    this.gnetPrizeCountEdit = gnetPrizeCountEdit;
    this.gnetPrizeCountLayout = gnetPrizeCountLayout;
    this.gnetPrizeLaunch = gnetPrizeLaunch;
    this.gnetPrizeName = gnetPrizeName;
    this.gnetPrizeNameCount = gnetPrizeNameCount;
    this.gnetPrizeNameEdit = gnetPrizeNameEdit;
    this.gnetPrizeNameError = gnetPrizeNameError;
    this.gnetPrizeNameLayout = gnetPrizeNameLayout;
    this.gnetPrizeNumberError = gnetPrizeNumberError;
    this.gnetPrizeSubmit = gnetPrizeSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent layout params to build from the root's layout_
   * attributes.
   */
  @NonNull
  public static GnetDialogPrizeLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the dialog layout and binds it, optionally adding the root to parent as its last
   * child.
   */
  @NonNull
  public static GnetDialogPrizeLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params; the root is
    // added separately below, and bind always gets the root itself rather than the parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_prize_launch, parent, false);
    // Precondition: attachToParent set to true needs a non-null parent, because parent is
    // dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be the root of this layout. Ids are resolved in field order, so when several are
   * missing the message names the first: with both gnet_prize_name and gnet_prize_submit absent,
   * it reports gnet_prize_name.
   */
  @NonNull
  public static GnetDialogPrizeLaunchBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error path with id still set to the view that was not found.
    missingId: {
      id = R_2.id.gnet_history_prize_img;
      // findChildViewById searches the root's descendants and returns null rather than throwing
      // when nothing matches, which the null checks below rely on.
      AppCompatImageView gnetHistoryPrizeImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetHistoryPrizeImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_history_prize_layout;
      ConstraintLayout gnetHistoryPrizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetHistoryPrizeLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_history_prize_txt;
      TextView gnetHistoryPrizeTxt = ViewBindings.findChildViewById(rootView, id);
      if (gnetHistoryPrizeTxt == null) {
        break missingId;
      }

      id = R_2.id.gnet_ic_prize;
      AppCompatImageView gnetIcPrize = ViewBindings.findChildViewById(rootView, id);
      if (gnetIcPrize == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_count;
      TextView gnetPrizeCount = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeCount == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_count_edit;
      EditText gnetPrizeCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeCountEdit == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_count_layout;
      ConstraintLayout gnetPrizeCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeCountLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_launch;
      TextView gnetPrizeLaunch = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeLaunch == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name;
      TextView gnetPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeName == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name_count;
      TextView gnetPrizeNameCount = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNameCount == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name_edit;
      EditText gnetPrizeNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNameEdit == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name_error;
      TextView gnetPrizeNameError = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNameError == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name_layout;
      ConstraintLayout gnetPrizeNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNameLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_number_error;
      TextView gnetPrizeNumberError = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNumberError == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_submit;
      Button gnetPrizeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeSubmit == null) {
        break missingId;
      }

      return new GnetDialogPrizeLaunchBinding((ConstraintLayout) rootView, gnetHistoryPrizeImg,
          gnetHistoryPrizeLayout, gnetHistoryPrizeTxt, gnetIcPrize, gnetPrizeCount,
          gnetPrizeCountEdit, gnetPrizeCountLayout, gnetPrizeLaunch, gnetPrizeName,
          gnetPrizeNameCount, gnetPrizeNameEdit, gnetPrizeNameError, gnetPrizeNameLayout,
          gnetPrizeNumberError, gnetPrizeSubmit);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

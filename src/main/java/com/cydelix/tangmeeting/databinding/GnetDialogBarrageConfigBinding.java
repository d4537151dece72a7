/*
 * Binds the barrage settings dialog: an on/off check with its row, two position rows (left and
 * top), each with a check image, a title, two divider lines and a cancel view, all under a
 * ConstraintLayout root. inflate builds the tree from the layout resource and gives the root to
 * bind. bind looks up each child by id in declaration order and returns a binding only if every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first id not found. The
 * root is also exposed as gnetBarrageConfigDialogContent, so two fields hold one object.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogBarrageConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView gnetBarrageCheck;

  /**
   * This is the same ConstraintLayout as rootView. bind sets it by casting the root, with no
   * lookup.
   */
  @NonNull
  public final ConstraintLayout gnetBarrageConfigDialogContent;

  @NonNull
  public final TextView gnetBarrageConfigTitle;

  @NonNull
  public final ImageView gnetBarragePosLeftCheck;

  @NonNull
  public final LinearLayout gnetBarragePosLeftLayout;

  @NonNull
  public final ImageView gnetBarragePosTopCheck;

  @NonNull
  public final LinearLayout gnetBarragePosTopLayout;

  /**
   * gnetBarrageSplitLine and gnetBarrageSplitLine2 are plain Views with no narrower cast. Any view
   * type carrying their ids is therefore accepted.
   */
  @NonNull
  public final View gnetBarrageSplitLine;

  @NonNull
  public final View gnetBarrageSplitLine2;

  @NonNull
  public final LinearLayout gnetBarrageSwicthLayout;

  /**
   * This is typed as a plain View, so bind accepts any view with this id.
   */
  @NonNull
  public final View gnetCancelDrawable;

  /**
   * The constructor is private, so instances exist only once bind has resolved all eleven fields.
   */
  private GnetDialogBarrageConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView gnetBarrageCheck,
      @NonNull ConstraintLayout gnetBarrageConfigDialogContent,
      @NonNull TextView gnetBarrageConfigTitle, @NonNull ImageView gnetBarragePosLeftCheck,
      @NonNull LinearLayout gnetBarragePosLeftLayout, @NonNull ImageView gnetBarragePosTopCheck,
      @NonNull LinearLayout gnetBarragePosTopLayout, @NonNull View gnetBarrageSplitLine,
      @NonNull View gnetBarrageSplitLine2, @NonNull LinearLayout gnetBarrageSwicthLayout,
      @NonNull View gnetCancelDrawable) {
    this.rootView = rootView;
    this.gnetBarrageCheck = gnetBarrageCheck;
    this.gnetBarrageConfigDialogContent = gnetBarrageConfigDialogContent;
    this.gnetBarrageConfigTitle = gnetBarrageConfigTitle;
    this.gnetBarragePosLeftCheck = gnetBarragePosLeftCheck;
    this.gnetBarragePosLeftLayout = gnetBarragePosLeftLayout;
    this.gnetBarragePosTopCheck = gnetBarragePosTopCheck;
    this.gnetBarragePosTopLayout = gnetBarragePosTopLayout;
    this.gnetBarrageSplitLine = gnetBarrageSplitLine;
    this.gnetBarrageSplitLine2 = gnetBarrageSplitLine2;
    this.gnetBarrageSwicthLayout = gnetBarrageSwicthLayout;
    this.gnetCancelDrawable = gnetCancelDrawable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogBarrageConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogBarrageConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. addView below attaches it, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_barrage_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogBarrageConfigBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every null lookup breaks out to the throw after this block, with id set to the id just
    // tried. Ten lookups run in declaration order. If both position check images are missing, for
    // example, the message names gnet_barrage_pos_left_check, because it is looked up first.
    missingId: {
      id = R_2.id.gnet_barrage_check;
      // The found view is cast to CheckedTextView by the assignment. A view of another type with
      // this id throws ClassCastException rather than being reported as missing.
      CheckedTextView gnetBarrageCheck = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarrageCheck == null) {
        break missingId;
      }

      // This step needs no lookup and cannot break, so id keeps gnet_barrage_check's value until
      // the next assignment. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout gnetBarrageConfigDialogContent = (ConstraintLayout) rootView;

      id = R_2.id.gnet_barrage_config_title;
      TextView gnetBarrageConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarrageConfigTitle == null) {
        break missingId;
      }

      id = R_2.id.gnet_barrage_pos_left_check;
      ImageView gnetBarragePosLeftCheck = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarragePosLeftCheck == null) {
        break missingId;
      }

      // Each position row and its check image are found separately. Both must exist even though
      // the rows likely contain the images.
      id = R_2.id.gnet_barrage_pos_left_layout;
      LinearLayout gnetBarragePosLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarragePosLeftLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_barrage_pos_top_check;
      ImageView gnetBarragePosTopCheck = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarragePosTopCheck == null) {
        break missingId;
      }

      id = R_2.id.gnet_barrage_pos_top_layout;
      LinearLayout gnetBarragePosTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarragePosTopLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_barrage_split_line;
      View gnetBarrageSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarrageSplitLine == null) {
        break missingId;
      }

      id = R_2.id.gnet_barrage_split_line2;
      View gnetBarrageSplitLine2 = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarrageSplitLine2 == null) {
        break missingId;
      }

      // The id name is used as it stands, so renaming it in the layout also changes the constant
      // referenced here.
      id = R_2.id.gnet_barrage_swicth_layout;
      LinearLayout gnetBarrageSwicthLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetBarrageSwicthLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_cancel_drawable;
      View gnetCancelDrawable = ViewBindings.findChildViewById(rootView, id);
      if (gnetCancelDrawable == null) {
        break missingId;
      }

      // This line runs only after all ten lookups returned views. It passes the root once as
      // rootView and again as gnetBarrageConfigDialogContent.
      return new GnetDialogBarrageConfigBinding((ConstraintLayout) rootView, gnetBarrageCheck,
          gnetBarrageConfigDialogContent, gnetBarrageConfigTitle, gnetBarragePosLeftCheck,
          gnetBarragePosLeftLayout, gnetBarragePosTopCheck, gnetBarragePosTopLayout,
          gnetBarrageSplitLine, gnetBarrageSplitLine2, gnetBarrageSwicthLayout, gnetCancelDrawable);
    }
    // getResourceName converts the numeric id into package:type/entry form, giving a readable
    // message for the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

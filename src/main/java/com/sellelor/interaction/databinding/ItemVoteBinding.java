/*
 * Binds the item_vote layout, a ConstraintLayout row with an enable icon, an option label and a
 * separator line. inflate builds the row and passes its root to bind. bind resolves the three
 * children in order, stops at the first one it cannot find and throws with that view's resource
 * name.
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

public final class ItemVoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView optionEnableImg;

  @NonNull
  public final TextView optionText;

  /**
   * Kept as a plain View, so bind does no cast for it and accepts a view of any class with the
   * split_line id.
   */
  @NonNull
  public final View splitLine;

  private ItemVoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView optionEnableImg, @NonNull TextView optionText,
      @NonNull View splitLine) {
    this.rootView = rootView;
    this.optionEnableImg = optionEnableImg;
    this.optionText = optionText;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The row is attached by addView when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R_2.layout.item_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the failing one is still known after a break.
    int id;
    missingId: {
      id = R_2.id.option_enable_img;
      AppCompatImageView optionEnableImg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionEnableImg == null) {
        break missingId;
      }

      id = R_2.id.option_text;
      TextView optionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R_2.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // All three children were found; the root cast still requires the layout's top view to be a
      // ConstraintLayout.
      return new ItemVoteBinding((ConstraintLayout) rootView, optionEnableImg, optionText,
          splitLine);
    }
    // For example, if option_text is absent, id still holds option_text when the block breaks. Its
    // resource name appears in the message, and split_line is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the gnet_dialog_interaction_gift_list layout, so callers
 * can reach them without their own id lookups. Either inflate overload creates the layout and
 * hands its root to bind. bind finds each required child by id in a fixed order and builds the
 * binding through the private constructor only when all eleven are present. A missing child stops
 * the search and raises an exception naming that id, so every public field of a returned binding
 * is non-null and sits in the tree under getRoot().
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
import androidx.viewpager2.widget.ViewPager2;

import com.sellelor.interaction.R_2;
import com.sellelor.interaction.ui.view.IndicatorView;

public final class GnetDialogInteractionGiftListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot(); bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View drag;

  @NonNull
  public final TextView landSubmit;

  @NonNull
  public final ConstraintLayout normalHeaderLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final IndicatorView questionIndicator;

  @NonNull
  public final AppCompatImageView questionTypeImg;

  @NonNull
  public final TextView questionTypeText;

  @NonNull
  public final ConstraintLayout rankHeaderLayout;

  @NonNull
  public final TextView rankTitle;

  @NonNull
  public final View splitLine;

  @NonNull
  public final ConstraintLayout voteHeaderLayout;

  private GnetDialogInteractionGiftListBinding(@NonNull ConstraintLayout rootView, @NonNull View drag,
      @NonNull TextView landSubmit, @NonNull ConstraintLayout normalHeaderLayout,
      @NonNull ViewPager2 pager, @NonNull IndicatorView questionIndicator,
      @NonNull AppCompatImageView questionTypeImg, @NonNull TextView questionTypeText,
      @NonNull ConstraintLayout rankHeaderLayout, @NonNull TextView rankTitle,
      @NonNull View splitLine, @NonNull ConstraintLayout voteHeaderLayout) {
    this.rootView = rootView;
    this.drag = drag;
    this.landSubmit = landSubmit;
    this.normalHeaderLayout = normalHeaderLayout;
    this.pager = pager;
    this.questionIndicator = questionIndicator;
    this.questionTypeImg = questionTypeImg;
    this.questionTypeText = questionTypeText;
    this.rankHeaderLayout = rankHeaderLayout;
    this.rankTitle = rankTitle;
    this.splitLine = splitLine;
    this.voteHeaderLayout = voteHeaderLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogInteractionGiftListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is not attached anywhere, and the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogInteractionGiftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // Passing false makes inflate return the layout's own root rather than the parent, and
    // attaching is done separately below.
    View root = inflater.inflate(R_2.layout.gnet_dialog_interaction_gift_list, parent, false);
    // When attachToParent is true the parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogInteractionGiftListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls through to the throw. Since id always
    // holds the lookup that just failed, the message names the first missing view, and the views
    // after it are not checked.
    missingId: {
      id = R_2.id.drag;
      View drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R_2.id.landSubmit;
      TextView landSubmit = ViewBindings.findChildViewById(rootView, id);
      if (landSubmit == null) {
        break missingId;
      }

      id = R_2.id.normalHeaderLayout;
      ConstraintLayout normalHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalHeaderLayout == null) {
        break missingId;
      }

      id = R_2.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R_2.id.questionIndicator;
      IndicatorView questionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (questionIndicator == null) {
        break missingId;
      }

      id = R_2.id.questionTypeImg;
      AppCompatImageView questionTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeImg == null) {
        break missingId;
      }

      id = R_2.id.questionTypeText;
      TextView questionTypeText = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeText == null) {
        break missingId;
      }

      id = R_2.id.rankHeaderLayout;
      ConstraintLayout rankHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankHeaderLayout == null) {
        break missingId;
      }

      // This lookup and the next two use snake_case ids while the fields are camelCase, so a field
      // name need not match its id.
      id = R_2.id.rank_title;
      TextView rankTitle = ViewBindings.findChildViewById(rootView, id);
      if (rankTitle == null) {
        break missingId;
      }

      id = R_2.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R_2.id.vote_header_layout;
      ConstraintLayout voteHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteHeaderLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast fails if the layout's root
      // element is not a ConstraintLayout.
      return new GnetDialogInteractionGiftListBinding((ConstraintLayout) rootView, drag, landSubmit,
          normalHeaderLayout, pager, questionIndicator, questionTypeImg, questionTypeText,
          rankHeaderLayout, rankTitle, splitLine, voteHeaderLayout);
    }
    // Example: if drag and landSubmit are found but normalHeaderLayout is not, id is
    // R_2.id.normalHeaderLayout here, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the gnet_dialog_interaction_vote layout. inflate creates the
 * layout and passes its root to bind, which resolves fourteen required children by id in a fixed
 * order. When every lookup succeeds, bind stores the views in final public fields through the
 * private constructor. When one fails, it throws naming the first absent id instead of returning a
 * binding. Besides the views bound by GnetDialogInteractionGiftListBinding, this layout must also
 * contain portraitSubmit, submitLayout and yourRank.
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

public final class GnetDialogInteractionVoteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(); it is the same view passed to bind, cast to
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
  public final TextView portraitSubmit;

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
  public final ConstraintLayout submitLayout;

  @NonNull
  public final ConstraintLayout voteHeaderLayout;

  @NonNull
  public final TextView yourRank;

  /**
   * The argument order here must match the order used in the new expression at the end of bind,
   * since several parameters share a type and would compile if swapped.
   */
  private GnetDialogInteractionVoteBinding(@NonNull ConstraintLayout rootView, @NonNull View drag,
      @NonNull TextView landSubmit, @NonNull ConstraintLayout normalHeaderLayout,
      @NonNull ViewPager2 pager, @NonNull TextView portraitSubmit,
      @NonNull IndicatorView questionIndicator, @NonNull AppCompatImageView questionTypeImg,
      @NonNull TextView questionTypeText, @NonNull ConstraintLayout rankHeaderLayout,
      @NonNull TextView rankTitle, @NonNull View splitLine, @NonNull ConstraintLayout submitLayout,
      @NonNull ConstraintLayout voteHeaderLayout, @NonNull TextView yourRank) {
    this.rootView = rootView;
    this.drag = drag;
    this.landSubmit = landSubmit;
    this.normalHeaderLayout = normalHeaderLayout;
    this.pager = pager;
    this.portraitSubmit = portraitSubmit;
    this.questionIndicator = questionIndicator;
    this.questionTypeImg = questionTypeImg;
    this.questionTypeText = questionTypeText;
    this.rankHeaderLayout = rankHeaderLayout;
    this.rankTitle = rankTitle;
    this.splitLine = splitLine;
    this.submitLayout = submitLayout;
    this.voteHeaderLayout = voteHeaderLayout;
    this.yourRank = yourRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogInteractionVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached from any container, and the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogInteractionVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root itself; the parent still
    // lets the inflater create LayoutParams of the parent's type.
    View root = inflater.inflate(R_2.layout.gnet_dialog_interaction_vote, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogInteractionVoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check jumps out of this labelled block to the throw below, so the return
    // statement runs only after all fourteen views are found.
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

      // Unlike the gift list layout, this one also needs portraitSubmit, submitLayout and
      // yourRank, and a missing one of these aborts binding just like the shared views.
      id = R_2.id.portraitSubmit;
      TextView portraitSubmit = ViewBindings.findChildViewById(rootView, id);
      if (portraitSubmit == null) {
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

      id = R_2.id.submit_layout;
      ConstraintLayout submitLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitLayout == null) {
        break missingId;
      }

      id = R_2.id.vote_header_layout;
      ConstraintLayout voteHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteHeaderLayout == null) {
        break missingId;
      }

      id = R_2.id.yourRank;
      TextView yourRank = ViewBindings.findChildViewById(rootView, id);
      if (yourRank == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout, even when every child was found.
      return new GnetDialogInteractionVoteBinding((ConstraintLayout) rootView, drag, landSubmit,
          normalHeaderLayout, pager, portraitSubmit, questionIndicator, questionTypeImg,
          questionTypeText, rankHeaderLayout, rankTitle, splitLine, submitLayout, voteHeaderLayout,
          yourRank);
    }
    // id still holds the failed lookup. For example, if the first thirteen views exist but
    // yourRank does not, id is R_2.id.yourRank and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name rather than a null result, so
    // a bad layout fails at bind time instead of at first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

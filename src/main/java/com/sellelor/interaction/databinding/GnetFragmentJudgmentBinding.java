/*
 * Binds the judgment fragment layout: a question title, left and right option text views, a text
 * view with the id or, and an included answer layout that gets its own nested binding. bind checks
 * the ids in order and builds the nested binding as soon as its view is found. It throws a
 * NullPointerException naming the first missing id.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetFragmentJudgmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding rather than a view; its root is the view found under the answerLayout
   * id.
   */
  @NonNull
  public final GnetLayoutAnswerBinding answerLayout;

  @NonNull
  public final TextView leftOption;

  @NonNull
  public final TextView or;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final TextView rightOption;

  private GnetFragmentJudgmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GnetLayoutAnswerBinding answerLayout, @NonNull TextView leftOption,
      @NonNull TextView or, @NonNull TextView questionTitle, @NonNull TextView rightOption) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.leftOption = leftOption;
    this.or = or;
    this.questionTitle = questionTitle;
    this.rightOption = rightOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentJudgmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFragmentJudgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_fragment_judgment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentJudgmentBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      // It is looked up as a plain View because it is handed to GnetLayoutAnswerBinding.bind
      // rather than stored directly.
      id = R_2.id.answerLayout;
      View answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }
      // The nested binding is built before leftOption, or, questionTitle and rightOption are
      // looked up.
      GnetLayoutAnswerBinding binding_answerLayout = GnetLayoutAnswerBinding.bind(answerLayout);

      id = R_2.id.leftOption;
      TextView leftOption = ViewBindings.findChildViewById(rootView, id);
      if (leftOption == null) {
        break missingId;
      }

      id = R_2.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R_2.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R_2.id.rightOption;
      TextView rightOption = ViewBindings.findChildViewById(rootView, id);
      if (rightOption == null) {
        break missingId;
      }

      // answerLayout stores the nested binding, not the raw view. The root must be a
      // ConstraintLayout for the cast.
      return new GnetFragmentJudgmentBinding((ConstraintLayout) rootView, binding_answerLayout,
          leftOption, or, questionTitle, rightOption);
    }
    // Only the ids checked in this method reach here, and the message names the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

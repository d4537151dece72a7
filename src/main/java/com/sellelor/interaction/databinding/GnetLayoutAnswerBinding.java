/*
 * Holds R_2.layout.gnet_layout_answer as typed fields: the root ConstraintLayout, two TextViews
 * and an AnswerView. The inflate overloads produce the tree and pass it to bind. bind either
 * returns a binding with all three children set or throws a NullPointerException naming the first
 * one it could not find.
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
import com.sellelor.interaction.ui.view.AnswerView;

public final class GnetLayoutAnswerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the three public fields give direct access to the children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final AnswerView answerStatus;

  @NonNull
  public final TextView answerTitle;

  private GnetLayoutAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView answer,
      @NonNull AnswerView answerStatus, @NonNull TextView answerTitle) {
    this.rootView = rootView;
    this.answer = answer;
    this.answerStatus = answerStatus;
    this.answerTitle = answerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater and done explicitly below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_layout_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutAnswerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R_2.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R_2.id.answerStatus;
      // The assignment casts the generic result, so a view under answerStatus that is not an
      // AnswerView throws ClassCastException.
      AnswerView answerStatus = ViewBindings.findChildViewById(rootView, id);
      if (answerStatus == null) {
        break missingId;
      }

      id = R_2.id.answer_title;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      // A root other than ConstraintLayout fails this cast with ClassCastException.
      return new GnetLayoutAnswerBinding((ConstraintLayout) rootView, answer, answerStatus,
          answerTitle);
    }
    // The exception message names the resource of the id whose lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

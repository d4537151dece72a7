/*
 * Binds the vote layout, giving typed access to a question title, an option list and a nested
 * answer section. Both inflate overloads end in bind, which finds each child by id in order and
 * throws on the first one missing. The answer section is wrapped by its own
 * GnetLayoutAnswerBinding, so its inner views are reached through answerLayout's fields rather
 * than through this class.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetFragmentVoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; its root is the child found under the answerLayout id.
   */
  @NonNull
  public final GnetLayoutAnswerBinding answerLayout;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final TextView questionTitle;

  private GnetFragmentVoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull GnetLayoutAnswerBinding answerLayout, @NonNull RecyclerView optionList,
      @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.optionList = optionList;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFragmentVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_fragment_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentVoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.answerLayout;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }
      // Runs before optionList and questionTitle are checked, so any exception from the nested
      // bind surfaces before those two lookups happen.
      GnetLayoutAnswerBinding binding_answerLayout = GnetLayoutAnswerBinding.bind(answerLayout);

      id = R_2.id.optionList;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = R_2.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // Stores the nested binding rather than the raw answerLayout view, so callers get the answer
      // section's children already resolved.
      return new GnetFragmentVoteBinding((ConstraintLayout) rootView, binding_answerLayout,
          optionList, questionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

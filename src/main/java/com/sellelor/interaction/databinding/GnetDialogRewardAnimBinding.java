/*
 * Binds the reward-animation dialog layout and holds its Lottie animation view and a text view as
 * non-null fields. Both inflate methods delegate to bind, which looks up the two ids under the
 * root and throws a NullPointerException naming the first one missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.sellelor.interaction.R_2;

/**
 * Instances are built only through bind, and getRoot exposes the ConstraintLayout root.
 */
public final class GnetDialogRewardAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView prizeAnimView;

  @NonNull
  public final TextView prizeText;

  private GnetDialogRewardAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView prizeAnimView, @NonNull TextView prizeText) {
    this.rootView = rootView;
    this.prizeAnimView = prizeAnimView;
    this.prizeText = prizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogRewardAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogRewardAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, when requested, is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_reward_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogRewardAnimBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      // This is looked up before prize_text, so if both are missing the error names
      // prize_anim_view.
      id = R_2.id.prize_anim_view;
      LottieAnimationView prizeAnimView = ViewBindings.findChildViewById(rootView, id);
      if (prizeAnimView == null) {
        break missingId;
      }

      id = R_2.id.prize_text;
      TextView prizeText = ViewBindings.findChildViewById(rootView, id);
      if (prizeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new GnetDialogRewardAnimBinding((ConstraintLayout) rootView, prizeAnimView,
          prizeText);
    }
    // This is reached only after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

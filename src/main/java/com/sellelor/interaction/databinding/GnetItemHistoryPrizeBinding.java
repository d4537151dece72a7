/*
 * Wraps the layout R_2.layout.gnet_item_history_prize and holds typed references to its root
 * ConstraintLayout, one CardView and three TextViews. Both inflate overloads end in bind. bind is
 * the only caller of the private constructor, so an instance exists only once every child has been
 * found. A missing child aborts with a NullPointerException that names its resource.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetItemHistoryPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardVPrizeRewardAddress;

  @NonNull
  public final TextView tvPrizeRewardToAddress;

  @NonNull
  public final TextView tvPrizeUserAwardSubtitle;

  @NonNull
  public final TextView tvPrizeUserAwardTitle;

  private GnetItemHistoryPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardVPrizeRewardAddress, @NonNull TextView tvPrizeRewardToAddress,
      @NonNull TextView tvPrizeUserAwardSubtitle, @NonNull TextView tvPrizeUserAwardTitle) {
    this.rootView = rootView;
    this.cardVPrizeRewardAddress = cardVPrizeRewardAddress;
    this.tvPrizeRewardToAddress = tvPrizeRewardToAddress;
    this.tvPrizeUserAwardSubtitle = tvPrizeUserAwardSubtitle;
    this.tvPrizeUserAwardTitle = tvPrizeUserAwardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemHistoryPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetItemHistoryPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout params. Attaching happens
    // below and needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R_2.layout.gnet_item_history_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemHistoryPrizeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The ids are checked in this fixed order, so when several are missing the error always
      // names the card view first.
      id = R_2.id.cardVPrizeRewardAddress;
      CardView cardVPrizeRewardAddress = ViewBindings.findChildViewById(rootView, id);
      if (cardVPrizeRewardAddress == null) {
        break missingId;
      }

      id = R_2.id.tv_prize_reward_to_address;
      TextView tvPrizeRewardToAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeRewardToAddress == null) {
        break missingId;
      }

      id = R_2.id.tv_prize_user_award_subtitle;
      TextView tvPrizeUserAwardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeUserAwardSubtitle == null) {
        break missingId;
      }

      id = R_2.id.tv_prize_user_award_title;
      TextView tvPrizeUserAwardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeUserAwardTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even after all
      // four children were found.
      return new GnetItemHistoryPrizeBinding((ConstraintLayout) rootView,
          cardVPrizeRewardAddress, tvPrizeRewardToAddress, tvPrizeUserAwardSubtitle,
          tvPrizeUserAwardTitle);
    }
    // Reached only through a break. id still holds the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

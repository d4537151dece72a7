/*
 * Wraps the layout R_2.layout.gnet_item_rank and exposes its root ConstraintLayout and six
 * children: a UserAvatarLayout, an AppCompatImageView and four TextViews. Every route to an
 * instance goes through bind, the sole caller of the private constructor. bind checks each child
 * in sequence and throws a NullPointerException naming the first absent one.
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
import com.sellelor.interaction.ui.view.UserAvatarLayout;

public final class GnetItemRankBinding implements ViewBinding {
  /**
   * Only getRoot returns this; the children are reached through the public final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserAvatarLayout avatarImg;

  @NonNull
  public final TextView rankDuration;

  @NonNull
  public final AppCompatImageView rankIcon;

  @NonNull
  public final TextView rankResult;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView voterName;

  /**
   * Receives the children bind has already resolved and stores them without further checks.
   */
  private GnetItemRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserAvatarLayout avatarImg, @NonNull TextView rankDuration,
      @NonNull AppCompatImageView rankIcon, @NonNull TextView rankResult,
      @NonNull TextView rankText, @NonNull TextView voterName) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.rankDuration = rankDuration;
    this.rankIcon = rankIcon;
    this.rankResult = rankResult;
    this.rankText = rankText;
    this.voterName = voterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps only the layout params from its own XML and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent, if given, shapes layout params,
    // and the branch below attaches explicitly, which fails with a NullPointerException when
    // parent is null.
    View root = inflater.inflate(R_2.layout.gnet_item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemRankBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Order is avatar, duration, icon, result, text, then voter name. A layout lacking both the
      // icon and the voter name reports the icon.
      id = R_2.id.avatar_img;
      // The generic result is cast on assignment, so a different view type under avatar_img throws
      // ClassCastException.
      UserAvatarLayout avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R_2.id.rank_duration;
      TextView rankDuration = ViewBindings.findChildViewById(rootView, id);
      if (rankDuration == null) {
        break missingId;
      }

      id = R_2.id.rank_icon;
      AppCompatImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R_2.id.rank_result;
      TextView rankResult = ViewBindings.findChildViewById(rootView, id);
      if (rankResult == null) {
        break missingId;
      }

      id = R_2.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R_2.id.voter_name;
      TextView voterName = ViewBindings.findChildViewById(rootView, id);
      if (voterName == null) {
        break missingId;
      }

      // Built only after all six lookups returned non-null. A root that is not a ConstraintLayout
      // still fails the cast.
      return new GnetItemRankBinding((ConstraintLayout) rootView, avatarImg, rankDuration, rankIcon,
          rankResult, rankText, voterName);
    }
    // The id variable holds whichever lookup broke out, and its resource name is placed in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

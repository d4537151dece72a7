/*
 * Binds a gift item layout, which holds an avatar layout, two rank images, a rank text, a star
 * count and a voter name. inflate inflates the item layout, attaches it only on request, then
 * calls bind. bind requires all six children, checks them in order and throws, naming the first
 * missing id. Fields are final, so a binding is tied to one inflated item view.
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

public final class GnetItemGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * UserAvatarLayout is a custom view; bind only checks that a view with this id exists, and the
   * assignment casts it.
   */
  @NonNull
  public final UserAvatarLayout avatarImg;

  @NonNull
  public final AppCompatImageView rankIcon;

  @NonNull
  public final AppCompatImageView rankResult;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView starNum;

  @NonNull
  public final TextView voterName;

  private GnetItemGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserAvatarLayout avatarImg, @NonNull AppCompatImageView rankIcon,
      @NonNull AppCompatImageView rankResult, @NonNull TextView rankText,
      @NonNull TextView starNum, @NonNull TextView voterName) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.rankIcon = rankIcon;
    this.rankResult = rankResult;
    this.rankText = rankText;
    this.starNum = starNum;
    this.voterName = voterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root is only given the parent's layout params, leaving the
   * caller to add it wherever the view belongs.
   */
  @NonNull
  public static GnetItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_item_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.avatar_img;
      // findChildViewById returns its generic type unchecked, so a view of another class under
      // this id fails at the assignment with ClassCastException rather than returning null.
      UserAvatarLayout avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R_2.id.rank_icon;
      AppCompatImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R_2.id.rank_result;
      AppCompatImageView rankResult = ViewBindings.findChildViewById(rootView, id);
      if (rankResult == null) {
        break missingId;
      }

      id = R_2.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R_2.id.starNum;
      TextView starNum = ViewBindings.findChildViewById(rootView, id);
      if (starNum == null) {
        break missingId;
      }

      id = R_2.id.voter_name;
      TextView voterName = ViewBindings.findChildViewById(rootView, id);
      if (voterName == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, so no field of the binding is ever null.
      return new GnetItemGiftBinding((ConstraintLayout) rootView, avatarImg, rankIcon, rankResult,
          rankText, starNum, voterName);
    }
    // The message names whichever of the six ids failed first, since each lookup stores its id
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

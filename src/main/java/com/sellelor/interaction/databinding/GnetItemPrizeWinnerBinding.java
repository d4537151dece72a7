/*
 * Binds R_2.layout.gnet_item_prize_winner into typed fields for its root ConstraintLayout, a plain
 * View, a UserAvatarLayout and a TextView. The inflate overloads produce the view tree, and bind
 * resolves the children and builds the instance. A missing child ends in a NullPointerException
 * naming its id.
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
import com.sellelor.interaction.ui.view.UserAvatarLayout;

public final class GnetItemPrizeWinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View gnetSplitLine;

  @NonNull
  public final UserAvatarLayout gnetWinnerAvatar;

  @NonNull
  public final TextView gnetWinnerName;

  private GnetItemPrizeWinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View gnetSplitLine, @NonNull UserAvatarLayout gnetWinnerAvatar,
      @NonNull TextView gnetWinnerName) {
    this.rootView = rootView;
    this.gnetSplitLine = gnetSplitLine;
    this.gnetWinnerAvatar = gnetWinnerAvatar;
    this.gnetWinnerName = gnetWinnerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemPrizeWinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetItemPrizeWinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. A true attachToParent adds the
    // root afterwards and then requires a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_item_prize_winner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemPrizeWinnerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R_2.id.gnet_split_line;
      View gnetSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitLine == null) {
        break missingId;
      }

      id = R_2.id.gnet_winner_avatar;
      // Assigning the generic lookup result casts it, so a view of another type under this id
      // throws ClassCastException instead of the missing-view error.
      UserAvatarLayout gnetWinnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetWinnerAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_winner_name;
      TextView gnetWinnerName = ViewBindings.findChildViewById(rootView, id);
      if (gnetWinnerName == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout here, which fails with ClassCastException for
      // any other root type.
      return new GnetItemPrizeWinnerBinding((ConstraintLayout) rootView, gnetSplitLine,
          gnetWinnerAvatar, gnetWinnerName);
    }
    // The message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

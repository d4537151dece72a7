/*
 * Binds the views of the team loading layout into typed fields, either by inflating the layout or
 * by wrapping a root view that is already inflated. Both inflate overloads end in bind, which
 * looks up each required child by id in a fixed order and only then builds the holder, whose
 * fields are final. A missing child stops the lookups and raises an exception naming that id. The
 * root must be a ConstraintLayout, because bind casts it after all lookups pass.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.UserAvatarLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityTeamLoadingBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserAvatarLayout gnetTeamAvatar;

  @NonNull
  public final ImageView gnetTeamBg;

  @NonNull
  public final ImageView gnetTeamLoading;

  @NonNull
  public final TextView gnetTvLoading;

  @NonNull
  public final RelativeLayout loadingLayout;

  private GnetActivityTeamLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserAvatarLayout gnetTeamAvatar, @NonNull ImageView gnetTeamBg,
      @NonNull ImageView gnetTeamLoading, @NonNull TextView gnetTvLoading,
      @NonNull RelativeLayout loadingLayout) {
    this.rootView = rootView;
    this.gnetTeamAvatar = gnetTeamAvatar;
    this.gnetTeamBg = gnetTeamBg;
    this.gnetTeamLoading = gnetTeamLoading;
    this.gnetTvLoading = gnetTvLoading;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityTeamLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attach set to false, so the root gets layout params built
   * for that parent. The root is then added to parent here only when attachToParent is true, so a
   * caller asking to attach must give a non-null parent.
   */
  @NonNull
  public static GnetActivityTeamLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_team_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityTeamLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the break
    // leaves this block, id still holds the failed id. For example, a missing gnet_tv_loading
    // skips the loading_layout lookup and the constructor.
    missingId: {
      id = R_2.id.gnet_team_avatar;
      UserAvatarLayout gnetTeamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetTeamAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_team_bg;
      ImageView gnetTeamBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetTeamBg == null) {
        break missingId;
      }

      id = R_2.id.gnet_team_loading;
      ImageView gnetTeamLoading = ViewBindings.findChildViewById(rootView, id);
      if (gnetTeamLoading == null) {
        break missingId;
      }

      id = R_2.id.gnet_tv_loading;
      TextView gnetTvLoading = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvLoading == null) {
        break missingId;
      }

      id = R_2.id.loading_layout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      return new GnetActivityTeamLoadingBinding((ConstraintLayout) rootView, gnetTeamAvatar,
          gnetTeamBg, gnetTeamLoading, gnetTvLoading, loadingLayout);
    }
    // Turns the failing numeric id into its resource name, so the message names the view rather
    // than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

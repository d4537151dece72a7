/*
 * Gives typed access to the ConstraintLayout root and the four TextView actions of the main-team
 * action layout: invite, silent, join team and become host. Both inflate overloads pass the new
 * view to bind, which resolves the four ids in a fixed order and either builds the binding or
 * throws with the name of the first id it could not find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

/**
 * Binding for gnet_layout_main_team_action: the action bar of the main breakout room. bind() throws when a bound view is missing.
 */
public final class GnetLayoutMainTeamActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetMainTeamInvite;

  @NonNull
  public final TextView gnetMainTeamSilent;

  @NonNull
  public final TextView gnetMainTeamJoinTeam;

  @NonNull
  public final TextView gnetMainTeamBecomeHost;

  private GnetLayoutMainTeamActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView gnetMainTeamInvite, @NonNull TextView gnetMainTeamSilent, @NonNull TextView gnetMainTeamJoinTeam, @NonNull TextView gnetMainTeamBecomeHost) {
    this.rootView = rootView;
    this.gnetMainTeamInvite = gnetMainTeamInvite;
    this.gnetMainTeamSilent = gnetMainTeamSilent;
    this.gnetMainTeamJoinTeam = gnetMainTeamJoinTeam;
    this.gnetMainTeamBecomeHost = gnetMainTeamBecomeHost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutMainTeamActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutMainTeamActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned root equal to the inflated
    // layout, which bind casts; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.gnet_layout_main_team_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutMainTeamActionBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order invite, silent, join team, become host, and id is
    // reassigned before each lookup; on a break it names the view that failed, and the views after
    // it are never looked up.
    missingId: {
      id = AppResources.id.gnet_main_team_invite;
      TextView gnetMainTeamInvite = ViewBindings.findChildViewById(rootView, id);
      if (gnetMainTeamInvite == null) {
        break missingId;
      }

      id = AppResources.id.gnet_main_team_silent;
      TextView gnetMainTeamSilent = ViewBindings.findChildViewById(rootView, id);
      if (gnetMainTeamSilent == null) {
        break missingId;
      }

      id = AppResources.id.gnet_main_team_join_team;
      TextView gnetMainTeamJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (gnetMainTeamJoinTeam == null) {
        break missingId;
      }

      id = AppResources.id.gnet_main_team_become_host;
      TextView gnetMainTeamBecomeHost = ViewBindings.findChildViewById(rootView, id);
      if (gnetMainTeamBecomeHost == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new GnetLayoutMainTeamActionBinding((ConstraintLayout) rootView, gnetMainTeamInvite, gnetMainTeamSilent, gnetMainTeamJoinTeam, gnetMainTeamBecomeHost);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

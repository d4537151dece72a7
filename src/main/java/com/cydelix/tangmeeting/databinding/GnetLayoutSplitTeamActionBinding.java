/*
 * Exposes the ConstraintLayout root and the four TextView actions of a breakout room's action
 * layout: invite host, mute, join group and back. The inflate overloads feed the new view to bind,
 * which finds each id in turn. It builds the binding only when all four exist, and otherwise
 * throws with the name of the first id not found.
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
 * Binding for gnet_layout_split_team_action: the action bar of a breakout room. bind() throws when a bound view is missing.
 */
public final class GnetLayoutSplitTeamActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetTeamInviteHost;

  @NonNull
  public final TextView gnetSplitTeamMute;

  @NonNull
  public final TextView gnetSplitTeamJoinGroup;

  @NonNull
  public final TextView gnetSplitTeamBack;

  private GnetLayoutSplitTeamActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView gnetTeamInviteHost, @NonNull TextView gnetSplitTeamMute, @NonNull TextView gnetSplitTeamJoinGroup, @NonNull TextView gnetSplitTeamBack) {
    this.rootView = rootView;
    this.gnetTeamInviteHost = gnetTeamInviteHost;
    this.gnetSplitTeamMute = gnetSplitTeamMute;
    this.gnetSplitTeamJoinGroup = gnetSplitTeamJoinGroup;
    this.gnetSplitTeamBack = gnetSplitTeamBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSplitTeamActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutSplitTeamActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added afterwards, so bind always gets the
    // layout's root; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(AppResources.layout.gnet_layout_split_team_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSplitTeamActionBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so breaking out of the labelled block leaves it on the
    // failed view; e.g. with invite host and mute found but join group absent, the message names
    // gnet_split_team_join_group and back is never looked up.
    missingId: {
      id = AppResources.id.gnet_team_invite_host;
      TextView gnetTeamInviteHost = ViewBindings.findChildViewById(rootView, id);
      if (gnetTeamInviteHost == null) {
        break missingId;
      }

      id = AppResources.id.gnet_split_team_mute;
      TextView gnetSplitTeamMute = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitTeamMute == null) {
        break missingId;
      }

      id = AppResources.id.gnet_split_team_join_group;
      TextView gnetSplitTeamJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitTeamJoinGroup == null) {
        break missingId;
      }

      id = AppResources.id.gnet_split_team_back;
      TextView gnetSplitTeamBack = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitTeamBack == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new GnetLayoutSplitTeamActionBinding((ConstraintLayout) rootView, gnetTeamInviteHost, gnetSplitTeamMute, gnetSplitTeamJoinGroup, gnetSplitTeamBack);
    }
    // Reached only through a break; the resource name makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

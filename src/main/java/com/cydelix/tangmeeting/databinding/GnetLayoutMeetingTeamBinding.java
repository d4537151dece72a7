/*
 * Gives callers one TextView and three plain View references from the team layout, plus the root
 * as an untyped View. Both inflate overloads end in bind, which looks up the four ids one by one
 * with findViewById. It throws, through missing, for the first id it cannot find, so the
 * constructor only ever receives non-null views.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_layout_meeting_team.xml: the views its callers use, by id. */
public final class GnetLayoutMeetingTeamBinding implements ViewBinding {
  private final View rootView;

  public final android.widget.TextView tvTeamInvite;

  public final android.view.View gnetTeamLlJoin;

  public final android.view.View gnetTeamLlInvite;

  public final android.view.View gnetTeamTipGroup;

  private GnetLayoutMeetingTeamBinding(View rootView, android.widget.TextView tvTeamInvite, android.view.View gnetTeamLlJoin, android.view.View gnetTeamLlInvite, android.view.View gnetTeamTipGroup) {
    this.rootView = rootView;
    this.tvTeamInvite = tvTeamInvite;
    this.gnetTeamLlJoin = gnetTeamLlJoin;
    this.gnetTeamLlInvite = gnetTeamLlInvite;
    this.gnetTeamTipGroup = gnetTeamTipGroup;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetLayoutMeetingTeamBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GnetLayoutMeetingTeamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added only when attachToParent is true, so bind sees the
    // layout root; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.gnet_layout_meeting_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetLayoutMeetingTeamBinding bind(View rootView) {
    // findViewById searches the root and its descendants, and the lookups stop at the first absent
    // id; e.g. a layout lacking gnetTeamLlJoin throws naming it, and the last two ids are never
    // checked.
    android.widget.TextView tvTeamInvite = rootView.findViewById(R.id.tvTeamInvite);
    if (tvTeamInvite == null) throw missing(rootView, R.id.tvTeamInvite);
    android.view.View gnetTeamLlJoin = rootView.findViewById(R.id.gnetTeamLlJoin);
    if (gnetTeamLlJoin == null) throw missing(rootView, R.id.gnetTeamLlJoin);
    android.view.View gnetTeamLlInvite = rootView.findViewById(R.id.gnetTeamLlInvite);
    if (gnetTeamLlInvite == null) throw missing(rootView, R.id.gnetTeamLlInvite);
    android.view.View gnetTeamTipGroup = rootView.findViewById(R.id.gnetTeamTipGroup);
    if (gnetTeamTipGroup == null) throw missing(rootView, R.id.gnetTeamTipGroup);
    return new GnetLayoutMeetingTeamBinding(rootView, tvTeamInvite, gnetTeamLlJoin, gnetTeamLlInvite, gnetTeamTipGroup);
  }

  /**
   * Builds the exception without throwing it; the callers in bind throw it. Its message carries
   * the full resource name of the id, not the raw number.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

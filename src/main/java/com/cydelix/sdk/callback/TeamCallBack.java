/*
 * Default no-op handlers for team events: invites, assignments, joins and leaves, start and stop
 * results, and changes to team info and state.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Team part; every handler is optional. */
public interface TeamCallBack {
    default void onAcceptUserInviteReceived(long userId) { }
    /**
     * Team ids are Strings, while user ids are longs.
     */
    default void onAssignUserToTeamReceived(long userId, String teamId) { }
    default void onIgnoreUserInviteReceived(long userId) { }
    default void onInviteUserToTeamReceived(long userId, String teamId) { }
    default void onJoinTeamFailed(long errorCode) { }
    default void onJoinTeamSucceed() { }
    default void onLeaveTeamFailed(long errorCode) { }
    default void onLeaveTeamSucceed() { }
    /**
     * Takes the same parameter types as UserCallBack.onUserPropertiesChanged but has a different
     * name. A class implementing both interfaces gets both handlers without conflict.
     */
    default void onMainUserPropertiesChanged(long userId, IUserPropertiesEvent props) { }
    default void onRemoveUserFromTeamReceived(long userId, String teamId) { }
    /**
     * Start failure carries a TeamMgrError reason, while stop failure carries nothing.
     */
    default void onStartTeamsFailed(TeamMgrError reason) { }
    default void onStartTeamsSucceed() { }
    default void onStopTeamsFailed() { }
    default void onStopTeamsSucceed() { }
    /**
     * Gives both the source team and the destination team of the move.
     */
    default void onSwitchAssignedUserToTeamReceived(long userId, String srcTeamId, String dstTeamId) { }
    default void onTeamChatMessageReceived(long userId, String message) { }
    default void onTeamsInfoChanged(TeamsInfo teamInfo) { }
    default void onTeamsStatusChanged(TeamsState status) { }
    default void onUserJoinedTeam(IUser iUser, String strTeamId) { }
    /**
     * Same name family as the team events, but this one takes only a user id, with no team id.
     */
    default void onUserLeaveMeeting(long userId) { }
    default void onUserLeftTeam(long userId, String strTeamId) { }
}

/*
 * Callback interface for team lifecycle and membership events. Every method has an empty default
 * body, so an implementer overrides only the events it needs.
 */
package com.cydelix.meeting.team

import com.tang.meetingsdk.TeamMgrError
import com.tang.meetingsdk.TeamsState

interface TeamServiceListener {
    fun onStartTeamSucceed() {}
    fun onStartTeamFailed(teamError: TeamMgrError?) {}
    fun onJoinTeamSucceed() {}
    /**
     * The failure callbacks carry different detail: start failure gives a nullable TeamMgrError,
     * join and leave failures give a Long code, and stop failure gives nothing.
     */
    fun onJoinTeamFailed(errorCode: Long) {}
    fun onLeaveTeamSucceed() {}
    fun onLeaveTeamFailed(errorCode: Long) {}
    fun onStopTeamSucceed() {}
    fun onStopTeamFailed() {}
    fun onTeamStatusChanged(status: TeamsState) {}
    fun onTeamsInfoChanged() {}
    fun onUserJoinedTeam(userId: Long, teamId: String?) {}
    fun onUserLeftTeam(userId: Long, teamId: String?) {}
    fun onInviteUserToTeamReceived(userId: Long, teamId: String?) {}
    fun onAcceptUserInviteReceived(userId: Long) {}
    fun onIgnoreUserInviteReceived(userId: Long) {}
    fun onAssignUserToTeamReceived(userId: Long, teamId: String?) {}
    fun onSwitchAssignedUserToTeamReceived(userId: Long, srcTeamId: String?, dstTeamId: String?) {}
    fun onRemoveUserFromTeamReceived(userId: Long, teamId: String?) {}
}

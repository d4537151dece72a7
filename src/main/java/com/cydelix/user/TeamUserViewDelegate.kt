/*
 * Provides the user-list delegate for team splits, answering team queries from a lazily obtained
 * MeetingTeamViewModel and leaving for the main team through TeamLoadingActivity. onBind registers
 * observers for invite replies, join, leave and invite visibility, dialog dismissal and team
 * state. It then sets the editor's user-list setting from the current main-team state, and calls
 * super.onBind last. When the host rejects or redirects an invite, a confirm popup is shown, and
 * in the busy case it can send the invite again.
 */
package com.cydelix.user

import com.sellelor.common.popup.GNetPopup
import com.cydelix.degelate.StringResUtils
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.setting.EditorSettingService
import com.cydelix.meeting.bizeditor.setting.UserListSetting
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.team.bean.AcceptStatus
import com.cydelix.meeting.team.bean.TeamInviteResult
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.team.ui.TeamSelectDialog
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.ui.UserListFragment

class TeamUserViewDelegate(userListFragment: UserListFragment) : BaseUserViewDelegate(userListFragment, userListFragment.mainTeamActionLayout, userListFragment.splitTeamActionLayout) {
    /**
     * Dismissed when the view model signals; the ?. call does nothing while it is null.
     */
    private var teamSelectDialog: TeamSelectDialog? = null
    private val teamViewModel:MeetingTeamViewModel by lazy { getViewModel(MeetingTeamViewModel::class.java) }
    override fun isInMainTeam(): Boolean {
        return teamViewModel.isMainTeam
    }

    override fun isDiscussionStart(): Boolean {
        return teamViewModel.isStartTeam
    }

    override fun getSelfCurrentTeamName(): String {
        return teamViewModel.getSelfCurrentTeamName()
    }

    override fun isHostInTeam(): Boolean {
        return teamViewModel.isHostInCurrentTeam
    }

    override fun canShowInvite(): Boolean {
        // Hidden only when a discussion has started and the user is in a split team; before the
        // start, or in the main team, it returns true.
        return !isDiscussionStart() || isInMainTeam()
    }

    /**
     * Returns 200L every time, whatever the join call does.
     */
    override fun clickJoinTeam():Long {
        teamViewModel.clickJoinTeam()
        return 200L
    }

    override fun inviteHost() {
        teamViewModel.inviteHost()
        showToast(context.getString(R_2.string.gnet_invite_host_sent).replaceHostRoleNameIfNeeded())
    }
    /**
     * A split team gives IN_TEAM and the main team gives DEFAULT; this is read once at bind time,
     * so later team changes are not applied here.
     */
    private fun initUserListSetting(){
        if (!isInMainTeam()) {
            EditorSettingService.setUserListSetting(UserListSetting.IN_TEAM)
        } else {
            EditorSettingService.setUserListSetting(UserListSetting.DEFAULT)
        }
    }

    override fun goMainTeam() {
        TeamLoadingActivity.leave(context)
    }

    private fun onTeamInviteResult(teamInviteResult: TeamInviteResult){
            // Only replies from a user with the master role produce a popup; statuses other than
            // JOINOTHER and IGNORE are ignored.
            if (teamInviteResult.user.isRoleMaster) {
                when(teamInviteResult.result){
                    AcceptStatus.JOINOTHER ->{
                        // Informational only: no callbacks are given for either button.
                        GNetPopup.Builder(context).asConfirm(
                                context.getString(R_2.string.gnet_prompt),
                                StringResUtils.getStringWithHostRoleName(context, R_2.string.gnet_host_in_other_team, "getString(...)"),
                                context.getString(R_2.string.gnet_dialog_cancel),
                                context.getString(R_2.string.gnet_alert_dialog_confirm), null, null, true
                        ).show()
                    }
                    AcceptStatus.IGNORE ->{
                        // The confirm button runs inviteHost again, which resends the invite and
                        // shows the sent toast once more.
                        GNetPopup.Builder(context).asConfirm(
                                context.getString(R_2.string.gnet_prompt),
                                StringResUtils.getStringWithHostRoleName(context, R_2.string.gnet_host_busy_hint, "getString(...)"),
                                context.getString(R_2.string.gnet_team_invite_later),
                                context.getString(R_2.string.gnet_team_invite_again),
                                { inviteHost() }, null, false
                        ).show()
                    }
                    else ->{
                    }
                }
            }
    }

    override fun onBind() {
        teamViewModel.teamInviteLiveData.observe(this) {
            onTeamInviteResult(it)
        }
        teamViewModel.teamJoinEnableLiveData.observe(this) {
            // The layout is picked by isMainTeam when the value arrives, not when the observer was
            // registered.
            if (teamViewModel.isMainTeam) {
                mainTeamActionLayout?.showJoinTeam(it)
            } else {
                splitTeamActionLayout?.showJoinNewTeam(it)
            }
        }
        teamViewModel.teamLeaveEnableLiveData.observe(this) {
            if (it) {
                splitTeamActionLayout?.showGoBack(it)
            }
        }
        teamViewModel.teamInviteEnableLiveData.observe(this) {
            if (it) {
                splitTeamActionLayout?.showInviteHost(it)
            }
        }
        teamViewModel.teamDismissDialogLiveData.observe(this) {
            // Any emission dismisses the dialog, and dismissAllowingStateLoss avoids an exception
            // if the host's state has already been saved.
            teamSelectDialog?.dismissAllowingStateLoss()
        }
        teamViewModel.teamStateLiveData.observe(this){
            when(it){
                // Both opening and closing refresh the list; other statuses are ignored.
                TeamService.TEAM_STATUS_OPEN, TeamService.TEAM_STATUS_CLOSE -> {
                    onDiscussStateChanged()
                }
                else -> {}
            }
        }
        // Applied before super.onBind, so the setting is in place when the base binding runs.
        initUserListSetting()
        super.onBind()
    }
}

/*
 * Backs the meeting's team (breakout) screen: it registers itself with the team service and a quit
 * callback with the meeting service in init, and removes both in onCleared. Team status changes
 * and switch broadcasts from the team service are routed into initTeam, which recomputes the join,
 * invite and leave button flags and may post a join dialog or ask teamListener to force a jump.
 * Invites sent to the host are remembered in a set, so that only replies to those invites become
 * teamInviteLiveData events. Team state such as current team, preset team and settings is read
 * from the services on every access rather than cached here.
 */
package com.cydelix.meeting.team.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bean.TeamInfoBean
import com.cydelix.meeting.broadcast.BroadcastUser
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.team.TeamServiceListener
import com.cydelix.meeting.team.bean.AcceptStatus
import com.cydelix.meeting.team.bean.TeamInviteResult
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.bean.TeamJoinType
import com.cydelix.meeting.team.bean.TeamSetting
import com.cydelix.service.AISubtitleService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserExtService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserListGroupTool
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.TeamsType

class MeetingTeamViewModel : BaseViewModel(), TeamServiceListener {
    /**
     * Each service is fetched on first use; init touches teamService and meetingService, so those
     * two are resolved at construction.
     */
    private val teamService by lazy { ServiceManager.getService<TeamService>() }
    private val userService by lazy { ServiceManager.getService<UserService>() }
    private val userExtService by lazy { ServiceManager.getService<UserExtService>() }
    private val meetingService by lazy { ServiceManager.getService<MeetingService>() }
    private val recordService by lazy { ServiceManager.getService<MeetingRecordService>() }
    private val aiSubtitleService by lazy { ServiceManager.getService<AISubtitleService>() }

    /**
     * Receives the actions that need the screen to navigate or react: forced join or leave, join
     * and leave results, and the ready-to-end notice. Each call is skipped while this is null.
     */
    var teamListener: OnTeamListener? = null

    /**
     * The button flags are written with postValue, so the callbacks may fire off the main thread;
     * a later post replaces an earlier one before observers run.
     */
    val teamJoinEnableLiveData by lazy { MutableLiveData<Boolean>() }
    val teamInviteEnableLiveData by lazy { MutableLiveData<Boolean>() }
    val teamLeaveEnableLiveData by lazy { MutableLiveData<Boolean>() }
    val teamJoinLiveData by lazy { MutableLiveData<TeamJoinResult>() }
    val teamDismissDialogLiveData by lazy { MutableLiveData<Boolean>() }
    val teamStateLiveData by lazy { MutableLiveData<TeamsState>() }

    //收到退会广播
    val quitLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Ids of users this ViewModel invited into its team, in practice the host. An entry is removed
     * when that user joins a team or ignores the invite, so each invite produces at most one
     * result event.
     */
    private val teamInviteSet: MutableSet<Long> by lazy {
        mutableSetOf()
    }
    val teamInviteLiveData by lazy { MutableLiveData<TeamInviteResult>() }

    /**
     * Any meeting quit, whatever the reason, posts true to quitLiveData.
     */
    private val meetingCallback = object : MeetingServiceCallBack {
        override fun onQuit(reason: QuitReason?) {
            super.onQuit(reason)
            quitLiveData.postValue(true)
        }
    }

    /**
     * Both registrations must be paired with the removals in onCleared, or the services keep
     * calling into a cleared ViewModel.
     */
    init {
        teamService.addTeamServiceListener(this)
        meetingService.addMeetingCallback(meetingCallback)

        checkTeamState()
    }

    /**
     * Uses setValue rather than postValue, so the ViewModel must be created on the main thread.
     * Only the open state is seeded here; otherwise the value stays unset until
     * onTeamStatusChanged.
     */
    private fun checkTeamState() {
        if (isStartTeam) {
            teamStateLiveData.value = TeamsState.open
        }
    }

    /**
     * Can be null, in which case inviteHost does nothing and sealUserById never marks a user as
     * master.
     */
    private val mainTeamHostId: Long?
        get() = teamService.getHostUserID()


    private val selfInfo: GNetUser
        get() = userService.self

    /**
     * Converts the team service's member record for this user into a GNetUser.
     */
    private fun getTeamUser(userId: Long): GNetUser {
        return userService.sdkUserToGNetUser(teamService.getTeamMember(userId))
    }

    /**
     * 根据分组状态刷新加入、邀请、离开按钮，并按需提示跳转
     */
    fun initTeam(checkJump: Boolean = false, invokeBySwitch: Boolean = true) {
        // Any open dialog is dismissed first. The branches then depend on team started or not,
        // main room or team, host or member, and custom or preset mode. checkJump decides whether
        // to prompt or force a jump; invokeBySwitch is only passed into TeamJoinResult. Example: a
        // member in the main room, preset mode, presented, mustJoin true and checkJump true gets
        // onMustJoin(presetId) and join enabled, then returns.
        teamDismissDialogLiveData.postValue(true)
        if (isStartTeam) {
            val setting = teamSettings
            if (isMainTeam) {
                // A host in the main room may always join any team; the invite flag is then
                // cleared at the end of the branch.
                if (selfInfo.isRoleMaster) {
                    teamJoinEnableLiveData.postValue(true)
                } else {
                    // In custom mode a member can always pick a team. With checkJump, a member who
                    // has a preset is forced in or offered a dialog, depending on mustJoin; one
                    // without a preset gets the selection dialog.
                    if (setting.teamsType == TeamsType.custom) {
                        if (checkJump) {
                            if (isSelfPresented) {
                                if (setting.mustJoin) {
                                    teamListener?.onMustJoin(selfPresetTeamId)
                                } else {
                                    teamJoinLiveData.postValue(
                                        TeamJoinResult(
                                            TeamJoinType.JOIN_DIALOG,
                                            setting.mustJoin,
                                            invokeBySwitch,
                                            selfPresetTeamId
                                        )
                                    )
                                }
                            } else {
                                teamJoinLiveData.postValue(
                                    TeamJoinResult(
                                        TeamJoinType.JOIN_SELECT_DIALOG,
                                        setting.mustJoin,
                                        invokeBySwitch
                                    )
                                )
                            }
                        }
                        teamJoinEnableLiveData.postValue(true)
                        // This return, and the one in the preset branch, skip the invite-false
                        // post below, so the invite flag keeps whatever value it had before.
                        return
                    } else {
                        //non-自定义要判断是否需要强制跳转
                        if (isSelfPresented) {
                            if (checkJump) {
                                if (setting.mustJoin) {
                                    teamListener?.onMustJoin(selfPresetTeamId)
                                } else {
                                    teamJoinLiveData.postValue(
                                        TeamJoinResult(
                                            TeamJoinType.JOIN_DIALOG,
                                            setting.mustJoin,
                                            invokeBySwitch,
                                            selfPresetTeamId
                                        )
                                    )
                                }
                            }
                            teamJoinEnableLiveData.postValue(true)
                            return
                        } else {
                            // In preset mode a member who is not presented has no team to join, so
                            // the join button is disabled.
                            teamJoinEnableLiveData.postValue(false)
                        }
                    }
                }
                teamInviteEnableLiveData.postValue(false)
            } else {
                //分会场
                if (selfInfo.isRoleMaster) {
                    // Inside a team, the host may leave but not invite. Others may leave if the
                    // settings allow returning or they are joint host, and they may invite the
                    // host.
                    teamLeaveEnableLiveData.postValue(true)
                    teamInviteEnableLiveData.postValue(false)
                } else {
                    teamLeaveEnableLiveData.postValue(setting.allowReturn || selfInfo.isJointHost)
                    teamInviteEnableLiveData.postValue(true)
                }

                if (setting.teamsType == TeamsType.custom) {
                    teamJoinEnableLiveData.postValue(true)
                } else {//non-自定义模式，UI是否显示加入按钮需要看服务给的预设分组是否为空
                    // Example: preset "0" gives false; preset "3" while already in "3" gives
                    // false; preset "3" while in "5" gives true.
                    val joinBoo = if (teamService.getSelfPresetTeamId() == "0") {
                        false
                    } else {
                        teamService.getCurrentTeamInfo().id != teamService.getSelfPresetTeamId()
                    }
                    teamJoinEnableLiveData.postValue(joinBoo)
                }
            }
        }else{
            //分组处于未开启状态
            teamService.removeAllBackgroundTask()//清除之前的任务
            // When teams are not started, all three buttons are disabled. A user still inside a
            // team is sent back through onMustLeave; in the main room nothing else happens.
            teamJoinEnableLiveData.postValue(false)
            teamInviteEnableLiveData.postValue(false)
            teamLeaveEnableLiveData.postValue(false)
            if (!isMainTeam){//分会场不强制切换主会场，返回上一界面
                teamListener?.onMustLeave()
            }
        }
    }

    /**
     * 手动切换分会场
     */
    fun clickJoinTeam() {
        // Settings are read once up front. Nothing happens when teams are not started. The free
        // selection, JOIN_SELECT with invokeBySwitch false, is posted for hosts and joint hosts in
        // the main room and for custom-mode users. Preset-mode members jump straight to their
        // preset team instead.
        val setting = teamSettings
        if (isStartTeam) {
            if (isMainTeam) {//主会场
                if (selfInfo.isRoleMaster || selfInfo.isJointHost) {//主持人联席主持人直接打开
                    teamJoinLiveData.postValue(
                        TeamJoinResult(
                            TeamJoinType.JOIN_SELECT,
                            setting.mustJoin,
                            false
                        )
                    )
                } else {//普通成员
                    if (teamSettings.teamsType == TeamsType.custom) {
                        teamJoinLiveData.postValue(
                            TeamJoinResult(
                                TeamJoinType.JOIN_SELECT,
                                setting.mustJoin,
                                false
                            )
                        )
                    } else {
                        // A preset-mode member in the main room without a preset gets no response
                        // to the click.
                        if (isSelfPresented) {
                            teamListener?.onMustJoin(selfPresetTeamId)
                        }
                    }
                }
            } else {//分会场
                // Already in the preset team, so there is nothing to jump to and the selection is
                // offered instead.
                if (getSelfCurrentTeamId() == selfPresetTeamId) {//分组一致，打开
                    teamJoinLiveData.postValue(
                        TeamJoinResult(
                            TeamJoinType.JOIN_SELECT,
                            setting.mustJoin,
                            false
                        )
                    )
                } else {
                    if (setting.teamsType == TeamsType.custom) {
                        teamJoinLiveData.postValue(
                            TeamJoinResult(
                                TeamJoinType.JOIN_SELECT,
                                setting.mustJoin,
                                false
                            )
                        )
                    } else {
                        // Preset mode inside a different team forces the jump to the preset team
                        // without a dialog.
                        teamListener?.onMustJoin(selfPresetTeamId)
                    }
                }
            }
        }
    }

    /**
     * 获取直播消息需要的数据
     */
    fun getBroadcastUser(userId: Long): BroadcastUser {
        // Name and roles come from the team member record, not from the meeting user list.
        val user = getTeamUser(userId)
        return BroadcastUser(userId, user.userName, user.isRoleMaster, user.isJointHost)
    }


    fun getSelfCurrentTeamId(): String {
        return teamService.getCurrentTeamInfo().id
    }

    fun getSelfCurrentTeamName(): String {
        return getTeamName(getSelfCurrentTeamId())
    }

    val selfPresetTeamId: String
        get() = teamService.getSelfPresetTeamId()

    fun getSelfPresetTeamName(): String {
        return getTeamName(teamService.getSelfPresetTeamId())
    }

    fun getTeamInfo(): List<TeamInfoBean> {
        return teamService.getTeamInfo()
    }

    fun getTeamName(teamId: String): String {
        return teamService.getTeamName(teamId)
    }

    val teamSettings: TeamSetting
        get() = teamService.getTeamSettings()

    /**
     * The host id is recorded before the invite is sent, so the reply callbacks can match it.
     */
    fun inviteHost() {
        mainTeamHostId?.toLong()?.apply {
            teamInviteSet.add(this)
            teamService.inviteUserToTeam(this, getSelfCurrentTeamId())
        }
    }

    val isHostInCurrentTeam: Boolean
        get() = getSelfCurrentTeamId() == teamService.getHostCurrentTeamId()

    val isMainTeam: Boolean
        get() = teamService.isInMainTeam()


    val isSelfPresented: Boolean
        get() = teamService.isSelfPresented()

    /**
     * 仅在主会场且自己为主持人或联席主持人时显示
     */
    val isShowLiveButton: Boolean
        get() = if (teamService.isInMainTeam()) {
            // Outside the main room this is false whatever the role.
            userService.self.isRoleMasterOrJoinHost
        } else false


    val isStartTeam: Boolean
        get() = teamService.isTeamStart()

    fun joinTeam(teamId: String) {
        //切换分会场前置条件：
        //停止录制数据、停止字幕
        if (recordService.isRecording() && recordService.isSelfRecordUser()) {
            // Recording is stopped only when this user is the one recording. Open subtitles are
            // stopped too, and both happen before the switch request.
            LogUtil.i("Team_Record", "stopRecord when join team")
            recordService.stopRecord()
        }
        if (aiSubtitleService.isSubtitleOpen) {
            LogUtil.i("Team_aiSubtitle", "stopSubtitle when join team")
            aiSubtitleService.stopSubtitle()
        }
        // The outcome arrives later through onJoinTeamSucceed or onJoinTeamFailed and is passed on
        // as teamListener.onJoinResult.
        teamService.joinTeam(teamId)
    }


    /**
     * 延迟切换分组，isJoinTeam为true表示跳转，false表示不跳转
     */
    fun laterJoinTeam(inviteId: Long, isJoinTeam: Boolean = true) {
        // The invite id and flag are passed to the team service unchanged.
        teamService.laterJoinTeam(inviteId, isJoinTeam)
    }

    fun leaveTeam() {
        teamService.leaveTeam()
    }

    public override fun onCleared() {
        super.onCleared()
        // Unregisters both callbacks added in init.
        teamService.removeTeamServiceListener(this)
        meetingService.removeMeetingCallback(meetingCallback)
    }

    override fun onIgnoreUserInviteReceived(userId: Long) {
        // remove returns false for users not invited from here, so ignores of other users' invites
        // produce no event.
        if (teamInviteSet.remove(userId)) {
            teamInviteLiveData.postValue(TeamInviteResult(sealUserById(userId), AcceptStatus.IGNORE))
        }
    }

    override fun onJoinTeamFailed(errorCode: Long) {
        super.onJoinTeamFailed(errorCode)
        // Join and leave outcomes are only forwarded as booleans; the error code is not passed on.
        teamListener?.onJoinResult(false)
    }

    override fun onJoinTeamSucceed() {
        super.onJoinTeamSucceed()
        teamListener?.onJoinResult(true)
    }

    override fun onLeaveTeamFailed(errorCode: Long) {
        super.onLeaveTeamFailed(errorCode)
        teamListener?.onLeaveResult(false)
    }

    override fun onLeaveTeamSucceed() {
        super.onLeaveTeamSucceed()
        teamListener?.onLeaveResult(true)
    }


    override fun onSwitchAssignedUserToTeamReceived(
        userId: Long,
        srcTeamId: String?,
        dstTeamId: String?
    ) {
        super.onSwitchAssignedUserToTeamReceived(userId, srcTeamId, dstTeamId)
        // A broadcast without a destination is ignored entirely.
        if (dstTeamId != null) {
            teamDismissDialogLiveData.postValue(true)
            val setting = teamSettings
            if (isMainTeam) {//收到广播时当前已在主会场
                // Already in the main room, so the full button and jump logic is rerun with
                // checkJump true and invokeBySwitch left as true.
                initTeam(true)
            } else if (isMainTeam(dstTeamId)) {//分会场收到去主会场的广播
                // Inside a team and sent to the main room: with mustJoin the user is sent back
                // through onMustLeave; otherwise a return dialog is posted and the join button
                // enabled.
                if (setting.mustJoin) {
                    teamListener?.onMustLeave()
                } else {
                    teamJoinLiveData.postValue(
                        TeamJoinResult(
                            TeamJoinType.JOIN_MAIN_TEAM,
                            setting.mustJoin,
                            true
                        )
                    )
                    if (setting.teamsType == TeamsType.custom) {//自定义模式直接显示加入按钮，非自定义模式看目标分组是否为空
                        teamJoinEnableLiveData.postValue(true)
                    } else {
                        // In preset mode a destination of "0" leaves the join button disabled.
                        teamJoinEnableLiveData.postValue(dstTeamId != "0")
                    }
                }
            } else if (dstTeamId == getSelfCurrentTeamId()) {
                // Already in the destination team, so there is nothing left to join.
                teamJoinEnableLiveData.postValue(false)
            } else if (setting.mustJoin) {//非主会场间切换
                // Team-to-team switch: mustJoin forces the jump, otherwise a dialog for dstTeamId
                // is posted and join enabled.
                teamListener?.onMustJoin(dstTeamId)
            } else {
                teamJoinLiveData.postValue(
                    TeamJoinResult(
                        TeamJoinType.JOIN_DIALOG,
                        setting.mustJoin,
                        true,
                        dstTeamId
                    )
                )
                teamJoinEnableLiveData.postValue(true)
            }
        }
    }

    override fun onTeamStatusChanged(status: TeamsState) {
        super.onTeamStatusChanged(status)
        // Every status is posted. Open and close rerun initTeam with jump checks, marked as not
        // coming from a switch. The ready-to-close status only notifies the listener, and any
        // other status is only posted.
        teamStateLiveData.postValue(status)
        if (status == TeamService.TEAM_STATUS_OPEN || status == TeamService.TEAM_STATUS_CLOSE) {
            //初始化界面
            initTeam(
                checkJump = true,
                invokeBySwitch = false
            )
        } else if (status == TeamService.TEAM_STATUS_READY_CLOSE) {
            teamListener?.onReadyEnd()
        }
    }

    override fun onUserJoinedTeam(userId: Long, teamId: String?) {
        // Example: the host was invited into team "5" and joins "5", giving ACCEPT; the host joins
        // "7" instead, giving JOINOTHER. Joins by users not in the set are ignored.
        if (teamInviteSet.remove(userId)) {
            teamInviteLiveData.postValue(
                TeamInviteResult(
                    sealUserById(userId),
                    if (teamId == getSelfCurrentTeamId()) AcceptStatus.ACCEPT else AcceptStatus.JOINOTHER
                )
            )
        }
    }

    /**
     * 设置成员列表的默认分组方式
     */
    fun setUserListDefaultGroupMode(
        defaultGroupMode: UserListGroupEnum?,
        userListGroupTool: UserListGroupTool?
    ) {
        // Passed straight through to the user extension service.
        userExtService.setDefaultGroupMode(defaultGroupMode, userListGroupTool)
    }

    fun isMainTeam(teamId: String): Boolean {
        return teamService.isMainTeam(teamId)
    }

    /** Whether this user is in the main meeting rather than in a team. */
    @JvmName("isMainTeamValue") fun isMainTeam(): Boolean = teamService.isInMainTeam()

    private fun sealUserById(userId: Long): GNetUser {
        // Builds a minimal user holding only the id and, when it matches the host id, the master
        // role; every other field keeps the GNetUser defaults.
        val user = GNetUser()
        user.userId = userId

        if (userId == mainTeamHostId) {//主持人
            user.roles = GNetUser.Role.ROLE_MASTER
        }

        return user
    }

}

/*
 * Turns meeting-service callbacks into LiveData for the participant list screen and forwards that
 * screen's actions back to the services. During construction it registers itself with the
 * user-ext, config, chat and invite services, and onCleared removes those same registrations.
 * Ordered-user, invitee and refresh updates all write into one shared MeetingUserChangeResult, so
 * each post carries the latest online and not-joined counts together. getUserOperations runs a set
 * of has…Entry predicates to build grouped per-user menus, and the mute, host, video, rename and
 * kick actions delegate to the matching service after their own permission checks.
 */
package com.cydelix.user.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.utils.LiveDataUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.components.QsToast
import com.cydelix.data.UserMuteEvent
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.edu.AttendeesListRule
import com.cydelix.meeting.bizeditor.edu.FeatureSwitch
import com.cydelix.meeting.bizeditor.edu.closedBy
import com.cydelix.meeting.bizeditor.edu.wrapBy
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.message.CustomMessageService
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.InviteService
import com.cydelix.service.LiveService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.UserExtService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.base.IInviteService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.base.IVideoService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.ConferenceContext
import com.cydelix.service.video.MeetingVideoService
import com.cydelix.tangmeeting.R
import com.cydelix.user.bean.MainSpeakerChangeResult
import com.cydelix.user.bean.MasterChangeEvent
import com.cydelix.user.bean.MeetingUserChangeResult
import com.cydelix.user.bean.MeetingUserListResult
import com.cydelix.user.bean.MeetingUserPropertyResult
import com.cydelix.user.bean.MeetingUsersHintResult
import com.cydelix.user.view.UserMenu
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UserViewModel : BaseUserViewModel(),
    ConfigService.ConfigChangeCallback, ChatService.ChatServiceCallBack,
    ConfigService.ConfigSyncCallBack, IInviteService.InviteeServiceCallBack,
    IUserExtService.UserExtCallback {

    companion object {
        private const val TAG = "UserViewModel"
    }

    /**
     * Each service is fetched from ServiceManager on first use, not when the view model is
     * created. The user-ext, chat and invite services are touched in init, so those three are
     * resolved during construction.
     */
    private val mAudioService by lazy { ServiceManager.getService<AudioService>() }

    private val mVideoService by lazy { ServiceManager.getService<IVideoService>() }

    private val mChatService by lazy { ServiceManager.getService<ChatService>() }

    private val mTeamService by lazy { ServiceManager.getService<TeamService>() }

    private val mWaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }

    private val mInviteService by lazy { ServiceManager.getService<InviteService>() }

    private val mUserExtService by lazy { ServiceManager.getService<UserExtService>() }

    private val mHandUpService by lazy { ServiceManager.getService<HandUpServiceExt>() }

    private val mSyncService by lazy { ServiceManager.getService<SyncService>() }

    private val mMeetingAudioService by lazy { ServiceManager.getService<MeetingAudioService>() }
    private val mLiveService by lazy { ServiceManager.getService<LiveService>() }
    private val mZoomForAllService by lazy { ServiceManager.getService<ZoomForAllService>() }
    /**
     * Read through mUserService on every access, so it always reflects the service's current self
     * user rather than a snapshot.
     */
    val self: GNetUser
        get() = mUserService.self

    val master: GNetUser?
        get() = mUserService.master

    /**
     * Used only by switchSpeaker, which hands the current main speaker, possibly null, to the user
     * service.
     */
    private val mainSpeaker: GNetUser?
        get() = mUserService.mainSpeaker

    /**
     * Latest ordered list posted by onUserOrderChanged. Its topSet is also read by
     * findUserByKeyword and by the bring-to-front menus to decide whether a user is pinned.
     */
    val userListResult = MutableLiveData<MeetingUserListResult>()
    val userListSearchResult = MutableLiveData<MeetingUserListResult>()
    val userListHintResult = MutableLiveData<MeetingUsersHintResult>()
    var userChangeResult = MutableLiveData<MeetingUserChangeResult>()
    /**
     * One shared instance that several callbacks mutate. onUserOrderChanged and
     * refreshUserChangeData set online, while onInviteeUnJoinChanged and refreshUserChangeData set
     * unJoin. Every post therefore sends this same object, holding whichever values were written
     * last.
     */
    private val userChangeData = MeetingUserChangeResult()
    var userPropertyResult = MutableLiveData<MeetingUserPropertyResult>()
    var masterChangeResult = MutableLiveData<GNetUser>()
    var userRoleChangeResult = MutableLiveData<GNetUser?>()
    /**
     * DefaultEventLiveData fields are fed through setData for one-off notifications. The
     * MutableLiveData fields hold state instead.
     */
    var userRoleChangeEvent = DefaultEventLiveData<MasterChangeEvent>()

    var speakerChangeEvent = DefaultEventLiveData<MainSpeakerChangeResult>()
    var muteAllResult = MutableLiveData<Boolean>()
    var meetingLockResult = MutableLiveData<Boolean>()
    val unreadMessageCountResult = MutableLiveData<Long>()
    val renameResult = MutableLiveData<Boolean>()
    /**
     * Starts at 3 and is replaced in init by the configured value. canInviteInMeeting only
     * restricts on 0, 1 or 2, so 3 or any other value places no host restriction.
     */
    val hostShowInvite = MutableLiveData(3)
    val revokeHostEvent = DefaultEventLiveData<GNetUser>()
    val roleChangeFailEvent = DefaultEventLiveData<Long>()
    val userCustomTemplateChanged = DefaultEventLiveData<Long>()

    init {
        // Each registration made in init has a matching removal in onCleared. A registration added
        // here without one would leave the service calling a cleared view model.
        mUserExtService.addUserExtCallback(this)

        // user sync config
        ConfigService.apply {
            addConfigChangeCallback(this@UserViewModel)
            addSyncConfigCallback(this@UserViewModel)
        }

        // user public chat request
        mChatService.apply {
            addChatCallback(this@UserViewModel)
            // The unread refresh is requested after this view model is registered as a chat
            // callback, so an unread count it reports can reach onPublicUnReadChanged.
            updatePublicUnRead()
        }

        // user invite
        mInviteService.addInviteeServiceCallBack(this)

        // host show invite
        hostShowInvite.value = ConfigService.hostShowInvite
    }

    fun isAllMuted(): Boolean {
        return mAudioService.isAllMuted()
    }

    override fun onAttendSeqChanged() {
        // A change in attendee order rebuilds the ordered list and the not-joined count from
        // scratch.
        initUsers()
    }

    override fun onChangeRoleFailed(errorId: Long) {
        roleChangeFailEvent.setData(errorId)
    }

    /**
     * masterChangeResult is posted only when self gains or loses host. If A becomes host after B,
     * A is posted when A is self. If self A hands host to B, A is posted. A repeat report with the
     * same new host id posts nothing. The role result and the event are posted in every case.
     */
    override fun onHostChanged(
        oldUser: GNetUser?,
        newUser: GNetUser?
    ) {
        if (newUser != null && newUser.isMySelf) {
            if (oldUser == null || oldUser.userId != newUser.userId) {
                LiveDataUtils.updateLiveData(
                    masterChangeResult,
                    newUser
                )
            }
        } else if (oldUser != null && oldUser.isMySelf) {
            LiveDataUtils.updateLiveData(
                masterChangeResult,
                oldUser
            )
        }
        LiveDataUtils.updateLiveData(
            userRoleChangeResult,
            newUser
        )
        userRoleChangeEvent.setData(MasterChangeEvent(oldUser, newUser))
    }

    override fun onWpsShareModeChanged(isWpsDocShareMode: Boolean) {
    }

    /**
     * With show-all on, online is the count passed in by the service. Otherwise the users pass
     * through getSpecificUsers and online becomes the size of the filtered list. For example, 50
     * users filtered down to 3 visible ones post online = 3.
     */
    override fun onUserOrderChanged(
        users: List<Any>,
        topSet: Set<Long>,
        groupType: UserListGroupEnum,
        count: Long
    ) {
        val finalList = mutableListOf<Any>()
        val isShowAllUsers = ConfigService.isShowAllUsers()
        if (isShowAllUsers) {
            finalList.addAll(users)
            userChangeData.online = count
        } else {
            val specificUsers = mUserService.getSpecificUsers(users)
            finalList.addAll(specificUsers)
            userChangeData.online = finalList.size.toLong()
        }
        // postValue is used so this callback may run off the main thread.
        userListResult.postValue(MeetingUserListResult(finalList, topSet))
        postUserChange(1)
        // The max-meeting hint wins over the hidden-participants hint. It needs its tip not yet
        // shown, a max meeting, and self not being host or joint host. A value of 0 means no hint.
        val hintId = when {
            !ConfigService.hasShowUserListMaxTip() && ConfigService.isMeetingMax() && !isSelfMasterOrJoinHost() -> {
                R.string.gnet_hide_participants_max_common
            }
            !ConfigService.hasShowUserListTip() && !isShowAllUsers -> {
                R.string.gnet_hide_participants
            }
            else -> 0
        }
        if (hintId != 0) {
            // The same host-role replacement is applied in hideUserListTip, which matches the
            // posted text against these strings to decide which tip to mark as shown.
            val customResId =
                TangSdkApp.getAppContext().getString(hintId).replaceHostRoleNameIfNeeded()
            userListHintResult.postValue(MeetingUsersHintResult(customResId, true))
        } else {
            // An empty, non-visible hint is posted so any tip left over from an earlier call is
            // cleared.
            userListHintResult.postValue(MeetingUsersHintResult("", false))
        }
    }

    override fun onUserShareChanged(
        user: GNetUser,
        isShare: Boolean
    ) {
        // Share changes, property changes and new chat messages all feed the same per-user result,
        // so the row for that user is redrawn.
        LiveDataUtils.updateLiveData(
            userPropertyResult,
            MeetingUserPropertyResult(user)
        )
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        LiveDataUtils.updateLiveData(
            userPropertyResult,
            MeetingUserPropertyResult(user)
        )
    }

    override fun onNewMessageReceived(sender: GNetUser) {
        LiveDataUtils.updateLiveData(
            userPropertyResult,
            MeetingUserPropertyResult(sender)
        )
    }

    /**
     * With BizService enabled, only the list setting decides. Otherwise only hosts and joint hosts
     * are restricted: 0 blocks both, 1 blocks anyone who is not master, and 2 blocks anyone who is
     * not joint host. For example, a joint host with value 1 gets false. Non-host participants
     * always get true here.
     */
    private fun canInviteInMeeting(): Boolean {
        if (BizService.isEnabled()) {
            val listSetting = ConfigService.getUserListSetting()
            if (!listSetting.enableInvite()) return false
        } else {
            val isSelfMaster = ConfigService.isSelfMaster()
            val isSelfJointHost = ConfigService.isSelfJointHost()
            if (isSelfMaster || isSelfJointHost){
                if (hostShowInvite.value == 0) return false
                if (hostShowInvite.value == 1
                    && !ConfigService.isSelfMaster()) return false
                if (hostShowInvite.value == 2
                    && !ConfigService.isSelfJointHost()) return false
            }
        }
        return true
    }

    /**
     * Returns false only when in-meeting invite is refused and the invite feature is also off.
     */
    fun canShowInviteAction(): Boolean {
        val canInviteInMeeting = canInviteInMeeting()
        if (!canInviteInMeeting && !ConfigService.isFeatureInviteEnable()) return false
        // When the feature flag is on, either the invite feature or calling other phones is
        // enough.
        if (ConfigService.isFeatureEnable()) {
            return ConfigService.isFeatureInviteEnable() || ConfigService.canCallOthersPhone()
        }
        // This is grouped as (can call phones and PSTN is an enabled audio type) or can call other
        // clients, because && binds tighter than ||.
        return ConfigService.canCallOthersPhone()
                && ConfigService.audioVideoSetting.enableAudioType().contains(AudioType.PSTN)
                || ConfigService.canCallOthersClient()
    }

    override fun onInviteeUnJoinChanged(inviteeList: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        // The not-joined count is forced to 0 when the viewer may not see the not-joined entry, so
        // the list of invitees is ignored.
        val inviteeCount =
            if (canShowUnjoinAction()) inviteeList.size.toLong() else 0L
        LogUtil.i(TAG, "onInviteeUnJoinChanged::inviteeCount==$inviteeCount")
        userChangeData.unJoin = inviteeCount
        postUserChange(3)
    }

    /**
     * pos only tags the log line. showCount is re-read from config on every post so the shared
     * object carries the current setting.
     */
    private fun postUserChange(pos: Int) {
        LogUtil.i(TAG, "postUserChange::pos==$pos")
        userChangeData.showCount = ConfigService.enableUserCount()
        userChangeResult.postValue(userChangeData)
    }

    /**
     * isCanShowUnjoinAction is true only when the viewer is none of master, joint host,
     * SDK-open-invite or feature-enabled, and the method returns its negation. Any one of those
     * four conditions therefore makes the method true.
     */
    fun canShowUnjoinAction(): Boolean {
        val isSelfMaster = ConfigService.isSelfMaster()
        val isSelfJointHost = ConfigService.isSelfJointHost()
        val isSDKOpenInvite = ConfigService.isSDKOpenInvite()
        val isCanShowUnjoinAction =
            !isSelfMaster && !isSelfJointHost && !isSDKOpenInvite && !ConfigService.isFeatureEnable()
        LogUtil.i(TAG, "canShowUnjoinAction::isCanShowUnjoinAction==$isCanShowUnjoinAction")
        return !isCanShowUnjoinAction
    }

    override fun onJointHostChanged(
        user: GNetUser,
        isJointHost: Boolean
    ) {
        LiveDataUtils.updateLiveData(userRoleChangeResult, user)
    }

    // 判断主持人身份是否还存在，如果会中不存在但是自己是主持人身份，则弹框提示
    override fun onUsersInitialed() {
        // Set synchronously before the coroutine starts, so observers get self as soon as users
        // are initialised.
        masterChangeResult.value = self
        viewModelScope.launch {
            if (ConferenceContext.state.checkRevokeHost) {
                // The flag is cleared before the checks run, so the revoke prompt is evaluated at
                // most once each time the flag is set.
                ConferenceContext.state.checkRevokeHost = false
                if (ConfigService.isMyMeeting()) {
                    master?.also {
                        if (!it.isMySelf) {
                            val currentMaster = master
                            // The check compares umsUserId rather than userId, so a master entry
                            // sharing self's umsUserId does not raise revokeHostEvent.
                            if (currentMaster == null || currentMaster.umsUserId != self.umsUserId) {
                                revokeHostEvent.setData(it)
                            }
                        }
                    }
                }
            }
        }
    }

    fun findUserByKeyword(keyword: String) {
        // Matching is case-insensitive and skips users with a null name. An empty keyword matches
        // every named user, since every string contains the empty string.
        viewModelScope.launch {
            val users = mUserService.getAllUsers().userList.filter {
                it.userName?.contains(keyword, true) == true
            }
            userListSearchResult.postValue(
                MeetingUserListResult(ArrayList<Any>(users), userListResult.value?.topSet ?: mutableSetOf())
            )
        }
    }

    fun findUser(userId: Long): GNetUser? {
        val user = mUserService.findUser(userId)
        // The service returns a user object even when no user is found. A userId of 0 or below is
        // treated here as not found and returned as null, unlike findUserById, which returns the
        // object as is.
        return if (user.userId > 0L) user else null
    }

    fun findUserById(id: Long): GNetUser {
        return mUserService.findUser(id)
    }

    fun getCurUserListGroupEnum(): UserListGroupEnum {
        return mUserExtService.getGroupMode()
    }

    /**
     * Builds one menu with id 18 per group mode offered by the user-ext service, and stores the
     * enum in extra for changeSection. Any unlisted mode is labelled as sort by join time.
     */
    fun getUserGroupSection(): List<UserMenu> {
        val groupList = mutableListOf<UserMenu>()
        mUserExtService.getGroupList().forEach {
            val sortName = when (it) {
                UserListGroupEnum.SORT_JOIN_TIME -> TangSdkApp.getAppContext()
                    .getString(R.string.gnet_user_sort_time)
                UserListGroupEnum.SORT_NAME -> TangSdkApp.getAppContext()
                    .getString(R.string.gnet_user_sort_name)
                UserListGroupEnum.GROUP_DEPARTMENT -> TangSdkApp.getAppContext()
                    .getString(R.string.gnet_user_group_by_department)
                UserListGroupEnum.GROUP_WHITELIST_COMPANY -> TangSdkApp.getAppContext()
                    .getString(R.string.gnet_user_group_by_whitelist_company)
                UserListGroupEnum.GROUP_WHITELIST_GROUP -> TangSdkApp.getAppContext()
                    .getString(R.string.gnet_user_group_by_whitelist)
                UserListGroupEnum.GROUP_FIRST_NAME -> TangSdkApp.getAppContext()
                    .getString(R.string.gnet_user_group_by_initials)
                UserListGroupEnum.GROUP_TAG ->
                    TangSdkApp.getAppContext().getString(R.string.gnet_user_group_by_tag)
                UserListGroupEnum.GROUP_ROLE -> {
                    TangSdkApp.getAppContext().getString(R.string.gnet_user_group_by_role)
                }
                else -> TangSdkApp.getAppContext().getString(R.string.gnet_user_sort_time)
            }
            groupList.add(UserMenu(18, sortName).apply {
                this.extra = it
                // Only the two sort modes are always enabled. Every grouping mode depends on
                // canSortByGroup for the current online count, and disabled entries are dropped by
                // the final filter.
                if (it != UserListGroupEnum.SORT_JOIN_TIME && it != UserListGroupEnum.SORT_NAME) {
                    enabled = ConfigService.canSortByGroup(mUserService.getOnlineUserCount())
                }
            })
        }
        groupList.forEach {
            // Marks the entry whose enum equals the active group mode, so at most one menu comes
            // back selected.
            it.selected = it.extra == mUserExtService.getGroupMode()
        }
        return groupList.filter { it.enabled }
    }

    override fun onCleared() {
        // Undoes the four registrations made in init.
        super.onCleared()
        ConfigService.apply {
            removeConfigChangeCallback(this@UserViewModel)
            removeSyncConfigCallback(this@UserViewModel)
        }
        mUserExtService.removeUserExtCallback(this)
        mChatService.removeChatCallback(this)
        mInviteService.removeInviteeServiceCallBack(this)
    }

    override fun onLockChanged(isLock: Boolean?) {
        // A null lock state is ignored, so the last posted value stays in place.
        if (isLock != null) {
            meetingLockResult.postValue(isLock)
        }
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        // The role result and the speaker event carry the operator id so observers can tell who
        // made the change.
        LiveDataUtils.updateLiveData(userRoleChangeResult, newUser)
        speakerChangeEvent.setData(MainSpeakerChangeResult(
            oldUser, newUser, operatorId
        ))
    }

    /**
     * Crossing the meeting-max threshold changes both the filtering and the hint choice in
     * onUserOrderChanged, so the list is rebuilt.
     */
    override fun onMeetingMaxChanged(isMax: Boolean) {
        initUsers()
    }

    override fun onHostShowInviteChanged(hostShowInvite: Int) {
        LiveDataUtils.updateLiveData(this.hostShowInvite, hostShowInvite)
    }

    override fun onPublicUnReadChanged(sessionId: String, count: Long) {
        // Without chat power, the unread badge is always posted as 0, whatever count the chat
        // service reports.
        LiveDataUtils.updateLiveData(unreadMessageCountResult, if (!hasChatPower()) 0L else count)
    }

    override fun onShowAttendListChanged() {
        initUsers()
    }

    override fun onUserCustomStrChanged(
        user: GNetUser,
        oldCustomStr: GNetUser.CustomStr?
    ) {
        // Reacts only to self, and only when templateRole differs from the previous value. A
        // missing role is posted as 0.
        if (user.isMySelf) {
            if (oldCustomStr?.templateRole != user.customStr?.templateRole) {
                val templateRole = user.customStr?.templateRole ?: 0L
                userCustomTemplateChanged.setData(templateRole)
            }
        }
    }

    override fun onUserOnStageIndexChanged(user: GNetUser, oldValue: Int) {
        // Toasts only on the transition onto stage. For example, an index change from 0 to 2
        // toasts, while 1 to 2 or 2 to 0 does not.
        val isOnStage =
            user.isMySelf
                    && oldValue <= 0
                    && user.onStageIndex > 0
        if (isOnStage) {
            showToast(R.string.gnet_pool_invite_on_stage)
        }
    }

    override fun onStatusChanged(status: MeetingStatus) {
        when (status) {
            MeetingStatus.STATUS_DISCONNECTED -> {
                // Waits 1500 ms before quitting. The coroutine belongs to viewModelScope, so
                // clearing the view model within that delay cancels the quit.
                viewModelScope.launch {
                    delay(1500)
                    onQuit(null)
                }
            }
            else -> {
            }
        }
    }

    override fun onRenameChanged() {
        LiveDataUtils.updateLiveData(renameResult, ConfigService.canRename())
    }

    override fun onMuteAllChanged(isAllMuted: Boolean) {
        // The toast text follows the new state, and the state itself is posted for observers.
        showToast(if (isAllMuted) R.string.gnet_meeting_all_muted_hint else R.string.gnet_meeting_all_unmuted_hint)
        muteAllResult.postValue(isAllMuted)
    }

    fun muteUser(userids: LongArray, isHost: Boolean) {
        // Converts the array to a list for the audio service.
        mAudioService.muteUsers(userids.asList())
    }

    fun unMuteUser(userids: LongArray, isHost: Boolean) {
        mAudioService.unMuteUsers(userids.asList())
    }

    /**
     * The AttendeesListRule.Mute rule gates every path first. Hosts and joint hosts can toggle
     * anyone, while other participants can only toggle themselves. Tapping another user as a
     * non-host does nothing.
     */
    fun muteOrUnMuteUser(user: GNetUser) {
        if (!wrapBy(true, AttendeesListRule.Mute(user))) return
        val ls = longArrayOf(user.userId)
        if (isSelfMasterOrJoinHost()) {
            if (user.isAudioMute) {
                unMuteUser(ls, !user.isMySelf)
                // The unmute notice is skipped when unmuting must first ask the attendee, and is
                // never sent to self.
                if (!ConfigService.isUnMuteAskAttendee() && user.userId != self.userId) {
                    // The notice body is the string form of UserMuteEvent, sent only to the target
                    // user and only when that string is non-empty.
                    val userMuteEvent = UserMuteEvent(false).toString()
                    if (!TextUtils.isEmpty(userMuteEvent)) {
                        mMeetingService
                            .sendCustomMessage(mutableListOf(user.userId), userMuteEvent)
                    }
                }
            } else {
                muteUser(ls, !user.isMySelf)
                // Muting always notifies the target unless the target is self.
                if (user.userId != self.userId) {
                    val userMuteEvent = UserMuteEvent(true).toString()
                    if (!TextUtils.isEmpty(userMuteEvent)) {
                        mMeetingService
                            .sendCustomMessage(mutableListOf(user.userId), userMuteEvent)
                    }
                }
            }
        } else {
            // 自己
            if (user.isMySelf) {
                if (user.isAudioMute) {
                    // 主持人禁止自己解除静音， 自己不可以改静音状态
                    if (canSelfUnMute(user)) unMuteUser(ls, false)
                    else showToast(if (isAllMuted()) R.string.gnet_master_control_handup_tip else R.string.gnet_not_allowpv_unmute_tip)
                } else {
                    muteUser(ls, false)
                }
            }
        }
    }

    private fun canSelfUnMute(withUser: GNetUser): Boolean {
        return mMeetingAudioService.canUnMuteBySelf()
    }

    /**
     * Mutes audio, updates the user service, then rewrites self's customized role list. Host and
     * speaker roles are removed, and the enable-self-unmute role is added once or removed. The
     * list is joined with ";" and written to config item 4, and item 40 is then set to "1".
     */
    fun muteAll(enableSelfUnMute: Boolean) {
        mAudioService.muteAll()
        mUserService.muteAll(enableSelfUnMute)
        // If self has no role array, neither config item is written. Empty role strings are
        // dropped before joining, so the joined string has no empty segments.
        self.userCustomizedRoleArr?.asList()?.filter { it.isNotEmpty() }
            ?.toMutableList()
            ?.let {
                it.remove(UserCustomizedRole.ROLE_HOST)
                it.remove(UserCustomizedRole.ROLE_SPEAKER)
                if (enableSelfUnMute) {
                    with(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE) {
                        if (!it.contains(this)) it.add(this)
                    }
                } else {
                    // unMuteAll writes "0" to config item 40, the counterpart of the "1" written
                    // below.
                    it.remove(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)
                }
                mMeetingService
                    .setConfigDataItem(
                        4L,
                        TextUtils.join(";", it)
                    )
                mMeetingService.setConfigDataItem(
                    40L,
                    "1"
                )
            }
    }

    fun changeSection(context: Context, menu: UserMenu, force: Boolean = false) {
        // While the user service still needs sync, the change is refused with a toast unless force
        // is set.
        if (mUserService.needSync() && !force) {
            QsToast.show(
                context,
                TangSdkApp.getAppContext().getString(R.string.gnet_user_group_sync)
            )
            return
        }
        // extra must hold a UserListGroupEnum, as getUserGroupSection sets it. Any other value
        // makes this cast throw.
        val selectedEnum = menu.extra as UserListGroupEnum
        mUserExtService.notifyGroupChanged(selectedEnum)
    }

    fun initUsers() {
        // Reordering is requested from the user-ext service, whose result comes back through
        // onUserOrderChanged. The not-joined count is recomputed straight away.
        mUserExtService.initOrderedUsers()
        // 待加入的人
        onInviteeUnJoinChanged(mInviteService.getUnJoinList())
    }

    fun isEnableSelfUnMute(): Boolean {
        return ConfigService.enableSelfUnMute
    }

    fun getOnlineUserCount(): Long {
        return mUserService.getOnlineUserCount()
    }

    /**
     * 是否可以与其它用户私聊
     *
     * @param destUser 目标用户
     */
    fun isChatAllowed(destUser: GNetUser): Boolean {
        // In Biz mode, free chat allows every target. Otherwise only host or joint-host targets
        // are allowed.
        if (BizService.isEnabled()) {
            if (ConfigService.isFreeChat()) return true
            return destUser.isRoleMasterOrJoinHost
        }
        val self = self
        val master = master
        // 主持人、联席主持人、接收者是主持人、发送者是接收者的透传用户都能开启点对点聊天；
        val selfIsMaster =
            self.isRoleMasterOrJoinHost || self.umsUserId > 0 && master != null && self.umsUserId == master.umsUserId
        val destIsMaster = (
            destUser.isRoleMasterOrJoinHost || destUser.umsUserId > 0 && master != null && destUser.umsUserId == master.umsUserId
            )
        if (selfIsMaster || destIsMaster) return true

        // Another client of the same positive umsUserId as self is always chat-allowed.
        if (destUser.umsUserId > 0 && self.umsUserId == destUser.umsUserId) return true

        if (destUser.isJointHost) return true
        // These checks run before the free-chat setting. In a max meeting, a common-role target or
        // one with userId 0 is refused even when chat is free.
        if (ConfigService.isMeetingMax() && (destUser.userId == 0L || destUser.isRoleCommon())) return false

        return ConfigService.isFreeChat()
    }

    fun Char.isChineseCharacter(): Boolean {
        // True for code points from U+4E00 up to but not including U+A000.
        return this >= '\u4e00' && this < '\ua000'
    }

    /**
     * 是否有聊天权限
     */
    private fun hasChatPower(): Boolean {
        return if (BizService.isEnabled()) {
            ConfigService.enableChat()
        }else {
            // Outside Biz mode, a missing command line means no chat power. Chat also needs
            // isShowChat on the command line and the chat config enabled.
            ConfigService.cmdline?.let { it.isShowChat && ConfigService.enableChat() } ?: false
        }
    }

    fun kickOutUser(user: GNetUser): Boolean {
        // Phone users are hung up by mobile number, using an empty string when none is set.
        // Everyone else is removed through the user service.
        return if (user.isPhoneUser) {
            mAudioService.hangup(user.mobile ?: "")
        } else {
            val liveStatus = mMeetingService.liveStatus
            // 如果当前正在直播
            if (listOf(1L, 2L, 3L, 6L).contains(liveStatus)
                && mMeetingService.startLiveUserId == user.userId
            ) {
                LogUtil.i(TAG, "pause live for user being kicked out")
                mMeetingService.pauseLive()
            }
            mUserService.kickOutUser(user.userId)
        }
    }

    fun log(msg: String) {
        TangLogUtil.d("$TAG, $msg")
    }

    fun makeJointHost(userId: Long, roleId: Long) {
        mUserService.makeJointHost(userId, roleId)
    }

    fun putBackWaitingRoom(user: GNetUser) {
        mWaitingRoomService.dropUserToWaitingRoom(listOf(user.userId))
    }

    fun addJointHost(user: GNetUser): Boolean {
        return mUserService.addJointHost(user.userId)
    }

    fun cancelJointHost(user: GNetUser): Boolean {
        return mUserService.cancelJointHost(user.userId)
    }

    fun switchSpeaker(user: GNetUser): Boolean {
        // The current main speaker, possibly null, is passed as the user giving up the role.
        val speaker = mainSpeaker
        return mUserService.switchSpeaker(speaker, user)
    }

    fun switchHost(user: GNetUser): Boolean {
        val host = master
        // With no current master there is nobody to transfer from, so the switch is refused.
        return if (host != null) {
            mUserService.switchMaster(host, user)
        } else false
    }

    fun cancelSpeaker(user: GNetUser): Boolean {
        val self = self
        // Only hosts and joint hosts can take the speaker role back, and it returns to self.
        return if (self.isRoleMasterOrJoinHost) {
            mUserService.switchSpeaker(user, self)
        } else {
            false
        }
    }

    fun tackBackHost(userId: Long) {
        // Restores the master role to the given user id through recoverPower.
        mUserService.recoverPower(userId, GNetUser.Role.ROLE_MASTER)
    }

    fun getUserOperations(
        context: Context,
        user: GNetUser
    ): List<List<UserMenu>> {
        // Old MCU users get at most a single group holding the pin or unpin item, gated like the
        // regular pin entry.
        if (user.isOldMcu) {
            // 老MCU用户，仅支持置顶
            val menuList: MutableList<MutableList<UserMenu>> =
                mutableListOf()
            var frontMenu: UserMenu? = null
            if (hasBringTopEntry(user).closedBy(FeatureSwitch.Top)) {
                val topSet = userListResult.value?.topSet
                // Pinned state comes from the last posted topSet keyed by uniqueKey. Before any
                // list is posted, the user counts as unpinned and gets id 11.
                val isTop = topSet?.contains(user.uniqueKey) ?: false
                frontMenu = if (isTop) {
                     UserMenu(
                        12,
                        context.getString(R.string.gnet_meeting_cancel_front)
                    )
                } else  {
                    UserMenu(
                        11,
                        context.getString(R.string.gnet_meeting_bring_front)
                    )
                }
                // The item stays in the list when disabled, and disableHint explains why in the
                // direction, pin or unpin, being offered.
                frontMenu.enabled = ConfigService.isBringUserTopEnable()
                frontMenu.disableHint = context.getString(
                    if (isTop) {
                        R.string.gnet_sync_cancel_front_error
                    } else {
                        R.string.gnet_sync_bring_front_error
                    }
                )
            }
            if (frontMenu != null) menuList.add(mutableListOf(frontMenu))
            return menuList
        }
        // 主持人管理
        val groupHost = mutableListOf<UserMenu>()

        // 角色管理
        val groupRole =
            mutableListOf<UserMenu>()

        // 移出会议
        val groupCustomized = mutableListOf<UserMenu>()

        // 权限管理
        val groupPermission = mutableListOf<UserMenu>()

        val groupMember = mutableListOf<UserMenu>()

        var switchHost: UserMenu? = null
        if (hasSwitchMasterEntry(user)) {
            switchHost = UserMenu(
                1,
                context.getString(R.string.gnet_meeting_switch_host),
            ).apply {
                // Users who cannot be master, phone users and MCU users still see the item with id
                // 1, but it is disabled, greyed out and given an explanatory hint.
                if (!mUserService.isSupportToBeMaster(user.userId) || user.isPhoneUser || user.isMcu) {
                    this.enabled = false
                    this.icon = R.drawable.gnet_svg_grey_host_disable
                    this.textColor = R.color.gnet_theme_color_white_30_fff
                    this.disableHint =
                        context.getString(R.string.gnet_not_support_host).replaceHostRoleNameIfNeeded()
                } else {
                    this.enabled = true
                    this.icon = R.drawable.gnet_svg_grey_host
                }
            }
        }
        var jointHostList: MutableList<UserMenu>? = null
        if (hasJointHostEntry(user)) {
            // A target who is not yet a joint host gets add items with id 2: one per Biz
            // joint-host role, with roleId in extra, or a single generic one. An existing joint
            // host gets a cancel item with id 3, only if cancelling is enabled.
            jointHostList = if (canMakeUserJointHost(user)) {
                if (BizService.isEnabled()) {
                    BizService.jointHostRoleList.map {
                        UserMenu(
                            2,
                            context.getString(
                                R.string.gnet_meeting_add_joint_host, it.roleName
                            )
                        ).apply {
                            this.extra = it.roleId
                            if (!mUserService.isSupportToBeJointHost(user.userId)) {
                                this.enabled = false
                                this.textColor = R.color.gnet_theme_color_white_30_fff
                                this.disableHint = context.getString(
                                    R.string.gnet_not_support_joint_host,
                                    RoleHelper.getJointHostTitle()
                                )
                            }
                        }
                    }.toMutableList()
                } else {
                    mutableListOf(
                        UserMenu(
                            2,
                            context.getString(
                                R.string.gnet_meeting_add_joint_host,
                                RoleHelper.getJointHostTitle()
                            )
                        ).apply {
                            if (!mUserService.isSupportToBeJointHost(user.userId)) {
                                this.enabled = false
                                this.textColor = R.color.gnet_theme_color_white_30_fff
                                this.disableHint = context.getString(
                                    R.string.gnet_not_support_joint_host,
                                    RoleHelper.getJointHostTitle()
                                )
                            }
                        }
                    )
                }
            } else {
                if (user.isJointHost && ConfigService.enableCancelJointHost()) {
                    mutableListOf(UserMenu(
                        3,
                        context.getString(
                            R.string.gnet_meeting_cancel_joint_host,
                            user.templateRole ?: RoleHelper.getJointHostTitle()
                        )
                    ))
                } else {
                    null
                }
            }
        }

        val setSpeaker = if (hasSwitchSpeakerEntry(user)) UserMenu(
            4,
            context.getString(R.string.gnet_meeting_menu_set_speaker),
            R.drawable.gnet_svg_grey_share_off
        ) else null

        val revokeSpeaker = if (hasTakeBackSpeakerEntry(user)) UserMenu(
            5,
            context.getString(R.string.gnet_meeting_revoke_share_permission),
        ) else null

        // 停止/邀请发言
        val handUp = if (ConfigService.isHandUpEnabled() && hasInviteUserEntry(user)) {
            if (user.isInviteSpeaking()) UserMenu(
                7,
                context.getString(R.string.gnet_meeting_stop_speaking)
            ) else UserMenu(
                6,
                context.getString(R.string.gnet_meeting_invite_speaking)
            )
        } else {
            null
        }

        val requireVideo: UserMenu? = if (hasRequireVideoEntry(user)) {
            // Offers closing a target's video (id 9) while it is shared, otherwise requesting it
            // (id 8).
            if (user.isVideoShare) UserMenu(
                9,
                context.getString(R.string.gnet_meeting_close_user_video)
            ) else UserMenu(
                8,
                context.getString(R.string.gnet_meeting_require_video)
            )
        } else {
            null
        }

        val selfVideo: UserMenu? = if (hasSelfVideoEntry(user)) {
            // The self video item toggles between close (id 20) and open (id 19) by the current
            // share state.
            if (user.isVideoShare) UserMenu(
                20,
                context.getString(R.string.gnet_meeting_self_close_video)
            ) else UserMenu(
                19,
                context.getString(R.string.gnet_meeting_self_open_video)
            )
        } else {
            null
        }

        val zoomForAllMenu =
            if (hasZoomForAllEntry(user)) {
                // Either zoom item (22 to cancel, 21 to zoom) is enabled only when the zoom
                // service says this user can be zoomed. Otherwise it is dimmed.
                val zoomForAbleWithStream = mZoomForAllService.canZoomForAll(user)
                if (mZoomForAllService.isUserZoomedForAll(user.userId)) {
                    UserMenu(
                        22,
                        context.getString(R.string.gnet_meeting_cancel_zoom_for_all)
                    ).apply {
                        enabled = zoomForAbleWithStream
                        if (!enabled) textColor =
                            R.color.gnet_theme_color_white_30_fff
                    }
                } else {
                    UserMenu(
                        21,
                        context.getString(R.string.gnet_meeting_zoom_for_all)
                    ).apply {
                        enabled = zoomForAbleWithStream
                        if (!enabled) textColor =
                            R.color.gnet_theme_color_white_30_fff
                    }
                }
            } else {
                null
            }

        // 修改用户名
        val renameUser =
            if (hasRenameUserEntry(user)) UserMenu(
                10,
                context.getString(R.string.gnet_meeting_change_user_name)
            ) else null

        // 置顶
        val frontMenu = if (hasBringTopEntry(user).closedBy(FeatureSwitch.Top)) {
            val topSet = userListResult.value?.topSet
            // Same pinned-state rule and ids 11/12 as in the old MCU branch above.
            val isTop = topSet?.contains(user.uniqueKey)?: false
            val frontMenu = if (isTop) {
                UserMenu(
                    12,
                    context.getString(R.string.gnet_meeting_cancel_front)
                )
            } else  {
                UserMenu(
                    11,
                    context.getString(R.string.gnet_meeting_bring_front)
                )
            }
            frontMenu.apply {
                this.enabled = ConfigService.isBringUserTopEnable()
                this.disableHint = context.getString(
                    if (isTop) {
                        R.string.gnet_sync_cancel_front_error
                    } else {
                        R.string.gnet_sync_bring_front_error
                    }
                )
            }
        } else {
            null
        }

        // 私聊
        val chatWithUser = if (hasChatWithUserEntry(user)) {
            UserMenu(
                13,
                context.getString(R.string.gnet_meeting_private_chat)
            )
        } else {
            null
        }
        // 移入等候室
        val putBackWaitingRoom = if (hasMoveWaitingRoomEntry(user)) {
            UserMenu(
                14,
                context.getString(R.string.gnet_meeting_put_back_waiting_room)
            )
        } else null
        // 取回主持人实权
        val revokeHost = if (hasTakeBackHostEntry(user)) {
            UserMenu(
                15,
                context.getString(R.string.gnet_take_back_host)
            )
        } else {
            null
        }
        val detailInfo = if (hasInfoEntry(user)) UserMenu(
            16,
            context.getString(R.string.gnet_meeting_info)
        ) else null

        // 移出会议
        val removeUser = if (hasKickUserEntry(user)) {
            // The kick label switches to the live wording when the meeting is live from a cloud
            // event, and the item is always drawn red.
            val content = if (ConfigService.isLiveFromCloudEvent()) {
                R.string.gnet_meeting_kick_out_live
            } else {
                R.string.gnet_meeting_kick_out
            }
            UserMenu(
                17,
                context.getString(content),
                textColor = R.color.gnet_theme_color_red_e12e2e
            )
        } else null
        // web直播用户
        if (user.isLiveWeb) {
            return arrayListOf(
                listOfNotNull(
                    frontMenu,
                    removeUser,
                    detailInfo
                )
            )
        }
        // Groups are ordered host, role, permission, member and customized, and empty groups are
        // dropped, so callers never receive an empty inner list.
        groupHost += listOfNotNull(switchHost, revokeHost)
        jointHostList?.also {
            if (it.isNotEmpty()) groupHost.addAll(it)
        }
        groupRole += listOfNotNull(
            handUp,
            setSpeaker,
            revokeSpeaker,
            requireVideo,
            selfVideo,
            putBackWaitingRoom
        )
        zoomForAllMenu?.apply { groupPermission.add(this) }
        groupMember += listOfNotNull(renameUser, frontMenu, chatWithUser, detailInfo)
        groupCustomized += listOfNotNull(removeUser)
        val operations = listOf(
            groupHost,
            groupRole,
            groupPermission,
            groupMember,
            groupCustomized,
        ).filter { it.isNotEmpty() }
        return operations.toMutableList()
    }

    fun bringUserToFront(user: GNetUser) {
        // 同步状态下置顶需断开同步
        if (ConfigService.isSyncOn) breakSync()
        mUserExtService.bringUserToFront(user)
    }

    fun cancelFrontUser(user: GNetUser) {
        if (ConfigService.isSyncOn) breakSync()
        mUserExtService.cancelFrontUser(user)
    }

    fun breakSync() {
        mSyncService.breakSync()
    }

    fun renameUser(
        user: GNetUser,
        name: String?
    ) {
        // TextUtils.isEmpty is true for null, so name is non-null in the else branch where the !!
        // operators run.
        if (TextUtils.isEmpty(name)) showToast(R.string.gnet_user_rename_empty) else {
            // While a team session is running, the team service renames everyone, phone users
            // included.
            if (mTeamService.isTeamStart()) {
                mTeamService.renameUser(user.userId, name!!)
            } else if (user.isPhoneUser) {
                mUserService.renamePhoneUser(user, name!!)
            } else {
                mUserService.renameDataUser(user, name!!)
            }
        }
    }

    fun inviteSpeaking(user: GNetUser) {
        // Users without open audio cannot be invited to speak, so a toast is shown instead.
        if (!user.isAudioOpen) {
            showToast(R.string.gnet_invite_speaking_error)
            return
        }
        mHandUpService.inviteSpeak(user)
        // 通知被邀请的静音用户取消静音
        if (user.isAudioMute && !ConfigService.isUnMuteAskAttendee() && user.userId != self.userId) {
            val userMuteEvent = UserMuteEvent(false).toString()
            if (!TextUtils.isEmpty(userMuteEvent)) {
                mMeetingService.sendCustomMessage(mutableListOf(user.userId), userMuteEvent)
            }
        }
    }

    fun stopSpeaking(user: GNetUser) {
        mHandUpService.stopSpeak(user)
    }

    fun requireOpenVideo(user: GNetUser) {
        CustomMessageService.requireOpenVideo(user)
    }

    fun requireCloseVideo(user: GNetUser) {
        // Every stream of the user is stopped locally before the close request is sent, and a null
        // streamIds skips the stop step.
        user.streamIds?.forEach { mVideoService.stopShare(it) }
        CustomMessageService.requireCloseVideo(user)
    }

    private fun canMakeUserJointHost(user: GNetUser): Boolean {
        // 目标用户已经是联席主持人，则不显示添加联席主持人选项
        return !user.isJointHost
    }

    fun closeUserVideo(user: GNetUser) {
        // Only acts on self. Stopping is allowed for hosts, joint hosts or when self video control
        // is permitted, and is refused with a toast otherwise.
        if (user.isMySelf) {
            if (isSelfMasterOrJoinHost() || ConfigService.canControlSelfVideo()) mVideoService.stopShare()
            else showToast(
                TangSdkApp.getAppContext().getString(R.string.gnet_video_control_close_disabled)
                    .replaceHostRoleNameIfNeeded()
            )
        }
    }

    fun closeSelfVideo(user: GNetUser) {
        closeUserVideo(user)
    }

    fun openSelfVideo(user: GNetUser) {
        // Returns early for another user or when self video is already shared.
        if (!user.isMySelf) return
        if (user.isVideoShare) return
        if (!isSelfMasterOrJoinHost() && !ConfigService.canControlSelfVideo()) {
            showToast(
                TangSdkApp.getAppContext().getString(R.string.gnet_video_control_open_disabled)
                    .replaceHostRoleNameIfNeeded()
            )
        } else {
            val manager = ServiceManager
            val clz: Class<*> = MeetingVideoService::class.java
            // 服务尚未创建时先创建并注册
            if (manager.serviceMap[clz] == null) {
                if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                    if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                        manager.serviceMap[clz] = clz.newInstance()
                    } else {
                        LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                        val service = manager.streamServiceClz.newInstance() as StreamService
                        manager.serviceMap[StreamService::class.java] = service
                        manager.serviceMap[RoomStreamService::class.java] = service
                    }
                } else {
                    LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                    val service = manager.userServiceClz.newInstance() as UserService
                    manager.serviceMap[UserService::class.java] = service
                    manager.serviceMap[RoomUserService::class.java] = service
                }
            }
            (manager.serviceMap[clz] as MeetingVideoService).startVideoShare()
        }
    }

    fun refreshUserChangeData() {
        // Recomputes both counts from the full user list. With show-all on, online is the list
        // size rather than a count supplied by a callback.
        viewModelScope.launch {
            val isShowAllUsers = ConfigService.isShowAllUsers()
            val userList = mUserService.getAllUsers().userList
            if (isShowAllUsers) {
                userChangeData.online = userList.size.toLong()
            } else {
                userChangeData.online = mUserService.getSpecificUsers(userList).size.toLong()
            }
            val unJoinList = mInviteService.getUnJoinList()
            // Uses the same zeroing rule as onInviteeUnJoinChanged before posting.
            userChangeData.unJoin = if (canShowUnjoinAction()) unJoinList.size.toLong() else 0L
            postUserChange(2)
        }
    }

    private fun hasBringTopEntry(user: GNetUser): Boolean {
        // Pinning is offered for users who are not self, master, main speaker or joint host, and
        // only while self is in the main team.
        return !user.isMySelf && !user.isRoleMaster && !user.isRoleMainSpeaker && !user.isJointHost && mTeamService.isInMainTeam()
    }

    private fun hasSwitchMasterEntry(user: GNetUser): Boolean {
        // Transfer is offered only to master, for other users, in the main team, and with transfer
        // enabled, then passed through the SetHost switch.
        return (ConfigService.enableTransferHost() && isSelfMaster()
                && !user.isMySelf && mTeamService.isInMainTeam()).closedBy(FeatureSwitch.SetHost)
    }

    private fun hasJointHostEntry(user: GNetUser): Boolean {
        // Same gate as host transfer, with joint-host config enabled and the SetJointHost switch.
        return (isSelfMaster() && ConfigService.enableJointHost()
                    && !user.isMySelf && mTeamService.isInMainTeam()).closedBy(FeatureSwitch.SetJointHost)
    }

    private fun hasSwitchSpeakerEntry(user: GNetUser): Boolean {
        // Hosts, joint hosts or the main speaker may set a new speaker, as long as the target is
        // neither main speaker already nor a phone user.
        return wrapBy((isSelfMasterOrJoinHost()
                || self.isRoleMainSpeaker)
                && (!user.isRoleMainSpeaker && !user.isPhoneUser),
            AttendeesListRule.SetMainSpeaker(user)
        )
    }

    private fun hasTakeBackSpeakerEntry(user: GNetUser): Boolean {
        // Take-back is offered to hosts who are not themselves main speaker, for the target
        // currently holding that role.
        return wrapBy(isSelfMasterOrJoinHost() && !self.isRoleMainSpeaker && user.isRoleMainSpeaker,
            AttendeesListRule.SetMainSpeaker(user)
        )
    }

    private fun hasZoomForAllEntry(user: GNetUser): Boolean {
        // Zoom is offered to hosts and joint hosts for any target except old MCU users.
        return wrapBy(isSelfMasterOrJoinHost()
                && !user.isOldMcu, AttendeesListRule.ZoomForAll(user))
    }

    private fun hasInviteUserEntry(user: GNetUser): Boolean {
        // Requires invite-speak config, a target other than self and the main team, then the
        // InviteSpeak switch.
        return (ConfigService.canInviteSpeak()
                && !user.isMySelf && mTeamService.isInMainTeam()).closedBy(FeatureSwitch.InviteSpeak)

    }

    private fun hasRequireVideoEntry(user: GNetUser): Boolean {
        //template meeting need meeting compere confirm videoEnable
        val self = this.self
        // In a template meeting, the target must have template video enabled. Then the target must
        // not be a phone user or self, self must be master or joint host, and in data meeting mode
        // the current mode must not be a data mode.
        return wrapBy(if (!ConfigService.isTemplateMeeting() || user.getTemplateVideoEnable())
                !user.isPhoneUser
                        && (self.isRoleMaster || self.isJointHost)
                        && !user.isMySelf && if (ConfigService.isDataMeetingMode) {
            val currentMode = ConfigService.currentMode
            currentMode?.isDataMode() != true
        } else true else false,
            AttendeesListRule.InviteOpenVideo(user))
    }

    private fun hasSelfVideoEntry(user: GNetUser): Boolean {
        // Mirrors the require-video rule for self: a host or joint host, not a phone user,
        // template video allowed, and not in a data mode.
        return user.isMySelf && !user.isPhoneUser && isSelfMasterOrJoinHost()
                && (if (!ConfigService.isTemplateMeeting()) true else user.getTemplateVideoEnable())
                && if (ConfigService.isDataMeetingMode) {
            val currentMode = ConfigService.currentMode
            currentMode?.isDataMode() != true
        } else {
            true
        }
    }

    fun isSelfMasterOrJoinHost(): Boolean {
        // Joint host is checked first, then whether the master is self.
        return self.isJointHost || isSelfMaster()
    }

    private fun hasMoveWaitingRoomEntry(user: GNetUser): Boolean {
        // Needs waiting room control and a target other than self. Masters can never be moved, and
        // joint hosts are protected too when joint-host control is enabled.
        return mWaitingRoomService.isControlWaitingRoomEnable()
                && !user.isMySelf
                && (if (mWaitingRoomService.enableJointHostControl()) {
            !user.isRoleMaster && !user.isJointHost
        } else
            !user.isRoleMaster)
    }

    private fun hasChatWithUserEntry(user: GNetUser): Boolean {
        val userRoleMasterOrJointHost = user.isRoleMaster || user.isJointHost
        // In Biz mode, chat config must be on, and the target must be a host or joint host unless
        // chat is free. Self is excluded.
        return if (BizService.isEnabled()) {
            (if (!ConfigService.enableChat()) false else !(!ConfigService.isFreeChat()// 主持人的权限更高
                    && !(userRoleMasterOrJointHost)) // 不给自己私聊
                    && !user.isMySelf)
        } else {
            // Outside Biz mode, live-from-web meetings offer no private chat. Free chat, a host
            // target or a host viewer is needed, and the target must be a phone, PC, pad or web
            // client.
            if (ConfigService.isLiveFromWeb()) false else {
                (!(!ConfigService.isFreeChat()
                            && !(userRoleMasterOrJointHost) && !self.isRoleMasterOrJoinHost)
                            && !user.isMySelf && (user.isPhone || user.isPC || user.isPad || user.isWeb)).closedBy(FeatureSwitch.Chat)
            }
        }
    }

    private fun hasKickUserEntry(user: GNetUser): Boolean {
        // Hosts and joint hosts may remove anyone except self, the master and web live users,
        // subject to the KickOut rule.
        return wrapBy(
            isSelfMasterOrJoinHost()
                    && !user.isMySelf && !user.isRoleMaster && !user.isLiveWeb,
            AttendeesListRule.KickOut(user)
        )
    }

    private fun hasTakeBackHostEntry(user: GNetUser): Boolean {
        // Only the real host, with no other client of their own present, can reclaim the master
        // role from another master who is not one of self's other clients.
        return mUserService.isSelfRealHost()
                && user.isRoleMaster && !mUserService.isSelfOtherClient(user)
                && !user.isMySelf && !isHasOtherClient()
    }

    private fun isHasOtherClient(): Boolean {
        return mUserService.isHasOtherClient()
    }

    private fun hasInfoEntry(user: GNetUser): Boolean {
        return TangInterface.meetingOptions().showMeetingUserInfo
    }

    private fun hasRenameUserEntry(user: GNetUser): Boolean {
        val isRenameAbilityOpen = ConfigService.canShowRename()
        // True when the target is self or the viewer is a host or joint host.
        val isMySelf = user.isMySelf || isSelfMasterOrJoinHost()
        val renameTemp = isMySelf
        val rename = AttendeesListRule.Rename(user)
        // With the rename option shown, participants may rename themselves. Without it, only hosts
        // and joint hosts get the entry.
        return if (ConfigService.isShowOption("rename")) {
            isRenameAbilityOpen && wrapBy(
                renameTemp,
                rename
            )
        } else {
            isSelfMasterOrJoinHost() && isRenameAbilityOpen && wrapBy(
                renameTemp,
                rename
            )
        }
    }

    fun hideUserListTip() {
        // Identifies the visible tip by comparing the posted text with each candidate. The first
        // two use the same host-role replacement as onUserOrderChanged, while the live tip is
        // compared unmodified.
        val hint = userListHintResult.value?.hint
        val hideParticipants = TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants)
        if (hint == hideParticipants.replaceHostRoleNameIfNeeded()) {
            ConfigService.setHasShowUserListTip()
        } else if (hint == TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants_max_common).replaceHostRoleNameIfNeeded()) {
            ConfigService.setHasShowUserListMaxTip()
        } else if (hint == TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants_live)) {
            ConfigService.setHasShowUserListLiveTip()
        }
        // The hint is cleared even when no candidate matched, in which case no tip is recorded as
        // shown.
        userListHintResult.postValue(MeetingUsersHintResult("", false))
    }

    fun becomeHost() {
        mUserService.becomeHost()
    }

    fun lockMeeting() : Boolean{
        return mMeetingService.lockMeeting()
    }

    fun unLockMeeting() : Boolean{
        return mMeetingService.unlockMeeting()
    }

    fun unMuteAll() {
        mAudioService.unMuteAll()
        mMeetingService
            .setConfigDataItem(40L, "0")
    }

    fun isMeetingLocked(): Boolean {
        return TangService.getInstance().isMeetingLocked()
    }

    fun isSelfMaster(): Boolean {
        return mUserService.master?.isMySelf == true
    }

    fun hasHostIn(): Boolean {
        // True only when config item 9 equals "1". A missing item gives false.
        return mMeetingService.getConfigDataItem(9L)?.equals("1")?:false
    }

    fun isZoomForAllActive(): Boolean = mZoomForAllService.isZoomForAllActive()

    fun isUserStartLive(userId: Long): Boolean {
        return mLiveService.isLiveStartedByMe(userId)
    }

    fun setZoomForAll(user:GNetUser): Boolean = mZoomForAllService.setZoomForAll(user)
    fun cancelZoomForAll(): Boolean = mZoomForAllService.cancelZoomForAll()

    fun getZoomForAllInfo(): ZoomForAllInfo? = mZoomForAllService.zoomForAllInfo

    fun getZoomedUser(): GNetUser? {
        val zoomedUserId = mZoomForAllService.getZoomedUserId()
        // An id of 0 or below means nobody is zoomed, and findUser also returns null for an
        // unknown user.
        if (zoomedUserId <= 0L) return null
        return findUser(zoomedUserId)
    }

    fun getMtgHubRoomOperations(context: Context, user: GNetUser): List<List<UserMenu>> {
        // Keeps only the zoom-for-all items (ids 21 and 22) from the full menu and drops groups
        // left empty.
        return getUserOperations(context, user).map { list ->
            list.filter {
                it.id == 21 || it.id == 22
            }
        }.filter { it.isNotEmpty() }
    }
}

/*
 * Backs a meeting-room user list screen. At construction it registers callbacks on the user,
 * user-extension and meeting services, and onCleared removes them again. Each order-change event
 * pushes the current local list into a shared flow. A single collector started in init conflates
 * bursts, sorts by index, posts the list and an online count, then pauses before taking the next
 * list. Room-user property changes and meeting quit are forwarded to LiveData, and
 * getUserOperations builds grouped context menus from permission checks on the self user and the
 * target.
 */
package com.cydelix.meeting.hub

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LiveDataUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.bizeditor.edu.AttendeesListRule
import com.cydelix.meeting.bizeditor.edu.wrapBy
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.UserExtService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.bean.MeetingUserChangeResult
import com.cydelix.user.bean.MeetingUserListResult
import com.cydelix.user.bean.MeetingUserPropertyResult
import com.cydelix.user.view.UserMenu
import com.tang.meetingsdk.QuitReason
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

class MTGUserViewModel : BaseViewModel() {
    /**
     * Selects which store list getUserList reads; it stays 0 until setMTGType is called, so set it
     * before order events arrive.
     */
    private var mtgType = 0

    /**
     * Resolved lazily through obtainService; the cast throws if the map holds null or another type
     * for the key.
     */
    private val userService: UserService by lazy { obtainService(UserService::class.java) as UserService }
    private val userExtService: UserExtService by lazy { obtainService(UserExtService::class.java) as UserExtService }
    private val meetingService: MeetingService by lazy { obtainService(MeetingService::class.java) as MeetingService }

    val userListResult = MutableLiveData<MeetingUserListResult>()
    var userPropertyResult: MutableLiveData<MeetingUserPropertyResult> = MutableLiveData()
    var userChangeResult: MutableLiveData<MeetingUserChangeResult> = MutableLiveData()
    var quitEvent: DefaultEventLiveData<Boolean> = DefaultEventLiveData()
    /**
     * One change object is reused for every post; online and showCount are overwritten in place,
     * so observers receive the same instance each time.
     */
    private val userChangeData: MeetingUserChangeResult = MeetingUserChangeResult()


    /**
     * No replay, so a list emitted before the collector subscribes is not delivered to it later.
     */
    private val orderSharedFlow = MutableSharedFlow<List<GNetUser>>()
    /**
     * Pause after each processed list; because the collector conflates, five order events within
     * one second give one post for the first and one more, after the pause, for the newest.
     */
    private var orderUserFlowDelay = 1000L

    /**
     * Handed to every posted list result in place of the topSet the service reports, which is
     * ignored.
     */
    private val emptySet by lazy { setOf<Long>() }

    private val userExtCallback = object : IUserExtService.UserExtCallback {
        // All parameters are ignored; only the event itself matters.
        override fun onUserOrderChanged(
            users: List<Any>,
            topSet: Set<Long>,
            groupType: UserListGroupEnum,
            count: Long
        ) {
            // Re-sort the local user list instead of using the server order
            innerOrderUsers(getUserList())
        }
    }

    private val userServiceCallBack = object : UserServiceCallBack {

        override fun onUserPropertiesChanged(user: GNetUser) {
            // Only meeting room users propagate property changes
            if (user.isMtgRoomUser || user.isTeamsHubRoomUser) {
                LiveDataUtils.updateLiveData(userPropertyResult, MeetingUserPropertyResult(user))
            }

        }
    }

    private fun collectOrderFlow() {
        viewModelScope.launch {
            // conflate keeps only the most recent list while the collector is busy, including
            // during its delay, and drops the ones in between.
            orderSharedFlow.conflate().collect { list ->
                if (list.size > 1) {
                    (list as MutableList<GNetUser>).sortBy { it.index }
                }
                // Online is simply the list size, e.g. three users post online = 3.
                userChangeData.online = list.size.toLong()
                userListResult.postValue(MeetingUserListResult(list, emptySet))
                // The delay comes after both posts, so it spaces successive lists rather than
                // holding back the first.
                postUserChange().also { delay(orderUserFlowDelay) }
            }
        }
    }

    private val meetingServiceCallBack: MeetingServiceCallBack = object : MeetingServiceCallBack {

        override fun onQuit(reason: QuitReason?) {
            // Any quit reason, including null, raises the one-shot event with true.
            quitEvent.setData(true)
        }
    }

    /**
     * Must stay below the callback properties, since Kotlin initialises members in textual order.
     */
    init {
        userService.addUserCallback(userServiceCallBack)
        userExtService.addUserExtCallback(userExtCallback)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        // The collector lives until viewModelScope is cancelled when the view model is cleared.
        collectOrderFlow()
    }

    // Creates and registers the service on first use, then returns it from the service map
    private fun obtainService(clazz: Class<*>): Any? {
        val manager = ServiceManager
        if (manager.serviceMap[clazz] == null) {
            // User and room-user keys share one UserService instance registered under both
            // classes; stream and room-stream keys likewise share one StreamService; any other
            // class goes through ServiceFactory.
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.create(clazz, "newInstance(...)", manager.serviceMap, clazz)
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // Null when nothing was stored under clazz, which makes the lazy casts above throw.
        return manager.serviceMap[clazz]
    }

    private fun hasSwitchSpeakerEntry(target: GNetUser): Boolean {
        // Host, joint host or main speaker may pass the main-speaker role to anyone who is not
        // already main speaker and not a phone user; the condition and its rule go through wrapBy,
        // whose result decides.
        return wrapBy(
            (isSelfMasterOrJoinHost() || userService.self.isRoleMainSpeaker) &&
                    !target.isRoleMainSpeaker && !target.isPhoneUser, AttendeesListRule.SetMainSpeaker(target)
        )
    }

    private fun hasKickUserEntry(target: GNetUser): Boolean {
        // Only hosts or joint hosts, and never against themselves, the master or isLiveWeb users.
        return wrapBy((isSelfMasterOrJoinHost() && !target.isMySelf && !target.isRoleMaster && !target.isLiveWeb), AttendeesListRule.KickOut(target))
    }

    private fun hasRenameUserEntry(target: GNetUser): Boolean {
        return wrapBy(
            ConfigService.canShowRename() &&
                    (target.isMySelf || isSelfMasterOrJoinHost()), AttendeesListRule.Rename(target)
        )
    }

    private fun hasInfoEntry(target: GNetUser): Boolean {
        // Ignores the target; the meeting option alone decides.
        return TangInterface.meetingOptions().showMeetingUserInfo
    }

    private fun hasRequireVideoEntry(target: GNetUser): Boolean {
        val self = userService.self
        // Template meetings defer to the target's template video flag, other meetings pass that
        // check; the self user must also be master or joint host, phone targets are excluded, and
        // data mode blocks the entry.
        return wrapBy(
            (if (ConfigService.isTemplateMeeting()) target.getTemplateVideoEnable() else true) && !target.isPhoneUser &&
                    (self.isRoleMaster || self.isJointHost) &&
                    !(ConfigService.isDataMeetingMode && ConfigService.currentMode?.isDataMode() == true), AttendeesListRule.InviteOpenVideo(target)
        )
    }

    private fun innerOrderUsers(userList: List<GNetUser>) {
        viewModelScope.launch {
            orderSharedFlow.emit(userList)
        }
    }

    private fun postUserChange() {
        // showCount is re-read from config on every post.
        userChangeData.showCount = ConfigService.enableUserCount()
        userChangeResult.postValue(userChangeData)
    }

    fun findUser(userId: Long): GNetUser {
        // An unknown id yields a fresh default GNetUser, never null.
        return userService.mtgUserStore.getUser(userId) ?: GNetUser()
    }

    fun getUserList() = userService.mtgUserStore.getUserList(mtgType)

    fun isSelfMaster(): Boolean {
        // With no master known the result is false.
        return userService.master?.isMySelf ?: false
    }

    fun isSelfMasterOrJoinHost(): Boolean {

        return userService.self.isJointHost || isSelfMaster()
    }

    fun closeUserVideo(user: GNetUser) {
        //取消 MTGHUB_VIDEO_ACTIVE 权限
        LogUtil.i(TAG, "close mtg user video, userId: ${user.userId}")
        userService.removePowers(listOf(user.userId), listOf(UserCustomizedRole.MTGHUB_VIDEO_ACTIVE.toLong()))
    }

    fun setMTGType(mtgType: Int) {
        this.mtgType = mtgType
    }

    /**
     * Builds up to three groups: speaker and video, rename and info, and kick-out. Empty groups
     * are dropped, so a plain attendee looking at another user with info enabled gets just one
     * group holding the info entry.
     */
    fun getUserOperations(context: Context, target: GNetUser): List<List<UserMenu>> {
        val switchMain = mutableListOf<UserMenu>()
        val userInfo = mutableListOf<UserMenu>()
        val badAction = mutableListOf<UserMenu>()

        val setSpeaker = if (hasSwitchSpeakerEntry(target)) {
            val title = context.getString(AppResources.string.gnet_meeting_menu_set_speaker)

            UserMenu(
                4,
                title, AppResources.drawable.gnet_svg_grey_share_off
            )
        } else null


        // Closing video also needs the target to hold MTGHUB_VIDEO_ACTIVE and to be a meeting-room
        // user.
        val videoMenu = if (hasRequireVideoEntry(target) && target.hasRole(UserCustomizedRole.MTGHUB_VIDEO_ACTIVE) && target.isMtgRoomUser) {
            val title = context.getString(AppResources.string.gnet_meeting_close_user_video)
            UserMenu(
                9,
                title
            )
        } else {
            null
        }

        // Rename is offered only for meeting-room users, on top of the config and permission
        // checks.
        val rename = if (hasRenameUserEntry(target) && target.isMtgRoomUser) {
            val title = context.getString(AppResources.string.gnet_meeting_change_user_name)
            UserMenu(10, title)
        } else {
            null
        }

        val userInfoMenu = if (hasInfoEntry(target)) {
            val title = context.getString(AppResources.string.gnet_meeting_info)
            UserMenu(16, title)
        } else {
            null
        }

        val kickUserMenu = if (hasKickUserEntry(target)) {
            var title = context.getString(AppResources.string.gnet_meeting_kick_out)
            // Cloud-event live meetings use a different kick-out label.
            if (ConfigService.isLiveFromCloudEvent()) {
                title = context.getString(AppResources.string.gnet_meeting_kick_out_live)
            }
            UserMenu(
                17,
                title,
                null,
                AppResources.color.gnet_theme_color_red_e12e2e
            )
        } else null

        switchMain.addAll(listOf(setSpeaker, videoMenu).filterNotNull())
        userInfo.addAll(listOf(rename, userInfoMenu).filterNotNull())
        badAction.addAll(listOf(kickUserMenu).filterNotNull())

        return listOf(switchMain, userInfo, badAction).filter { it.isNotEmpty() }
    }

    /**
     * Removes the same three callbacks registered in init; the order collector ends with
     * viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        userService.removeUserCallback(userServiceCallBack)
        userExtService.removeUserExtCallback(userExtCallback)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
    }

    companion object {
        private const val TAG = "MTGUser"
    }
}

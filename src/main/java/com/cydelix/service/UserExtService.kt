/*
 * Maintains the ordered participant list for a meeting's user list and pushes it to registered
 * UserExtCallback listeners. User, chat, VIP and config events mostly end in updateOrderedUsers,
 * which snapshots all users plus copies of the pin and manual-sort sets into a UserListReq and
 * emits it into a shared flow. A single collector conflates requests, waits orderUserFlowDelay,
 * and runs reOrderedUsers on the IO dispatcher. That pass sorts users into fixed sections and then
 * either appends the rest flat or groups them through the cached UserListGroupTool for groupMode.
 * The result is delivered on Main; groupMode, userTopSet, manualSortSet and groupModeMap are
 * shared between event handlers and ordering passes.
 */
package com.cydelix.service

import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.setting.UserInfoSetting
import com.cydelix.sdk.TangInterface
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.base.IUserExtService.UserExtCallback
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUser.PropertyChangeType
import com.cydelix.service.bean.GNetUserComparator
import com.cydelix.service.bean.Group
import com.cydelix.service.bean.LiveAudienceDivider
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.service.bean.UserListReq
import com.cydelix.service.bean.UserListResult
import com.cydelix.service.user.TagListUpdateHelper
import com.cydelix.service.user.UserGroupNameHelper
import com.cydelix.service.user.UserListGroupTool
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered in init as a listener on UserService, ChatService and ConfigService. Many events can
 * request a pass, and the conflated collector reduces each burst to few passes.
 */
class UserExtService : IUserExtService(), UserServiceCallBack, ChatService.ChatServiceCallBack,
    ConfigService.ConferenceVipsCallback {
    companion object {
        private const val TAG = "UserExtService"
    }

    /**
     * 用于用户置顶的index key
     */
    private var mTopIndex = 0

    /**
     * 用户排序（会议人员排序）
     */
    private var orderUserJob: Job? = null

    /**
     * Resolved on first access and may be null; without it, no listener is added on it and no
     * ordering request is ever built, because getAllUsers is never reached.
     */
    internal val userService: UserService? by lazy {
        ServiceManager.getService(UserService::class.java)
    }
    private val chatService: ChatService? by lazy {
        ServiceManager.getService(ChatService::class.java)
    }
    /**
     * 回调列表
     */
    private val userExtCallBackList = CopyOnWriteArrayList<UserExtCallback>()
    /**
     * 置顶的用户uniqKey
     */
    private var userTopSet = LinkedHashSet<Long>()
    /**
     * 手动排序实体
     */
    private var manualSortSet = LinkedHashSet<Long>()

    /**
     * Replaced wholesale by onReceiveVips. reOrderedUsers uses it both for membership by umsUserId
     * and for ordering VIP users by their position in this list.
     */
    private val vipList = mutableListOf<Long>()

    /**
     * 当前分组模式
     */
    private var groupMode: UserListGroupEnum = UserListGroupEnum.SORT_JOIN_TIME

    override fun getGroupMode(): UserListGroupEnum = groupMode

    /**
     * 所有分组模式
     */
    private var groupModeMap: MutableMap<UserListGroupEnum, UserListGroupTool> = mutableMapOf()

    /**
     * Created with no replay, so a request emitted while nothing is collecting is not delivered.
     */
    private val orderSharedFlow = MutableSharedFlow<UserListReq>()

    /**
     * Pause in milliseconds before each ordering pass: 3000 when the meeting is flagged max,
     * otherwise 1000. It is read for every collected request, so a change applies from the next
     * pass.
     */
    internal var orderUserFlowDelay:Long = 1000

    /**
     * A user-list setting change only recomputes groupMode and does not request a pass; a
     * max-meeting change only adjusts the delay.
     */
    private val configChangeCallBack = object : ConfigService.ConfigChangeCallback {
        override fun onUserListSettingChanged() {
            initDefaultGroupMode()
        }

        override fun onWpsShareModeChanged(isWpsDocShareMode: Boolean) {

        }

        override fun onMeetingMaxChanged(isMax: Boolean) {
            orderUserFlowDelay = if (isMax) 3000 else 1000
        }

    }

    /**
     * Tag order shared by the department and both whitelist tools: the self user's whitelist
     * company comes first and every other key follows later in first-seen order. Example: groups
     * {A, B} with self company B → tagList [B], so B is emitted before A.
     */
    private val companyTagListUpdateHelper by lazy {
        object : TagListUpdateHelper() {
            private val companyTagList: MutableList<String> = mutableListOf()

            override fun updateTagList(tagSet: Map<String, MutableList<GNetUser>>, tagList: MutableList<String>) {
                // Without userService every key is used in map order.
                val userService = userService ?: kotlin.run {
                    tagList.addAll(tagSet.keys)
                    return
                }
                // If self has no whitelist company, tagList stays empty and all groups fall back
                // to first-seen order.
                val company: String = userService.getSelf()?.customStr?.whitelistTag?.company ?: return
                // The company is captured once per helper, so later changes to self's company do
                // not change the order.
                if (companyTagList.isEmpty()) {
                    companyTagList.add(company)
                }
                tagList.addAll(companyTagList)
            }
        }
    }

    /**
     * Duplicate registrations are ignored, so a listener is notified once per event. The
     * copy-on-write list lets notification loops run while listeners are added or removed.
     */
    override fun addUserExtCallback(userExtCallBack: UserExtCallback) {
        if (!userExtCallBackList.contains(userExtCallBack))
            userExtCallBackList.add(userExtCallBack)
    }

    /**
     * Called once from init. With conflate, only the newest request is kept while a pass is
     * delaying or running, so a burst of ten updates costs the pass in progress plus one more.
     */
    private fun collectOrderFlow() {
        launch {
            orderSharedFlow
            .conflate()
            .collect { userListReq->
            delay(orderUserFlowDelay)
            doInnerOrderUsers(userListReq)
        }
        }
    }

    /**
     * Failures are printed and the pass is dropped without notifying anyone.
     */
    internal suspend fun doInnerOrderUsers(userListReq: UserListReq) {
        Log.d("InnerOrder", "doInnerOrderUsers")
        withContext(Dispatchers.IO) {
            if (!TangInterface.isConferenceCreated)
                return@withContext
            try {
                val users = reOrderedUsers(userListReq)
                // The conference may end while the IO work runs, so the flag is checked again
                // before listeners are told.
                withContext(Dispatchers.Main) {
                    if (!TangInterface.isConferenceCreated) {
                        return@withContext
                    }
                    // Passes the live userTopSet field, not the copy carried in the request.
                    notifyUserOrderChanged(users, userTopSet, userListReq.totalCount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The same fresh copy of the list goes to every listener. groupMode is read at notify time,
     * not taken from the pass.
     */
    internal fun notifyUserOrderChanged(orderedUsers: List<Any>, topSet: Set<Long>, count: Long) {
        LogUtil.d(TAG, "notifyUserOrderChanged topSet = $topSet")
        val orderList = mutableListOf<Any>()
        orderList.addAll(orderedUsers)
        getUserCallbacks().forEach { it.onUserOrderChanged(orderList, topSet, groupMode, count) }
    }

    /**
     * Drops nulls, keeps the first entry per userId and removes hidden joiners. A user who is both
     * master and joint host therefore appears once in the top block, in its first position.
     */
    private fun getSortedUsers(users: List<GNetUser>): List<GNetUser> {
        return users.filterNotNull()
            .distinctBy(GNetUser::userId)
            .filter { !it.isHideJoin() }
    }

    private fun getUserCallbacks(): List<UserExtCallback> {
        return userExtCallBackList
    }

    /**
     * 获取分组模式管理对象
     */
    private fun getUserListGroupTool(userListGroupEnum: UserListGroupEnum): UserListGroupTool? {
        // Tools are built on first request per mode and cached. SORT_NAME and any other mode not
        // listed yield null, are not cached, and get ADD_NONE from getUserListToGroupFilter.
        var userListGroupTool = groupModeMap[userListGroupEnum]
        if (userListGroupTool == null) {
            userListGroupTool = when (userListGroupEnum) {
                UserListGroupEnum.GROUP_DEPARTMENT -> {
                    UserListGroupTool(
                        userListGroupEnum, UserListToGroupFilter.ADD_ALL_SPECIAL,
                        object : UserGroupNameHelper() {
                            override fun getUserGroupName(user: GNetUser): String? = user.department
                        }, companyTagListUpdateHelper
                    )
                }
                UserListGroupEnum.GROUP_FIRST_NAME -> {
                    UserListGroupTool(
                        userListGroupEnum,
                        UserListToGroupFilter.ADD_ALL_SPECIAL,
                        object : UserGroupNameHelper() {
                            // Groups by the first character of the name: "Alice" goes to "A". A
                            // null or empty name gives no key and goes to the no-group bucket.
                            override fun getUserGroupName(user: GNetUser): String? = user.userName?.take(1)
                        },
                        object : TagListUpdateHelper() {
                            override fun updateTagList(tagSet: Map<String, MutableList<GNetUser>>, tagList: MutableList<String>) {
                                // First-letter groups are ordered alphabetically by key.
                                tagList.addAll(tagSet.keys.sorted())
                            }
                        }
                    )
                }
                UserListGroupEnum.GROUP_WHITELIST_COMPANY -> {
                    UserListGroupTool(
                        userListGroupEnum, UserListToGroupFilter.ADD_ALL_SPECIAL,
                        object : UserGroupNameHelper() {
                            override fun getUserGroupName(user: GNetUser): String? = user.customStr?.whitelistTag?.company
                        }, companyTagListUpdateHelper
                    )
                }
                UserListGroupEnum.GROUP_WHITELIST_GROUP -> {
                    UserListGroupTool(
                        userListGroupEnum, UserListToGroupFilter.ADD_ALL_SPECIAL,
                        object : UserGroupNameHelper() {
                            override fun getUserGroupName(user: GNetUser): String? = user.customStr?.whitelistTag?.group_name
                        }, companyTagListUpdateHelper
                    )
                }
                UserListGroupEnum.GROUP_ROLE -> {
                    // ADD_ONLY_SELF is not ADD_ALL_SPECIAL, so in training meetings the host block
                    // stays above the groups instead of joining them.
                    UserListGroupTool(
                        userListGroupEnum, UserListToGroupFilter.ADD_ONLY_SELF,
                        object : UserGroupNameHelper() {
                            override fun getUserGroupName(user: GNetUser): String? = user.templateRole
                        },
                        object : TagListUpdateHelper() {
                            override fun updateTagList(tagSet: Map<String, MutableList<GNetUser>>, tagList: MutableList<String>) {
                                tagList.addAll(tagSet.keys)
                            }
                        }
                    )
                }
                UserListGroupEnum.GROUP_TAG -> {
                    UserListGroupTool(
                        userListGroupEnum, UserListToGroupFilter.ADD_ALL_SPECIAL,
                        object : UserGroupNameHelper() {
                            // A new join-tag name helper is created for every lookup.
                            override fun getUserGroupName(user: GNetUser): String? = UserGroupNameFromJoinTag().getUserGroupName(user)
                        },
                        object : TagListUpdateHelper() {
                            override fun updateTagList(tagSet: Map<String, MutableList<GNetUser>>, tagList: MutableList<String>) {
                                tagList.addAll(tagSet.keys)
                            }
                        }
                    )
                }
                UserListGroupEnum.SORT_JOIN_TIME -> {
                    // Join-time mode has no name or tag helper, so it never groups.
                    UserListGroupTool(userListGroupEnum, UserListToGroupFilter.ADD_NONE, null, null)
                }
                else -> null
            }
            // Only non-null tools are stored.
            userListGroupTool?.let {
                groupModeMap[userListGroupEnum] = it
            }
        }
        return userListGroupTool
    }

    /**
     * The tool for groupMode is created and cached when needed. Modes without a tool yield
     * ADD_NONE.
     */
    private fun getUserListToGroupFilter(): UserListToGroupFilter {
        // Of the filter values, reOrderedUsers only distinguishes ADD_ALL_SPECIAL, and only in
        // training meetings.
        return getUserListGroupTool(groupMode)?.userListToGroupFilter ?: UserListToGroupFilter.ADD_NONE
    }

    /**
     * Sets groupMode but never requests a pass; callers that need a new list call
     * updateOrderedUsers themselves.
     */
    private fun initDefaultGroupMode() {
        LogUtil.i(TAG, "initDefaultGroupMode()")
        val configService = ConfigService
        // Template meetings start from the configured default. They fall back to GROUP_ROLE when a
        // whitelist mode is chosen with the whitelist off, or GROUP_TAG is chosen with no join
        // tags. Example: GROUP_WHITELIST_COMPANY with the whitelist off and tags present →
        // GROUP_ROLE, since the sort-mode upgrade below only applies to the two sort modes.
        if (configService.isTemplateMeeting()) {
            var defaultGroupMode = configService.userListSetting.getDefaultGroup()
            val isOpenGroupWl = defaultGroupMode == UserListGroupEnum.GROUP_WHITELIST_GROUP ||
                    defaultGroupMode == UserListGroupEnum.GROUP_WHITELIST_COMPANY
            if (isOpenGroupWl && !configService.isWhiteListOpen) {
                //数据白名单开关没打开，默认展示“按角色分组”
                defaultGroupMode = UserListGroupEnum.GROUP_ROLE
            } else if (defaultGroupMode == UserListGroupEnum.GROUP_TAG) {
                //没有配置标签，默认展示“按角色分组”
                val joinConfTags = configService.meetingReq?.joinConfTags
                if (joinConfTags.isNullOrEmpty()) {
                    defaultGroupMode = UserListGroupEnum.GROUP_ROLE
                }
            }
            // Either sort mode is upgraded to GROUP_TAG whenever join tags exist.
            if (defaultGroupMode == UserListGroupEnum.SORT_JOIN_TIME
                || defaultGroupMode == UserListGroupEnum.SORT_NAME
            ) {
                //如果有配置会议标签，自动改为标签模式
                val joinConfTags = configService.meetingReq?.joinConfTags
                if (!joinConfTags.isNullOrEmpty()) {
                    defaultGroupMode = UserListGroupEnum.GROUP_TAG
                    LogUtil.i(TAG, "initDefaultGroupMode: change to group tag mode")
                }
            }
            groupMode = defaultGroupMode
        } else {
            val joinConfTags = configService.meetingReq?.joinConfTags
            groupMode = if (!joinConfTags.isNullOrEmpty()) {
                //如果有配置会议标签，切换标签模式
                UserListGroupEnum.GROUP_TAG
            } else {
                // Unlike the template branch, this keeps a whitelist or tag default even if the
                // whitelist is off or no tags exist.
                configService.userListSetting.getDefaultGroup()
            }
        }
    }

    init {
        // groupMode is set before any listener is added, so a pass triggered during registration
        // already has a mode.
        initDefaultGroupMode()
        userService?.addUserCallback(this)
        ConfigService.addConferenceVipsCallback(this)
        ConfigService.addConfigChangeCallback(configChangeCallBack)
        chatService?.addChatCallback(this)
        orderUserFlowDelay = if (ConfigService.isMeetingMax()) 3000 else 1000
        collectOrderFlow()
    }

    /**
     * Always returns true. A pass is only requested, and it is skipped when updateOrderedUsers'
     * conditions do not hold.
     */
    override fun initOrderedUsers(): Boolean {
        updateOrderedUsers()
        return true
    }

    override fun isUserInFront(id: Long): Boolean {
        // The set holds uniqueKey values. Syncs, removals and pin changes all modify it.
        return userTopSet.contains(id)
    }

    override fun notifyGroupChanged(mode: UserListGroupEnum) {
        // Bypasses the fallbacks of initDefaultGroupMode: any mode is taken as given.
        groupMode = mode
        updateOrderedUsers()
    }

    override fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {
        updateOrderedUsers()
    }

    private fun innerOrderUsers(userListReq: UserListReq) {
        // Emitting from a new coroutine means callers on any thread never suspend on the flow.
        launch {
            orderSharedFlow.emit(userListReq)
        }
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        // Without BizService, a host change does not request a pass here.
        if (BizService.isEnabled()) {
            userService?.updateUserCustomStr()
            initDefaultGroupMode()
            updateOrderedUsers()
        }
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        // The default mode is recomputed only for the local user's joint-host change under
        // BizService, but every joint-host change requests a pass.
        if (BizService.isEnabled() && user.isMySelf) {
            initDefaultGroupMode()
        }
        updateOrderedUsers()
    }

    override fun onMemberCountChanged(oldCount: Int, newCount: Int) {
        updateOrderedUsers()
    }

    override fun onPrivateUnReadChanged(sessionId: String, count: Long) {
        // The session id is read as a user id; a non-numeric id becomes 0 and is looked up as
        // such.
        val userId = sessionId.toLongOrNull() ?: 0L
        val user = userService?.findUser(userId) ?: return
        val isNewMessage = count > 0
        // Listeners hear only flips of the unread flag: counts 3 then 5 notify once, and 0
        // notifies again.
        if (user.isNewMessage != isNewMessage) {
            user.isNewMessage = isNewMessage
            getUserCallbacks().forEach { it.onNewMessageReceived(user) }
        }
    }

    override fun onReceiveVips(vips: List<Long>) {
        // No pass is requested; the new VIP order takes effect at the next pass.
        vipList.clear()
        vipList.addAll(vips)
    }

    override fun onUserCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
        updateOrderedUsers()
    }

    override fun onUserListChanged(users: List<GNetUser>) {
        updateOrderedUsers()
    }

    override fun onUserListWeightChanged() {
        updateOrderedUsers()
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        // A user without a change type is ignored.
        when (user.propertyChangeType ?: return) {
            PropertyChangeType.chgUserName -> {
                // A rename matters only when ordering by name or in any mode other than join time,
                // where names can decide the group.
                if (ConfigService.isOrderByUserName() || groupMode != UserListGroupEnum.SORT_JOIN_TIME) {
                    updateOrderedUsers()
                }
            }
            PropertyChangeType.chgJoinTag, PropertyChangeType.chgUserRoles, PropertyChangeType.chgCustomStr -> {
                updateOrderedUsers()
            }
            PropertyChangeType.chgAudioStatus -> {
                // Audio changes reorder only above 20 online users, in line with the more-than-20
                // threshold reOrderedUsers uses for the audio sections.
                if ((userService?.onlineUserCount ?: 0L) > 20) {
                    updateOrderedUsers()
                }
            }
            else -> {
            }
        }
    }

    override fun onUserSyncListChanged(userListReq: UserListReq) {
        LogUtil.i(TAG, "onUserSyncListChanged: ${userListReq.userList.size} groupTag:${userListReq.groupType}")
        // The request's groupType becomes the current mode without the checks in
        // initDefaultGroupMode.
        groupMode = userListReq.groupType
        // Outside live-from-cloud-event meetings, the pins are replaced by the synced set and the
        // pin counter restarts at its size. In those meetings the local pins are kept.
        if (!ConfigService.isLiveFromCloudEvent()) {
            userTopSet.clear()
            userTopSet.addAll(userListReq.topSet)
            mTopIndex = userTopSet.size
        }
        if (!ConfigService.isLiveFromCloudEvent()) {
            manualSortSet.clear()
            manualSortSet.addAll(userListReq.manualSortSet)
        }
        // Ordering always uses the local pin and manual-sort sets.
        userListReq.topSet = LinkedHashSet<Long>().apply { addAll(userTopSet) }
        // Copies keep later edits to the local sets out of this queued request.
        userListReq.manualSortSet = LinkedHashSet<Long>().apply { addAll(manualSortSet) }
        innerOrderUsers(userListReq)
    }

    override fun onUserTagChanged(oldTag: String?, user: GNetUser) {
        updateOrderedUsers()
    }

    override fun onUsersAdded(userList: List<GNetUser>) {
        LogUtil.i(TAG, "onUsersAdded= $userList")
        updateOrderedUsers()
    }

    override fun onUsersInitialed() {
        updateOrderedUsers()
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        LogUtil.i(TAG, "onUsersRemoved= $userList")
        // Departed users are unpinned by uniqueKey so the pin set does not keep their keys.
        userList.forEach { userTopSet.remove(it.uniqueKey) }
        updateOrderedUsers()
    }

    /**
     * 重新排序用户列表
     * @param userListReq 排序请求
     * @return 排序后的用户及分组列表
     */
    private suspend fun reOrderedUsers(userListReq: UserListReq): MutableList<Any> {
        // Output order: meeting-room and Teams-hub containers; self, host, master and joint hosts
        // followed by pinned non-viewers; unpinned guests; an optional live audience divider;
        // pinned viewers; then all other users, flat or as groups.
        val time = System.currentTimeMillis()
        val mUserService = userService
        val selfUser = mUserService?.getSelf()
        val userList = userListReq.userList
        val autoOrder = userListReq.autoOrder
        val containerRoomUserList = mutableListOf<GNetUser>()       //会场容器用户
        val teamsHubRoomUserList = mutableListOf<GNetUser>()        //Teams 共享会议列表
        var mainSpeakerUser: GNetUser? = null                //主持人
        var masterUser: GNetUser? = null                     //Master用户
        val assistantList = mutableListOf<GNetUser>()           //联席主持人
        val userListResultList: MutableList<Any> =
            mutableListOf()                                     //数据容器
        val hrefUserList = mutableListOf<GNetUser>()            //旁听用户
        val hrefIndexUser = mutableMapOf<Long, GNetUser>()      //具体顺序显示置顶用户
        val vipUserList = mutableListOf<GNetUser>()             //Vip用户
        val hrefIndexMap = LinkedHashMap<Long, Long>()
        val lastDisplayUserList = mutableListOf<GNetUser>()     //末行显示用户
        val mcuUserList = mutableListOf<GNetUser>()   //MCU用户列表
        val audioOpenUserList =
            mutableListOf<GNetUser>() //有声用户
        val audioMuteUserList =
            mutableListOf<GNetUser>()     //静音用户列表
        val groupUsers = mutableListOf<GNetUser>()     //待分组用户

        val isSortByTime = (groupMode == UserListGroupEnum.SORT_NAME || groupMode == UserListGroupEnum.SORT_JOIN_TIME)
        // Sorting a copy leaves the request's list order untouched, but index values are written
        // onto the shared user objects.
        val userListCopy = ArrayList<GNetUser>(userList)
        val manualSortSize = userListReq.manualSortSet.size
        // Manual-sort ids take their position, and the remaining users follow in list order.
        // Example: set [7, 3] with users 1, 3, 7 gives 7→0, 3→1, 1→2+0=2, so the order is 7, 3, 1.
        if (manualSortSize > 0) {
            userListReq.manualSortSet.forEachIndexed { index, l ->
                hrefIndexMap[l] = index.toLong()
            }
            /**比列表长度大的数表示非手动排序用户*/
            var topIndex = 0L
            userListCopy.forEach { user ->
                val index = hrefIndexMap[user.userId]
                if (index != null) {
                    user.index = index
                } else {
                    user.index = manualSortSize + topIndex
                    topIndex++
                }
            }
        }
        // The sort is stable. With no manual sort it uses whatever index the users already carry.
        userListCopy.sortBy { it.index }
        // Live meetings over 500 users keep only the first 500 after sorting; the rest are not
        // placed in any section.
        val resultUserList =
            if (userListCopy.size > 500 && ConfigService.isLive()) userListCopy.subList(
                0,
                500
            ) else userListCopy
        // The container, host, master and joint-host checks run whatever add holds. Every later
        // section needs add to still be true, so the first of those sections to take a user wins.
        resultUserList.forEach { user ->
            val isSelf = selfUser?.userId == user.userId
            //本人不参与以下分类
            var add = !isSelf
            //主持人
            if (mainSpeakerUser == null && user.isRoleMainSpeaker && !user.isMtgRoom && !user.isTeamsHubRoom) {
                // In grouping modes a non-guest host keeps add and can also appear in a section or
                // group below the top block.
                if (isSortByTime || user.isGuest) {
                    add = false
                }
                // Here the host joins the grouped users through the training block, so add is
                // cleared to avoid listing it twice.
                if (ConfigService.isTraining()
                    && getUserListToGroupFilter() == UserListToGroupFilter.ADD_ALL_SPECIAL) {
                    add = false
                }
                mainSpeakerUser = user
                Log.i(TAG, "speaker: ${user.userId} --> ${user.userName}")
            }
            //注意，不局限：主会场/Teams会议列表，可以出现多个
            if (user.isMtgRoom) {
                // Containers record a member count looked up by mtgType (0 when missing) and are
                // always listed first.
                user.mtgUserCount = mUserService?.mtgUserStore?.getUserSize(user.customStr?.mtgType ?: 0)?:0
                containerRoomUserList.add(user)
                add = false
            }
            if (user.isTeamsHubRoom) {
                user.mtgTeamsHubUserCount = mUserService?.mtgUserStore?.getUserSize(user.customStr?.mtgType ?: 0)?:0
                teamsHubRoomUserList.add(user)
                add = false
            }
            //Master用户
            if (masterUser == null && user.isRoleMaster) {
                // Only the first master found is taken; later ones go on through the checks and
                // sections below.
                masterUser = user
                Log.i("UserExtService", "isRoleMaster: ${user.userId} --> ${user.userName}")
                add = false
            }
            //联席主持人
            if (user.isJointHost) {
                assistantList.add(user)
                Log.i("UserExtService", "isJointHost: ${user.userId} --> ${user.userName}")
                add = false
            }
            //旁听
            if (user.isGuest && add) {
                // Unpinned guests go to the guest section; pinned guests wait for the pinned
                // passes and are listed there as viewers or non-viewers.
                if (!userListReq.topSet.contains(user.uniqueKey)) {
                    hrefUserList.add(user)
                } else {
                    hrefIndexUser[user.uniqueKey] = user
                }
                add = false
            }
            //用户手动顶置
            if (add && userListReq.topSet.contains(user.uniqueKey) && !user.isRoleMainSpeaker) {
                // Pinned users are always recorded for the pinned passes, but only sort modes stop
                // them here. In grouping modes they also flow into their group below.
                hrefIndexUser[user.uniqueKey] = user
                if (isSortByTime)
                    add = false
            }
            //VIP用户
            if (!autoOrder && add && vipList.contains(user.umsUserId)) {
                // With autoOrder, the VIP and audio sections are skipped and those users fall
                // through to the remaining sections.
                vipUserList.add(user)
                add = false
            }
            //MCU用户
            if (add && mUserService?.mcuUserStore?.isActualMCURoomUser(user) == true) {
                mcuUserList.add(user)
                add = false
            }

            //有声用户
            if (!autoOrder && add && userList.size > 20 && user.isAudioOpen && !user.isOldMcu) {
                // Applies only when the request holds more than 20 users. Open users are split
                // into unmuted and muted lists, and the unmuted list is placed first.
                if (user.isAudioMute) {
                    audioMuteUserList.add(user)
                } else {
                    audioOpenUserList.add(user)
                }
                add = false
            }
            //普通用户；分组模式下置顶用户也参与分组
            if (add && !userListReq.topSet.contains(user.uniqueKey) || add && userListReq.topSet.contains(user.uniqueKey) && !isSortByTime) {
                // The condition reduces to add && (not pinned || not sorting by time). Old MCU
                // users that reach this point are left out of the list.
                if (!user.isOldMcu) {
                    lastDisplayUserList.add(user)
                }
            }
        }
        // The set's iteration order is the pin order, which bringUserToFront keeps newest first.
        val orderIndexList = userListReq.topSet
        userListResultList.addAll(containerRoomUserList)
        userListResultList.addAll(teamsHubRoomUserList)

        //本人、主持人、Master及联席主持人
        if (ConfigService.isTraining() && getUserListToGroupFilter() != UserListToGroupFilter.ADD_ALL_SPECIAL
            || !ConfigService.isTraining()) {
            // The top block is self, host and master, then joint hosts by descending userId.
            // Outside training this covers every meeting, and so does the pinned pass below.
            listOfNotNull(
                selfUser,
                mainSpeakerUser, masterUser
            ).toMutableList().apply {
                addAll(assistantList.sortedByDescending { it.userId })
                userListResultList.addAll(getSortedUsers(this))
            }
            //按置顶顺序插入非观众置顶用户
            orderIndexList.forEach {
                val user = hrefIndexUser[it]
                if (user != null && !user.isViewer) {
                    userListResultList.add(user)
                }
            }
        }

        //培训会议且可按分组展示时，本人、主持人等用户参与分组
        if (ConfigService.isTraining()
            && getUserListToGroupFilter() == UserListToGroupFilter.ADD_ALL_SPECIAL) {
            // Training meetings with ADD_ALL_SPECIAL put the same block at the head of the grouped
            // users instead.
            listOfNotNull(
                selfUser,/*本人*/
                mainSpeakerUser,/*主持人*/
                masterUser,/*Master用户*/
            ).toMutableList().apply {
                addAll(assistantList.sortedByDescending { it.userId })/*联席主持人*/
                groupUsers.addAll(getSortedUsers(this))
            }
        }

        //VIP用户按VIP列表顺序排序
        vipUserList.sortWith { o1, o2 -> vipList.indexOf(o1.umsUserId) - vipList.indexOf(o2.umsUserId) }
        // VIPs are ordered by their position in vipList. After them come the MCU users.
        groupUsers.addAll(vipUserList)
        //MCU用户
        groupUsers.addAll(mcuUserList)

        // Sort modes use the configured join or name comparator, and grouping modes use the
        // setting's group comparator. A null comparator leaves these lists in index order.
        val comparator = when (groupMode) {
            UserListGroupEnum.SORT_JOIN_TIME -> ConfigService.getUserOrderComparator(GNetUserComparator.JOIN_ORDER)
            UserListGroupEnum.SORT_NAME -> ConfigService.getUserOrderComparator(GNetUserComparator.NAME_ORDER)
            else -> ConfigService.userListSetting.getGroupComparator()
        }
        if (comparator != null) {
            Collections.sort(audioOpenUserList, comparator)
            Collections.sort(audioMuteUserList, comparator)
            Collections.sort(lastDisplayUserList, comparator)
        }
        // Guests are not re-sorted and keep index order.
        userListResultList.addAll(hrefUserList)
        groupUsers.addAll(audioOpenUserList)
        groupUsers.addAll(audioMuteUserList)
        groupUsers.addAll(lastDisplayUserList)
        if (ConfigService.isLiveFromCloudEvent()) { //直播观众分隔栏
            val totalMemberCount = userListReq.totalMemberCount
            // The divider is added in every live-from-cloud-event meeting; isShow tells whether it
            // is visible, which needs a positive member count and a setting that does not hide it.
            val show = totalMemberCount > 0 && !ConfigService.userListSetting.hideAudienceDivider()
            val divider = LiveAudienceDivider(count = totalMemberCount, isShow = show)
            userListResultList.add(divider)
        }

        //置顶的观众
        orderIndexList.forEach {
            // Pinned viewers come after the divider and guests, not in the top block.
            val user = hrefIndexUser[it]
            if (user != null && user.isViewer) {
                userListResultList.add(user)
            }
        }


        if (isSortByTime) {
            //按加入时间或名字排序
            val users: MutableList<Any> = ArrayList()
            // Flat order: training block, VIPs, MCU users, unmuted, muted, then the rest.
            users.addAll(groupUsers)
            userListResultList.addAll(users)
        } else {
            //按照分组方式分组
            val groupTool = getUserListGroupTool(groupMode)
            val groupMap = mutableMapOf<String, MutableList<GNetUser>>()
            //无分组名的用户
            val gNoGroupUsers = mutableListOf<GNetUser>()
            groupUsers.forEach { user ->
                val targetKey = withContext(Dispatchers.Main) {
                    // Each name lookup switches to Main, so the helpers' getUserGroupName runs on
                    // Main and not on IO.
                    groupTool?.userGroupNameHelper?.getUserGroupName(user)
                }
                // A null or empty key, such as a missing department, sends the user to the
                // trailing no-group bucket.
                if (targetKey.isNullOrEmpty()) {
                    gNoGroupUsers.add(user)
                    return@forEach
                }
                // Keys keep first-seen order, and each group keeps the order of groupUsers.
                val members = groupMap.getOrPut(targetKey) {
                    mutableListOf()
                }
                members.add(user)
            }
            val tagList: MutableList<String> = mutableListOf()
            // The helper lists the keys to place first. Removing each one as it is added keeps it
            // out of the loop below, and a listed tag with no members is skipped.
            groupTool?.tagListUpdateHelper?.updateTagList(groupMap, tagList)
            for (tag in tagList) {
                //按标签顺序添加分组
                groupMap.remove(tag)?.let { groupUsers ->
                    userListResultList.add(MeetingUserGroupBean(tag, groupUsers))
                }
            }
            for ((key, value) in groupMap) {
                //其余分组
                userListResultList.add(MeetingUserGroupBean(key, value))
            }
            if (gNoGroupUsers.isNotEmpty()) {
                // Users with no key are added last as one bean with an empty name and the NO_GROUP
                // marker.
                userListResultList.add(MeetingUserGroupBean("", gNoGroupUsers, Group.NO_GROUP))
            }
        }
        LogUtil.i(TAG, "reOrderedUsers, cost time: ${System.currentTimeMillis() - time}")
        return userListResultList
    }

    override fun release() {
        super.release()
        // Undoes each registration made in init, drops listeners and cached tools, and leaves
        // groupMode and the pin sets as they are.
        orderUserJob?.cancel()
        userExtCallBackList.clear()
        userService?.removeUserCallback(this)
        ConfigService.removeConferenceVipsCallback(this)
        ConfigService.removeConfigChangeCallback(configChangeCallBack)
        chatService?.removeChatCallback(this)
        groupModeMap.clear()
    }

    override fun removeUserExtCallback(userExtCallBack: UserExtCallback) {
        userExtCallBackList.remove(userExtCallBack)
    }

    /**
     * 置顶
     */
    override fun bringUserToFront(user: GNetUser): Boolean {
        //设置index
        user.topIndex = mTopIndex + 2
        // topIndex takes the counter plus 2 before it advances: after a sync of 3 pins, the next
        // pins get 5, 6 and so on. The rebuilt set puts the new key first, so pinning an already
        // pinned user moves it to the front.
        mTopIndex++
        val topList = LinkedHashSet<Long>()
        topList.add(user.uniqueKey)
        topList.addAll(userTopSet)
        userTopSet = topList
        updateOrderedUsers()
        // Listeners are told as soon as the pass is requested, before it has run.
        getUserCallbacks().forEach { it.onUserBringFront(user) }
        return true
    }

    /**
     * 取消置顶
     */
    override fun cancelFrontUser(user: GNetUser): Boolean {
        // Listeners are notified and topIndex is reset whether or not the key was pinned.
        userTopSet.remove(user.uniqueKey)
        user.topIndex = 0
        updateOrderedUsers()
        getUserCallbacks().forEach { it.onUserCancelFront(user) }
        return true
    }

    fun getGroupList(): List<UserListGroupEnum> {
        val configService = ConfigService
        val userListSetting = configService.userListSetting
        // Modes come out in a fixed order, not the setting's order. Whitelist modes need the
        // whitelist on, GROUP_TAG needs join tags, and GROUP_ROLE needs a template meeting.
        // Example: setting [GROUP_ROLE, SORT_NAME] in a non-template meeting → [SORT_NAME].
        val groupList = userListSetting.getGroupList()
        val availabelameList = mutableListOf<UserListGroupEnum>()
        //加入时间
        if (groupList.contains(UserListGroupEnum.SORT_JOIN_TIME)) {
            availabelameList.add(UserListGroupEnum.SORT_JOIN_TIME)
        }
        //姓名
        if (groupList.contains(UserListGroupEnum.SORT_NAME)) {
            availabelameList.add(UserListGroupEnum.SORT_NAME)
        }
        //按部门
        if (groupList.contains(UserListGroupEnum.GROUP_DEPARTMENT)) {
            availabelameList.add(UserListGroupEnum.GROUP_DEPARTMENT)
        }
        //按名称
        if (groupList.contains(UserListGroupEnum.GROUP_FIRST_NAME)) {
            availabelameList.add(UserListGroupEnum.GROUP_FIRST_NAME)
        }
        //按公司-是否开启数据白名单
        if (groupList.contains(UserListGroupEnum.GROUP_WHITELIST_COMPANY)) {
            if (configService.isWhiteListOpen) {
                availabelameList.add(UserListGroupEnum.GROUP_WHITELIST_COMPANY)
            }
        }
        //分组-是否开启数据白名单
        if (groupList.contains(UserListGroupEnum.GROUP_WHITELIST_GROUP)) {
            if (configService.isWhiteListOpen) {
                availabelameList.add(UserListGroupEnum.GROUP_WHITELIST_GROUP)
            }
        }
        //按标签
        if (groupList.contains(UserListGroupEnum.GROUP_TAG)) {
            //是否配置会议标签
            val joinConfTags = configService.meetingReq?.joinConfTags
            if (!joinConfTags.isNullOrEmpty()) {
                availabelameList.add(UserListGroupEnum.GROUP_TAG)
            }
        }
        //按角色
        if (groupList.contains(UserListGroupEnum.GROUP_ROLE)) {
            if (configService.isTemplateMeeting()) {
                availabelameList.add(UserListGroupEnum.GROUP_ROLE)
            }
        }
        return availabelameList
    }

    fun getUserGroupName(user: GNetUser): String? {
        // Reads only the cache, so it returns null until a tool for the current mode has been
        // built by getUserListGroupTool.
        return groupModeMap[groupMode]?.userGroupNameHelper?.getUserGroupName(user)
    }

    fun getUserInfoSetting(): UserInfoSetting? {
        return ConfigService.userListSetting.getUserInfoSetting()
    }

    fun setDefaultGroupMode(newMode: UserListGroupEnum? = null, userListGroupTool: UserListGroupTool? = null) {
        LogUtil.i(TAG, "setDefaultGroupMode(), newMode:$newMode")
        // With no mode given, the default is recomputed; otherwise the mode is taken as given.
        if (newMode == null) {
            initDefaultGroupMode()
        } else {
            groupMode = newMode
            // A supplied tool replaces the cached one, so later passes use the caller's helpers
            // for this mode.
            if (userListGroupTool != null) {
                groupModeMap[newMode] = userListGroupTool
            }
        }
        updateOrderedUsers()
    }

    private fun updateOrderedUsers() {
        // A request is built only when checkUserSync returns false or the meeting is live from
        // cloud event. Otherwise nothing happens here, and requests come only through
        // onUserSyncListChanged.
        if (userService?.checkUserSync() == false || ConfigService.isLiveFromCloudEvent()) {
            launch {
                val orderUserListReqTemp: UserListResult? = userService?.getAllUsers()
                // The copies are taken inside the coroutine, so pin changes made before it runs
                // are included.
                val topSet = LinkedHashSet<Long>().apply { addAll(userTopSet) }
                val manualSortSet = LinkedHashSet<Long>().apply { addAll(manualSortSet) }
                orderUserListReqTemp?.userList?.let {
                    // groupMode is passed positionally into the request, but reOrderedUsers reads
                    // the groupMode field, not the request's value.
                    innerOrderUsers(
                        UserListReq(
                            userList = it,
                            topSet = topSet,
                            manualSortSet = manualSortSet,
                            groupMode,
                            totalMemberCount = orderUserListReqTemp.totalMemberCount,
                            totalCount = orderUserListReqTemp.totalCount
                        )
                    )
                }
            }
        }
    }

    override fun updateUserShare(userId: Long, isShare: Boolean) {
        // Unknown ids are ignored. Listeners are told directly with the chgShare change type, and
        // no pass is requested.
        userService?.findLocalUser(userId)?.let { user ->
            user.let {
                it.isShare = isShare
                it.propertyChangeType = PropertyChangeType.chgShare
                getUserCallbacks().forEach { it.onUserShareChanged(user, isShare) }
            }
        }
    }
}

/*
 * Rebuilds the participant list from a full user-list response. `map` splits the server users into
 * hidden users and visible joined users, then refreshes the source-user cache in
 * `DataEngine.dataHelper` from the visible ones. It regroups source users into `CombUser` rows
 * keyed by combUserUniqueKey, registers the local user's other devices and resolves RTC audio and
 * camera users. Finally it fills busData with the sorted combined list. The order matters: rows
 * must exist before RTC selection attaches users to them, and sorting reads the finished cache.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.bus.CastUserNotify
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.server.UserListGetResponse
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.util.SortTool
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import cn.norvavio.yun.meetingbase.event.EventBusHelper

open class MeetingUserListDataMapper :
        NotifyDataMapper<UserListGetResponse.UserListGetResponseData, MeetingUserListBus, MutableList<CombUser>>() {

    /**
     * Finds the bot's group by wpsUserId when it is positive; if it is not positive, or no group
     * matches, it falls back to the bot's combUserUniqueKey. A group holding only bots takes the
     * bot as a linked device, while any other group appends it to linkedAiBots. With no group at
     * all, a bot-only group keyed by the bot's key is created.
     */
    private fun addAiBotToCombUser(aiBot: MeetingUserBean) {
        val botWpsUserId = aiBot.wpsUserId
        val row = if (botWpsUserId > 0L) {
            DataEngine.dataHelper.getCombUserByWpsUserId(botWpsUserId)
        } else {
            LogUtil.w(TAG, "AI Bot 缺少有效 wpsUserId，已回退现有用户合并规则")
            null
        } ?: DataEngine.dataHelper.getCombUser(aiBot.combUserUniqueKey)
        if (row != null) {
            if (row.isOnlyAiBotUser()) {
                row.addLinkDevices(aiBot)
            } else {
                row.linkedAiBots = row.linkedAiBots + aiBot
            }
            val showType = row.getShowType()
            val deviceCount = row.multiLinkUserMap?.size ?: 0
            val botCount = row.linkedAiBots.size
            LogUtil.i(
                TAG,
                "全量列表中 AI Bot 已合并到现有用户组，showType=$showType，deviceCount=$deviceCount，botCount=$botCount"
            )
            return
        } else {
            val row2 = CombUser.createMultiCombineUser(aiBot)
            row2.addLinkDevices(aiBot)
            DataEngine.dataHelper.putCombUser(row2.combUserUniqueKey, row2)
            LogUtil.i(TAG, "全量列表中未找到 AI Bot 归属组，已创建 Bot-only 用户组")
        }
    }

    /**
     * add sub device for local User
     */
    private fun addLocalMultiDevice(users: List<MeetingUserBean>?) {
        // All multi-devices are cleared first, so each full list replaces the previous set, and
        // null users leave it empty. Every entry with a valid key equal to the local user's
        // combUserUniqueKey is added.
        DataEngine.dataHelper.removeAllMultiDevice()
        val selfUser = DataEngine.dataHelper?.getLocalUser()
        if (users != null) {
            val meetingUserListBeans: MutableList<MeetingUserBean> = ArrayList()
            users.forEach { user ->
                if (CommonUtil.isStrValid(user.combUserUniqueKey) && selfUser?.combUserUniqueKey == user.combUserUniqueKey) {
                    meetingUserListBeans.add(user)
                }
            }
            DataEngine.dataHelper.addMultiDevices(meetingUserListBeans)
        }
    }

    /**
     * Get-or-create: the first user seen with a key creates the group, and every user, that first
     * one included, is then linked as a device.
     */
    private fun addNormalUserToCombUser(user: MeetingUserBean) {
        var combUser: CombUser? = DataEngine.dataHelper.getCombUser(user.combUserUniqueKey)
        if (combUser == null) {
            combUser = CombUser.createMultiCombineUser(user)
            DataEngine.dataHelper.putCombUser(combUser.combUserUniqueKey, combUser)
        }
        combUser.addLinkDevices(user)
    }

    /**
     * The combined list is cleared even when there are no source users, but the map is cleared
     * only when there are some. Normal users are grouped before bots so that a bot can find an
     * existing human group.
     */
    private fun createMultiUserList() {
        DataEngine.dataHelper?.clearCombUserList()
        val sourceUserList = DataEngine.dataHelper.getSourceUserListCopy()
        if (!CommonUtil.isListValid(sourceUserList)) return

        DataEngine.dataHelper?.clearCombUserMap()
        sourceUserList?.filter { !it.isAiBot }?.forEach {
            addNormalUserToCombUser(it)
        }
        sourceUserList?.filter { it.isAiBot }?.forEach {
            addAiBotToCombUser(it)
        }
    }

    /**
     * An id that is not assignable is replaced by the empty string, so that device is treated as
     * unassigned.
     */
    private fun sanitizeRtcDeviceUserId(requestedUserId: String, deviceName: String): String {
        if (DataEngine.dataHelper.isRtcAssignableUserId(requestedUserId)) {
            return requestedUserId
        }
        LogUtil.w(TAG, "全量 RTC ${deviceName}设备指向 AI Bot，已置为未分配")
        return ""
    }

    /**
     * Sanitized ids are written to a fresh `MeetingRTCUserBean`, not to the incoming entries. A
     * matching `CombUser` gets its audioUser and cameraUser looked up by those ids. Entries with
     * no matching row are still kept, and the whole RTC set is replaced at the end.
     */
    private fun selectRtcDeviceByRtcIds(rtcUsers: List<MeetingRTCUserBean>) {
        if (CommonUtil.isListNull(rtcUsers)) {
            LogUtil.w(TAG, "devices List is null")
            return
        }
        val selectedRtcUsers = mutableListOf<MeetingRTCUserBean>()
        rtcUsers.forEach {
            val selectedRtc = MeetingRTCUserBean().copyProperties(it)
            val combUser = DataEngine.dataHelper.getCombUser(it.combUserUniqueKey)
            selectedRtc.audioUserId =
                sanitizeRtcDeviceUserId(it.audioUserId, "音频")
            selectedRtc.cameraUserId =
                sanitizeRtcDeviceUserId(it.cameraUserId, "视频")
            if (combUser != null) {
                combUser.audioUser =
                    DataEngine.dataHelper.getSourceUserByUserId(selectedRtc.audioUserId)
                combUser.cameraUser =
                    DataEngine.dataHelper.getSourceUserByUserId(selectedRtc.cameraUserId)
            }
            selectedRtcUsers.add(selectedRtc)
        }
        // update rtc Users
        DataEngine.dataHelper.clearAndAddAllRtcUsers(selectedRtcUsers)
    }

    /**
     * An empty list returns at once and leaves every cache as it was. Existing users are updated
     * in place and new ones are inserted. The retain calls then drop users and groups absent from
     * this response: with A and B cached and B and C received, A is removed.
     */
    private fun updateUsersFromUserListGetResponse(list: MutableList<MeetingUserBean>) {
        if (list.isEmpty()) return
        val sourceUserList = HashSet<String>()
        val combUserNames = HashSet<String>()
        list.forEach {
            val oldUser = DataEngine.dataHelper.getSourceUserByUserId(it?.userId)
            if (oldUser == null) {
                DataEngine.dataHelper.putSourceUser(it.userId, it)
            } else {
                oldUser.copyProperties(it)
                DataEngine.dataHelper.putSourceUser(oldUser.userId, oldUser)
            }
            it?.userId?.let { userId -> sourceUserList.add(userId) }
            it?.combUserUniqueKey?.let { key -> combUserNames.add(key) }
        }
        DataEngine.dataHelper.retainAllSourceUsers(sourceUserList)
        DataEngine.dataHelper.retainAllCombUsers(combUserNames)
        createMultiUserList()
    }

    override fun createBusData(): MutableList<CombUser> {
        return mutableListOf()
    }

    override fun createNotifyData(): MeetingUserListBus {
        return MeetingUserListBus()
    }

    override fun map(
            serverData: UserListGetResponse.UserListGetResponseData, busData: MutableList<CombUser>
    ): Boolean {
        // find records whether any hidden user has scene "projection"; at most one
        // `CastUserNotify` is posted per response.
        var find = false
        // A null users list returns false without touching busData or any cache.
        serverData.users?.users?.also {
            val list = ArrayList<MeetingUserBean>()
            val userList = ArrayList<MeetingUserBean>() // WebSocket 来源的用户列表

            // Each user lands in at most one bucket: hidden users go to list whatever their key,
            // and visible users go to userList only with a non-empty combUserUniqueKey. Visible
            // users with an empty key are dropped.
            it.forEach { wsuser ->
                if (isHideUser(wsuser)) {
                    // 判断是否是投屏用户
                    if (wsuser?.scene == "projection") {
                        LogUtil.i(TAG, "has Cast User : ${wsuser.combUserUniqueKey}")
                        find = true
                    }
                    list.add(MeetingUserBean.createFromWS(wsuser))
                } else {
                    if (isJoinedUser(wsuser)) {
                        userList.add(MeetingUserBean.createFromWS(wsuser))
                    }
                }
            }

            if (find) EventBusHelper.getDefault().post(CastUserNotify())

            updateUsersFromUserListGetResponse(userList)

            LogUtil.i(TAG, "hideUserList size : ${list.size}")
            // Hidden users are stored only after the retain and regroup steps, so they survive the
            // retain but get no `CombUser` row in this pass.
            DataEngine.dataHelper.putSourceUsers(list)

            // Local multi-devices are taken from visible joined users only.
            addLocalMultiDevice(userList)
            serverData.rtcUsers?.let {
                selectRtcDeviceByRtcIds(it)
            }
            // 排序
            val sortedUsers = SortTool.sortCombUserList(
                    DataEngine.dataHelper.getCombUserListCopy(),
                    DataEngine.dataHelper.getSpeakerUniqueId(),
                    DataEngine.dataHelper.hostUniqueId,
                    DataEngine.dataHelper.localCombUserUniqueKey
            )

            // busData is replaced wholesale by the list sorted with the speaker, host and local
            // keys, and map returns true even when no user qualified.
            busData.clear()
            busData.addAll(sortedUsers);
        } ?: return false

        return true
    }

    companion object {
        const val TAG = "MeetingUserListDataMapper"

        /**
         * hidden user
         */
        fun isHideUser(meetingUserBean: MeetingUserBean?) = meetingUserBean?.hidden ?: false

        /**
         * A user counts as joined only when it exists and has a non-empty combUserUniqueKey.
         */
        fun isJoinedUser(wsUserBean: WSUserBean?) =
                wsUserBean != null && !TextUtils.isEmpty(wsUserBean.combUserUniqueKey)

        /**
         * A null user or a null hidden flag counts as not hidden.
         */
        fun isHideUser(wsUserBean: WSUserBean?) = wsUserBean?.hidden ?: false
    }
}

package cn.norvavio.yun.meeting.common.data

import androidx.annotation.Keep
import androidx.annotation.MainThread
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo
import cn.norvavio.yun.meeting.common.data.repository.DataRepository

@Keep
class DataHelper: DataRepository() {

    internal fun clearAndPutUnjoinedUsersForMap(userBeans: List<MeetingUnjoinedUser>) {
        unjoinedUserSafeRun {
            unJoinedUsersMap.clear()
            userBeans.forEach { user ->
                // 只保存有 uniqueId 的用户
                if (!user.uniqueId.isNullOrEmpty()) {
                    // The check above makes "!!" hold. Users sharing a uniqueId overwrite each
                    // other, so the last one in the list is kept.
                    unJoinedUsersMap[user.uniqueId!!] = user
                }
            }
        }
    }

    internal fun clearAndAddAllRtcUsers(outRtcUsers: MutableList<MeetingUserBean>) {
        rtcUserSafeRun {
            // The caller's list is always emptied; if rtcUsers is null it stays empty.
            outRtcUsers.clear()
            rtcUsers?.let { outRtcUsers.addAll(it) }
        }
    }

    internal fun clearCombUserList() {
        combUserSafeRun {
            meetingCombUserList?.value?.data?.clear()
        }
    }

    internal fun clearSourceMap() {
        sourceUserSafeRun {
            sourcesUsersMap?.clear()
        }
    }

    internal fun clearRtcUsers() {
        rtcUserSafeRun {
            rtcUsers?.clear()
        }
    }


    internal fun clearCombUserMap() {
        combUserSafeRun {
            meetingCombUserMap?.clear()
        }
    }

    internal fun clearUnjoinedUserMap() {
        unjoinedUserSafeRun {
            unJoinedUsersMap?.clear()
        }
    }

    /** 获取创建者对应的用户 **/
    fun getCreatorUser() = sourceUserSafeRun {
        // Looks up the creator by userId first, then falls back to the first device of the
        // combined user. The fallback runs getCombUser inside the source-user block.
        var creatorUser: MeetingUserBean? = creator.value?.data?.userId?.let { // by userId
            sourcesUsersMap[it]
        }
        if (creatorUser == null) {
            creator.value?.data?.combUserUniqueKey?.let { // by united userId
                val combUser: CombUser? = getCombUser(it)
                creatorUser = combUser?.firstDevice
            }
        }
        creatorUser
    }

    fun getDemo() = demo.value

    fun getCreator() = creator.value

    @MainThread
    fun getCameraUser() = cameraUser.value
    fun getCameraStatus() = cameraStatusData.value?.status ?: 0

    @MainThread
    fun getAudioUser() = audioUser.value
    fun getAudioStatus() = audioStatusData.value?.status ?: 0

    /**
     * -1 when no route is known, while camera and audio status default to 0.
     */
    fun getAudioRoute() = audioRouteStatusData.value?.status ?: -1

    fun getDurationBalanceBus() = durationBalanceBus.value

    fun getAIMinutesFunction() = mAIMinutesFunction.value ?: ResponseGetFunctionEnable.AIMinutes()

    fun getAgoraChannel(): String {
        return rtcDetailInfoBus?.value?.data?.currentAgoraChannelName ?: ""
    }

    fun getAgoraToken(): String{
        return rtcDetailInfoBus?.value?.data?.agoraToken ?: ""
    }

    fun getAgoraAppID(): String{
        return rtcDetailInfoBus?.value?.data?.agoraAppId ?: ""
    }

    /** 申请发言列表的人数 */
    fun getApplySpeakListCount(): Int {
        return meetingApplySpeakListBus.value?.data?.list?.size ?: 0
    }

    fun getCombUserListBus(): MeetingUserListBus? {
        return meetingCombUserList?.value
    }

    fun getComUserListSize(): Int {
        val meetingUserListBus = meetingCombUserList?.value
        val userList = meetingUserListBus?.data
        if (userList != null && !userList.isEmpty()){
            // Users that are only an AI bot are not counted; null or empty lists give 0.
            return userList.asSequence().count {
                !it.isOnlyAiBotUser
            }
        } else {
            return 0
        }
    }

    fun getCombUserList() = combUserSafeRun {
        meetingCombUserList?.value?.data ?: arrayListOf()
    }

    fun getCombUserByWpsUserId(wpsUserId: Long?) = combUserSafeRun {
        val usersMapValueList = meetingCombUserMap?.values?.toMutableList() ?: arrayListOf()
        // A null wpsUserId never matches, not even users whose own wpsUserId is null.
        usersMapValueList.firstOrNull { user -> wpsUserId != null && wpsUserId == user.wpsUserId }
    }

    fun getCombUserByMeetingRoomId(meetingRoomId: Long?) = combUserSafeRun {
        val usersMapValueList = meetingCombUserMap?.values?.toMutableList() ?: arrayListOf()
        usersMapValueList.firstOrNull { user -> meetingRoomId != null && meetingRoomId == user.meetingRoomId }
    }

    fun getCombUserByAgoraId(agoraId: Int) = combUserSafeRun {
        // Gives null both when no user links this agoraId and when the map is null.
        meetingCombUserMap?.values?.toMutableList()?.firstOrNull { user ->
            user.findLinkDeviceByAgoraUserId(agoraId) != null
        }
    }

    fun getCombUserListCopy() = combUserSafeRun {
        meetingCombUserMap?.values?.toMutableList() ?: arrayListOf()
    }

    internal fun getAllUnjoinedUsersCopy() = unjoinedUserSafeRun {
        unJoinedUsersMap.values.toMutableList()
    }

    /**
     * Keeps exactly the users for which condition returns true.
     */
    fun getCombUserListCopyExcludeCondition(condition: (CombUser) -> Boolean): List<CombUser> = combUserSafeRun {
        val result = ArrayList<CombUser>()
        meetingCombUserMap?.values?.toMutableList()?.forEach {
            if (condition(it)) {
                result.add(it)
            }
        }
        result
    }

    fun getCombUser(combUserUniqueKey: String?): CombUser? = combUserSafeRun {
        combUserUniqueKey?.let { meetingCombUserMap?.get(it) }
    }

    fun filterMeetingRoomDeviceList(
        deviceInfo: MeetingRoomDeviceInfo
    ): List<MeetingUserBean> = run {
        val newList = ArrayList<MeetingUserBean>()
        for (user in getSourceUserListCopy()) {
            // Elvis binds tighter than ">", so this reads (id ?: 0) > 0. A room with id 12 matches
            // users whose meetingRoomId is 12; a null room or id 0 falls back to matching uuid
            // against deviceId.
            val condition = if (deviceInfo.room != null && deviceInfo.room?.id ?: 0 > 0){
                deviceInfo.room?.id == user.meetingRoomId
            } else {
                deviceInfo.uuid == user.deviceId
            }
            if (condition) {
                newList.add(user)
            }
        }
        newList
    }

    fun filterMeetingRoomCtrDeviceList(
        meetingRoomId: Long
    ): List<MeetingUserBean> = run {
        val newList = ArrayList<MeetingUserBean>()
        for (user in getSourceUserListCopy()) {
            // Only devices in the "room_control" scene of this room are kept.
            if (user.meetingRoomId == meetingRoomId && user.scene == "room_control") {
                newList.add(user)
            }
        }
        newList
    }


}

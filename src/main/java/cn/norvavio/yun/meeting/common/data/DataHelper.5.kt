package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meetingbase.util.CommonUtil

/**
 * 对外输出的数据辅助类
 * 直接通过DataHelper提供各种含有业务逻辑的数据输出，DataRepository仅存放原始数据
 */
@Keep
class DataHelper : DataRepository() {
    //region 各种数据转换函数

    fun getSocketEvent(): SocketEventBus? {
        return socketEvent.value
    }

    internal fun getUserUpdate(): UserUpdateBus? {
        return userUpdateBus.value
    }

    val yunRecordType: Int
        get() = yunRecordInfoBus?.value?.data?.recordType ?: -1
    val yunRecordMaxDur: Int
        get() = recordMaxDua

    fun getUnJoinedUserList(): List<MeetingUnjoinedUser> {
        return meetingUnJoinedUserList.value?.data ?: mutableListOf()
    }

    fun getUnJoinedUserListBus(): MeetingUnJoinUserListBus? {
        return meetingUnJoinedUserList.value
    }

    /**
     * A null uniqueID matches only users whose destUniqueID is also null.
     */
    fun getUnjoinedUser(uniqueID: String?): MeetingUnjoinedUser? {
        return unjoinedUserSafeRun {
            meetingUnJoinedUserList.value?.data?.find { user -> user.destUniqueID == uniqueID }
        }
    }

    /**
     * 音频或摄像头流已打开的用户数
     */
    fun getUserAgoraRouteOpenedNum(): Int {
        return getUserAgoraRouteOpenedUsers().size
    }

    /**
     * 音频或摄像头流已打开的用户
     */
    fun getUserAgoraRouteOpenedUsers(): HashSet<CombUser> {
        getSpeaker()?.data?.combUserUniqueKey
        return combUserSafeRun {
            val set = hashSetOf<CombUser>()
            meetingCombUserMap.values.forEach { combBean ->
                val audioUser = combBean?.audioUser
                // An audio user counts only with a positive agora id and both states equal to 2.
                // The early return skips the camera check, so a user whose audio passes is not
                // tested again.
                if (audioUser != null
                    && audioUser.agoraUserId > 0
                    && audioUser.audioState == 2
                    && audioUser.micState == 2
                ) {
                    set.add(combBean)
                    return@forEach
                }
                // 关闭音频开启摄像头
                val cameraUser = combBean.cameraUser
                if (cameraUser != null
                    && cameraUser.agoraUserId > 0
                    && cameraUser.cameraState == 2
                ) {
                    set.add(combBean)
                }
            }
            set
        }
    }

    fun isCreator(): Boolean {
        val creatorUser = getCreatorUser() ?: return false
        val localUser = getLocalUser() ?: return false
        // Two users with wpsUserId 0 or below are never matched through it; the userId comparison
        // still applies.
        val isSameUser = localUser.userId == creatorUser.userId
                || (localUser.wpsUserId > 0 && localUser.wpsUserId == creatorUser.wpsUserId)
        // A shared positive meeting room id also counts as creator, even when the user ids differ.
        return (localUser.meetingRoomId > 0
                && localUser.meetingRoomId == creatorUser.meetingRoomId) || isSameUser
    }

    fun isAudioDevice(userId: String?): Boolean {
        return rtcUserSafeRun {
            // Only rtc users with a valid combUserUniqueKey are checked. The result is false when
            // the list is null.
            rtcUsers?.filter { rtcUser ->
                rtcUser != null && CommonUtil.isStrValid(rtcUser.combUserUniqueKey)
            }?.any { rtcUser ->
                TextUtils.equals(userId, rtcUser.audioUserId)
            } ?: false
        }
    }

    fun isCameraDevice(userId: String?): Boolean {
        return rtcUserSafeRun {
            rtcUsers?.filter { rtcUser ->
                rtcUser != null && CommonUtil.isStrValid(rtcUser.combUserUniqueKey)
            }?.any { rtcUser ->
                TextUtils.equals(userId, rtcUser.cameraUserId)
            } ?: false
        }
    }

    fun getSpeakerUser(): MeetingUserBean? {
        return sourceUserSafeRun {
            speaker?.value?.data?.userId?.let { speakerUserId ->
                sourcesUsersMap[speakerUserId]
            }
        }
    }

    fun getSpeaker(): BaseUserBus? {
        return speaker.value
    }

    fun getSpeakerStatus(): Int {
        return speakerStatusData.value?.status ?: 0
    }

    fun getSpeakerUniqueId(): String {
        return getSpeaker()?.data?.uniqueId ?: ""
    }

    fun getSpeakerWpsUserId(): Long {
        // Falls back to -1 when there is no speaker.
        return getSpeaker()?.data?.wpsUserId ?: -1L
    }

    fun getUserWithUniqueId(uniqueID: String?): MeetingUserBean? {
        return uniqueID?.let { ownerID ->
            sourceUserSafeRun {
                sourcesUsersMap?.values?.find { user ->
                    user.uniqueId == ownerID
                }
            }
        }
    }

    fun getUserWithAgoraUserID(agoraUserID: Int?): MeetingUserBean? {
        return agoraUserID?.let {
            // An agora id of 0 is treated as the local user's id. The match accepts either the
            // screen-share id or the main id.
            val realAgoraId = if (it == 0) localAgoraUid else it
            sourceUserSafeRun {
                sourcesUsersMap?.values?.find { user ->
                    (user.screenAgoraUserId == realAgoraId) || (user.agoraUserId == realAgoraId)
                }
            }
        }
    }

    fun getUserWithWpsUserId(wpsUserId: Long?): MeetingUserBean? {
        return wpsUserId?.let { uid ->
            sourceUserSafeRun {
                sourcesUsersMap?.values?.find { user ->
                    user.wpsUserId == uid
                }
            }
        }
    }

    internal fun getSourceUserByDeviceId(deviceId: String?): MeetingUserBean? {
        return sourceUserSafeRun {
            sourcesUsersMap?.values?.find { user ->
                user.deviceId == deviceId
            }
        }
    }

    fun getSourceUserByUserId(userId: String?): MeetingUserBean? {
        return sourceUserSafeRun {
            // A null userId returns null without reading the map.
            userId?.let { id -> sourcesUsersMap?.get(id) }
        }
    }

    internal fun getSourceUserListCopy(): MutableList<MeetingUserBean> {
        return sourceUserSafeRun {
            // The values are copied into a new list, so callers can change it without touching the
            // map.
            sourcesUsersMap?.values?.toMutableList() ?: mutableListOf()
        }
    }

    fun getScreenShareInfo(): ScreenShareBeanBus.Data {
        return screenShare?.value?.data ?: ScreenShareBeanBus.Data()
    }

    fun getYunRecordInfoBus(): YunRecordInfoBus {
        return yunRecordInfoBus?.value ?: YunRecordInfoBus()
    }

    fun getYunRecordInfo(): YunRecordInfoBus.YunRecordInfo {
        return yunRecordInfoBus?.value?.data ?: YunRecordInfoBus.YunRecordInfo()
    }

    /**
     * Missing control state means allowed; only an explicit false disallows.
     */
    fun isAiBotAllowed(): Boolean =
        meetingControlSateBus.value?.data?.allowAiBot != false

    fun isFileShareIng(): Boolean {
        return meetingFileBus.value?.data?.isShareIng ?: false
    }

    /**
     * 是否同账号多设备入会
     */
    fun hasMultiDevice(): Boolean {
        // A missing list is treated as one device, so this is true only when at least two devices
        // are listed.
        return (multiDeviceListBus.value?.data?.size ?: 1) > 1
    }

    /**
     * 是否关联TV
     */
    fun hasLinkTVDevice(): Boolean = (getLinkTVList()?.size ?: 0) > 0

    /**
     * 外部成员入会是否受限
     */
    fun isExternalMemberJoinRestricted(): Boolean {
        return mExternalMemberJoinRestricted.value == true
    }

    fun getScheduleCreateId():Long?{
        return getMeetingInfo()?.data?.meetingBooking?.sponsorUserId
    }

    fun getScreenShare(): ScreenShareBeanBus? {
        // The fallback is a new object with non-null data. It is not stored, so each call without
        // a value builds another one.
        return screenShare.value ?: ScreenShareBeanBus().apply {
            data = ScreenShareBeanBus.Data()
        }
    }

    //endregion

    /**
     * 是否开启域名限制
     */
    fun getRtcDomainLimit(): Boolean {
        return rtcDetailInfoBus?.value?.data?.domainLimit ?: false
    }

    /**
     * 获取rtc代理直连信息
     */
    fun getRtcInfoLocalAccessPoint(): LocalAccessPoint? {
        return rtcDetailInfoBus?.value?.data?.localAccessPoint
    }

    /**
     * 获取rtc代理直连信息
     */
    fun getRtcInfoCloudProxy(): CloudProxy? {
        return rtcDetailInfoBus?.value?.data?.cloudProxy
    }

    /**
     * 获取rtc信息
     */
    fun getRtcInfoBus(): RtcDetailInfoBus? {
        return rtcDetailInfoBus?.value
    }

    /**
     * 获取最大推流数
     */
    fun getRtcMaxPushStreamNum(): Int {
        // Falls back to 15 streams when no rtc detail is present.
        return rtcDetailInfoBus?.value?.data?.maxPushStreamCount ?: 15
    }
}

package cn.norvavio.yun.meeting.common.data

import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingAiApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingRecordApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meetingbase.util.CommonUtil

/**
 * Getters that read the current bus data for meeting info, files, applications,
 * devices and users, and look up users by key.
 */
@Keep
class DataHelper : DataRepository() {

    /**
     * This is never null. A blank MeetingInfo stands in until meeting info data arrives.
     */
    val meetingInfoSimp: MeetingInfoBus.MeetingInfo
        get() = getMeetingInfo()?.data ?: MeetingInfoBus.MeetingInfo()

    fun getMeetingSummary(): Boolean {
        return meetingSummary.value ?: false
    }

    val meetingOwnerName: String?
        get() = getMeetingInfo()?.data?.meetingBooking?.originCalendarWpsUserName

    val meetingOwnerId: Long?
        get() = getMeetingInfo()?.data?.meetingBooking?.originCalendarWpsUserId

    /**
     * Because it builds from meetingInfoSimp, a bean is produced even when no meeting info is
     * present.
     */
    val meetingCopy: MeetingGetInfoResponse.Meeting
        get() = MeetingInfoBus.createSimpleMeetingBean(meetingInfoSimp)

    val durationBalanceBusData: DurationBalanceBus.Data?
        get() = durationBalanceBus.value?.data

    /**
     * -1 is the fallback passed to parseLong when wpsUserId is missing.
     */
    val localWpsUserId: Long
        get() = CommonUtil.parseLong(getMeetingInfo()?.data?.wpsUserId, -1L)

    val meetingFile: MeetingFileBus.MeetingFile
        get() = meetingFileBus.value?.data ?: MeetingFileBus.MeetingFile()

    val meetingFilePermission: String?
        get() = meetingFile.group_permission

    val encryptionMode: String
        get() = rtcDetailInfoBus?.value?.data?.encryptionMode.orEmpty()

    val encryptionSecret: String
        get() = rtcDetailInfoBus?.value?.data?.encryptionSecret.orEmpty()

    fun getHost(): BaseUserBus? {
        return host.value
    }


    /**
     * This is -1 when there is no host or the host has no wpsUserId.
     */
    val hostWpsUserId: Long
        get() = getHost()?.data?.wpsUserId ?: -1

    val hostUniqueId: String
        get() = getHost()?.data?.uniqueId.orEmpty()


    /**
     * This is null when no combined user exists for the local key, including when that key is
     * empty.
     */
    fun getLocalMultiLinkUser(userID: String?) =
        getCombUser(localCombUserUniqueKey)?.getLinkDevice(userID)

    val localMeetingRoomId: Long
        get() = meetingRoomId?.value ?: 0L

    /**
     * This is empty when the local user is unknown, because getLocalUser then returns a blank
     * bean.
     */
    val localCombUserUniqueKey: String
        get() = getLocalUser().combUserUniqueKey.orEmpty()

    /**
     * This is -1 when no apply-speak status has been received.
     */
    val localApplySpeakStatus: Int
        get() = meetingApplySpeakStatusBus.value?.data?.status ?: -1

    /**
     * The local key is read once, before the search, so every element is compared against the same
     * value.
     */
    internal val localRTCUserBean: MeetingRTCUserBean?
        get() = rtcUserSafeRun {
            val localKey = localCombUserUniqueKey
            rtcUsers?.firstOrNull {
                it.combUserUniqueKey == localKey
            }
        }


    // Falls back to the first device of the host's combined user when the host is not a source user.
    val hostUser: MeetingUserBean?
        get() = sourceUserSafeRun {
            // The fallback also applies when the host has a userId that is absent from
            // sourcesUsersMap, not only when userId is null.
            host.value?.data?.userId?.let { userId -> sourcesUsersMap[userId] }
                ?: host.value?.data?.combUserUniqueKey?.let { key -> getCombUser(key)?.firstDevice }
        }


    /**
     * This is -1 when RTC detail data or its uid is missing.
     */
    val localAgoraUid: Int
        get() = rtcDetailInfoBus?.value?.data?.localAgoraUid?.toInt() ?: -1

    val meetingAIStartApplyList: List<MeetingAiApplyListBus.Data.ListDTO>?
        get() = meetingAiStartApplyListBus.value?.data?.list

    val meetingAIStopApplyList: List<MeetingAiApplyListBus.Data.ListDTO>?
        get() = meetingAiStopApplyListBus.value?.data?.list

    val openMicUserId: String
        get() = yunRecordInfoBus?.value?.data?.openMicUserId.orEmpty()

    val meetingScene: Int
        get() = meetingSceneBus.value ?: 0

    val muteMicEnterStatus: Int
        get() = meetingControlSateBus?.value?.data?.muteMicEnterStatus ?: 0


    /**
     * A null key returns null without entering rtcUserSafeRun.
     */
    internal fun getRTCUserBean(combUserUniqueKey: String?): MeetingRTCUserBean? {
        combUserUniqueKey ?: return null
        return rtcUserSafeRun { rtcUsers?.firstOrNull { it.combUserUniqueKey == combUserUniqueKey } }
    }

    /**
     * This returns null for a blank deviceId or an empty list. If several devices share the id,
     * the first one in list order wins.
     */
    fun getMultiDeviceByDeviceId(deviceId: String): MeetingUserBean? {
        multiDeviceListBus?.value?.data?.let {
            if (it.isNotEmpty() && !deviceId.isBlank()) {
                return it.firstOrNull { user ->
                    deviceId == user.deviceId
                }
            }
        }
        return null
    }

    /**
     * This returns null for a blank userId or an empty list. If several entries share the id, the
     * first one in list order wins.
     */
    fun getMultiDeviceByUserId(userId: String): MeetingUserBean? {
        multiDeviceListBus?.value?.data?.let {
            if (it.isNotEmpty() && !userId.isBlank()) {
                return it.firstOrNull { user ->
                    userId == user.userId
                }
            }
        }
        return null
    }

    fun getMultiDeviceList(): List<MeetingUserBean> {
        return multiDeviceListBus?.value?.data ?: ArrayList()
    }

    /**
     * The count comes from the bus's total field, not from the size of meetingApplyList, so the
     * two can differ.
     */
    val meetingApplyCount: Int
        get() {
            return meetingApplyListBus.value?.data?.total ?: 0
        }

    val meetingApplyList: List<MeetingApplyListBus.Data.ListDTO>?
        get() = meetingApplyListBus.value?.data?.list

    val meetingRecordApplyList: List<MeetingRecordApplyListBus.Data.ListDTO>?
        get() = meetingRecordApplyListBus.value?.data?.list

    val meetingControlSate: MeetingControlStateBus?
        get() = meetingControlSateBus.value

    val meetingApplySpeakList: List<ApplySpeakListBus.Data.DataBean>
        get() = meetingApplySpeakListBus.value?.data?.list ?: ArrayList()

    internal fun getMeetingApplySpeakListBus(): ApplySpeakListBus? {
        return meetingApplySpeakListBus.value
    }

    val localAudioUser: MeetingUserBean?
        get() = getCombUser(localCombUserUniqueKey)?.audioUser

    val localCameraUser: MeetingUserBean?
        get() = getCombUser(localCombUserUniqueKey)?.cameraUser

    /**
     * The match is exact and case-sensitive on "tv". With no device data this is an empty list,
     * never null.
     */
    val linkTVList: List<MeetingUserBean>
        get() = multiDeviceListBus?.value?.data?.filter { linkDevice ->
            linkDevice.deviceType == "tv"
        } ?: ArrayList()


    val multiDevicesList: MultiDeviceListBus?
        get() = multiDeviceListBus?.value

    fun getMicroStatus(): Int {
        return microStatusData.value?.status ?: 0
    }

    fun getMeetingFileBus(): MeetingFileBus? {
        return meetingFileBus.value
    }

    fun getOpenSummaryOperator(): AISummaryOperator {
        return meetingSummaryOperator.value ?: AISummaryOperator()
    }

    /**
     * This never returns null. The blank fallback bean is created on each call and is not added to
     * sourcesUsersMap.
     */
    fun getLocalUser(): MeetingUserBean {
        return localUserId.value?.let { sourcesUsersMap[it] } ?: MeetingUserBean()
    }

    fun getLocalUserId(): String {
        return localUserId.value.orEmpty()
    }

    fun getLocalUniqueId(): String {
        return localUniqueId.value.orEmpty()
    }

    fun getMeetingInfo(): MeetingInfoBus? {
        return meetingInfoBus.value
    }

    fun getMeetingFileCheck(): MeetingFileCheckBus.MeetingFileCheck? {
        return meetingFileCheckBus.value?.data
    }

    fun getLimitedSceneBus(): LimitedSceneBus {
        return limitedSceneBus.value ?: LimitedSceneBus()
    }
}

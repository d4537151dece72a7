package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.MainThread
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingAiApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingRecordApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.LayoutPolledUser
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meeting.common.data.util.AudioRouteStatus
import cn.norvavio.yun.meeting.common.data.util.RTCStatus
import cn.norvavio.yun.meeting.common.data.util.StateLiveData
import cn.norvavio.yun.meeting.common.util.SortTool
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * Kept by name so shrinking does not remove or rename this class.
 */
@Keep
class DataHelper : DataRepository() {

    companion object

    /**
     * 更新布局轮询用户列表, 并标记本地用户是否在轮询中
     */
    fun setLayoutPolledUsers(users: List<LayoutPolledUser>?) {
        layoutPolledUsers.clear()
        // A null or empty list leaves no polled users, so the local user is reported as not
        // polled.
        if (!users.isNullOrEmpty()) {
            layoutPolledUsers.addAll(users)
        }
        // Prefers localUniqueIdValue and falls back to the local user's uniqueId only when that is
        // null or empty.
        var localUniqueId = localUniqueIdValue
        if (TextUtils.isEmpty(localUniqueId)) {
            localUniqueId = localUser?.uniqueId
        }
        val user = layoutPolledUsers.firstOrNull { it.uniqueId == localUniqueId }
        // Posted rather than set directly, unlike the setters below that go through runOnUi.
        isPolledInLayout.postValue(user != null)
    }

    /**
     * Setters of this form may be called from any thread. The value reaches its LiveData only on
     * the UI thread, through runOnUi.
     */
    internal fun setLimitedSceneBus(value: LimitedSceneBus) {
        ThreadManager.getInstance().runOnUi {
            limitedSceneBusLiveData.value = value
        }
    }

    fun setLocalOverseas(isOverride: Boolean) {
        LogUtil.d("DataHelper", "setLocalOverseas | isOverride=$isOverride")
        // The flag is stored as given, with no notification to observers.
        curLocalOverseas = isOverride
    }

    fun setLocalUniqueId(uniqueID: String?) {
        ThreadManager.getInstance().runOnUi {
            localUniqueIdLiveData.value = uniqueID
        }
    }

    fun setLocalUserAudioStatus(rtcDeviceStatus: Int, fromType: Int) {
        // Only fromType 0 also writes the state onto the local source user before publishing.
        // Other fromType values change only the published status.
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.audioState = rtcDeviceStatus
        }
        setAudioStatus(rtcDeviceStatus, fromType)
    }

    fun setLocalUserCameraStatus(rtcDeviceStatus: Int, fromType: Int) {
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.cameraState = rtcDeviceStatus
        }
        setCameraStatus(rtcDeviceStatus, fromType)
    }

    fun setLocalUserId(userId: String?) {
        ThreadManager.getInstance().runOnUi {
            localUserIdLiveData.value = userId
        }
    }

    fun setLocalUserMicroPhoneStatus(rtcDeviceStatus: Int, fromType: Int) {
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.micState = rtcDeviceStatus
        }
        setMicroStatus(rtcDeviceStatus, fromType)
    }

    fun setLocalUserName(name: String?) {
        // A null name is ignored, so the local name cannot be cleared through this method. It also
        // does nothing when there is no CombUser for localCombUserUniqueKey.
        if (name != null) {
            getCombUser(localCombUserUniqueKey)?.name = name
        }
    }

    /**
     * Written directly, with no LiveData notification. It does nothing if the local user id has no
     * matching source user.
     */
    fun setLocalUserScreenShareAgoraId(agoraId: Int) {
        getSourceUserByUserId(localUserId?.value)?.screenAgoraUserId = agoraId
    }

    fun setLocalUserSpeakerState(rtcDeviceStatus: Int, fromType: Int) {
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.speakerState = rtcDeviceStatus
        }
        setSpeakerStatus(rtcDeviceStatus, fromType)
    }

    internal fun setMeetingAIStartApplyList(value: MeetingAiApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingAIStartApplyListLiveData.value = value
        }
    }

    internal fun setMeetingAIStopApplyList(value: MeetingAiApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingAIStopApplyListLiveData.value = value
        }
    }

    internal fun setMeetingAiBotChanged(value: NotificationMeetingAiBotChanged) {
        ThreadManager.getInstance().runOnUi {
            meetingAiBotChangedLiveData.value = value
        }
    }

    internal fun setMeetingAiBotSetResult(value: ResponseMeetingAiBotSet) {
        ThreadManager.getInstance().runOnUi {
            meetingAiBotSetResultLiveData.value = value
        }
    }

    internal fun setMeetingApplyList(value: MeetingApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingApplyListLiveData.value = value
        }
    }

    internal fun setMeetingApplySpeakList(value: ApplySpeakListBus) {
        ThreadManager.getInstance().runOnUi {
            meetingApplySpeakListLiveData.value = value
        }
    }

    internal fun setMeetingControlSate(value: MeetingControlStateBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingControlStateLiveData.value = value
        }
    }

    internal fun setMeetingFile(value: MeetingFileBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingFileLiveData.value = value
        }
    }

    fun setMeetingFileCheck(value: MeetingFileCheckBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingFileCheckLiveData.value = value
        }
    }

    internal fun setMeetingInfo(value: MeetingInfoBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingInfoLiveData.value = value
        }
    }

    internal fun setMeetingRecordApplyList(value: MeetingRecordApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingRecordApplyListLiveData.value = value
        }
    }

    fun setMeetingRoomId(meetingRoomUserId: Long) {
        ThreadManager.getInstance().runOnUi {
            meetingRoomIdLiveData.value = meetingRoomUserId
        }
    }

    internal fun setMeetingScene(value: Int) {
        ThreadManager.getInstance().runOnUi {
            meetingSceneLiveData.value = value
        }
    }

    internal fun setMeetingSecurity(value: Boolean) {
        ThreadManager.getInstance().runOnUi {
            meetingSecurityLiveData.value = value
        }
    }

    internal fun setMeetingSummary(value: Boolean) {
        ThreadManager.getInstance().runOnUi {
            meetingSummaryLiveData.value = value
        }
    }

    internal fun setMeetingSummaryOperator(value: AISummaryOperator) {
        ThreadManager.getInstance().runOnUi {
            meetingSummaryOperatorLiveData.value = value
        }
    }

    internal fun setMicTakeOver(value: Boolean) {
        ThreadManager.getInstance().runOnUi {
            micTakeOverLiveData.value = value
        }
    }

    @MainThread
    fun setMicroStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setRtcStatus(microStatusLiveData, stateLiveData, fromType)
        }
    }

    internal fun setMultiDevicesList(value: MultiDeviceListBus?) {
        ThreadManager.getInstance().runOnUi {
            multiDevicesListLiveData.value = value
        }
    }

    internal fun setRtcInfoBus(rtcInfo: RtcDetailInfoBus?) {
        ThreadManager.getInstance().runOnUi {
            rtcInfoBusLiveData.value = rtcInfo
        }
    }

    /**
     * 更新设备状态, 1~4 以外的状态统一按 0 处理
     */
    @MainThread
    fun setRtcStatus(rtcStatus: StateLiveData<Int>?, stateLiveData: Int, fromType: Int?) {
        // Seeds a null holder with the raw status, e.g. 7, but the when below replaces it at once
        // with RTCStatus(0, fromType). Observers may see both values in turn. If rtcStatus itself
        // is null, nothing is written.
        if (rtcStatus?.value == null) {
            val status = RTCStatus(stateLiveData)
            rtcStatus?.value = status
        }
        if (rtcStatus != null) {
            when (stateLiveData) {
                1 -> {
                    rtcStatus.value = RTCStatus(1, fromType)
                }
                2 -> {
                    rtcStatus.value = RTCStatus(2, fromType)
                }
                3 -> {
                    rtcStatus.value = RTCStatus(3, fromType)
                }
                4 -> {
                    rtcStatus.value = RTCStatus(4, fromType)
                }
                else -> {
                    rtcStatus.value = RTCStatus(0, fromType)
                }
            }
        }
    }

    internal fun setScreenShare(value: ScreenShareBeanBus?) {
        // Logs only the data part of the bus, which is null when value is null.
        Log.d("DataHelper", "setScreenShare = ${value?.data}")
        // Recorded at once on the calling thread, before the UI update. A null or empty userId
        // keeps the previous lastScreenShareUid, so the last sharer survives when sharing stops.
        value?.data?.userId?.let { userId ->
            if (userId.isNotEmpty()) {
                lastScreenShareUid = userId
            }
        }
        ThreadManager.getInstance().runOnUi {
            screenShareLiveData.value = value
        }
    }

    internal fun setSocketEvent(value: SocketEventBus?) {
        ThreadManager.getInstance().runOnUi {
            socketEventLiveData.value = value
        }
    }

    internal fun setSpeaker(value: BaseUserBus?) {
        ThreadManager.getInstance().runOnUi {
            speakerLiveData.value = value
        }
    }

    @MainThread
    fun setSpeakerStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setRtcStatus(speakerStatusLiveData, stateLiveData, fromType)
        }
    }

    internal fun setUnJoinedUserList(value: MeetingUnJoinUserListBus?) {
        ThreadManager.getInstance().runOnUi {
            unJoinedUserListLiveData.value = value
        }
    }

    internal fun setYunRecordInfo(value: YunRecordInfoBus) {
        ThreadManager.getInstance().runOnUi {
            yunRecordInfoLiveData.value = value
        }
    }

    internal fun setYunRecordMaxDur(dur: Int) {
        ThreadManager.getInstance().runOnUi {
            yunRecordMaxDurLiveData.value = dur
        }
    }

    /***
     * 按主讲人、主持人和本地用户对用户列表排序
     */
    internal fun sortCombUserList() = SortTool.sortCombUserList(
        combUserList,
        speakerUniqueId,
        hostUniqueId,
        localCombUserUniqueKey
    )

    internal fun sortList(deviceUsers: MutableList<MeetingUserBean>?) {
        // Null lists and lists of fewer than two entries are left as they are. Otherwise the list
        // is sorted in place by uniqueId, ascending, with a null uniqueId first.
        if (deviceUsers != null && deviceUsers.size >= 2) {
            deviceUsers.sortWith { o1, o2 -> compareValues(o1.uniqueId, o2.uniqueId) }
        }
    }

    internal fun updateMultiDeviceAudioAbleStatus(meetingUser: MeetingUserBean?) {
        ThreadManager.getInstance().runOnUi {
            multiDeviceAudioAbleStatusLiveData.value = meetingUser
        }
    }

    internal fun updateMultiDeviceCameraAbleStatus(meetingUser: MeetingUserBean?) {
        ThreadManager.getInstance().runOnUi {
            multiDeviceCameraAbleStatusLiveData.value = meetingUser
        }
    }

    /**
     * Observers receive the user and its layout mode together as one Pair, and userId may be null.
     */
    fun updateMultiDeviceListLayoutMode(userId: String?, layoutMode: Int) {
        ThreadManager.getInstance().runOnUi {
            multiDeviceListLayoutModeLiveData.value = Pair(userId, layoutMode)
        }
    }

    internal fun userUpdate(value: UserUpdateBus?) {
        ThreadManager.getInstance().runOnUi {
            userUpdateLiveData.value = value
        }
    }

    /**
     * Always false when localMeetingRoomId is 0 or negative, whatever the user ids are.
     */
    fun isOnlyMeetingRoomUser(): Boolean =
        (localWpsUserId == 0L or (localMeetingRoomId == localWpsUserId)) and (localMeetingRoomId > 0L)

    /**
     * 更新音频路由状态, 0~5 以外的状态统一按 -1 处理
     */
    @MainThread
    fun setAudioRouteStatus(
        rtcStatus: StateLiveData<Int>?,
        stateLiveData: Int,
        fromType: Int? = 0
    ) {
        // Same seeding as in setRtcStatus: a raw 9 is stored first, then replaced by
        // AudioRouteStatus(-1, fromType). If rtcStatus is null, nothing is written.
        if (rtcStatus?.value == null) {
            val status = AudioRouteStatus(stateLiveData)
            rtcStatus?.value = status
        }
        if (rtcStatus != null) {
            when (stateLiveData) {
                0 -> {
                    rtcStatus.value = AudioRouteStatus(0, fromType)
                }
                1 -> {
                    rtcStatus.value = AudioRouteStatus(1, fromType)
                }
                2 -> {
                    rtcStatus.value = AudioRouteStatus(2, fromType)
                }
                3 -> {
                    rtcStatus.value = AudioRouteStatus(3, fromType)
                }
                4 -> {
                    rtcStatus.value = AudioRouteStatus(4, fromType)
                }
                5 -> {
                    rtcStatus.value = AudioRouteStatus(5, fromType)
                }
                else -> {
                    rtcStatus.value = AudioRouteStatus(-1, fromType)
                }
            }
        }
    }

    /**
     * Same rule as the local check, applied to the given user's ids.
     */
    fun isOnlyMeetingRoomUser(combUser: CombUser?): Boolean {
        combUser?.run {
            return (wpsUserId == 0L or (meetingRoomId == wpsUserId)) and (meetingRoomId > 0L)
        }
        // A null combUser is never counted as a meeting-room-only user.
        return false
    }

    /**
     * Checks localUser, so this follows the local user at the time of the call.
     */
    fun isHost(): Boolean = isHostUser(localUser)

    fun isSpeaker(): Boolean = isSpeakerUser(localUser)

}

package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.DemoNotifyBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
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
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Keep
class DataHelper : DataRepository() {

    /**
     * This lock guards the user list in rtcUserListBus; clear takes it before emptying that list.
     */
    private val sourceMapLock: Lock = ReentrantLock()
    /**
     * This lock is separate from sourceMapLock, so work under one does not block work under the
     * other.
     */
    private val unjoinedMapLock: Lock = ReentrantLock()

    /**
     * 在 sourceMapLock 保护下执行
     */
    private fun <T> sourceUserSafeRun(block: (DataHelper) -> T): T {
        // The block runs while holding sourceMapLock. The finally releases it even when the block
        // throws. Because the lock is reentrant, the same thread may nest these calls.
        try {
            sourceMapLock.lock()
            return block(this)
        } finally {
            sourceMapLock.unlock()
        }
    }

    /**
     * 在 unjoinedMapLock 保护下执行
     */
    private fun <T> unjoinedUserSafeRun(block: (DataHelper) -> T): T {
        // Same pattern as sourceUserSafeRun, but it holds unjoinedMapLock instead.
        try {
            unjoinedMapLock.lock()
            return block(this)
        } finally {
            unjoinedMapLock.unlock()
        }
    }

    /**
     * 设置创建人信息
     */
    fun setCreator(bus: BaseUserBus?) {
        // The assignment is posted through runOnUi, so this setter can be called from any thread.
        ThreadManager.getInstance().runOnUi { creator.value = bus }
    }

    /**
     * 设置socket事件
     */
    private fun setSocketEvent(bus: SocketEventBus?) {
        ThreadManager.getInstance().runOnUi {
            socketEvent.value = bus
        }
    }

    /**
     * Demo
     */
    private fun setDemo(bus: DemoNotifyBus?) {
        ThreadManager.getInstance().runOnUi {
            demo.value = bus
        }
    }

    /**
     * 设置会议文件
     */
    private fun setMeetingFile(bus: MeetingFileBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingFileBus.value = bus
        }
    }

    /**
     * 设置会议内文件状态
     */
    private fun setMeetingFileCheck(bus: MeetingFileCheckBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingFileCheckBus.value = bus
        }
    }

    /**
     * 设置YUN
     */
    private fun setYunRecordInfo(value: YunRecordInfoBus) {
        ThreadManager.getInstance().runOnUi {
            yunRecordInfoBus.value = value
        }
    }

    /**
     * 设置Yun最大录制时长
     */
    private fun setYunRecordMaxDur(value: Int) {
        ThreadManager.getInstance().runOnUi {
            recordMaxDua = value
        }
    }

    /**
     * 设置受限场景
     */
    fun setLimitedSceneBus(value: LimitedSceneBus) {
        ThreadManager.getInstance().runOnUi {
            limitedSceneBus.value = value
        }
    }

    /**
     * 设置时长信息bus
     */
    fun setDurationBalanceBus(bus: DurationBalanceBus?) {
        ThreadManager.getInstance().runOnUi {
            durationBalanceBus.value = bus
        }
    }

    /**
     * 会议中分享列表
     */
    private fun setScreenShare(bus: ScreenShareBeanBus?) {
        ThreadManager.getInstance().runOnUi {
            screenShare.value = bus
        }
    }

    /**
     * 会议组用户列表
     */
    private fun setCombUserList(bus: MeetingUserListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingCombUserList.value = bus
        }
    }

    /**
     * 会议组未加入用户列表
     */
    private fun setUnJoinedUserList(bus: MeetingUnJoinUserListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingUnJoinedUserList.value = bus
        }
    }

    /**
     * 谁在发言
     */
    private fun setSpeaker(bus: BaseUserBus?) {
        ThreadManager.getInstance().runOnUi {
            speaker.value = bus
        }
    }

    /**
     *  主持人
     */
    private fun setHost(bus: BaseUserBus?) {
        ThreadManager.getInstance().runOnUi {
            LogUtil.d(
                "DataHelper", "setHost | hostUniqueId=${bus?.data?.combUserUniqueKey}" +
                        " hostUserId=${bus?.data?.userId}" +
                        " hostName=${bus?.data?.userName}"
            )
            host.value = bus
        }
    }

    fun userUpdate(bus: UserUpdateBus?) {
        ThreadManager.getInstance().runOnUi {
            userUpdateBus.value = bus
        }
    }

    /**
     * 设置本端用户id
     */
    fun setLocalUserId(userId: String?) {
        ThreadManager.getInstance().runOnUi {
            localUserId?.value = userId
        }
    }

    /**
     * 设置本端唯一id
     */
    fun setLocalUniqueId(uniqueId: String?) {
        ThreadManager.getInstance().runOnUi {
            localUniqueId?.value = uniqueId
        }
    }

    /**
     * 设置会议房间id
     */
    fun setMeetingRoomId(roomId: Long) {
        ThreadManager.getInstance().runOnUi {
            meetingRoomId?.value = roomId
        }
    }

    /**
     * 设置会议场景bus
     */
    private fun setMeetingScene(value: Int) {
        ThreadManager.getInstance().runOnUi {
            meetingSceneBus.value = value
        }
    }

    /**
     * mic take over 会议接管麦克风
     */
    private fun setMicTakeOver(value: Boolean) {
        ThreadManager.getInstance().runOnUi {
            val preVal = micTakeOverBus.value
            // Assigns only when the value differs, so repeated identical updates do not notify
            // observers again. While the bus is still null, the first value always goes through.
            if (preVal == null || preVal != value) {
                micTakeOverBus.value = value
            }
        }
    }

    /**
     * 设置本端麦克风状态
     */
    fun setMicroStatus(stateLiveData: Int, fromType: Int? = 0) {
        ThreadManager.getInstance().runOnUi {
            LogUtil.d("DataHelper", "setMicroStatus | stateLiveData = ${stateLiveData}  fromType = ${fromType}")
            // Both setMicroStatus and setSpeakerStatus log and then delegate to setRtcStatus on
            // the UI thread, passing fromType through unchanged.
            setRtcStatus(microStatusData, stateLiveData, fromType)
        }
    }

    /**
     * 设置本端喇叭状态
     */
    fun setSpeakerStatus(stateLiveData: Int, fromType: Int? = 0) {
        ThreadManager.getInstance().runOnUi {
            LogUtil.d("DataHelper", "setSpeakerStatus | stateLiveData = ${stateLiveData} fromType = ${fromType}")
            setRtcStatus(speakerStatusData, stateLiveData, fromType)
        }
    }

    /**
     * 设置会议控制状态bus
     */
    private fun setMeetingControlSate(bus: MeetingControlStateBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingControlSateBus.value = bus
        }
    }

    /**
     * AI总结
     */
    private fun setMeetingSummary(value: Boolean) {
        ThreadManager.getInstance().runOnUi {
            this.meetingSummary.value = value
            // Turning the summary off also replaces the operator with a fresh AISummaryOperator,
            // so no earlier operator survives the off state.
            if (!value) {
                this.meetingSummaryOperator.value = AISummaryOperator()
            }
        }
    }

    private fun setMeetingSummaryOperator(value: AISummaryOperator) {
        ThreadManager.getInstance().runOnUi {
            this.meetingSummaryOperator.value = value
        }
    }

    /**
     * 设置会议ai机器人改变
     */
    private fun setMeetingAiBotChanged(value: NotificationMeetingAiBotChanged) {
        ThreadManager.getInstance().runOnUi {
            meetingAiBotChanged.value = value
        }
    }

    /**
     * 设置会议ai机器人结果
     */
    private fun setMeetingAiBotSetResult(value: ResponseMeetingAiBotSet) {
        ThreadManager.getInstance().runOnUi {
            meetingAiBotSetResult.value = value
        }
    }

    /**
     * 设置会议信息
     */
    private fun setMeetingInfo(bus: MeetingInfoBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingInfoBus.value = bus
        }
    }

    /**
     * 会议加密状态
     */
    private fun setMeetingSecurity(bus: Boolean) {
        ThreadManager.getInstance().runOnUi {
            isSecurityMeeting.value = bus
        }
    }

    /**
     * 发言申请列表
     */
    private fun setMeetingApplySpeakList(value: ApplySpeakListBus) {
        ThreadManager.getInstance().runOnUi {
            meetingApplySpeakListBus.value = value
        }
    }

    /**
     * 会议申请列表
     */
    private fun setMeetingApplyList(bus: MeetingApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingApplyListBus.value = bus
        }
    }

    /**
     * ai开启申请列表
     */
    private fun setMeetingAIStartApplyList(bus: MeetingAiApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingAiStartApplyListBus.value = bus
        }
    }

    /**
     * ai关闭申请列表
     */
    private fun setMeetingAIStopApplyList(bus: MeetingAiApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingAiStopApplyListBus.value = bus
        }
    }

    /**
     * 录制申请列表
     */
    private fun setMeetingRecordApplyList(bus: MeetingRecordApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingRecordApplyListBus.value = bus
        }
    }

    /**
     * 设置多设备列表
     */
    private fun setMultiDevicesList(bus: MultiDeviceListBus?) {
        ThreadManager.getInstance().runOnUi {
            multiDeviceListBus.value = bus
        }
    }

    /**
     * 设置rtc详情信息
     */
    private fun setRtcInfoBus(bus: RtcDetailInfoBus?) {
        ThreadManager.getInstance().runOnUi {
            rtcDetailInfoBus.value = bus
        }
    }

    /**
     * 设置多屏显示模式
     */
    fun updateMultiDeviceListLayoutMode(userId: String?, layoutMode: Int) {
        ThreadManager.getInstance().runOnUi {
            // A null userId is ignored because the lookup below matches on userId.
            if (userId == null) return@runOnUi
            multiDeviceListBus?.run {

                if (this.value == null) {
                    ThreadManager.getInstance().runOnUi {
                        this.value = MultiDeviceListBus()
                    }
                } else {
                    // A null data list is replaced by an empty one. The lookup then finds nothing,
                    // so no layoutMode is stored.
                    if (this.value?.data == null) {
                        this.value?.data = mutableListOf()
                    }
                    this.value?.data?.firstOrNull {
                        it.userId == userId
                    }?.apply {
                        this.layoutMode = layoutMode
                        // The matched device was changed in place, which does not by itself notify
                        // observers, so the bus is assigned its own value to push the change out.
                        multiDeviceListBus?.value = this@run.value
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    internal fun addMultiDevice(deviceUser: MeetingUserBean) {
        ThreadManager.getInstance().runOnUi {
            if (multiDeviceListBus.value == null) {
                multiDeviceListBus.value = MultiDeviceListBus()
            } else {
                if (multiDeviceListBus.value?.data == null) {
                    multiDeviceListBus.value?.data = mutableListOf()
                }
                // Duplicates, as judged by contains, are skipped. The bus is reassigned only when
                // something was actually added.
                if (!multiDeviceListBus.value?.data!!.contains(deviceUser)) {
                    multiDeviceListBus.value?.data?.add(deviceUser)
                    multiDeviceListBus.value = multiDeviceListBus.value
                }
            }
        }
    }

    /**
     * 添加多设备列表
     */
    @Suppress("DEPRECATION")
    internal fun addMultiDevices(deviceUsers: List<MeetingUserBean>) {
        ThreadManager.getInstance().runOnUi {
            if (multiDeviceListBus.value == null) {
                multiDeviceListBus.value = MultiDeviceListBus()
            } else {
                if (multiDeviceListBus.value?.data == null) {
                    multiDeviceListBus.value?.data = mutableListOf()
                }
                // Each user is checked against the list as it grows, so a repeated entry inside
                // deviceUsers is added only once.
                deviceUsers.forEach {
                    if (!multiDeviceListBus.value?.data!!.contains(it)) {
                        multiDeviceListBus.value?.data?.add(it)
                    }
                }
                // Notifies observers once after the whole batch, even when every user was already
                // present.
                multiDeviceListBus.value = multiDeviceListBus.value
            }
        }
    }

    /**
     * 同步多设备音频、麦克风、扬声器可用状态
     */
    fun updateMultiDeviceAudioAbleStatus(bean: MeetingUserBean?) {
        ThreadManager.getInstance().runOnUi {
            if (bean == null) return@runOnUi
            multiDeviceListBus?.apply {
                this.value?.data?.firstOrNull {
                    it.userId == bean.userId
                }?.apply {
                    // A state is copied only when isDeviceAble gives a different result for the
                    // old and new values; a change between two states it treats alike is not
                    // copied.
                    if (isDeviceAble(bean.audioState) != isDeviceAble(this.audioState)) {
                        this.audioState = bean.audioState
                    }
                    if (isDeviceAble(bean.micState) != isDeviceAble(this.micState)) {
                        this.micState = bean.micState
                    }
                    if (isDeviceAble(bean.speakerState) != isDeviceAble(this.speakerState)) {
                        this.speakerState = bean.speakerState
                    }

                    // Reassigns the same list to notify observers. This runs whenever a device
                    // with the same userId is found, even if no state was copied.
                    multiDeviceListBus?.value = this@apply?.let {
                        multiDeviceListBus?.value
                    }
                }
            }
        }
    }

    /**
     * 同步多设备摄像头可用状态
     */
    fun updateMultiDeviceCameraAbleStatus(bean: MeetingUserBean?) {
        ThreadManager.getInstance().runOnUi {
            if (bean == null) return@runOnUi
            multiDeviceListBus?.apply {
                this.value?.data?.firstOrNull {
                    it.userId == bean.userId
                }?.apply {
                    // Same rule as the audio states: the camera state is copied only when
                    // isDeviceAble gives a different result for the old and new values.
                    if (isDeviceAble(bean.cameraState) != isDeviceAble(this.cameraState)) {
                        this.cameraState = bean.cameraState
                    }
                    // Re-notifies observers with the same list whenever a matching device exists,
                    // whether or not cameraState changed.
                    multiDeviceListBus?.value = this@apply.let {
                        this@DataHelper.multiDeviceListBus?.value
                    }
                }
            }
        }
    }

    internal fun addRTCUserBean(userBean: MeetingRTCUserBean?) {
        rtcUserSafeRun {
            if (null == userBean) {
                return@rtcUserSafeRun
            }
            val addItem = userBean.copy(keepOldSession = true)
            it.rtcDetailInfoBus.value?.apply {
                // Matches on meetingUserId. When the incoming meetingUserId is empty, it matches
                // on combUserUnique instead, so a null or empty meetingUserId never matches other
                // entries by that field.
                var index = this.userList.indexOfFirst { item ->
                    if (TextUtils.isEmpty(userBean.meetingUserId)) {
                        item.combUserUnique == userBean.combUserUnique
                    } else {
                        item.meetingUserId == userBean.meetingUserId
                    }
                }

                if (index == -1) {
                    // check device
                    var deviceResult = this.userList.indexOfFirst {
                        it.combUserId == userBean.combUserId
                    }
                    // With no match on the user key, every entry sharing combUserId is removed
                    // from userList in one pass.
                    if (deviceResult != -1) {
                        it.rtcDetailInfoBus.value?.userList?.removeIf {
                            it.combUserId == userBean.combUserId
                        }
                        index = -1
                    }
                }
            }
        }
    }

    internal fun addCombUser(value: CombUser) {
        // A CombUser without combUserUniqueKey is dropped.
        if (TextUtils.isEmpty(value.combUserUniqueKey)) {
            return
        }
        meetingCombUserList?.apply {

            // The user is appended only when the list and its data already exist; otherwise the
            // call does nothing.
            this.value?.data?.apply {
                this.add(value)
            }


        }
    }


    fun canShowRenameView(): Boolean {
        // The view is hidden only for exactly -1. Any other value, including null, allows it.
        return allowRenameLiveData.value != -1
    }


    fun clear() {
        // The whole reset runs as one runOnUi task, so its assignments are applied in this order
        // without other UI-thread work in between.
        ThreadManager.getInstance().runOnUi {
            socketEvent.value = SocketEventBus().apply {
                this.eventCode = ModelNotifyEvent.NOTIFY_EVENT_NONE
            }
            speaker.value = BaseUserBus()
            demo.value = DemoNotifyBus()
            host.value = BaseUserBus()
            creator.value = BaseUserBus()
            // The device and comb-user lists are emptied in place, not replaced, so holders of
            // those list instances see them become empty.
            multiDeviceListBus.value?.data?.clear()
            meetingCombUserList.value?.data?.clear()
            screenShare.value = ScreenShareBeanBus(mutableListOf())
            viewLayout.value = null
            localUserId.value = ""
            meetingRoomId.value = 0L
            // The lock is taken here because this list is guarded by sourceMapLock elsewhere.
            sourceMapLock.withLock {
                this.rtcUserListBus.value?.userList?.clear()
            }
            unjoinedUserListBus.value?.userList?.clear()
            meetingAiBotChanged.value = NotificationMeetingAiBotChanged()
            // Every collection held in simpleObserverMap is emptied; the map itself keeps its
            // keys.
            simpleObserverMap.forEach { item ->
                item.value.clear()
            }
            engineView.value?.clear()
            // The socket event is set to NONE again as the last step, so the final value observers
            // see after the reset is NONE.
            socketEvent.value = SocketEventBus().apply {
                this.eventCode = ModelNotifyEvent.NOTIFY_EVENT_NONE
            }

        }
    }

}

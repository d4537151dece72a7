/*
 * Holds the meeting session's shared state on top of DataRepository and gives it typed getters,
 * setters and subscriptions. Most setters write their value inside a block handed to
 * ThreadManager.runOnUi, getters read the same holders back with fixed defaults, and the observe
 * methods subscribe with a LifecycleOwner or, when it is null, with observeForever. User lookups
 * go through a source-user map, a combined-user map, an unjoined-user map and an RTC-user list,
 * and each has its own ReentrantLock taken through a *SafeRun helper. The multi-device list inside
 * multiDeviceListBus is edited in place and then assigned back to its own holder so that observers
 * are notified. clear() resets every holder and empties all four collections.
 */
package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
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
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.LayoutPolledUser
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meeting.common.data.util.AudioRouteStatus
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus
import cn.norvavio.yun.meeting.common.data.util.RTCStatus
import cn.norvavio.yun.meeting.common.data.util.StateLiveData
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meeting.common.util.SortTool
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Keep
class DataHelper : DataRepository() {
    /**
     * Guards sourcesUsersMap through sourceUserSafeRun. getCreatorUser and hostUser take
     * combMapLock while they hold this lock, so any new code that needs both locks should take
     * them in the same order, this one first.
     */
    private val sourceMapLock: Lock = ReentrantLock()

    /**
     * Guards meetingCombUserMap, and also the clearing of meetingCombUserList's data in
     * clearCombUserList. It is taken through combUserSafeRun.
     */
    private val combMapLock: Lock = ReentrantLock()

    /**
     * Guards the rtcUsers list. Every read and write of that list in this class goes through
     * rtcUserSafeRun.
     */
    private val rtcListLock: Lock = ReentrantLock()

    /**
     * Guards unJoinedUsersMap through unjoinedUserSafeRun.
     */
    private val unjoinedMapLock: Lock = ReentrantLock()

    /**
     * Only multiDevicesSafeRun takes this lock.
     */
    private val multiDevicesLock: Lock = ReentrantLock()

    companion object {
        const val TAG = "DataHelper"
    }

    /**
     * Runs the block with this helper as its receiver while holding combMapLock, and returns the
     * block's result. The finally clause releases the lock even when the block throws. Because the
     * lock is reentrant, a block that calls getCombUser on the same thread does not block on
     * itself.
     */
    private fun <T> combUserSafeRun(block: DataHelper.() -> T): T {
        try {
            combMapLock.lock()
            return block(this)
        } finally {
            combMapLock.unlock()
        }
    }

    /**
     * Uses the same lock, run and unlock pattern as combUserSafeRun, but on multiDevicesLock.
     */
    private fun <T> multiDevicesSafeRun(block: DataHelper.() -> T): T {
        try {
            multiDevicesLock.lock()
            return block(this)
        } finally {
            multiDevicesLock.unlock()
        }
    }

    /**
     * Uses the same pattern on rtcListLock. Any DataHelper.() -> T works as the block, including
     * the AddRtcUserBean and ClearAndAddAllRtcUsers objects that addRTCUserBean and
     * clearAndAddAllRtcUsers build.
     */
    private fun <T> rtcUserSafeRun(block: DataHelper.() -> T): T {
        try {
            rtcListLock.lock()
            return block(this)
        } finally {
            rtcListLock.unlock()
        }
    }

    /**
     * Passes obj straight to the callback. It does no filtering and no thread change.
     */
    private fun invokeLinkTvListObserver(
        observerList: (bus: Any?) -> Unit,
        obj: Any?
    ) {
        observerList(obj)
    }

    /**
     * Passes obj straight to the callback, exactly as invokeLinkTvListObserver does.
     */
    private fun invokeMultiDeviceListSecond(
        observerList: (bus: Any?) -> Unit,
        obj: Any?
    ) {
        observerList(obj)
    }

    /**
     * Passes obj straight to the callback, exactly as the other invoke helpers do.
     */
    private fun invokeMultiDeviceListFirst(observerList: (bus: Any?) -> Unit, obj: Any?) {
        observerList(obj)
    }

    /**
     * Writes the holder directly with no thread hop. setAIMinutesFunctionOnUi calls it from inside
     * the runOnUi block of setAIMinutesFunction.
     */
    private fun setAIMinutesFunctionValue(value: ResponseGetFunctionEnable.AIMinutes) {
        mAIMinutesFunction.value = value
    }

    /**
     * Writes the apply-speak status holder directly with no thread hop.
     */
    private fun setApplySpeakStatusValue(value: ApplySpeakStatusBus) {
        meetingApplySpeakStatusBus.value = value
    }

    /**
     * Replaces the holder's content with a new, empty MeetingUnJoinUserListBus instead of clearing
     * the old one in place.
     */
    private fun resetUnJoinedUserList(liveData: MeetingLiveData<MeetingUnJoinUserListBus>) {
        liveData.value = MeetingUnJoinUserListBus()
    }

    /**
     * Assigns the current value back to the holder. This notifies observers again after the list
     * inside it was changed in place.
     */
    private fun refreshUnJoinedUserList(liveData: MeetingLiveData<MeetingUnJoinUserListBus>) {
        liveData.value = liveData.value
    }

    /**
     * Inserts or replaces one device in the multi-device list, matched by deviceId. If the holder
     * is empty, a new bus is built locally and only written to the holder once a device is stored.
     * Example: with [A(dev1), B(dev2)], adding B'(dev2) replaces index 1 and gives [A, B'] with no
     * re-sort. Adding C(dev3) appends it and then sorts the list by uniqueId.
     */
    private fun addMultiDeviceInBus(deviceUser: MeetingUserBean) {
        multiDeviceListBus ?: return
        val multiDeviceListBus =
            multiDeviceListBus.value ?: MultiDeviceListBus()
        var list = multiDeviceListBus.data
        if (null == list) {
            list = ArrayList()
            multiDeviceListBus.data = list
        }
        // A device without a deviceId is not stored. If the bus was built locally just above, it
        // is dropped as well, and the holder stays as it was.
        if (deviceUser.deviceId.isNullOrBlank()){
            return
        }
        var index = 0
        for (bean in list) {
            if (deviceUser.deviceId == bean.deviceId) {
                // The list is changed during the for-each here. That only works because the method
                // returns right after, before the iterator advances again.
                list.remove(bean)
                list.add(index, deviceUser)
                this.multiDeviceListBus.value = multiDeviceListBus
                return //只要找到了就直接返回
            }
            index++
        }
        //没有找到要添加，并进行排序
        val addResult = list.add(deviceUser)
        // After an append the whole list is re-sorted by uniqueId, so new devices do not
        // necessarily end up last.
        if (addResult) {
            //排序并刷新列表
            sortList(list)
            this.multiDeviceListBus.value = multiDeviceListBus
        }
    }

    /**
     * Does the same insert-or-replace as addMultiDeviceInBus, but for a batch. Each device is
     * matched by deviceId, and one with a blank deviceId is skipped.
     */
    private fun addMultiDevicesInBus(deviceUsers: MutableList<MeetingUserBean>) {
        multiDeviceListBus ?: return
        val multiDeviceListBus =
            multiDeviceListBus.value ?: MultiDeviceListBus()
        var list = multiDeviceListBus.data
        if (null == list) {
            list = ArrayList()
            multiDeviceListBus.data = list
        }
        // Sorting after each append means the final order depends only on uniqueId, not on the
        // order of the input.
        for (deviceUser in deviceUsers) {
            if (deviceUser.deviceId.isNullOrBlank()) {
                continue
            }
            var index = 0
            var hasFind = false //只更新的标识
            for (bean in list) {
                if (deviceUser.deviceId == bean.deviceId) {
                    // The device is replaced at the same index, and the loop breaks right after,
                    // so the iterator never sees the changed list.
                    list.removeAt(index)
                    list.add(index, deviceUser)
                    hasFind = true
                    break
                }
                index++
            }
            if (!hasFind) {
                //没有找到要添加，并进行排序
                val addResult = list.add(deviceUser)
                if (addResult) {
                    //排序并刷新列表
                    sortList(list)
                }
            }
        }
        // Publishes once for the whole batch. This happens even when every device was skipped, so
        // observers can be notified with an unchanged list.
        this.multiDeviceListBus.value = multiDeviceListBus
    }

    /**
     * Removes the first device whose deviceId matches the given bean's deviceId. When there is no
     * match, remove(null) changes nothing, but the holder is still re-published.
     */
    private fun removeMultiDeviceInBus(deviceUser: MeetingUserBean) {
        multiDeviceListBus ?: return//已经是null了就不用再置null了
        val value = multiDeviceListBus.value
        if (value == null || value.data == null) {
            return
        }
        // Reads through the holder again instead of through the local value. Both refer to the
        // same bus, because nothing is written in between.
        val meetingUserBean = multiDeviceListBus.value?.data?.find {
            deviceUser.deviceId == it.deviceId
        }
        multiDeviceListBus.value?.data?.remove(meetingUserBean)
        // Assigns the value to its own holder so that observers see the removal.
        multiDeviceListBus.value = multiDeviceListBus.value
    }

    /**
     * Removes the first device whose deviceId equals the given id. A null id matches a device
     * whose deviceId is null, because the comparison is ==.
     */
    private fun removeMultiDeviceByDeviceIdInBus(deviceId: String?) {
        multiDeviceListBus ?: return//已经是null了就不用再置null了
        val value = multiDeviceListBus.value
        if (value == null || value.data == null) {
            return
        }
        val meetingUserBean = multiDeviceListBus.value?.data?.find {
            deviceId == it.deviceId
        }
        multiDeviceListBus.value?.data?.remove(meetingUserBean)
        multiDeviceListBus.value = multiDeviceListBus.value
    }

    /**
     * Removes only the first device with this userId. Other devices of the same user stay in the
     * list.
     */
    private fun removeMultiDeviceByUserIdInBus(userId: String?) {
        multiDeviceListBus ?: return//已经是null了就不用再置null了
        val value = multiDeviceListBus.value
        if (value == null || value.data == null) {
            return
        }
        val meetingUserBean = multiDeviceListBus.value?.data?.find {
            userId == it.userId
        }
        multiDeviceListBus.value?.data?.remove(meetingUserBean)
        multiDeviceListBus.value = multiDeviceListBus.value
    }

    /**
     * Sets the whole holder to null instead of an empty list. Afterwards getMultiDeviceList
     * returns an empty list, and hasMultiDevice returns false.
     */
    private fun removeAllMultiDeviceInBus() {
        multiDeviceListBus ?: return//已经是null了就不用再置null了
        multiDeviceListBus.value = null
    }

    /**
     * Runs safeClear directly. The public clear() reaches it through runOnUi.
     */
    private fun clearInBus() {
        safeClear()
    }

    /**
     * Statuses 3 and 4 count as unavailable, and every other value counts as available.
     * isMicAuthorized treats 4 as not authorized. Example: 2 gives true, and 3 gives false.
     */
    private fun isDeviceAble(status: Int): Boolean {
        return status != 3 && status != 4
    }

    /**
     * True only when the source user with this id exists and has the local WPS user id.
     * localWpsUserId is -1 when the meeting info is missing or its id cannot be parsed.
     */
    private fun isLocalLinkUser(userId: String): Boolean {
        val user: MeetingUserBase? = sourcesUsersMap[userId]
        return user != null && user.wpsUserId == localWpsUserId
    }

    /**
     * Logs and then writes the audio status through setRtcStatus. It does no thread hop itself and
     * relies on its caller, setAudioStatusOnUi, which runs inside runOnUi.
     */
    private fun setAudioStatusDeferred(stateLiveData: Int, fromType: Int?) {
        LogUtil.d(TAG, "setAudioStatus | stateLiveData = $stateLiveData  fromType = $fromType")
        setRtcStatus(audioStatusData, stateLiveData, fromType)
    }

    /**
     * Works like setAudioStatusDeferred, but for the camera status holder.
     */
    private fun setCameraStatusDeferred(stateLiveData: Int, fromType: Int?) {
        LogUtil.d(TAG, "setCameraStatus | stateLiveData = $stateLiveData  fromType = $fromType")
        setRtcStatus(cameraStatusData, stateLiveData, fromType)
    }

    /**
     * Works like setAudioStatusDeferred, but goes through setAudioRouteStatus, so values outside 0
     * to 5 become -1.
     */
    private fun setAudioRouteStatusDeferred(stateLiveData: Int, fromType: Int?) {
        LogUtil.d(TAG, "setAudioRouteStatus | stateLiveData = $stateLiveData  fromType = $fromType")
        setAudioRouteStatus(audioRouteStatusData, stateLiveData, fromType)
    }

    /**
     * Makes bean the audio user. Any multi-device entry that has bean's deviceId but a different
     * userId is removed, and bean is appended at the end. The loop runs over a toList() copy, so
     * removing entries does not break it. Example: [X(dev1,u1)] with bean (dev1,u2) gives [bean].
     * Any exception is caught and ignored, so a failure part-way can leave audioUser unchanged.
     */
    private fun setAudioUserValue(bean: MeetingUserBean?) {
        try {
            multiDeviceListBus?.value?.data?.let { list ->
                for (bean1 in list.toList()) {
                    if (bean != null && bean1.deviceId == bean.deviceId && bean1.userId != bean.userId) {
                        multiDeviceListBus?.value?.data?.remove(bean1)
                        multiDeviceListBus?.value?.data?.add(bean)
                    }
                }
            }
            // The audio user is set whether or not a list entry was swapped. A null bean clears
            // it.
            audioUser.value = bean
            // Re-publishes the list so that observers pick up any swap made above.
            multiDeviceListBus.value = multiDeviceListBus.value
        } catch (e: Exception) {
        }
    }

    /**
     * Does the same swap and re-publish as setAudioUserValue, but for the camera user. It has no
     * try/catch, so an exception here reaches the caller.
     */
    private fun setCameraUserValue(bean: MeetingUserBean?) {
        multiDeviceListBus?.value?.data?.let {
            for (bean1 in it.toList()) {
                if (bean != null && bean1.deviceId == bean.deviceId && bean1.userId != bean.userId) {
                    multiDeviceListBus?.value?.data?.remove(bean1)
                    multiDeviceListBus?.value?.data?.add(bean)
                }
            }
        }
        cameraUser.value = bean
        multiDeviceListBus.value = multiDeviceListBus.value
    }

    /**
     * Resets every holder and collection that this helper owns. It is reached through clear(),
     * which wraps it in runOnUi.
     */
    private fun safeClear() {
        LogUtil.d(TAG, "start clear dataHelper data")
        audioStatusData.value = null

        microStatusData.value = null
        speakerStatusData.value = null
        cameraStatusData.value = null
        audioRouteStatusData.value = null

        localUser.value = null
        audioUser.value = null
        cameraUser.value = null
        socketEvent.value = null
        meetingFileBus.value = null
        meetingControlSateBus.value = null//无论是清除还是其他，都置空
        meetingAiBotChanged.value = null

        meetingAiBotSetResult.value = null

        meetingInfoBus.value = null
        userUpdateBus.value = null
        creator.value = null
        host.value = null
        speaker.value = null
        screenShare.value = null
        localUniqueId.value = null
        localUserId.value = null
        // The room id is reset to 0 rather than null, which matches the 0 default of
        // localMeetingRoomId.
        meetingRoomId.value = 0L
        meetingCombUserList.value = null
        meetingUnJoinedUserList.value = null
        multiDeviceListBus.value = null
        rtcDetailInfoBus.value = null
        yunRecordInfoBus.value = null
        //清空接管的麦克风
        micTakeOverBus.value = false
        meetingApplyListBus.clear()
        meetingApplySpeakStatusBus.clear()
        meetingApplySpeakListBus.clear()
        // Each of these calls takes its own lock and releases it before the next one, so no two
        // collection locks are held together here.
        clearUnjoinedUserMap()
        clearCombUserMap()
        clearSourceMap()
        clearRtcUsers()

        allowRenameLiveData.clear()

        LogUtil.d(TAG, "end clear dataHelper data")
    }

    /**
     * 在 sourceMapLock 保护下执行
     */
    private fun <T> sourceUserSafeRun(block: (DataHelper) -> T): T {
        // Uses the same lock, run and unlock pattern as combUserSafeRun, but the block gets the
        // helper as a parameter (it) instead of as its receiver. The lambdas below still refer to
        // members directly because they are written inside the class.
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
        // Uses the same parameter-style pattern on unjoinedMapLock. getUnjoinedUser,
        // putUnjoinedUser and removeUnjoinedUser hand it prebuilt block objects.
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
        // Like the other set* methods here, the holder is written inside the block given to
        // ThreadManager.runOnUi, not on the calling line.
        ThreadManager.getInstance().runOnUi { creator.value = bus }
    }

    /**
     * 设置socket事件
     */
    internal fun setSocketEvent(bus: SocketEventBus?) {
        // A null bus is written as well, and it clears the last socket event.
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
    internal fun setMeetingFile(bus: MeetingFileBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingFileBus.value = bus
        }
    }

    /**
     * 设置会议内文件状态
     */
    internal fun setMeetingFileCheck(bus: MeetingFileCheckBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingFileCheckBus.value = bus
        }
    }

    /**
     * 设置YUN
     */
    internal fun setYunRecordInfo(value: YunRecordInfoBus) {
        ThreadManager.getInstance().runOnUi {
            yunRecordInfoBus.value = value
        }
    }

    /**
     * 设置Yun最大录制时长
     */
    internal fun setYunRecordMaxDur(value: Int) {
        // Unlike the setters around it, this stores a plain field, recordMaxDua, rather than an
        // observable holder. Nothing is notified, and yunRecordMaxDur reads the field back.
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
    internal fun setScreenShare(bus: ScreenShareBeanBus?) {
        ThreadManager.getInstance().runOnUi {
            screenShare.value = bus
        }
    }

    /**
     * 会议组用户列表
     */
    internal fun setCombUserList(bus: MeetingUserListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingCombUserList.value = bus
        }
    }

    /**
     * 会议组未加入用户列表
     */
    internal fun setUnJoinedUserList(bus: MeetingUnJoinUserListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingUnJoinedUserList.value = bus
        }
    }

    /**
     * 谁在发言
     */
    internal fun setSpeaker(bus: BaseUserBus?) {
        ThreadManager.getInstance().runOnUi {
            speaker.value = bus
        }
    }

    /**
     *  主持人
     */
    internal fun setHost(bus: BaseUserBus?) {
        // Logs the host's combined key, user id and name before storing them. A null bus logs
        // nulls and clears the host.
        ThreadManager.getInstance().runOnUi {
            LogUtil.d(
                "DataHelper", "setHost | hostUniqueId=${bus?.data?.combUserUniqueKey}" +
                        " hostUserId=${bus?.data?.userId}" +
                        " hostName=${bus?.data?.userName}"
            )
            host.value = bus
        }
    }

    /**
     * Stores the update without any runOnUi-specific checks. A null value is passed through.
     */
    fun userUpdate(bus: UserUpdateBus?) {
        ThreadManager.getInstance().runOnUi {
            userUpdateBus.value = bus
        }
    }

    /**
     * 设置本端用户id
     */
    fun setLocalUserId(userId: String?) {
        // The safe call on localUserId means nothing is written if the holder itself is null.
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
        // getRoomId readers see this through localMeetingRoomId, which falls back to 0.
        ThreadManager.getInstance().runOnUi {
            meetingRoomId?.value = roomId
        }
    }

    /**
     * 设置会议场景bus
     */
    internal fun setMeetingScene(value: Int) {
        ThreadManager.getInstance().runOnUi {
            meetingSceneBus.value = value
        }
    }

    /**
     * mic take over 会议接管麦克风
     */
    internal fun setMicTakeOver(value: Boolean) {
        ThreadManager.getInstance().runOnUi {
            // Writes only when the holder is unset or the value differs, so repeated notices do
            // not re-notify observers. Example: true, true, false gives two writes, true and then
            // false.
            val preVal = micTakeOverBus.value
            if (preVal == null || preVal != value) {
                micTakeOverBus.value = value
            }
        }
    }

    /**
     * 设置本端麦克风状态
     */
    fun setMicroStatus(stateLiveData: Int, fromType: Int? = 0) {
        // fromType defaults to 0. setLocalUserMicroPhoneStatus uses that same value to decide
        // whether the local source user is also updated.
        ThreadManager.getInstance().runOnUi {
            LogUtil.d("DataHelper", "setMicroStatus | stateLiveData = ${stateLiveData}  fromType = ${fromType}")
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
    internal fun setMeetingControlSate(bus: MeetingControlStateBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingControlSateBus.value = bus
        }
    }

    /**
     * AI总结
     */
    internal fun setMeetingSummary(value: Boolean) {
        // Turning the summary off also resets the operator to a new, empty AISummaryOperator.
        // getOpenSummaryOperator then returns that empty operator instead of the last one.
        ThreadManager.getInstance().runOnUi {
            this.meetingSummary.value = value
            if (!value) {
                this.meetingSummaryOperator.value = AISummaryOperator()
            }
        }
    }

    internal fun setMeetingSummaryOperator(value: AISummaryOperator) {
        ThreadManager.getInstance().runOnUi {
            this.meetingSummaryOperator.value = value
        }
    }

    /**
     * 设置会议ai机器人改变
     */
    internal fun setMeetingAiBotChanged(value: NotificationMeetingAiBotChanged) {
        ThreadManager.getInstance().runOnUi {
            meetingAiBotChanged.value = value
        }
    }

    /**
     * 设置会议ai机器人结果
     */
    internal fun setMeetingAiBotSetResult(value: ResponseMeetingAiBotSet) {
        ThreadManager.getInstance().runOnUi {
            meetingAiBotSetResult.value = value
        }
    }

    /**
     * 设置会议信息
     */
    internal fun setMeetingInfo(bus: MeetingInfoBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingInfoBus.value = bus
        }
    }

    /**
     * 会议加密状态
     */
    internal fun setMeetingSecurity(bus: Boolean) {
        ThreadManager.getInstance().runOnUi {
            isSecurityMeeting.value = bus
        }
    }

    /**
     * 发言申请列表
     */
    internal fun setMeetingApplySpeakList(value: ApplySpeakListBus) {
        ThreadManager.getInstance().runOnUi {
            meetingApplySpeakListBus.value = value
        }
    }

    /**
     * 会议申请列表
     */
    internal fun setMeetingApplyList(bus: MeetingApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingApplyListBus.value = bus
        }
    }

    /**
     * ai开启申请列表
     */
    internal fun setMeetingAIStartApplyList(bus: MeetingAiApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingAiStartApplyListBus.value = bus
        }
    }

    /**
     * ai关闭申请列表
     */
    internal fun setMeetingAIStopApplyList(bus: MeetingAiApplyListBus?) {
        ThreadManager.getInstance().runOnUi {
            meetingAiStopApplyListBus.value = bus
        }
    }

    /**
     * 录制申请列表
     */
    internal fun setMeetingRecordApplyList(bus: MeetingRecordApplyListBus?) {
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
    internal fun setRtcInfoBus(bus: RtcDetailInfoBus?) {
        ThreadManager.getInstance().runOnUi {
            rtcDetailInfoBus.value = bus
        }
    }

    /**
     * 设置多屏显示模式
     */
    fun updateMultiDeviceListLayoutMode(userId: String?, layoutMode: Int) {
        // Sets layoutMode on the first multi-device entry with this userId, then re-publishes. A
        // null userId does nothing.
        ThreadManager.getInstance().runOnUi {
            if (userId == null) return@runOnUi
            multiDeviceListBus?.run {

                // When the holder is empty, an empty bus is written from a second, nested runOnUi
                // block. The requested layout mode is not stored in this case.
                if (this.value == null) {
                    ThreadManager.getInstance().runOnUi {
                        this.value = MultiDeviceListBus()
                    }
                } else {
                    // Creates a missing device list so that later adds have a list to append to.
                    // On its own this does not publish.
                    if (this.value?.data == null) {
                        this.value?.data = mutableListOf()
                    }
                    // Only the first device with this userId gets the mode. When nothing matches,
                    // nothing is published.
                    this.value?.data?.firstOrNull {
                        it.userId == userId
                    }?.apply {
                        this.layoutMode = layoutMode
                        // Assigns the same bus back to its holder so that observers see the
                        // changed mode.
                        multiDeviceListBus?.value = this@run.value
                    }
                }
            }
        }
    }

    /**
     * Appends the device only when the list does not already contain an equal bean, checked with
     * contains(). Unlike addMultiDeviceInBus, this does no deviceId matching and no sorting, and
     * it publishes only when something was added.
     */
    @Suppress("DEPRECATION")
    internal fun addMultiDevice(deviceUser: MeetingUserBean) {
        ThreadManager.getInstance().runOnUi {
            // Creates the bus first so that the following ?.data calls have an object to work on.
            if (multiDeviceListBus.value == null) {
                multiDeviceListBus.value = MultiDeviceListBus()
            }
            run {
                if (multiDeviceListBus.value?.data == null) {
                    multiDeviceListBus.value?.data = mutableListOf()
                }
                // The !! relies on the data list having been set on the line above.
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
        // Appends each device that the list does not already contain, checked with contains(), in
        // input order and without sorting.
        ThreadManager.getInstance().runOnUi {
            if (multiDeviceListBus.value == null) {
                multiDeviceListBus.value = MultiDeviceListBus()
            }
            run {
                if (multiDeviceListBus.value?.data == null) {
                    multiDeviceListBus.value?.data = mutableListOf()
                }
                // Duplicates inside deviceUsers itself are also skipped, because each append is
                // visible to the next contains check.
                deviceUsers.forEach {
                    if (!multiDeviceListBus.value?.data!!.contains(it)) {
                        multiDeviceListBus.value?.data?.add(it)
                    }
                }
                // Publishes once for the batch, even when every device was already present.
                multiDeviceListBus.value = multiDeviceListBus.value
            }
        }
    }

    /**
     * 同步多设备音频、麦克风、扬声器可用状态
     */
    fun updateMultiDeviceAudioAbleStatus(bean: MeetingUserBean?) {
        // Copies the audio, mic and speaker states from bean onto the first stored device with the
        // same userId. A field is copied only when its available/unavailable state differs, as
        // judged by isDeviceAble.
        ThreadManager.getInstance().runOnUi {
            if (bean == null) return@runOnUi
            multiDeviceListBus?.apply {
                this.value?.data?.firstOrNull {
                    it.userId == bean.userId
                }?.apply {
                    // Example: stored 2 and new 1 are both available, so nothing is copied. Stored
                    // 2 and new 3 differ, so 3 is copied.
                    if (isDeviceAble(bean.audioState) != isDeviceAble(this.audioState)) {
                        this.audioState = bean.audioState
                    }
                    if (isDeviceAble(bean.micState) != isDeviceAble(this.micState)) {
                        this.micState = bean.micState
                    }
                    if (isDeviceAble(bean.speakerState) != isDeviceAble(this.speakerState)) {
                        this.speakerState = bean.speakerState
                    }

                    // The let just returns the holder's current value, so this assigns the bus
                    // back to itself. It runs whenever a matching device was found, even when no
                    // field changed.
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
        // Does the same available/unavailable comparison as the audio version, but only for
        // cameraState.
        ThreadManager.getInstance().runOnUi {
            if (bean == null) return@runOnUi
            multiDeviceListBus?.apply {
                this.value?.data?.firstOrNull {
                    it.userId == bean.userId
                }?.apply {
                    if (isDeviceAble(bean.cameraState) != isDeviceAble(this.cameraState)) {
                        this.cameraState = bean.cameraState
                    }
                    // Assigns the holder's own value back to it, so observers are notified once a
                    // matching device exists.
                    multiDeviceListBus?.value = this@apply.let {
                        this@DataHelper.multiDeviceListBus?.value
                    }
                }
            }
        }
    }

    /**
     * Runs the AddRtcUserBean block, built from the bean and this helper, while holding
     * rtcListLock.
     */
    internal fun addRTCUserBean(userBean: MeetingRTCUserBean?) {
        rtcUserSafeRun(AddRtcUserBean(userBean, this))
    }

    /**
     * Appends to the data of meetingCombUserList in place. It takes no lock, does not re-publish,
     * and does not touch meetingCombUserMap, which putCombUser maintains. A user with an empty
     * combined key is ignored.
     */
    internal fun addCombUser(value: CombUser) {
        if (TextUtils.isEmpty(value.combUserUniqueKey)) {
            return
        }
        // Nothing happens if the holder, its value or its data list is null.
        meetingCombUserList?.apply {

            this.value?.data?.apply {
                this.add(value)
            }


        }
    }

    /**
     * Only the value -1 hides the rename view, so an unset value counts as allowed here.
     * renameAllowEnable, by contrast, needs exactly 1.
     */
    fun canShowRenameView(): Boolean {
        return allowRenameLiveData.value != -1
    }

    /**
     * Puts the full reset from safeClear inside runOnUi.
     */
    fun clear() {
        ThreadManager.getInstance().runOnUi { clearInBus() }
    }

    /**
     * Replaces the unjoined map's whole content in one locked step, so readers never see it
     * half-filled.
     */
    internal fun clearAndPutUnjoinedUsersForMap(userBeans: List<MeetingUnjoinedUser>) {
        unjoinedUserSafeRun {
            unJoinedUsersMap.clear()
            userBeans.forEach { user ->
                // 只保存有 uniqueId 的用户
                if (!user.uniqueId.isNullOrEmpty()) {
                    // Users are keyed by uniqueId, and those without one are dropped. When two
                    // users share an id, the later one in the list wins.
                    unJoinedUsersMap[user.uniqueId!!] = user
                }
            }
        }
    }

    /**
     * Runs the ClearAndAddAllRtcUsers block, built from the list and this helper, while holding
     * rtcListLock.
     */
    internal fun clearAndAddAllRtcUsers(outRtcUsers: List<MeetingRTCUserBean>?) {
        rtcUserSafeRun(ClearAndAddAllRtcUsers(outRtcUsers, this))
    }

    /**
     * Empties the list inside the bus in place under combMapLock. The holder is not re-published,
     * so observers are not told about it.
     */
    internal fun clearCombUserList() {
        combUserSafeRun {
            meetingCombUserList?.value?.data?.clear()
        }
    }

    /**
     * Empties the source-user map under sourceMapLock.
     */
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
        // Looks up the creator first by userId in the source map, and otherwise takes the first
        // device of the creator's combined user. It returns null when neither exists.
        var creatorUser: MeetingUserBean? = creator.value?.data?.userId?.let { // by userId
            sourcesUsersMap[it]
        }
        // getCombUser takes combMapLock here while sourceMapLock is still held.
        if (creatorUser == null) {
            creator.value?.data?.combUserUniqueKey?.let { // by united userId
                val combUser: CombUser? = getCombUser(it)
                creatorUser = combUser?.getFirstDevice()
            }
        }
        creatorUser
    }

    fun getDemo() = demo.value

    fun getCreator() = creator.value

    @MainThread
    fun getCameraUser() = cameraUser.value

    /**
     * Defaults to 0 when no camera status has been set, and getAudioStatus and getMicroStatus use
     * the same default.
     */
    fun getCameraStatus() = cameraStatusData.value?.status ?: 0

    @MainThread
    fun getAudioUser() = audioUser.value

    fun getAudioStatus() = audioStatusData.value?.status ?: 0

    /**
     * Defaults to -1, the same value setAudioRouteStatus stores for an unknown route.
     */
    fun getAudioRoute() = audioRouteStatusData.value?.status ?: -1

    fun getDurationBalanceBus() = durationBalanceBus.value

    /**
     * Returns a new, default AIMinutes when none has been stored, so callers never get null.
     */
    fun getAIMinutesFunction() = mAIMinutesFunction.value ?: ResponseGetFunctionEnable.AIMinutes()

    /**
     * The channel, token and app id getters below all return an empty string when there is no RTC
     * detail info.
     */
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
        // Counts the entries of the list. It returns 0 when the bus, its data or its list is
        // missing.
        return meetingApplySpeakListBus.value?.data?.list?.size ?: 0
    }

    fun getCombUserListBus(): MeetingUserListBus? {
        return meetingCombUserList?.value
    }

    /**
     * Counts combined users that are not only an AI bot. Example: three users, one of them a
     * bot-only user, gives 2.
     */
    fun getComUserListSize(): Int {
        val meetingUserListBus = meetingCombUserList?.value
        val userList = meetingUserListBus?.data
        if (userList != null && !userList.isEmpty()){
            return userList.asSequence().count {
                !it.isOnlyAiBotUser()
            }
        } else {
            return 0
        }
    }

    /**
     * Returns the list held in the bus itself, so callers share it with later in-place edits. The
     * lock only covers the read.
     */
    fun getCombUserList() = combUserSafeRun {
        meetingCombUserList?.value?.data ?: arrayListOf()
    }

    /**
     * Works on a snapshot of the map's values and returns the first one with an equal WPS user id.
     * A null id never matches.
     */
    fun getCombUserByWpsUserId(wpsUserId: Long?) = combUserSafeRun {
        val usersMapValueList = meetingCombUserMap?.values?.toMutableList() ?: arrayListOf()
        usersMapValueList.firstOrNull { user -> wpsUserId != null && wpsUserId == user.wpsUserId }
    }

    /**
     * Works like getCombUserByWpsUserId, but matches on meetingRoomId.
     */
    fun getCombUserByMeetingRoomId(meetingRoomId: Long?) = combUserSafeRun {
        val usersMapValueList = meetingCombUserMap?.values?.toMutableList() ?: arrayListOf()
        usersMapValueList.firstOrNull { user -> meetingRoomId != null && meetingRoomId == user.meetingRoomId }
    }

    /**
     * Returns the first combined user that has a linked device with this Agora user id, or null.
     */
    fun getCombUserByAgoraId(agoraId: Int) = combUserSafeRun {
        meetingCombUserMap?.values?.toMutableList()?.firstOrNull { user ->
            user.findLinkDeviceByAgoraUserId(agoraId) != null
        }
    }

    /**
     * Returns a new list of the map's values taken under the lock. Changing that list does not
     * change the map.
     */
    fun getCombUserListCopy() = combUserSafeRun {
        meetingCombUserMap?.values?.toMutableList() ?: arrayListOf()
    }

    /**
     * Returns a snapshot of the unjoined users taken under unjoinedMapLock.
     */
    internal fun getAllUnjoinedUsersCopy() = unjoinedUserSafeRun {
        unJoinedUsersMap.values.toMutableList()
    }

    /**
     * Keeps the users for which condition returns true, and returns them in a new list.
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

    /**
     * A null key returns null without a map lookup.
     */
    fun getCombUser(combUserUniqueKey: String?): CombUser? = combUserSafeRun {
        combUserUniqueKey?.let { meetingCombUserMap?.get(it) }
    }

    /**
     * Selects source users that belong to the given meeting-room device. When the device has a
     * room with a positive id, users are matched by meetingRoomId, and otherwise their deviceId is
     * matched against the uuid.
     */
    fun filterMeetingRoomDeviceList(
        deviceInfo: MeetingRoomDeviceInfo
    ): List<MeetingUserBean> = run {
        val newList = ArrayList<MeetingUserBean>()
        for (user in getSourceUserListCopy()) {
            // The elvis binds tighter than the comparison, so this reads as (room id, or 0) > 0.
            // Example: room id 12 matches users with meetingRoomId 12, and a null room falls back
            // to the uuid comparison.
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

    /**
     * Keeps only source users in this room whose scene is "room_control".
     */
    fun filterMeetingRoomCtrDeviceList(
        meetingRoomId: Long
    ): List<MeetingUserBean> = run {
        val newList = ArrayList<MeetingUserBean>()
        for (user in getSourceUserListCopy()) {
            if (user.meetingRoomId == meetingRoomId && user.scene == "room_control") {
                newList.add(user)
            }
        }
        newList
    }

    /**
     * Returns a new, empty MeetingInfo when there is no meeting info, so callers never get null.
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

    val meetingCopy: MeetingGetInfoResponse.Meeting
        get() = MeetingInfoBus.createSimpleMeetingBean(meetingInfoSimp)

    val durationBalanceBusData: DurationBalanceBus.Data?
        get() = durationBalanceBus.value?.data

    /**
     * Parses the string id from the meeting info. A missing or unparsable id gives -1.
     */
    val localWpsUserId: Long
        get() = CommonUtil.parseLong(getMeetingInfo()?.data?.wpsUserId, -1L)

    /**
     * Returns a new, empty MeetingFile when there is no file bus, and meetingFilePermission reads
     * from that.
     */
    val meetingFile: MeetingFileBus.MeetingFile
        get() = meetingFileBus.value?.data ?: MeetingFileBus.MeetingFile()

    val meetingFilePermission: String?
        get() = meetingFile.group_permission

    /**
     * The encryption mode and secret read as empty strings when there is no RTC detail info.
     */
    val encryptionMode: String
        get() = rtcDetailInfoBus?.value?.data?.encryptionMode.orEmpty()

    val encryptionSecret: String
        get() = rtcDetailInfoBus?.value?.data?.encryptionSecret.orEmpty()

    fun getHost(): BaseUserBus? {
        return host.value
    }

    /**
     * Defaults to -1 when there is no host.
     */
    val hostWpsUserId: Long
        get() = getHost()?.data?.wpsUserId ?: -1

    val hostUniqueId: String
        get() = getHost()?.data?.uniqueId.orEmpty()

    /**
     * Looks up the device by userID among the local combined user's linked devices. It returns
     * null when the local combined user is not in the map.
     */
    fun getLocalMultiLinkUser(userID: String?) =
        getCombUser(localCombUserUniqueKey)?.getLinkDevice(userID)

    /**
     * Defaults to 0 when the room-id holder or its value is null.
     */
    val localMeetingRoomId: Long
        get() = meetingRoomId?.value ?: 0L

    /**
     * This is empty when the local user is not in the source map, because getLocalUser then
     * returns a blank bean.
     */
    val localCombUserUniqueKey: String
        get() = getLocalUser().combUserUniqueKey.orEmpty()

    /**
     * Defaults to -1 when no apply-speak status is known.
     */
    val localApplySpeakStatus: Int
        get() = meetingApplySpeakStatusBus.value?.data?.status ?: -1

    /**
     * The local combined key is computed inside the lock, and the first RTC entry with that key is
     * returned.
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
            // This lookup also holds sourceMapLock while getCombUser takes combMapLock, the same
            // order as in getCreatorUser.
            host.value?.data?.userId?.let { userId -> sourcesUsersMap[userId] }
                ?: host.value?.data?.combUserUniqueKey?.let { key -> getCombUser(key)?.getFirstDevice() }
        }

    /**
     * Defaults to -1 when there is no local Agora uid. getUserWithAgoraUserID uses this for an id
     * of 0.
     */
    val localAgoraUid: Int
        get() = rtcDetailInfoBus?.value?.data?.localAgoraUid?.toInt() ?: -1

    val meetingAIStartApplyList: List<MeetingAiApplyListBus.Data.ListDTO>?
        get() = meetingAiStartApplyListBus.value?.data?.list

    val meetingAIStopApplyList: List<MeetingAiApplyListBus.Data.ListDTO>?
        get() = meetingAiStopApplyListBus.value?.data?.list

    val openMicUserId: String
        get() = yunRecordInfoBus?.value?.data?.openMicUserId.orEmpty()

    /**
     * Defaults to 0. isSingChatScene checks this value against 2.
     */
    val meetingScene: Int
        get() = meetingSceneBus.value ?: 0

    /**
     * Defaults to 0 when there is no meeting control state.
     */
    val muteMicEnterStatus: Int
        get() = meetingControlSateBus?.value?.data?.muteMicEnterStatus ?: 0

    /**
     * A null key returns null before the lock is taken. Otherwise it returns the first RTC entry
     * with the key.
     */
    internal fun getRTCUserBean(combUserUniqueKey: String?): MeetingRTCUserBean? {
        combUserUniqueKey ?: return null
        return rtcUserSafeRun { rtcUsers?.firstOrNull { it.combUserUniqueKey == combUserUniqueKey } }
    }

    /**
     * A blank id or an empty list gives null without a search.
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

    /**
     * Returns the list held in the bus itself, not a copy, or a new empty list.
     */
    fun getMultiDeviceList(): List<MeetingUserBean> {
        return multiDeviceListBus?.value?.data ?: ArrayList()
    }

    /**
     * Reads the total reported in the bus, which need not equal the size of the list.
     */
    val meetingApplyCount: Int
        get() {
            return meetingApplyListBus.value?.data?.total ?: 0
        }

    val meetingApplyList: List<MeetingApplyListBus.Data.ListDTO>?
        get() = meetingApplyListBus.value?.data?.list

    val meetingRecordApplyList: List<MeetingRecordApplyListBus.Data.ListDTO>?
        get() = meetingRecordApplyListBus.value?.data?.list

    /**
     * The setter goes through setMeetingControlSate, so the new value is written inside its
     * runOnUi block. The getter reads the holder directly.
     */
    var meetingControlSate: MeetingControlStateBus?
        get() = meetingControlSateBus.value
        set(value) = setMeetingControlSate(value)

    /**
     * Returns an empty list rather than null when no apply-speak list is held.
     */
    val meetingApplySpeakList: List<ApplySpeakListBus.Data.DataBean>
        get() = meetingApplySpeakListBus.value?.data?.list ?: ArrayList()

    internal fun getMeetingApplySpeakListBus(): ApplySpeakListBus? {
        return meetingApplySpeakListBus.value
    }

    /**
     * Both local audio and camera users come from the local combined user. They are null when that
     * user is not in the map.
     */
    val localAudioUser: MeetingUserBean?
        get() = getCombUser(localCombUserUniqueKey)?.audioUser

    val localCameraUser: MeetingUserBean?
        get() = getCombUser(localCombUserUniqueKey)?.cameraUser

    /**
     * Builds a new filtered list on each call, keeping devices whose deviceType is "tv".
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
     * Never returns null. An unknown local user gives a new, empty MeetingUserBean, so its fields
     * hold defaults.
     */
    fun getLocalUser(): MeetingUserBean {
        return localUserId.value?.let { sourcesUsersMap[it] } ?: MeetingUserBean()
    }

    /**
     * The local user id and unique id getters turn a null into an empty string.
     */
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

    /**
     * Returns a new, default LimitedSceneBus when none is stored.
     */
    fun getLimitedSceneBus(): LimitedSceneBus {
        return limitedSceneBus.value ?: LimitedSceneBus()
    }

    //region 各种数据转换函数

    fun getSocketEvent(): SocketEventBus? {
        return socketEvent.value
    }

    internal fun getUserUpdate(): UserUpdateBus? {
        return userUpdateBus.value
    }

    /**
     * Defaults to -1 when no cloud-record info is held.
     */
    val yunRecordType: Int
        get() = yunRecordInfoBus?.value?.data?.recordType ?: -1

    /**
     * Reads the plain field that setYunRecordMaxDur writes.
     */
    val yunRecordMaxDur: Int
        get() = recordMaxDua

    /**
     * Returns a new, empty list when no unjoined list is held.
     */
    fun getUnJoinedUserList(): List<MeetingUnjoinedUser> {
        return meetingUnJoinedUserList.value?.data ?: mutableListOf()
    }

    fun getUnJoinedUserListBus(): MeetingUnJoinUserListBus? {
        return meetingUnJoinedUserList.value
    }

    /**
     * Looked up by uniqueId in the map PutUnjoinedUser fills; a null id finds nobody.
     */
    fun getUnjoinedUser(uniqueID: String?): MeetingUnjoinedUser? {
        return unjoinedUserSafeRun(GetUnjoinedUser(uniqueID, this))
    }

    /**
     * 音频或摄像头流已打开的用户数
     */
    fun getUserAgoraRouteOpenedNum(): Int {
        // Builds the full set and counts it.
        return getUserAgoraRouteOpenedUsers().size
    }

    /**
     * 音频或摄像头流已打开的用户
     */
    fun getUserAgoraRouteOpenedUsers(): HashSet<CombUser> {
        getSpeaker()?.data?.combUserUniqueKey
        // Collects, under combMapLock, each combined user whose audio user has a positive Agora id
        // with audio and mic state 2, or whose camera user has a positive Agora id with camera
        // state 2.
        return combUserSafeRun {
            val set = hashSetOf<CombUser>()
            meetingCombUserMap.values.forEach { combBean ->
                val audioUser = combBean?.audioUser
                if (audioUser != null
                    && audioUser.agoraUserId > 0
                    && audioUser.audioState == 2
                    && audioUser.micState == 2
                ) {
                    set.add(combBean)
                    // A user already added for audio skips the camera check. The set would keep
                    // that user only once anyway.
                    return@forEach
                }
                // 关闭音频开启摄像头
                val cameraUser = combBean.cameraUser
                // Example: a user with audio state 1 and camera state 2 on a positive Agora id is
                // still added here.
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

    /**
     * The local user counts as creator when the user ids match, or the positive WPS ids match, or
     * the positive meeting-room ids match.
     */
    fun isCreator(): Boolean {
        val creatorUser = getCreatorUser() ?: return false
        val localUser = getLocalUser() ?: return false
        // A WPS id of 0 or less never matches, so two users both at 0 are not treated as the same
        // user.
        val isSameUser = localUser.userId == creatorUser.userId
                || (localUser.wpsUserId > 0 && localUser.wpsUserId == creatorUser.wpsUserId)
        // Example: local room 7 and creator room 7 gives true, even when the user ids differ.
        return (localUser.meetingRoomId > 0
                && localUser.meetingRoomId == creatorUser.meetingRoomId) || isSameUser
    }

    /**
     * True when any RTC entry with a valid combined key has this user as its audio user.
     * TextUtils.equals counts two nulls as equal, so a null userId matches an entry whose
     * audioUserId is null.
     */
    fun isAudioDevice(userId: String?): Boolean {
        return rtcUserSafeRun {
            rtcUsers?.filter { rtcUser ->
                rtcUser != null && CommonUtil.isStrValid(rtcUser.combUserUniqueKey)
            }?.any { rtcUser ->
                TextUtils.equals(userId, rtcUser.audioUserId)
            } ?: false
        }
    }

    /**
     * Works like isAudioDevice, but compares against cameraUserId.
     */
    fun isCameraDevice(userId: String?): Boolean {
        return rtcUserSafeRun {
            rtcUsers?.filter { rtcUser ->
                rtcUser != null && CommonUtil.isStrValid(rtcUser.combUserUniqueKey)
            }?.any { rtcUser ->
                TextUtils.equals(userId, rtcUser.cameraUserId)
            } ?: false
        }
    }

    /**
     * Looks the speaker up by userId in the source map under sourceMapLock. Unlike hostUser, it
     * has no fallback through the combined user.
     */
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

    /**
     * The speaker's unique id defaults to an empty string, and its WPS id defaults to -1.
     */
    fun getSpeakerUniqueId(): String {
        return getSpeaker()?.data?.uniqueId ?: ""
    }

    fun getSpeakerWpsUserId(): Long {
        return getSpeaker()?.data?.wpsUserId ?: -1L
    }

    /**
     * Scans every source user for a matching uniqueId under the lock. A null id returns null
     * without locking.
     */
    fun getUserWithUniqueId(uniqueID: String?): MeetingUserBean? {
        return uniqueID?.let { ownerID ->
            sourceUserSafeRun {
                sourcesUsersMap?.values?.find { user ->
                    user.uniqueId == ownerID
                }
            }
        }
    }

    /**
     * Matches either the screen-share Agora id or the normal Agora id.
     */
    fun getUserWithAgoraUserID(agoraUserID: Int?): MeetingUserBean? {
        return agoraUserID?.let {
            // An id of 0 is replaced by the local Agora uid. Example: with localAgoraUid 1234, an
            // input of 0 searches for 1234. Without RTC info it searches for -1.
            val realAgoraId = if (it == 0) localAgoraUid else it
            sourceUserSafeRun {
                sourcesUsersMap?.values?.find { user ->
                    (user.screenAgoraUserId == realAgoraId) || (user.agoraUserId == realAgoraId)
                }
            }
        }
    }

    /**
     * A null id returns null. Otherwise it returns the first source user with an equal WPS id.
     */
    fun getUserWithWpsUserId(wpsUserId: Long?): MeetingUserBean? {
        return wpsUserId?.let { uid ->
            sourceUserSafeRun {
                sourcesUsersMap?.values?.find { user ->
                    user.wpsUserId == uid
                }
            }
        }
    }

    /**
     * A null deviceId matches a source user whose deviceId is also null.
     */
    internal fun getSourceUserByDeviceId(deviceId: String?): MeetingUserBean? {
        return sourceUserSafeRun {
            sourcesUsersMap?.values?.find { user ->
                user.deviceId == deviceId
            }
        }
    }

    /**
     * Looks the user up directly by key. A null id returns null.
     */
    fun getSourceUserByUserId(userId: String?): MeetingUserBean? {
        return sourceUserSafeRun {
            userId?.let { id -> sourcesUsersMap?.get(id) }
        }
    }

    /**
     * Returns a new list of the source users taken under sourceMapLock, so it can be iterated
     * without the lock.
     */
    internal fun getSourceUserListCopy(): MutableList<MeetingUserBean> {
        return sourceUserSafeRun {
            sourcesUsersMap?.values?.toMutableList() ?: mutableListOf()
        }
    }

    /**
     * The screen-share info and cloud-record getters return new, default objects instead of null.
     */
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
     * Allowed unless allowAiBot is exactly false. A missing control state counts as allowed.
     */
    fun isAiBotAllowed(): Boolean =
        meetingControlSateBus.value?.data?.allowAiBot != false

    /**
     * False when there is no file bus or no share flag.
     */
    fun isFileShareIng(): Boolean {
        return meetingFileBus.value?.data?.isShareIng ?: false
    }

    /**
     * 是否同账号多设备入会
     */
    fun hasMultiDevice(): Boolean {
        // The default of 1 when there is no list makes this false. Example: two devices give true,
        // and one device gives false.
        return (multiDeviceListBus.value?.data?.size ?: 1) > 1
    }

    /**
     * 是否关联TV
     */
    fun hasLinkTVDevice(): Boolean = linkTVList.isNotEmpty()

    /**
     * 外部成员入会是否受限
     */
    fun isExternalMemberJoinRestricted(): Boolean {
        // The holder must hold true. A null value counts as not restricted.
        return mExternalMemberJoinRestricted.value == true
    }

    /**
     * Null for a meeting without a booking.
     */
    fun getScheduleCreateId():Long?{
        return getMeetingInfo()?.data?.meetingBooking?.sponsorUserId
    }

    /**
     * When no share bus is held, returns a new bus with empty data, and this is not stored in the
     * holder.
     */
    fun getScreenShare(): ScreenShareBeanBus? {
        return screenShare.value ?: ScreenShareBeanBus().apply {
            data = ScreenShareBeanBus.Data()
        }
    }

    //endregion

    /**
     * 是否开启域名限制
     */
    fun getRtcDomainLimit(): Boolean {
        // False when there is no RTC detail info.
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
        // Defaults to 15 push streams when there is no RTC detail info.
        return rtcDetailInfoBus?.value?.data?.maxPushStreamCount ?: 15
    }

    //region Others
    //是单聊
    fun isSingChatScene(): Boolean {
        // Scene 2 is the only value treated as single chat.
        return meetingScene == 2
    }

    //是否是访客
    fun isGuest(user: CombUser?): Boolean {
        // True when any linked device of the user is a guest. A null user, a null map or an empty
        // map gives false.
        user?.multiLinkUserMap?.let {
            if (it.size == 0) return false
            for (item in it) {
                if (item.value.is_guest) return true
            }
        }
        return false
    }

    //是否包含海外用户
    fun isOverseaUser(user: CombUser?): Boolean {
        // True when any linked device is an overseas user, with the same empty and null handling
        // as isGuest.
        user?.multiLinkUserMap?.let {
            if (it.size == 0) return false
            for (item in it) {
                if (item.value.is_oversea_user) return true
            }
        }
        return false
    }

    //是否是会议雇主
    fun isHost(combUserid: String): Boolean {
        // Compares the combined keys of the given combined user and the host user. It is false if
        // either is missing.
        getCombUser(combUserid)?.let { user ->
            hostUser?.let {
                return it.combUserUniqueKey == user.combUserUniqueKey
            }
        }
        return false
    }

    /**
     * Resolves the source user by id and then uses the three-way match of isHostUser.
     */
    fun isHostByUserId(userId: String?): Boolean {
        return isHostUser(getSourceUserByUserId(userId))
    }

    /**
     * The user matches the host on equal user ids, on equal positive WPS ids, or on equal positive
     * meeting-room ids. A missing host or user gives false.
     */
    fun isHostUser(meetingUser: MeetingUserBean?): Boolean {
        hostUser?.let { host ->
            meetingUser?.let { user ->
                return user.userId == host.userId
                        || user.wpsUserId > 0 && user.wpsUserId == host.wpsUserId
                        || user.meetingRoomId > 0 && user.meetingRoomId == host.meetingRoomId
            }
        }
        return false
    }

    //只以会议室身份入会的用户
    fun isOnlyMeetingRoomUser(meetingUser: MeetingUserBean?): Boolean {
        // True for a user with a positive room id whose WPS id is 0 or equals that room id.
        // Example: WPS 0 with room 7 gives true, WPS 7 with room 7 gives true, and WPS 5 with room
        // 7 gives false.
        meetingUser?.let { user ->
            return (user.wpsUserId == 0L || user.meetingRoomId == user.wpsUserId)
                    && user.meetingRoomId > 0
        }
        return false
    }

    //是否是主持人
    fun isSpeaker(combUserId: String): Boolean {
        // Works like isHost(combUserid), but against getSpeakerUser. It is false when there is no
        // speaker in the source map.
        getCombUser(combUserId)?.let { user ->
            getSpeakerUser()?.let {
                return it.combUserUniqueKey == user.combUserUniqueKey
            }
        }
        return false
    }

    fun isSpeakerByUserId(userId: String?): Boolean {
        return isSpeakerUser(getSourceUserByUserId(userId))
    }

    /**
     * Uses the same three-way match as isHostUser, against the speaker.
     */
    fun isSpeakerUser(meetingUser: MeetingUserBean?): Boolean {
        getSpeakerUser()?.let { speaker ->
            meetingUser?.let { user ->
                return user.userId == speaker.userId
                        || user.wpsUserId > 0 && user.wpsUserId == speaker.wpsUserId
                        || user.meetingRoomId > 0 && user.meetingRoomId == speaker.meetingRoomId
            }
        }
        return false
    }

    //即时开会
    val isImmediateEnterMeeting: Boolean
        get() = getMeetingInfo()?.data?.meetingBooking == null

    /**
     * True only when both mute and muteForbidOpen are set in the current control state.
     */
    val isMuteState: Boolean
        get() = meetingControlSate?.data?.run {
            mute && muteForbidOpen
        } ?: false

    //region MeetingRole

    //是否是本地用户、speaker 或 host
    internal fun isRoleUser(combUserUniqueKey: String?): Boolean {
        // A null key is never a role user. Otherwise the key is compared with the local combined
        // key, the speaker's unique id and the host's unique id.
        return combUserUniqueKey != null && (combUserUniqueKey == localCombUserUniqueKey
                || combUserUniqueKey == getSpeakerUniqueId()
                || combUserUniqueKey == hostUniqueId)
    }

    //endregion MeetingRole

    /**
     * 是否是本地 Wps id
     */
    fun isLocalWpsUserId(wpsUserId: Long?): Boolean {
        // A null id is never local. localWpsUserId is -1 without meeting info, so a caller passing
        // -1 would match then.
        return wpsUserId != null && localWpsUserId == wpsUserId
    }

    /**
     * 是否是本地 MeetingCombUser id
     */
    fun isLocalCombUserId(combUserUniqueKey: String?): Boolean {
        // This is a plain string comparison with the local combined key, which is empty while the
        // local user is unknown.
        return localCombUserUniqueKey == combUserUniqueKey
    }

    /**
     * Compares combined keys. It is false when the combined user is not in the map.
     */
    fun isLocalUser(combUserId: String): Boolean {
        getCombUser(combUserId)?.let { user ->
            getLocalUser()?.let {
                return it.combUserUniqueKey == user.combUserUniqueKey
            }
        }
        return false
    }

    /**
     * A null id gives false.
     */
    fun isLocalUserFromUserId(userId: String?): Boolean {
        return userId?.run { getLocalUser()?.userId == userId } ?: false
    }

    /**
     * A null key gives false.
     */
    fun isLocalUserFromUniqueKey(combUserUniqueKey: String?): Boolean {
        return combUserUniqueKey?.run { localCombUserUniqueKey == combUserUniqueKey } ?: false
    }

    /**
     * Only "room_control" devices in a positive room can be local control devices. These are
     * matched by the combined key of the local user.
     */
    fun isLocalCtrDevice(user: MeetingUserBean): Boolean {
        if (user.scene == "room_control" && user.meetingRoomId > 0L) {
            var key = localUser.value?.combUserUniqueKey
            // When the cached localUser holder has no key, the key is taken from the source map
            // instead, and that bean is posted into the holder for later calls.
            if(TextUtils.isEmpty(key)){
                val localUserBean = getLocalUser()
                key = localUserBean.combUserUniqueKey
                (localUser as MeetingLiveData<MeetingUserBean>).postValue(localUserBean)
            }
            return key == user.combUserUniqueKey
        }
        return false
    }

    /**
     * 是否是本地用户，包含非MeetingCombUser
     */
    fun isLocalUserId(userId: String?) = (localUserId?.value ?: "") == userId

    /**
     * 当前是否是共享者
     */
    fun isLocalLastScreenShare(): Boolean {
        // Compares the last screen-sharer's id with the local user id.
        return isLocalUserId(lastScreenShareUid)
    }

    /**
     * Checks whether every combined user belongs to the local user's company.
     */
    val isSameCompany: Boolean
        get() {
            val localCompanyId = getLocalUser().company_id
            LogUtil.d("DataHelper", "isSameCompany | localCompanyId = $localCompanyId")

            // A local company id of 0 or less counts as the same company, so the check passes.
            if (localCompanyId <= 0) return true

            val comUserList = getCombUserList()
            // An empty combined-user list also counts as the same company.
            if (comUserList.size == 0) {
                return true
            }
            LogUtil.d("DataHelper", "isSameCompany | comUserList = $comUserList")

            for (comUser in comUserList) {
                // A single user with no company id, or with a different one, makes the result
                // false.
                val itCompanyId = comUser.companyId ?: return false
                if (localCompanyId != itCompanyId) return false
            }
            return true
        }

    /**
     * False when there is no control state.
     */
    fun isMuteMicEnter(): Boolean {
        return meetingControlSateBus?.value?.data?.muteMicEnter ?: false
    }

    /**
     * 是否显示轮询布局，需要处理内容
     */
    fun isLayoutPollNotifyEnable(): Boolean {
        // Only true counts, and null counts as disabled.
        return layoutPollNotifyEnable.value == true
    }

    val isCurrentlyPolledInLayout: Boolean
        get() = isPolledInLayout.value == true

    val isMicTakeOver: Boolean
        get() = micTakeOverBus.value ?: false

    /**
     * 是否是本地音频设备用户ID
     */
    fun isLocalAudioDevice(userId: String?): Boolean {
        // Needs all three: a non-null id, a source user who belongs to the local WPS user, and an
        // RTC entry that uses the id for audio.
        return userId != null && isLocalLinkUser(userId) && isAudioDevice(userId)
    }

    /**
     * Checks whether the local user id itself is used as an audio device.
     */
    fun isLocalUsedAudioDevice(): Boolean {
        return isAudioDevice(getLocalUserId())
    }

    /**
     * 是否是本地视频设备用户ID
     */
    fun isLocalCameraDevice(userId: String?): Boolean {
        return userId != null && isLocalLinkUser(userId) && isCameraDevice(userId)
    }

    fun isLocalUsedCameraDevice(): Boolean {
        return isCameraDevice(getLocalUserId())
    }

    fun isSecurityMeetingEnabled() = isSecurityMeeting.value ?: false

    fun isOpenSummary(): Boolean {
        return getMeetingSummary()
    }

    fun isOpenCameraJoinMeeting(): Boolean {
        // False when there is no control state or its data is missing.
        return meetingControlSate?.run {  data?.need_open_video ?: false } ?: false
    }

    fun isYunRecording(): Boolean {
        // Recording counts as on only while the record action is exactly "start.record".
        return yunRecordInfoBus?.value?.data?.action == "start.record"
    }

    fun isPPTFileShare(): Boolean {
        // The elvis binds tighter than &&, so this reads as (sharing, or false) && fileType == 1.
        // Example: sharing with fileType 1 gives true, and sharing with fileType 2 gives false.
        return meetingFileBus.value?.data?.isShareIng ?: false && meetingFileBus.value?.data?.fileType == 1
    }

    fun isScreenShareIng(): Boolean {
        return screenShare.value?.data?.isShareIng ?: false
    }

    fun isLocalShareIng(): Boolean {
        return screenShare.value?.data?.isLocalShareIng ?: false
    }

    /**
     * An override set through setLocalOverseas wins. Without one, CommonApp.isOverseas() decides.
     */
    fun isLocalOverseas(): Boolean {
        curLocalOverseas?.let {
            LogUtil.d("DataHelper", "isLocalOverseas | use localOverseas=$it")
            return it
        }
        LogUtil.d("DataHelper", "isLocalOverseas | use CommonApp.isOverseas")
        return CommonApp.isOverseas()
    }

    internal fun isRtcAssignableUserId(userId: String?): Boolean {
        // An empty id counts as assignable, which lets a device be cleared. Unknown users count as
        // assignable too, and only a known AI bot is refused.
        if (TextUtils.isEmpty(userId)) {
            return true
        }
        return !(getSourceUserByUserId(userId)?.isAiBot ?: false)
    }

    //endregion

    // 麦克风状态 4 表示未授权
    fun isMicAuthorized() : Boolean {
        // Any status other than 4 counts as authorized, including the default 0.
        return getMicroStatus() != 4
    }

    //region Observe
    fun observeHost(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<BaseUserBus>,
    ) {
        // Without an owner the observer is added with observeForever, so no lifecycle ever removes
        // it.
        if (owner != null) host.observe(owner, observer) else host.observeForever(observer)
    }

    fun observeLimitedSceneBus(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<LimitedSceneBus>,
    ) {
        if (owner != null) limitedSceneBus.observe(
            owner,
            observer
        ) else limitedSceneBus.observeForever(observer)
    }

    fun observeCreator(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<BaseUserBus>,
    ) {
        if (owner != null) creator.observe(owner, observer) else creator.observeForever(observer)
    }

    fun observeCombUserList(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<MeetingUserListBus?>,
    ) {
        // With an owner but a null holder, the code falls through to the observeForever call
        // below, and that call does nothing on a null holder.
        if (owner != null) {
            meetingCombUserList?.let {
                it.observe(owner, observer)
                return
            }
        }
        meetingCombUserList?.observeForever(observer)
    }

    fun observeLocalUserId(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<String>) {
        if (owner != null) localUserId.observe(owner, observer)
        else localUserId.observeForever(observer)
    }

    fun observeAudioUser(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingUserBean?>) {
        if (owner != null) audioUser.observe(owner, observer)
        else audioUser.observeForever(observer)
    }

    fun observeCameraUser(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingUserBean?>) {
        if (owner != null) cameraUser.observe(owner, observer)
        else cameraUser.observeForever(observer)
    }

    fun observeAudioStatus(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingRTCStatus<Int>>) {
        if (owner != null) audioStatusData.observe(owner, observer)
        else audioStatusData.observeForever(observer)
    }

    fun observeCameraStatus(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingRTCStatus<Int>>) {
        if (owner != null) cameraStatusData.observe(owner, observer)
        else cameraStatusData.observeForever(observer)
    }

    fun observeAudioRoute(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingRTCStatus<Int>>) {
        if (owner != null) audioRouteStatusData.observe(owner, observer)
        else audioRouteStatusData.observeForever(observer)
    }

    //endregion
    //region LivData Observe

    /**
     * 订阅关联音箱视频
     * @param owner LifecycleOwner
     * @param observer Observer<List<MeetingUserBean>>
     */
    fun observeLinkTvList(@NonNull owner: LifecycleOwner, @NonNull observer: Observer<List<MeetingUserBean>>) {
        // Subscribes an ObserveLinkTvList wrapper built around the caller's observer rather than
        // the observer itself. Nothing is subscribed if the holder is null.
        multiDeviceListBus?.run {
            observe(owner, ObserveLinkTvList(observer))
        }
    }

    //endregion

    /**
     * 是否允许更改当前用户名称
     */

    fun observerAllowRename(lifecycleOwner: LifecycleOwner?, observer: Observer<Int?>) {
        // apply returns the owner, so the elvis branch runs only when the owner is null.
        lifecycleOwner?.apply {
            allowRenameLiveData.observe(this, observer)
        } ?: allowRenameLiveData.observeForever(observer)
    }

    /**
     * 会议事件
     */
    fun observerSocketEvent(lifecycleOwner: LifecycleOwner?,
                            observer: Observer<SocketEventBus>) {
        lifecycleOwner?.apply {
            socketEvent.observe(this, observer)
        } ?: socketEvent.observeForever(observer)
    }

    /**
     * 屏幕共享状态
     */
    fun observerScreenShare(lifecycleOwner: LifecycleOwner?,
                         observer: Observer<ScreenShareBeanBus>) {
        lifecycleOwner?.apply {
            screenShare.observe(this, observer)
        } ?: screenShare.observeForever(observer)
    }

    /**
     * 是否当前被主持人指定为发言人
     */
    fun observeSpeaker(lifecycleOwner: LifecycleOwner?, observer: Observer<BaseUserBus>) {
        lifecycleOwner?.apply {
            speaker.observe(this, observer)
        } ?: speaker.observeForever(observer)
    }

    /**
     * 是否安全会议
     */
    fun observeMeetingSecurity(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        // run returns the result of the safe observe call. The elvis branch therefore runs when
        // the owner is null, and also when the holder is null, in which case its own safe call
        // does nothing.
        lifecycleOwner?.run {
            isSecurityMeeting?.observe(this, observer)
        } ?: isSecurityMeeting?.observeForever(observer)
    }

    /**
     * RTC详细信息
     */
    fun observerRtcInfoBus(lifecycleOwner: LifecycleOwner?, observer: Observer<RtcDetailInfoBus>) {
        // Works like observeMeetingSecurity, but the observeForever branch calls the holder
        // without a safe call.
        lifecycleOwner?.run {
            rtcDetailInfoBus?.observe(this, observer)
        } ?: rtcDetailInfoBus.observeForever(observer)
    }

    /**
     * 会议控制状态
     */
    fun observeMeetingControl(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingControlStateBus>,
    ) {
        lifecycleOwner?.apply {
            meetingControlSateBus.observe(this, observer)
        } ?: meetingControlSateBus.observeForever(observer)
    }

    /**
     * 云录制状态
     */
    fun observeYunRecordInfo(lifecycleOwner: LifecycleOwner?, observer: Observer<YunRecordInfoBus>) {
        lifecycleOwner?.apply {
            yunRecordInfoBus.observe(this, observer)
        } ?: yunRecordInfoBus.observeForever(observer)
    }

    /**
     * 麦克风占用通知
     */
    fun observeMicTakeOver(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.run {
            micTakeOverBus?.observe(this, observer)
        } ?: micTakeOverBus?.observeForever(observer)
    }

    /**
     * 获取用户麦克风语音状态的接口
     */
    fun observeSpeakerStatus(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingRTCStatus<Int>>,
    ) {
        lifecycleOwner?.apply {
            speakerStatusData.observe(this, observer)
        } ?: speakerStatusData.observeForever(observer)
    }

    /**
     * 获取用户麦克风媒体状态的接口
     */
    fun observeMicroStatus(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingRTCStatus<Int>>,
    ) {
        lifecycleOwner?.apply {
            microStatusData.observe(this, observer)
        } ?: microStatusData.observeForever(observer)
    }

    /**
     * 会议场景变化
     */
    fun observeMeetingScene(lifecycleOwner: LifecycleOwner?, observer: Observer<Int>) {
        lifecycleOwner?.run {
            meetingSceneBus?.observe(this, observer)
        } ?: meetingSceneBus?.observeForever(observer)
    }

    /**
     * 会议信息变化
     */
    fun observeMeetingInfo(lifecycleOwner: LifecycleOwner?, observer: Observer<MeetingInfoBus>) {
        lifecycleOwner?.run {
            meetingInfoBus?.observe(this, observer)
        } ?: meetingInfoBus?.observeForever(observer)
    }

    // 需要操作ai总结
    fun observeMeetingSummary(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.run {
            this@DataHelper.meetingSummary?.observe(this, observer)
        } ?: this@DataHelper.meetingSummary?.observeForever(observer)
    }

    // ai总结操作者
    fun observeMeetingSummaryOperator(lifecycleOwner: LifecycleOwner?, observer: Observer<AISummaryOperator?>) {
        lifecycleOwner?.run {
            this@DataHelper.meetingSummaryOperator?.observe(this, observer)
        } ?: this@DataHelper.meetingSummaryOperator?.observeForever(observer)
    }

    /*添加成员监听*/
    fun observerMeetingApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingApplyListBus?>,
    ) {
        lifecycleOwner?.apply {
            meetingApplyListBus.observe(this, observer)
        } ?: meetingApplyListBus.observeForever(observer)
    }

    /*成员离会状态监听*/
    fun observeUserUpdate(lifecycleOwner: LifecycleOwner?, observer: Observer<UserUpdateBus>) {
        lifecycleOwner?.apply {
            userUpdateBus.observe(this, observer)
        } ?: userUpdateBus.observeForever(observer)
    }

    /*未入会人员*/
    fun observeUnJoinedUserList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingUnJoinUserListBus>,
    ) {
        lifecycleOwner?.run {
            meetingUnJoinedUserList?.observe(this, observer)
        } ?: meetingUnJoinedUserList?.observeForever(observer)
    }

    /*录制申请*/
    fun observerMeetingRecordApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingRecordApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingRecordApplyListBus.observe(this, observer)
        } ?: meetingRecordApplyListBus.observeForever(observer)
    }

    /*申请发言变化 升降麦*/
    fun observerMeetingApplySpeakList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ApplySpeakListBus?>,
    ) {
        lifecycleOwner?.apply {
            meetingApplySpeakListBus.observe(this, observer)
        } ?: meetingApplySpeakListBus.observeForever(observer)
    }

    /*自己申请发言变化*/
    fun observerLocalApplySpeakStatus(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ApplySpeakStatusBus>,
    ) {
        lifecycleOwner?.apply {
            meetingApplySpeakStatusBus.observe(this, observer)
        } ?: meetingApplySpeakStatusBus.observeForever(observer)
    }

    /*文件*/
    fun observerMeetingFile(
        lifecycleOwner: LifecycleOwner?, observer: Observer<MeetingFileBus>,
    ) {
        lifecycleOwner?.apply {
            meetingFileBus.observe(this, observer)
        } ?: meetingFileBus.observeForever(observer)
    }

    /*文件传送校验*/
    fun observerMeetingFileCheck(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingFileCheckBus>,
    ) {
        lifecycleOwner?.apply {
            meetingFileCheckBus.observe(this, observer)
        } ?: meetingFileCheckBus.observeForever(observer)
    }

    // 直播
    fun observerDemo(lifecycleOwner: LifecycleOwner?, observer: Observer<DemoNotifyBus>) {
        lifecycleOwner?.apply {
            demo.observe(this, observer)
        } ?: demo.observeForever(observer)
    }

    /*多设备状态*/
    fun observerMultiDeviceList(
        lifecycleOwner: LifecycleOwner?, observer: Observer<List<MeetingUserBean>>,
    ) {
        // Owner and forever subscriptions use two different wrapper types, ObserveMultiDeviceList1
        // and ObserveMultiDeviceList2, around the same observer.
        lifecycleOwner?.run {
            multiDeviceListBus?.observe(this, ObserveMultiDeviceList1(observer))
        } ?: multiDeviceListBus?.observeForever(ObserveMultiDeviceList2(observer))

    }

    // 是否关闭外部成员进入会议
    fun observerExternalMemberJoinRestricted(lifecycleOwner: LifecycleOwner?,
                                             observer: Observer<Boolean>) {
        lifecycleOwner?.apply {
            mExternalMemberJoinRestricted.observe(this, observer)
        } ?: mExternalMemberJoinRestricted.observeForever(observer)
    }

    fun observerAIMinutesFunction(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ResponseGetFunctionEnable.AIMinutes>,
    ) {
        lifecycleOwner?.apply {
            mAIMinutesFunction.observe(this, observer)
        } ?: mAIMinutesFunction.observeForever(observer)
    }

    /**
     * 会议时长
     */
    fun observerDurationBalanceBus(lifecycleOwner: LifecycleOwner?,
                                   observer: Observer<DurationBalanceBus>) {
        lifecycleOwner?.apply {
            durationBalanceBus.observe(this, observer)
        } ?: durationBalanceBus.observeForever(observer)

    }

    /**
     * ai秘书开启、关闭状态
     */


    fun observeMeetingAiBotChanged(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<NotificationMeetingAiBotChanged?>,
    ) {
        lifecycleOwner?.apply {
            meetingAiBotChanged.observe(this, observer)
        } ?: meetingAiBotChanged.observeForever(observer)
    }

    /**
     * ai秘书开启、关闭设置结果
     */

    fun observeMeetingAiBotSetResult(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ResponseMeetingAiBotSet?>,
    ) {
        lifecycleOwner?.apply {
            meetingAiBotSetResult.observe(this, observer)
        } ?: meetingAiBotSetResult.observeForever(observer)
    }

    /**
     * 布局轮询状态
     */

    fun observerIsPolledInLayout(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<Boolean>,
    ) {
        lifecycleOwner?.apply {
            isPolledInLayout.observe(this, observer)
        } ?: isPolledInLayout.observeForever(observer)
    }

    /**
     * 布局轮询提示
     */

    fun observerLayoutPollNotifyEnable(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<Boolean>,
    ) {
        lifecycleOwner?.apply {
            layoutPollNotifyEnable.observe(this, observer)
        } ?: layoutPollNotifyEnable.observeForever(observer)
    }

    /**
     * 收到AI开始弹窗
     */

    fun observerMeetingAIStartApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingAiApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingAiStartApplyListBus.observe(this, observer)
        } ?: meetingAiStartApplyListBus.observeForever(observer)
    }

    /**
     * 收到AI关闭弹窗
     */

    fun observerMeetingAIStopApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingAiApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingAiStopApplyListBus.observe(this, observer)
        } ?: meetingAiStopApplyListBus.observeForever(observer)
    }

    /**
     * Under combMapLock, stores the combined user, or removes the key when userBean is null. A
     * null key does nothing.
     */
    internal fun putCombUser(combUserUniqueKey: String?, userBean: CombUser?) {
        combUserSafeRun {
            combUserUniqueKey?.let {
                if (userBean != null) {
                    this@DataHelper.meetingCombUserMap[it] = userBean
                } else {
                    this@DataHelper.meetingCombUserMap.remove(it)
                }
            }
        }
    }

    /**
     * Under sourceMapLock, stores the source user, or removes the key when userBean is null. A
     * null id does nothing.
     */
    internal fun putSourceUser(userId: String?, userBean: MeetingUserBean?) {
        sourceUserSafeRun {
            userId?.let {
                if (userBean != null) {
                    this@DataHelper.sourcesUsersMap[it] = userBean
                } else {
                    this@DataHelper.sourcesUsersMap.remove(it)
                }
            }
        }
    }

    /**
     * Runs the PutSourceUsers block, built from the list and this helper, while holding
     * sourceMapLock.
     */
    internal fun putSourceUsers(userBeans: List<MeetingUserBean>?) {
        sourceUserSafeRun(PutSourceUsers(userBeans, this))
    }

    /**
     * Runs the PutUnjoinedUser block while holding unjoinedMapLock. The map it fills is the one
     * getUnjoinedUser reads.
     */
    internal fun putUnjoinedUser(userBean: MeetingUnjoinedUser?) {
        unjoinedUserSafeRun(PutUnjoinedUser(userBean, this))
    }

    /**
     * Sets the camera device of a combined user in the RTC list, then points the combined user's
     * cameraUser at the matching source user.
     */
    fun setCameraDevice(rtcDeviceInfo: MeetingRTCUserBean) {
        LogUtil.d(TAG, "setCameraDevice | rtcDeviceInfo = ${rtcDeviceInfo}")

        // AI bots are refused, and the previous entry is read only so that the warning can say
        // whether one existed.
        if (isRtcAssignableUserId(rtcDeviceInfo.cameraUserId).not()) {
            val previousDevice = getRTCUserBean(rtcDeviceInfo.combUserUniqueKey)
            LogUtil.w(
                TAG,
                "拒绝将 AI Bot 设置为视频设备，已保持原设备，hasPrevious=${previousDevice?.cameraUserId.isNullOrEmpty().not()}"
            )
            return
        }

        // Every RTC entry with the same combined key gets the new camera user id, not just the
        // first one.
        rtcUserSafeRun {
            var isSetOk = false
            rtcUsers?.forEach {
                if (it.combUserUniqueKey == rtcDeviceInfo.combUserUniqueKey) {
                    it.cameraUserId = rtcDeviceInfo.cameraUserId
                    isSetOk = true
                }
            }
            // When no entry matches, a new one is appended with the WPS id, room id, camera id and
            // unique id copied from the input. The combined key is not set on it.
            if (!isSetOk) {
                val meetingRTCUserBean = MeetingRTCUserBean()
                meetingRTCUserBean.wpsUserId = rtcDeviceInfo.wpsUserId
                meetingRTCUserBean.meetingRoomId = rtcDeviceInfo.meetingRoomId
                meetingRTCUserBean.cameraUserId = rtcDeviceInfo.cameraUserId
                meetingRTCUserBean.uniqueId = rtcDeviceInfo.uniqueId
                rtcUsers.add(meetingRTCUserBean)
            }
        }

        // 从缓存中重新获取并更新合屏源中的 cameraUser
        getCombUser(rtcDeviceInfo.combUserUniqueKey)?.let { combUser ->
            rtcDeviceInfo.cameraUserId?.let { userId ->
                if (userId.isEmpty()) {
                    // An empty id clears the combined user's camera user, while a null id leaves
                    // it as it was. For any other id the source user is looked up, which gives
                    // null if that user is unknown.
                    combUser.cameraUser = null
                } else {
                    combUser.cameraUser = getSourceUserByUserId(rtcDeviceInfo.cameraUserId)
                }
            }
        }
    }

    /**
     * This mirrors setCameraDevice for the audio device, working on audioUserId and the combined
     * user's audioUser.
     */
    fun setAudioDevice(rtcDeviceInfo: MeetingRTCUserBean) {
        LogUtil.d(TAG, "setAudioDevice | rtcDeviceInfo = ${rtcDeviceInfo}")

        // AI bots are refused here too, and the previous audio entry is read only for the warning.
        if (isRtcAssignableUserId(rtcDeviceInfo.audioUserId).not()) {
            val previousDevice = getRTCUserBean(rtcDeviceInfo.combUserUniqueKey)
            LogUtil.w(
                TAG,
                "拒绝将 AI Bot 设置为音频设备，已保持原设备，hasPrevious=${previousDevice?.audioUserId.isNullOrEmpty().not()}"
            )
            return
        }

        // Every RTC entry with the same combined key gets the new audio user id.
        rtcUserSafeRun {
            var isSetOk = false
            rtcUsers?.forEach {
                if (it.combUserUniqueKey == rtcDeviceInfo.combUserUniqueKey) {
                    it.audioUserId = rtcDeviceInfo.audioUserId
                    isSetOk = true
                }
            }
            // The appended entry does not set the combined key. A later lookup by combined key
            // therefore will not find it unless something else sets that key.
            if (!isSetOk) {
                val meetingRTCUserBean = MeetingRTCUserBean()
                meetingRTCUserBean.wpsUserId = rtcDeviceInfo.wpsUserId
                meetingRTCUserBean.meetingRoomId = rtcDeviceInfo.meetingRoomId
                meetingRTCUserBean.audioUserId = rtcDeviceInfo.audioUserId
                meetingRTCUserBean.uniqueId = rtcDeviceInfo.uniqueId
                rtcUsers.add(meetingRTCUserBean)
            }
        }

        // 从缓存中重新获取并更新合屏源中的 audioUser
        getCombUser(rtcDeviceInfo.combUserUniqueKey)?.let { combUser ->
            rtcDeviceInfo.audioUserId?.let { userId ->
                if (userId.isEmpty()) {
                    // An empty id clears the audio user, and a null id leaves it as it was.
                    combUser.audioUser = null
                } else {
                    combUser.audioUser = getSourceUserByUserId(rtcDeviceInfo.audioUserId)
                }
            }
        }
    }

    /**
     * The UI-thread part of the public setters below: each hands over to the matching *Value /
     * *Deferred / *InBus function that writes the repository's live data.
     */
    private fun setCameraUserOnUi(helper: DataHelper, meetingUser: MeetingUserBean?) {
        helper.setCameraUserValue(meetingUser)
    }

    @MainThread
    fun setCameraUser(meetingUser: MeetingUserBean?) {
        LogUtil.d(TAG, "setCameraUser | meetingUsers =  ${meetingUser?.toString()}")
        ThreadManager.getInstance().runOnUi {
            setCameraUserOnUi(this, meetingUser)
        }
    }

    private fun setAudioUserOnUi(helper: DataHelper, meetingUser: MeetingUserBean?) {
        helper.setAudioUserValue(meetingUser)
    }

    /**
     * Goes through runOnUi into setAudioUserValue, which also swaps same-device entries in the
     * multi-device list.
     */
    @MainThread
    fun setAudioUser(meetingUser: MeetingUserBean?) {
        LogUtil.d(TAG, "setAudioUser |  meetingUser = ${meetingUser?.toString()}")
        ThreadManager.getInstance().runOnUi {
            setAudioUserOnUi(this, meetingUser)
        }
    }

    private fun setCameraStatusOnUi(stateLiveData: Int, fromType: Int?, helper: DataHelper) {
        helper.setCameraStatusDeferred(stateLiveData, fromType)
    }

    /**
     * The status is normalised by setRtcStatus, so values outside 1 to 4 become 0.
     */
    @MainThread
    fun setCameraStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setCameraStatusOnUi(stateLiveData, fromType, this)
        }
    }

    private fun setAudioStatusOnUi(stateLiveData: Int, fromType: Int?, helper: DataHelper) {
        helper.setAudioStatusDeferred(stateLiveData, fromType)
    }

    fun setAudioStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setAudioStatusOnUi(stateLiveData, fromType, this)
        }
    }

    private fun setAudioRouteStatusOnUi(stateLiveData: Int, fromType: Int?, helper: DataHelper) {
        helper.setAudioRouteStatusDeferred(stateLiveData, fromType)
    }

    /**
     * The route is normalised by setAudioRouteStatus, so values outside 0 to 5 become -1.
     */
    @MainThread
    fun setAudioRouteStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setAudioRouteStatusOnUi(stateLiveData, fromType, this)
        }
    }



    /**
     * Writes the holder directly instead of going through setApplySpeakStatusValue. Both write the
     * same holder.
     */
    private fun setApplySpeakStatusOnUi(helper: DataHelper, value: ApplySpeakStatusBus) {
        helper.meetingApplySpeakStatusBus.value = value
    }

    /**
     * The status becomes visible through localApplySpeakStatus once the runOnUi block has run.
     */
    internal fun setApplySpeakStatus(value: ApplySpeakStatusBus) {
        ThreadManager.getInstance().runOnUi {
            setApplySpeakStatusOnUi(this, value)
        }
    }



    /**
     * Keeps only the source users whose keys are in the set, and drops all others.
     */
    internal fun retainAllSourceUsers(userBeans: HashSet<String>) {
        sourceUserSafeRun {
            sourcesUsersMap?.let {
                // filterKeys builds a new map before clear(), so the retained entries survive the
                // clear. Example: keys {a, b, c} with set {b, d} leaves {b}.
                val map = it.filterKeys { wpsUserId -> userBeans.contains(wpsUserId) }
                sourcesUsersMap?.clear()
                sourcesUsersMap?.putAll(map)
            }
        }
    }

    /**
     * Does the same retain step as retainAllSourceUsers, for combined users under combMapLock.
     */
    internal fun retainAllCombUsers(userBeans: HashSet<String>) {
        combUserSafeRun {
            meetingCombUserMap?.let {
                val map = it.filterKeys { wpsUserId -> userBeans.contains(wpsUserId) }
                meetingCombUserMap?.clear()
                meetingCombUserMap?.putAll(map)
            }
        }
    }

    /**
     * Writes the combined-user list holder directly with no thread hop.
     */
    private fun setCombUserListOnUi(helper: DataHelper, value: MeetingUserListBus?) {
        helper.meetingCombUserList.value = value
    }

    /**
     * Removes the first entry with the same combined key from the list in the bus, in place. It
     * takes no lock and does not re-publish.
     */
    internal fun removeCombUser(value: CombUser) {
        if (TextUtils.isEmpty(value.combUserUniqueKey)) return
        meetingCombUserList?.value?.data?.let { data ->
            data.forEachIndexed { index, combUser ->
                if (combUser.combUserUniqueKey == value.combUserUniqueKey) {
                    // The method returns right after removeAt, so the loop never continues over
                    // the changed list.
                    data.removeAt(index)
                    return
                }
            }
        }
    }

    /**
     * Returns the removed combined user, or null when the key is null or absent.
     */
    internal fun removeCombUserFromMap(combUserUniqueKey: String?): CombUser? {
        return combUserSafeRun {
            combUserUniqueKey?.let { key -> meetingCombUserMap?.remove(key) }
        }
    }

    /**
     * Forwards to setAIMinutesFunctionValue. setAIMinutesFunction calls it from inside runOnUi.
     */
    private fun setAIMinutesFunctionOnUi(
        helper: DataHelper,
        value: ResponseGetFunctionEnable.AIMinutes
    ) {
        helper.setAIMinutesFunctionValue(value)
    }

    internal fun setAIMinutesFunction(value: ResponseGetFunctionEnable.AIMinutes) {
        ThreadManager.getInstance().runOnUi {
            setAIMinutesFunctionOnUi(this, value)
        }
    }

    /**
     * Removes only the first RTC entry with this combined key. A null key returns before the lock
     * is taken.
     */
    internal fun removeRTCUserBean(combUserUniqueKey: String?) {
        if (combUserUniqueKey == null) return
        rtcUserSafeRun {
            rtcUsers?.let {
                for (index in it.indices) {
                    // The loop breaks right after removeAt, so it never reads an index past the
                    // shortened list.
                    if (combUserUniqueKey == it[index].combUserUniqueKey) {
                        it.removeAt(index)
                        break
                    }
                }
            }
        }
    }

    /**
     * A null id changes nothing.
     */
    fun removeSourceUser(userId: String?) {
        sourceUserSafeRun {
            userId?.let { id -> sourcesUsersMap?.remove(id) }
        }
    }

    /**
     * Removes the first unjoined user with this WPS id from the held list, clears the event, and
     * refreshes the holder inside runOnUi.
     */
    internal fun removeUnJoinedUserList(unjoinedWpsUserId: Long) {
        meetingUnJoinedUserList?.run {
            // With no value held there is nothing to remove, and the holder is only refreshed.
            if (value == null) {
                ThreadManager.getInstance().runOnUi {
                    refresh()
                }
            } else {
                // A missing list is replaced by an empty one. In that branch nothing is searched,
                // because a new list has nothing to remove.
                if (value?.data == null) {
                    value?.data = ArrayList()
                } else {
                    // Remove the first unjoined user with a matching wps user id
                    value?.data?.let {
                        it.remove(it.find { user -> unjoinedWpsUserId == user.wpsUserId })
                    }
                }
                // The event is cleared so that observers treat the refresh as a plain list change.
                value?.event = ""
                // The list is edited on the calling thread, and only the refresh is inside
                // runOnUi.
                ThreadManager.getInstance().runOnUi {
                    refresh()
                }
            }
        }
    }

    /**
     * Removes the user from the unjoined map under its lock. The same object is then removed from
     * the held list, which is done without a lock or a refresh.
     */
    internal fun removeUnjoinedUser(uniqueID: String?) {
        val user = unjoinedUserSafeRun(RemoveUnjoinedUser(uniqueID, this))
        if (user != null) {
            meetingUnJoinedUserList?.value?.data?.remove(user)
        }
    }

    /**
     * Exactly 1 allows renaming. Compare canShowRenameView, which only rejects -1.
     */
    fun renameAllowEnable(): Boolean {
        return allowRenameLiveData.value == 1
    }

    /**
     * Uses postValue rather than a runOnUi block with a value write, unlike most setters here.
     */
    fun setAllowRename(allowRename: Int) {
        allowRenameLiveData.postValue(allowRename)
    }

    /**
     * Calls clear() on the socket-event holder, the same call safeClear makes on the apply-list
     * holders.
     */
    fun removeObserverSocketEvent() {
        socketEvent.clear()
    }

    /**
     * Removes by the bean's deviceId inside runOnUi.
     */
    fun removeMultiDevice(deviceUser: MeetingUserBean) {
        ThreadManager.getInstance().runOnUi {
            removeMultiDeviceOnUi(this, deviceUser)
        }
    }

    private fun removeMultiDeviceOnUi(helper: DataHelper, deviceUser: MeetingUserBean) {
        helper.removeMultiDeviceInBus(deviceUser)
    }

    /**
     * Nulls the whole multi-device holder inside runOnUi.
     */
    internal fun removeAllMultiDevice() {
        ThreadManager.getInstance().runOnUi {
            removeAllMultiDeviceOnUi(this)
        }
    }

    private fun removeAllMultiDeviceOnUi(helper: DataHelper) {
        helper.removeAllMultiDeviceInBus()
    }

    /**
     * Removes only the first device of this user inside runOnUi.
     */
    fun removeMultiDeviceByUserId(userId: String?) {
        ThreadManager.getInstance()
            .runOnUi {
                removeMultiDeviceByUserIdOnUi(this, userId)
            }
    }

    private fun removeMultiDeviceByUserIdOnUi(helper: DataHelper, userId: String?) {
        helper.removeMultiDeviceByUserIdInBus(userId)
    }

    /**
     * Removes the first device with this deviceId inside runOnUi.
     */
    internal fun removeMultiDeviceByDeviceId(deviceId: String?) {
        ThreadManager.getInstance().runOnUi {
            removeMultiDeviceByDeviceIdOnUi(this, deviceId)
        }
    }

    private fun removeMultiDeviceByDeviceIdOnUi(helper: DataHelper, deviceId: String?) {
        helper.removeMultiDeviceByDeviceIdInBus(deviceId)
    }

    /**
     * Posts the flag. isLayoutPollNotifyEnable reads only true as enabled.
     */
    fun setLayoutPollNotifyEnable(enable: Boolean) {
        layoutPollNotifyEnable.postValue(enable)
    }

    /**
     * Posts the flag. isExternalMemberJoinRestricted reads only true as restricted.
     */
    fun setExternalMemberJoinRestricted(isExternalMemberJoinRestricted: Boolean) {
        mExternalMemberJoinRestricted.postValue(isExternalMemberJoinRestricted)
    }

    /**
     * 更新布局轮询用户列表, 并标记本地用户是否在轮询中
     */
    fun setLayoutPolledUsers(users: List<LayoutPolledUser>?) {
        // Replaces the stored polled users. A null or empty input leaves the list empty.
        layoutPolledUsers.clear()
        if (!users.isNullOrEmpty()) {
            layoutPolledUsers.addAll(users)
        }
        // The unique id comes from its holder, or from the cached local user when that holder is
        // empty.
        var localUniqueId = this.localUniqueId.value
        if (TextUtils.isEmpty(localUniqueId)) {
            localUniqueId = localUser.value?.uniqueId
        }
        // Example: if the polled users have unique ids u1 and u2 and the local id is u2, true is
        // posted.
        val user = layoutPolledUsers.firstOrNull { it.uniqueId == localUniqueId }
        isPolledInLayout.postValue(user != null)
    }

    /**
     * The value overrides CommonApp.isOverseas() in isLocalOverseas from now on.
     */
    fun setLocalOverseas(isOverride: Boolean) {
        LogUtil.d("DataHelper", "setLocalOverseas | isOverride=$isOverride")
        curLocalOverseas = isOverride
    }

    /**
     * With fromType 0, the local source user's audioState is also updated. The status holder is
     * updated for every fromType.
     */
    fun setLocalUserAudioStatus(rtcDeviceStatus: Int, fromType: Int) {
        // Any other fromType leaves the source user alone and only updates the status holder.
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.audioState = rtcDeviceStatus
        }
        setAudioStatus(rtcDeviceStatus, fromType)
    }

    /**
     * Uses the same fromType 0 rule as setLocalUserAudioStatus, for cameraState.
     */
    fun setLocalUserCameraStatus(rtcDeviceStatus: Int, fromType: Int) {
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.cameraState = rtcDeviceStatus
        }
        setCameraStatus(rtcDeviceStatus, fromType)
    }

    /**
     * Uses the same fromType 0 rule, for micState.
     */
    fun setLocalUserMicroPhoneStatus(rtcDeviceStatus: Int, fromType: Int) {
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.micState = rtcDeviceStatus
        }
        setMicroStatus(rtcDeviceStatus, fromType)
    }

    /**
     * A null name is ignored. The name is set on the local combined user in place, without
     * publishing.
     */
    fun setLocalUserName(name: String?) {
        if (name != null) {
            getCombUser(localCombUserUniqueKey)?.name = name
        }
    }

    /**
     * Written in place on the local source user. Nothing happens when that user is unknown.
     */
    fun setLocalUserScreenShareAgoraId(agoraId: Int) {
        getSourceUserByUserId(localUserId?.value)?.screenAgoraUserId = agoraId
    }

    /**
     * Uses the same fromType 0 rule, for speakerState.
     */
    fun setLocalUserSpeakerState(rtcDeviceStatus: Int, fromType: Int) {
        if (fromType == 0) {
            getSourceUserByUserId(localUserId?.value)?.speakerState = rtcDeviceStatus
        }
        setSpeakerStatus(rtcDeviceStatus, fromType)
    }

    /**
     * 更新设备状态, 1~4 以外的状态统一按 0 处理
     */
    @MainThread
    fun setRtcStatus(rtcStatus: StateLiveData<Int>?, stateLiveData: Int, fromType: Int?) {
        // An empty holder is first seeded with the raw status and no fromType, so the first call
        // writes the holder twice. Example: a first call with 7 writes RTCStatus(7) and then
        // RTCStatus(0, fromType).
        if (rtcStatus?.value == null) {
            val status = RTCStatus(stateLiveData)
            rtcStatus?.value = status
        }
        // A null holder is ignored entirely.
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
                    // Every status outside 1 to 4 is stored as 0.
                    rtcStatus.value = RTCStatus(0, fromType)
                }
            }
        }
    }

    /***
     * 按主讲人、主持人和本地用户对用户列表排序
     */
    internal fun sortCombUserList() = SortTool.sortCombUserList(
        getCombUserList(),
        getSpeakerUniqueId(),
        hostUniqueId,
        localCombUserUniqueKey
    )

    /**
     * Lists with fewer than two devices are left untouched.
     */
    internal fun sortList(deviceUsers: MutableList<MeetingUserBean>?) {
        if (deviceUsers != null && deviceUsers.size >= 2) {
            // compareValues puts null uniqueIds first. Example: [c, null, a] becomes [null, a, c].
            deviceUsers.sortWith { o1, o2 -> compareValues(o1.uniqueId, o2.uniqueId) }
        }
    }

    /**
     * Does the same room-only check as the bean version, on the local WPS id and room id. Example:
     * without meeting info the WPS id is -1, and with room 0 the result is false.
     */
    fun isOnlyMeetingRoomUser(): Boolean =
        ((localWpsUserId == 0L) or (localMeetingRoomId == localWpsUserId)) and (localMeetingRoomId > 0L)

    /**
     * 更新音频路由状态, 0~5 以外的状态统一按 -1 处理
     */
    @MainThread
    fun setAudioRouteStatus(
        rtcStatus: StateLiveData<Int>?,
        stateLiveData: Int,
        fromType: Int? = 0
    ) {
        // Seeds an empty holder with the raw route first, then stores the normalised route. A
        // first call therefore writes twice.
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
                    // Any route outside 0 to 5 is stored as -1, the default that getAudioRoute
                    // returns.
                    rtcStatus.value = AudioRouteStatus(-1, fromType)
                }
            }
        }
    }

    /**
     * A null combined user gives false. Otherwise the room id must be positive and the WPS id must
     * be 0 or equal to the room id.
     */
    fun isOnlyMeetingRoomUser(combUser: CombUser?): Boolean {
        combUser?.run {
            return ((wpsUserId == 0L) or (meetingRoomId == wpsUserId)) and (meetingRoomId > 0L)
        }
        return false
    }

    /**
     * Checks the local user (by the local user id), so this follows the local user at the time of the call.
     */
    fun isHost(): Boolean = isHostUser(getLocalUser())

    /**
     * Checks the local user against the speaker with the three-way match of isSpeakerUser.
     */
    fun isSpeaker(): Boolean = isSpeakerUser(getLocalUser())
}

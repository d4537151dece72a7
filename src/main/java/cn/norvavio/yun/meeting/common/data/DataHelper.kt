package cn.norvavio.yun.meeting.common.data

import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

@Keep
class DataHelper : DataRepository() {
    private val sourceMapLock: Lock = ReentrantLock()
    private val combMapLock: Lock = ReentrantLock()
    private val rtcListLock: Lock = ReentrantLock()
    private val unjoinedMapLock: Lock = ReentrantLock()
    private val multiDevicesLock: Lock = ReentrantLock()

    companion object {
        const val TAG = "DataHelper"
    }

    /**
     * Runs block while holding combMapLock and returns its result. The lock is released even when
     * block throws, and since it is reentrant, nested calls on the same thread do not deadlock.
     */
    private fun <T> combUserSafeRun(block: DataHelper.() -> T): T {
        try {
            combMapLock.lock()
            return block(this)
        } finally {
            combMapLock.unlock()
        }
    }

    private fun <T> multiDevicesSafeRun(block: DataHelper.() -> T): T {
        try {
            multiDevicesLock.lock()
            return block(this)
        } finally {
            multiDevicesLock.unlock()
        }
    }

    private fun <T> rtcUserSafeRun(block: DataHelper.() -> T): T {
        try {
            rtcListLock.lock()
            return block(this)
        } finally {
            rtcListLock.unlock()
        }
    }

    private fun invokeLinkTvListObserver(
        observerList: (bus: Any?) -> Unit,
        obj: Any?
    ) {
        observerList(obj)
    }

    private fun invokeMultiDeviceListSecond(
        observerList: (bus: Any?) -> Unit,
        obj: Any?
    ) {
        observerList(obj)
    }

    private fun invokeMultiDeviceListFirst(observerList: (bus: Any?) -> Unit, obj: Any?) {
        observerList(obj)
    }

    private fun setAIMinutesFunctionValue(value: ResponseGetFunctionEnable.AIMinutes) {
        mAIMinutesFunction.value = value
    }

    private fun setApplySpeakStatusValue(value: ApplySpeakStatusBus) {
        meetingApplySpeakStatusBus.value = value
    }

    /**
     * Posts an empty bus rather than null, so observers always get a non-null value after a reset.
     */
    private fun resetUnJoinedUserList(liveData: MeetingLiveData<MeetingUnJoinUserListBus>) {
        liveData.value = MeetingUnJoinUserListBus()
    }

    /**
     * Reassigning the same object makes observers fire after its contents were changed in place.
     */
    private fun refreshUnJoinedUserList(liveData: MeetingLiveData<MeetingUnJoinUserListBus>) {
        liveData.value = liveData.value
    }

    /**
     * Inserts or replaces one device, keyed by deviceId. A replaced entry keeps its position
     * unsorted, and only a new entry triggers a sort.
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
        // A blank deviceId returns without posting, so a bus created just above is dropped.
        if (deviceUser.deviceId.isNullOrBlank()){
            return
        }
        var index = 0
        for (bean in list) {
            if (deviceUser.deviceId == bean.deviceId) {
                // The loop returns right after changing the list, so it never goes on iterating a
                // modified list.
                list.remove(bean)
                list.add(index, deviceUser)
                this.multiDeviceListBus.value = multiDeviceListBus
                return //只要找到了就直接返回
            }
            index++
        }
        //没有找到要添加，并进行排序
        val addResult = list.add(deviceUser)
        if (addResult) {
            //排序并刷新列表
            sortList(list)
            this.multiDeviceListBus.value = multiDeviceListBus
        }
    }

    /**
     * Each entry is merged the same way as in addMultiDeviceInBus, but observers are notified once
     * at the end, even if every entry was skipped.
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
        for (deviceUser in deviceUsers) {
            if (deviceUser.deviceId.isNullOrBlank()) {
                continue
            }
            var index = 0
            var hasFind = false //只更新的标识
            for (bean in list) {
                if (deviceUser.deviceId == bean.deviceId) {
                    // removeAt and add at the same index keep the slot. The break leaves the loop
                    // before the changed list is iterated again.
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
        this.multiDeviceListBus.value = multiDeviceListBus
    }

    /**
     * Only the first entry with a matching deviceId is removed. The value is reposted even when
     * nothing matched.
     */
    private fun removeMultiDeviceInBus(deviceUser: MeetingUserBean) {
        multiDeviceListBus ?: return//已经是null了就不用再置null了
        val value = multiDeviceListBus.value
        if (value == null || value.data == null) {
            return
        }
        val meetingUserBean = multiDeviceListBus.value?.data?.find {
            deviceUser.deviceId == it.deviceId
        }
        multiDeviceListBus.value?.data?.remove(meetingUserBean)
        multiDeviceListBus.value = multiDeviceListBus.value
    }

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
     * Only the first entry for this userId is removed, so other devices of the same user stay
     * listed.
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

    private fun removeAllMultiDeviceInBus() {
        multiDeviceListBus ?: return//已经是null了就不用再置null了
        multiDeviceListBus.value = null
    }

    private fun clearInBus() {
        safeClear()
    }

    private fun isDeviceAble(status: Int): Boolean {
        return status != 3 && status != 4
    }

    /**
     * An unknown userId gives false, as does a known one whose wpsUserId differs from the local
     * one.
     */
    private fun isLocalLinkUser(userId: String): Boolean {
        val user: MeetingUserBase? = sourcesUsersMap[userId]
        return user != null && user.wpsUserId == getLocalWpsUserId()
    }

    private fun setAudioStatusDeferred(stateLiveData: Int, fromType: Int?) {
        LogUtil.d(TAG, "setAudioStatus | stateLiveData = $stateLiveData  fromType = $fromType")
        setRtcStatus(audioStatusData, stateLiveData, fromType)
    }

    private fun setCameraStatusDeferred(stateLiveData: Int, fromType: Int?) {
        LogUtil.d(TAG, "setCameraStatus | stateLiveData = $stateLiveData  fromType = $fromType")
        setRtcStatus(cameraStatusData, stateLiveData, fromType)
    }

    private fun setAudioRouteStatusDeferred(stateLiveData: Int, fromType: Int?) {
        LogUtil.d(TAG, "setAudioRouteStatus | stateLiveData = $stateLiveData  fromType = $fromType")
        setAudioRouteStatus(audioRouteStatusData, stateLiveData, fromType)
    }

    /**
     * Any entry on the same device but held by another user is swapped for bean. The list is then
     * reposted so it follows the new audio user.
     */
    private fun setAudioUserValue(bean: MeetingUserBean?) {
        try {
            multiDeviceListBus?.value?.data?.let { list ->
                for (bean1 in list) {
                    if (bean != null && bean1.deviceId == bean.deviceId && bean1.userId != bean.userId) {
                        multiDeviceListBus?.value?.data?.remove(bean1)
                        multiDeviceListBus?.value?.data?.add(bean)
                    }
                }
            }
            audioUser.value = bean
            multiDeviceListBus.value = multiDeviceListBus.value
        } catch (e: Exception) {
        }
    }

    /**
     * Same swap as setAudioUserValue, here for the camera user.
     */
    private fun setCameraUserValue(bean: MeetingUserBean?) {
        multiDeviceListBus?.value?.data?.let {
            for (bean1 in it) {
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
     * Resets every live value first, then the backing maps and RTC users. meetingRoomId goes to 0L
     * and micTakeOverBus goes to false rather than null.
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
        clearUnjoinedUserMap()
        clearCombUserMap()
        clearSourceMap()
        clearRtcUsers()

        allowRenameLiveData.clear()

        LogUtil.d(TAG, "end clear dataHelper data")
    }
}

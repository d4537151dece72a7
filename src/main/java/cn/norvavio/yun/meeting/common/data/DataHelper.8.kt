package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.annotation.MainThread
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.DemoNotifyBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * Kept so the class survives code shrinking, because getSourceUserByUserId is also marked for
 * outside callers.
 */
@Keep
class DataHelper : DataRepository() {
    companion object {
        const val TAG = "DataHelper"

        /**
         * Created once on first use; the default lazy mode is synchronized, so every caller shares
         * this one helper.
         */
        val instance: DataHelper by lazy { DataHelper() }
    }


    /**
     * AI bot user ids are never accepted as the camera or audio source of a device.
     */
    internal fun isRtcAssignableUserId(userId: String?): Boolean {
        return !RtcAIBot.isAIBotFromUserId(userId)
    }

    internal fun putSourceUsers(userBeans: List<MeetingUserBean>?) {
        sourceUserSafeRun {
            userBeans?.forEach { user ->
                user.wpsUserId?.let { userId -> sourcesUsersMap?.put(userId, user) }
            }
        }
    }

    internal fun putUnjoinedUser(userBean: MeetingUnjoinedUser?) {
        sourceUserSafeRun {
            userBean?.let { user ->
                user.uniqueId?.let { id -> unjoinedUsersMap?.put(id, user) }
            }
        }
    }

    fun setCameraDevice(rtcDeviceInfo: MeetingRTCUserBean) {
        LogUtil.d(TAG, "setCameraDevice | rtcDeviceInfo = ${rtcDeviceInfo}")

        // A rejected AI bot leaves the stored device and the comb user untouched; previousDevice
        // is read only for the log.
        if (isRtcAssignableUserId(rtcDeviceInfo.cameraUserId).not()) {
            val previousDevice = getRTCUserBean(rtcDeviceInfo.combUserUniqueKey)
            LogUtil.w(
                TAG,
                "拒绝将 AI Bot 设置为视频设备，已保持原设备，hasPrevious=${previousDevice?.cameraUserId.isNullOrEmpty().not()}"
            )
            return
        }

        rtcUserSafeRun {
            var isSetOk = false
            // Every entry with the same combUserUniqueKey is updated, not only the first.
            rtcUsers?.forEach {
                if (it.combUserUniqueKey == rtcDeviceInfo.combUserUniqueKey) {
                    it.cameraUserId = rtcDeviceInfo.cameraUserId
                    isSetOk = true
                }
            }
            if (!isSetOk) {
                // The new entry copies only these four fields; audioUserId stays unset until
                // setAudioDevice runs.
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
                    combUser.cameraUser = null
                } else {
                    combUser.cameraUser = getSourceUserByUserId(rtcDeviceInfo.cameraUserId)
                }
            }
        }
    }


    fun setAudioDevice(rtcDeviceInfo: MeetingRTCUserBean) {
        LogUtil.d(TAG, "setAudioDevice | rtcDeviceInfo = ${rtcDeviceInfo}")

        if (isRtcAssignableUserId(rtcDeviceInfo.audioUserId).not()) {
            val previousDevice = getRTCUserBean(rtcDeviceInfo.combUserUniqueKey)
            LogUtil.w(
                TAG,
                "拒绝将 AI Bot 设置为音频设备，已保持原设备，hasPrevious=${previousDevice?.audioUserId.isNullOrEmpty().not()}"
            )
            return
        }

        rtcUserSafeRun {
            var isSetOk = false
            rtcUsers?.forEach {
                // Every entry with the same combUserUniqueKey is updated, not only the first.
                if (it.combUserUniqueKey == rtcDeviceInfo.combUserUniqueKey) {
                    it.audioUserId = rtcDeviceInfo.audioUserId
                    isSetOk = true
                }
            }
            if (!isSetOk) {
                // The new entry copies only these four fields; cameraUserId stays unset until
                // setCameraDevice runs.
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
                    combUser.audioUser = null
                } else {
                    combUser.audioUser = getSourceUserByUserId(rtcDeviceInfo.audioUserId)
                }
            }
        }
    }

    /**
     * The current bus object is changed in place and then refreshed, so observers receive the same
     * instance. With no current value only the refresh runs.
     */
    private fun setCameraUserOnUi(helper: DataHelper, meetingUser: MeetingUserBean?) {
        (helper.meetingCameraUserData.value as MeetingUserBus?)?.let {
            it.event = ""
            it.data = meetingUser
            it.eventCode = WsCode.Type.MOBILE.CAMERA_SOURCE_CHANGE
        }
        helper.meetingCameraUserData.refresh()
    }


    @MainThread
    fun setCameraUser(meetingUser: MeetingUserBean?) {
        LogUtil.d(TAG, "setCameraUser | meetingUsers =  ${meetingUser?.toString()}")
        ThreadManager.getInstance().runOnUi {
            setCameraUserOnUi(this, meetingUser)
        }
    }


    private fun setAudioUserOnUi(helper: DataHelper, meetingUser: MeetingUserBean?) {
        (helper.meetingAudioUserData.value as MeetingUserBus?)?.let {
            it.event = ""
            it.data = meetingUser
            it.eventCode = WsCode.Type.MOBILE.AUDIO_SOURCE_CHANGE
        }
        helper.meetingAudioUserData.refresh()
    }

    @MainThread
    fun setAudioUser(meetingUser: MeetingUserBean?) {
        LogUtil.d(TAG, "setAudioUser |  meetingUser = ${meetingUser?.toString()}")
        ThreadManager.getInstance().runOnUi {
            setAudioUserOnUi(this, meetingUser)
        }
    }

    private fun setCameraStatusOnUi(stateLiveData: Int, fromType: Int?, helper: DataHelper) {
        (helper.meetingCameraStatusData.value as? MeetingStatusBus)?.let {
            it.event = ""
            it.data = stateLiveData
            it.fromType = fromType
            it.eventCode = WsCode.Type.MOBILE.USER_CAMERA_OP
        }
        helper.meetingCameraStatusData.refresh()
    }

    @MainThread
    fun setCameraStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setCameraStatusOnUi(stateLiveData, fromType, this)
        }
    }

    private fun setAudioStatusOnUi(stateLiveData: Int, fromType: Int?, helper: DataHelper) {
        (helper.meetingAudioStatusData.value as? MeetingStatusBus)?.let {
            it.event = ""
            it.data = stateLiveData
            it.fromType = fromType
            it.eventCode = WsCode.Type.MOBILE.USER_AUDIO_OP
        }
        helper.meetingAudioStatusData.refresh()
    }

    fun setAudioStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setAudioStatusOnUi(stateLiveData, fromType, this)
        }
    }

    /**
     * Unlike the camera and audio status setters, no eventCode is set here.
     */
    private fun setAudioRouteStatusOnUi(stateLiveData: Int, fromType: Int?, helper: DataHelper) {
        (helper.meetingAudioRouteStatusData.value as? MeetingStatusBus)?.let {
            it.event = ""
            it.data = stateLiveData
            it.fromType = fromType
        }
        helper.meetingAudioRouteStatusData.refresh()
    }

    @MainThread
    fun setAudioRouteStatus(stateLiveData: Int, fromType: Int?) {
        ThreadManager.getInstance().runOnUi {
            setAudioRouteStatusOnUi(stateLiveData, fromType, this)
        }
    }

    private fun setDemoOnUi(helper: DataHelper, value: DemoNotifyBus?) {
        (helper.meetingDemoNotify.value)?.let {
            it.event = ""
            it.data = value
        }
        helper.meetingDemoNotify.refresh()
    }

    internal fun setDemo(value: DemoNotifyBus?) {
        ThreadManager.getInstance().runOnUi {
            setDemoOnUi(this, value)
        }
    }

    private fun setDurationBalanceBusOnUi(helper: DataHelper, value: DurationBalanceBus?) {
        // The flag follows whether a balance is present, so passing null turns it off.
        helper.isUseDurationBalanceBus = value != null
        (helper.meetingDurationBalanceBus.value)?.let {
            it.event = ""
            it.data = value
        }
        helper.meetingDurationBalanceBus.refresh()
    }

    internal fun setDurationBalanceBus(value: DurationBalanceBus?) {
        ThreadManager.getInstance().runOnUi {
            setDurationBalanceBusOnUi(this, value)
        }
    }

    private fun setApplySpeakStatusOnUi(helper: DataHelper, value: ApplySpeakStatusBus) {
        helper.meetingApplySpeakStatusBus.value = value
    }

    internal fun setApplySpeakStatus(value: ApplySpeakStatusBus) {
        ThreadManager.getInstance().runOnUi {
            setApplySpeakStatusOnUi(this, value)
        }
    }

    private fun setHostOnUi(value: BaseUserBus?, helper: DataHelper) {
        helper.meetingHostUserListBus.value = value
    }

    internal fun setHost(value: BaseUserBus?) {
        ThreadManager.getInstance().runOnUi {
            setHostOnUi(value, this)
        }
    }

    private fun setCreatorOnUi(helper: DataHelper, value: BaseUserBus?) {
        helper.meetingCreatorUserListBus.value = value
    }

    internal fun setCreator(value: BaseUserBus?) {
        ThreadManager.getInstance().runOnUi {
            setCreatorOnUi(this, value)
        }
    }

    internal fun retainAllSourceUsers(userBeans: HashSet<String>) {
        sourceUserSafeRun {
            sourcesUsersMap?.let {
                // filterKeys builds a new map, so the kept entries survive the clear below.
                // Filtering after the clear would leave the map empty.
                val map = it.filterKeys { wpsUserId -> userBeans.contains(wpsUserId) }
                sourcesUsersMap?.clear()
                sourcesUsersMap?.putAll(map)
            }
        }
    }

    internal fun retainAllCombUsers(userBeans: HashSet<String>) {
        combUserSafeRun {
            meetingCombUserMap?.let {
                val map = it.filterKeys { wpsUserId -> userBeans.contains(wpsUserId) }
                meetingCombUserMap?.clear()
                meetingCombUserMap?.putAll(map)
            }
        }
    }

    private fun setCombUserListOnUi(helper: DataHelper, value: MeetingUserListBus?) {
        helper.meetingCombUserList.value = value
    }

    internal fun setCombUserList(value: MeetingUserListBus?) {
        ThreadManager.getInstance().runOnUi {
            setCombUserListOnUi(this, value)
        }
    }

    internal fun removeCombUser(value: CombUser) {
        // An empty key is ignored, so entries without a key are never removed.
        if (TextUtils.isEmpty(value.combUserUniqueKey)) return
        meetingCombUserList?.value?.data?.let { data ->
            data.forEachIndexed { index, combUser ->
                if (combUser.combUserUniqueKey == value.combUserUniqueKey) {
                    data.removeAt(index)
                    // Returning right after removeAt stops the loop on the shifted list; only the
                    // first match is removed.
                    return
                }
            }
        }
    }

    /**
     * Returns the removed comb user, or null when the key is null or absent.
     */
    internal fun removeCombUserFromMap(combUserUniqueKey: String?): CombUser? {
        return combUserSafeRun {
            combUserUniqueKey?.let { key -> meetingCombUserMap?.remove(key) }
        }
    }

    private fun setAIMinutesFunctionOnUi(
        helper: DataHelper,
        value: ResponseGetFunctionEnable.AIMinutes
    ) {
        (helper.meetingAIMinutesFunctionEnable.value)?.let {
            it.event = ""
            it.data = value
        }
        helper.meetingAIMinutesFunctionEnable.refresh()
    }

    internal fun setAIMinutesFunction(value: ResponseGetFunctionEnable.AIMinutes) {
        ThreadManager.getInstance().runOnUi {
            setAIMinutesFunctionOnUi(this, value)
        }
    }

    internal fun removeRTCUserBean(combUserUniqueKey: String?) {
        // A null key returns early, so entries whose key is null are never removed.
        if (combUserUniqueKey == null) return
        rtcUserSafeRun {
            rtcUsers?.let {
                for (index in it.indices) {
                    if (combUserUniqueKey == it[index].combUserUniqueKey) {
                        it.removeAt(index)
                        // Stopping after the removal keeps the loop off shifted indices; only the
                        // first match is removed.
                        break
                    }
                }
            }
        }
    }

    fun removeSourceUser(userId: String?) {
        sourceUserSafeRun {
            userId?.let { id -> sourcesUsersMap?.remove(id) }
        }
    }

    internal fun removeUnJoinedUserList(unjoinedWpsUserId: Long) {
        meetingUnJoinedUserList?.run {
            // Without a current value there is nothing to remove, so observers are only refreshed.
            if (value == null) {
                ThreadManager.getInstance().runOnUi {
                    refresh()
                }
            } else {
                if (value?.data == null) {
                    // A missing list is replaced by an empty one, which has nothing to remove.
                    value?.data = ArrayList()
                } else {
                    // Remove the first unjoined user with a matching wps user id
                    value?.data?.let {
                        // When no user matches, find returns null and the remove call leaves the
                        // list unchanged.
                        it.remove(it.find { user -> unjoinedWpsUserId == user.wpsUserId })
                    }
                }
                value?.event = ""
                ThreadManager.getInstance().runOnUi {
                    refresh()
                }
            }
        }
    }

    internal fun removeUnjoinedUser(uniqueID: String?) {
        // The user is taken out of the map first; the same object is then removed from the
        // observed list.
        val user = unjoinedUserSafeRun {
            uniqueID?.let { id -> unjoinedUsersMap?.remove(id) }
        }
        if (user != null) {
            meetingUnJoinedUserList?.value?.data?.remove(user)
        }
    }

    fun renameAllowEnable(): Boolean {
        // Only the value 1 allows renaming; null or any other value does not.
        return allowRenameLiveData.value == 1
    }

    fun setAllowRename(allowRename: Int) {
        // postValue is asynchronous, so renameAllowEnable called right after may still see the old
        // value.
        allowRenameLiveData.postValue(allowRename)
    }

    fun removeObserverSocketEvent() {
        socketEvent.clear()
    }


    @Keep
    fun getSourceUserByUserId(userId: String?): MeetingUserBean? {
        // Null and empty ids return null without a map lookup.
        if (TextUtils.isEmpty(userId)) return null
        return sourcesUsersMap?.get(userId)
    }

    fun removeMultiDevice(deviceUser: MeetingUserBean) {
        ThreadManager.getInstance().runOnUi {
            removeMultiDeviceOnUi(this, deviceUser)
        }
    }

    private fun removeMultiDeviceOnUi(helper: DataHelper, deviceUser: MeetingUserBean) {
        helper.multiDeviceUser.remove(deviceUser)
    }

    internal fun removeAllMultiDevice() {
        ThreadManager.getInstance().runOnUi {
            removeAllMultiDeviceOnUi(this)
        }
    }

    private fun removeAllMultiDeviceOnUi(helper: DataHelper) {
        helper.multiDeviceUser.clear()
    }

    fun removeMultiDeviceByUserId(userId: String?) {
        ThreadManager.getInstance()
            .runOnUi {
                removeMultiDeviceByUserIdOnUi(this, userId)
            }
    }

    private fun removeMultiDeviceByUserIdOnUi(helper: DataHelper, userId: String?) {
        val iterator =
            multiDeviceUser.iterator()
        while (iterator.hasNext()) {
            val meetingUserBean = iterator.next()
            // TextUtils.equals treats two nulls as equal, so a null userId matches a user whose
            // wpsUserId is null.
            if (TextUtils.equals(userId, meetingUserBean.wpsUserId)) {
                helper.multiDeviceUser.remove(meetingUserBean)
                // Breaking right after removing through the collection keeps the iterator from
                // advancing over a modified collection; only the first match is removed.
                break
            }
        }
    }

    internal fun removeMultiDeviceByDeviceId(deviceId: String?) {
        ThreadManager.getInstance().runOnUi {
            removeMultiDeviceByDeviceIdOnUi(this, deviceId)
        }
    }

    private fun removeMultiDeviceByDeviceIdOnUi(helper: DataHelper, deviceId: String?) {
        val iterator =
            multiDeviceUser.iterator()
        while (iterator.hasNext()) {
            val meetingUserBean = iterator.next()
            // TextUtils.equals treats two nulls as equal, so a null deviceId matches a user whose
            // socketClientId is null.
            if (TextUtils.equals(deviceId, meetingUserBean.socketClientId)) {
                helper.multiDeviceUser.remove(meetingUserBean)
                // Breaking right after removing through the collection keeps the iterator from
                // advancing over a modified collection; only the first match is removed.
                break
            }
        }
    }

    fun setLayoutPollNotifyEnable(enable: Boolean) {
        layoutPollNotifyEnable.postValue(enable)
    }

    fun setExternalMemberJoinRestricted(isExternalMemberJoinRestricted: Boolean) {
        mExternalMemberJoinRestricted.postValue(isExternalMemberJoinRestricted)
    }
}

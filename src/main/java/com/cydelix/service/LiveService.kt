/*
 * Tracks live-streaming state for the current meeting through a MeetingCallBack registered on the
 * MeetingManager at construction and removed in release. Property events for status, start user,
 * mode and duration update cached fields and are passed on to every registered
 * LiveServiceCallback. Getters return cached values when set and otherwise read properties from
 * the manager, falling back to defaults after OnBeforeQuit. Start, stop, pause, resume and
 * change-user calls forward to the manager.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.LiveParam
import com.tang.meetingsdk.LiveMsgType
import com.tang.meetingsdk.VariantValue
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LiveService : BaseService() {

    companion object {
        private const val TAG = "LiveService"

        /**
         * Start types passed to meetingManager.startLive; startLive picks one from ConfigService
         * flags.
         */
        private const val LIVE_START_DEFAULT = 0
        private const val LIVE_START_WITHOUT_RECORD = 1
        private const val LIVE_START_WITH_RECORD = 2
    }

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface LiveServiceCallback {
        fun onLiveModeChanged(oldValue: Int, newValue: Int) {}

        fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {}

        fun onLiveDurationChanged(oldValue: Long, newValue: Long) {}

        fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {}
    }

    /**
     * Read once at construction; when it is null every command is a no-op and the getters return
     * their defaults.
     */
    private val meetingManager: MeetingManager? = TangService.getInstance().meetingManager

    // 记录当前直播状态
    private var currentLiveStatus = -1L
    /**
     * -1 means no mode has been read yet; it is rewritten on the main thread after each liveMode
     * event.
     */
    internal var currentLiveMode = -1
    /**
     * 0 means unknown; getStartLiveUserId trusts this cache only when it is greater than 0.
     */
    private var currentLiveStartUser: Long = 0L
    /**
     * Set by OnBeforeQuit and never cleared here; after that getLiveMode returns -1 and
     * getLiveStatus returns 0.
     */
    private var isQuitBefore = false

    /**
     * add does not check for duplicates, so a listener added twice is notified twice.
     */
    private val liveServiceCallbackList = ArrayList<LiveServiceCallback>()

    fun addLiveServiceCallback(callback: LiveServiceCallback) {
        liveServiceCallbackList.add(callback)
    }

    fun changeLiveUser() {
        LogUtil.i(TAG, "change live user")
        meetingManager?.changeLiveUser()
    }

    private val meetingManagerCallback = object : MeetingCallBack {

        override fun OnBeforeQuit() {
            isQuitBefore = true
        }

        override fun onLiveOperationFailed(msgType: LiveMsgType?, code: Long) {
            LogUtil.e(TAG, "onLiveOperationFailed, type: $msgType, code:$code")
        }

        // propName : variant name
        override fun onPropertyChanged(propName: String?, oldProp: VariantValue?, newProp: VariantValue?, from: Long) {
            // A null name becomes "" and matches no branch, so the event is ignored.
            when (propName ?: "") {
                "meetingReady" -> {
                    //当进入会议，并可以修改值的时候则去请求当前直播状态
                    val meetingReady = CommonUtil.getVariantValue(newProp, true)!!
                    if (meetingReady) {
                        meetingManager?.liveStatus
                    }
                }
                // 直播状态
                "liveStatus" -> {
                    val newLiveStatus = CommonUtil.getVariantValue(newProp, 0L)
                    val oldLiveStatus = CommonUtil.getVariantValue(oldProp, 0L)
                    // The check is against the cache, not oldProp, so a repeated status is silent;
                    // e.g. cache -1 and new 2 notifies, a second 2 does not.
                    if (currentLiveStatus != newLiveStatus) {
                        LogUtil.i(TAG, "live status change: $oldLiveStatus -> $newLiveStatus")
                        currentLiveStatus = newLiveStatus!!
                        liveServiceCallbackList.forEach {
                            it.onLiveStatusChanged(oldLiveStatus!!, newLiveStatus)
                        }
                    }
                }
                "liveMode" -> {
                    // The mode is read from the manager through getLiveMode instead of from
                    // newProp, so after a quit listeners see -1.
                    MainScope().launch {
                        val oldValue = currentLiveMode
                        val newValue = getLiveMode()
                        currentLiveMode = newValue
                        LogUtil.i(TAG, "liveMode changed: $oldValue -> $newValue")
                        if (oldValue != newValue) {
                            liveServiceCallbackList.forEach {
                                it.onLiveModeChanged(oldValue, currentLiveMode)
                            }
                        }
                    }

                }
                "liveStartUserID" -> {
                    val newStartId = CommonUtil.getVariantValue(newProp, 0L)
                    val oldStartId = CommonUtil.getVariantValue(oldProp, 0L)
                    // Same cache-based filter as liveStatus, so a repeated user ID is not passed
                    // on.
                    if (currentLiveStartUser != newStartId) {
                        currentLiveStartUser = newStartId!!
                        LogUtil.i(TAG, "live user id change: $oldStartId -> $newStartId")
                        liveServiceCallbackList.forEach {
                            it.onStartLiveUserChanged(oldStartId!!, newStartId)
                        }
                    }
                }
                "liveDuration" -> {
                    val newDuration = CommonUtil.getVariantValue(newProp, 0L)
                    val oldDuration = CommonUtil.getVariantValue(oldProp, 0L)
                    LogUtil.i(TAG, "live duration change: $oldDuration -> $newDuration")
                    // Duration has no change check; every event reaches listeners.
                    liveServiceCallbackList.forEach {
                        it.onLiveDurationChanged(oldDuration!!, newDuration!!)
                    }
                }
            }
        }
    }

    init {
        // Listening starts when the service is built and lasts until release removes this
        // callback.
        meetingManager?.addMeetingCallBackList(meetingManagerCallback)
    }

    override fun release() {
        super.release()
        meetingManager?.removeMeetingCallBackList(meetingManagerCallback)
    }

    fun getCurrentListStatus(): Long = currentLiveStatus
    /**
     * JvmName keeps each property's Java getter from clashing with the explicit getX function of
     * the same name.
     */
    val currentListStatus: Long
        @JvmName("currentListStatusValue") get() = getCurrentListStatus()

    // 获取当前直播时长
    fun getLiveDuration(): Long = TangService.getInstance().getLiveDuration()
    val liveDuration: Long
        @JvmName("liveDurationValue") get() = getLiveDuration()
    val liveParam: LiveParam
        @JvmName("liveParamValue") get() = getLiveParam()
    val liveMode: Int
        @JvmName("liveModeValue") get() = getLiveMode()

    fun removeLiveServiceCallback(callback: LiveServiceCallback) {
        liveServiceCallbackList.remove(callback)
    }

    /**
     * Nothing is cached; each call makes three fresh TangService queries.
     */
    fun getLiveParam(): LiveParam {
        // 处理实时获取直播数据
        return LiveParam(TangService.getInstance().getLiveDuration(), TangService.getInstance().getLiveStartTime(), TangService.getInstance().getLiveEndTime())
    }

    fun getLiveMode(): Int = if (isQuitBefore) {
        -1
    } else {
        meetingManager?.getPropertyValue("liveMode", -1) ?: -1
    }

    val liveStatus: Long
        @JvmName("liveStatusValue") get() = getLiveStatus()
    val startLiveUserId: Long
        @JvmName("startLiveUserIdValue") get() = getStartLiveUserId()

    /**
     * Checks run in order: after quit it returns 0, then a cached status of 0 or more, then 0 if
     * there is no manager or live is off, and only then the manager property.
     */
    fun getLiveStatus(): Long {
        if (isQuitBefore) {
            return 0L
        }

        if (currentLiveStatus >= 0) {
            return currentLiveStatus
        }

        if (meetingManager == null || !ConfigService.isLive()) {
            return 0
        }

        // The status request runs before the property read; its own result is discarded.
        meetingManager.liveStatus
        val status = meetingManager.getPropertyValue("liveStatus", 0L) ?: 0L
        LogUtil.i(TAG, "current live status: $status")
        return status
    }

    /**
     * A positive cache is returned before the quit check, unlike getLiveStatus, so a known start
     * user survives OnBeforeQuit.
     */
    fun getStartLiveUserId(): Long {
        if (currentLiveStartUser > 0) {
            return currentLiveStartUser
        }

        if (isQuitBefore || meetingManager == null || !ConfigService.isLive()) {
            LogUtil.e(TAG, "meetingManager is null, fail to get user id")
            return 0L
        }

        val userId: Long = meetingManager.getPropertyValue("liveStartUserID", 0L) ?: 0L
        LogUtil.i(TAG, "current start user id: $userId")
        return userId
    }

    fun isLiveStartedByMe(userId: Long): Boolean {
        val startUserId = getStartLiveUserId()
        if (startUserId == userId) {
            val liveStatus = getLiveStatus()
            // True only if the IDs match and the status is 1, 2, 3 or 6; e.g. start user 5, caller
            // 5, status 2 gives true, status 0 gives false.
            return listOf(1L, 2L, 3L, 6L).contains(liveStatus)
        }

        return false
    }

    fun notifyLiveUserChanged(from: Long, to: Long) {
    }

    fun pauseLive() {
        LogUtil.i(TAG, "do pauseLive()")
        meetingManager?.pauseLive()
        // For cloud-event live, config item 72 is written as "0" after the pause, and only when it
        // holds another value.
        if (ConfigService.isLiveFromCloudEvent()) {
            if (meetingManager?.getConfigDataItem(72L) != "0") {
                LogUtil.i(TAG, "cancel sync after pause live")
                meetingManager?.setConfigDataItem(72L, "0")
            }
        }
    }

    fun queryLiveStatus(): Boolean {
        // A null manager makes the comparison false, so this returns false.
        return ConfigService.isLive() && meetingManager?.liveStatus == true
    }

    fun resumeLive() {
        LogUtil.i(TAG, "do resumeLive()")
        meetingManager?.resumeLive()
    }

    fun startLive(url: String, layout: String) {
        if (meetingManager != null) {
            LogUtil.i(TAG, "do startLive()")
            // Client start wins and gives 0; otherwise manual record start gives 1, and any other
            // case gives 2.
            val startType = if (ConfigService.isLiveFromClient()) {
                LIVE_START_DEFAULT
            } else if (ConfigService.isManualStartLiveRecord()) {
                LIVE_START_WITHOUT_RECORD
            } else {
                LIVE_START_WITH_RECORD
            }
            meetingManager.startLive(url, layout, startType)
        }
    }

    fun stopLive() {
        // Without a manager the call does nothing and is not logged.
        if (meetingManager != null) {
            LogUtil.i(TAG, "do stopLive()")
            meetingManager.stopLive()
        }
    }
}

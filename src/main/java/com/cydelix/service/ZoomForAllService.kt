/*
 * Mirrors meeting config item 163 as a parsed ZoomForAllInfo, so that a chosen user's video or
 * share can be shown zoomed for every attendee. Writes go out as JSON through MeetingService, and
 * changes come back through configDataItemChanged into onZoomForAllConfigChanged, which parses the
 * value, swaps zoomForAllInfo, decides on a toast and notifies registered callbacks.
 * clearBecauseTargetUserLeft and restoreIfTargetUserRejoined change the local state without
 * writing the config item. They share suppressCancelToastForUserId and a single 400 ms main-thread
 * retry that re-notifies callbacks. Construction registers the meeting callback, and release
 * removes it and resets all state.
 */
package com.cydelix.service

import android.os.Handler
import android.os.Looper
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.components.QsToast
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R

class ZoomForAllService : BaseService(), MeetingServiceCallBack {

    companion object {
        private const val TAG = "ZoomForAllService"
    }

    interface ZoomForAllCallback {
        fun onZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?)
    }

    /**
     * Holds null when the item is missing, blank, "{}", "null" or unparseable. It is assigned only
     * inside this class.
     */
    var zoomForAllInfo: ZoomForAllInfo? = null
        private set
    /**
     * Gives Java callers a separately named method for the same value, so it does not clash with
     * the property's generated getter.
     */
    @JvmName("zoomForAllInfoValue") fun getZoomForAllInfo(): ZoomForAllInfo? = zoomForAllInfo
    /**
     * Holds the user id whose cancel toast should be skipped, with 0 meaning none. It is a single
     * slot, so a newer mark overwrites an older one.
     */
    private var suppressCancelToastForUserId: Long = 0L

    /**
     * The init block reads this, so the meeting service is resolved while the object is being
     * constructed.
     */
    private val meetingService: MeetingService by lazy { obtainService(MeetingService::class.java) }

    private val userService: UserService by lazy { obtainService(UserService::class.java) }
    private val streamService: StreamService by lazy { obtainService(StreamService::class.java) }

    private val gson: Gson by lazy { Gson() }
    /**
     * addCallback skips duplicates, and notifyZoomForAllChanged calls the entries in the order
     * they were added.
     */
    private val callbacks: MutableList<ZoomForAllCallback> = ArrayList()
    private val meetingServiceCallback = object : MeetingServiceCallBack {
        override fun configDataItemChanged(key: Long, oldValue: String?, newValue: String?) {
            // Only key 163 is forwarded. Changes to every other config item are ignored here.
            if (key == 163L) {
                onZoomForAllConfigChanged(oldValue, newValue)
            }
        }

        override fun onReconnected() {
            // After a reconnect the item is read again, because changes made while disconnected
            // would otherwise be missed.
            initFromConfig()
        }
    }

    init {
        meetingService.addMeetingCallback(meetingServiceCallback)
    }

    /**
     * oldValue is passed as null, but the handler only logs it and takes the previous state from
     * zoomForAllInfo.
     */
    fun initFromConfig() {
        val value = meetingService.getConfigDataItem(163L)
        onZoomForAllConfigChanged(null, value)
    }

    fun addCallback(callback: ZoomForAllCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: ZoomForAllCallback) {
        callbacks.remove(callback)
    }

    /**
     * gnet_meeting 未开启关闭视频与音频（ConfigService.isShowVideoCloseAttendee() 为 false）时不支持视频放大，
     * 仅剩「共享放大」可用（共享人可放大自己桌面）。
     */
    fun canZoomForAll(user: GNetUser): Boolean {
        // The pool-mode check comes first, so a sharing user still gets false when currentPoolMode
        // is 4. Outside that mode, sharing users pass without the attendee config check.
        if (isPureAvatarLayout()) return false
        if (user.isVideoShare) return true
        return ConfigService.isShowVideoCloseAttendee()
    }

    /**
     * 取消 Zoom for all，清空配置项 163
     */
    fun cancelZoomForAll(): Boolean {
        // The "{}" value parses to null when it comes back, so callers see it as a cancel. The
        // result is whatever the meeting service returns.
        return meetingService.setConfigDataItemForCurrentMeeting(163L, "{}")
    }

    /**
     * 将指定用户视频设置为所有人放大显示，写入配置项 163
     *
     * @param showToast 仅用于日志记录，默认 true
     */
    fun setZoomForAll(user: GNetUser, showToast: Boolean = true): Boolean {
        if (!canZoomForAll(user)) return false

        val self = userService.self
        // Builds a type 1 info holding the target id and self id. zoomForAllInfo is not changed
        // here and waits for the config change to arrive.
        val zoomForAllInfo = ZoomForAllInfo(1, null, user.userId, self.userId)
        return sendZoomForAllConfig(zoomForAllInfo, showToast)
    }

    /**
     * 目标视频离会时本地清除 ZoomForAll 状态（不写 meetingService）
     */
    fun clearBecauseTargetUserLeft() {
        // Acts only on type 1 info. A missing userId becomes 0, and markTargetUserLeaving ignores
        // that value.
        val oldInfo = zoomForAllInfo ?: return
        if (oldInfo.type != 1) return
        val targetUserId = oldInfo.userId ?: 0L
        LogUtil.i(TAG, "clearBecauseTargetUserLeft: userId=$targetUserId")
        markTargetUserLeaving(targetUserId)
        // Drops any pending re-notify so it cannot fire for a zoom that is being cleared.
        cancelPoolRefreshRetry()
        zoomForAllInfo = null
        // No toast comes from this path, and a later cancel in the config sees a null oldInfo,
        // which keeps oldActive false.
        notifyZoomForAllChanged(oldInfo, null)
        clearSuppressCancelToastIfMatched(targetUserId)
    }

    /**
     * 指定用户的视频是否被所有人放大
     */
    fun isUserZoomedForAll(userId: Long): Boolean {
        val info = zoomForAllInfo ?: return false
        // Only type 1 counts, so a share-type zoom on the same user returns false.
        return info.type == 1 && info.userId == userId
    }

    /**
     * 当前是否有任何 Zoom for all
     */
    fun isZoomForAllActive(): Boolean {
        val info = zoomForAllInfo ?: return false
        return info.isActive() || info.isShareType()
    }

    /**
     * 被放大视频的用户 ID，无则返回 0
     */
    fun getZoomedUserId(): Long {
        // Returns the userId for any type, not only video zooms.
        return zoomForAllInfo?.userId ?: 0L
    }

    val zoomedUserId: Long
        @JvmName("zoomedUserIdValue") get() = getZoomedUserId()

    /**
     * 目标主动离会时记录，避免 configDataItemChanged 误报「已取消 all people」
     */
    fun markTargetUserLeaving(userId: Long) {
        // Non-positive ids are ignored, so any earlier suppression is left in place.
        if (userId > 0L) {
            suppressCancelToastForUserId = userId
        }
    }

    /**
     * 目标用户重新出现在在线列表中时，恢复视频放大状态并上报 onZoomForAllChanged。
     */
    fun restoreIfTargetUserRejoined(users: List<GNetUser>) {
        if (users.isEmpty()) return
        // Reads the config rather than zoomForAllInfo, because a local clear leaves the config
        // item unchanged. For example, if user 42 leaves, the state is cleared locally, and once
        // 42 appears in users the stored video zoom is applied again.
        val parsed = parseZoomForAllInfo(meetingService.getConfigDataItem(163L))
            ?: return
        if (!parsed.isVideoType()) return
        val targetUserId = parsed.userId ?: return
        if (targetUserId <= 0L) return
        if (users.none { it.userId == targetUserId }) return
        // When the same target is already active, nothing is reassigned, and callbacks are only
        // re-notified after a delay.
        zoomForAllInfo?.let { current ->
            if (current.isVideoType() && current.userId == targetUserId && isZoomForAllActive()) {
                LogUtil.i(TAG, "restoreIfTargetUserRejoined: already active, schedule pool refresh userId=$targetUserId")
                clearSuppressCancelToastIfMatched(targetUserId)
                schedulePoolRefreshRetry(targetUserId)
                return
            }
        }
        // A different active zoom takes priority, so the stored one is not restored over it.
        if (isZoomForAllActive()) return

        val oldInfo = zoomForAllInfo
        LogUtil.i(TAG, "restoreIfTargetUserRejoined: restore zoom for userId=$targetUserId, info=$parsed")
        // Restoring goes straight to notify, so no activate toast is shown.
        zoomForAllInfo = parsed
        clearSuppressCancelToastIfMatched(targetUserId)
        notifyZoomForAllChanged(oldInfo, parsed)
        schedulePoolRefreshRetry(targetUserId)
    }

    private var poolRefreshRetryRunnable: Runnable? = null
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * At most one retry is pending at a time, and scheduling again replaces it. When it runs, it
     * re-checks that the target is still zoomed and that findUser returns a positive id, then
     * notifies with identical old and new info.
     */
    private fun schedulePoolRefreshRetry(targetUserId: Long) {
        cancelPoolRefreshRetry()
        val runnable = Runnable {
            poolRefreshRetryRunnable = null
            if (!isUserZoomedForAll(targetUserId)) return@Runnable
            if (userService.findUser(targetUserId).userId <= 0L) return@Runnable
            val info = zoomForAllInfo ?: return@Runnable
            LogUtil.i(TAG, "restoreIfTargetUserRejoined: delayed pool refresh userId=$targetUserId")
            notifyZoomForAllChanged(info, info)
        }
        poolRefreshRetryRunnable = runnable
        // The retry runs 400 ms later on the main looper, whatever thread scheduled it.
        mainHandler.postDelayed(runnable, 400L)
    }

    private fun cancelPoolRefreshRetry() {
        poolRefreshRetryRunnable?.let { mainHandler.removeCallbacks(it) }
        poolRefreshRetryRunnable = null
    }

    private fun clearSuppressCancelToastIfMatched(userId: Long?) {
        // Suppression is cleared only when the ids match, so a change about another user leaves it
        // intact.
        if (userId != null && userId > 0L && suppressCancelToastForUserId == userId) {
            suppressCancelToastForUserId = 0L
        }
    }

    override fun release() {
        super.release()
        // The retry is cancelled before state is reset, so it cannot notify after release.
        cancelPoolRefreshRetry()
        meetingService.removeMeetingCallback(meetingServiceCallback)
        callbacks.clear()
        zoomForAllInfo = null
        suppressCancelToastForUserId = 0L
    }

    private fun sendZoomForAllConfig(info: ZoomForAllInfo, showToast: Boolean): Boolean {
        val json = gson.toJson(info)
        LogUtil.i(TAG, "sendZoomForAllConfig key=163, showToast=$showToast, info=$json")
        return meetingService.setConfigDataItemForCurrentMeeting(163L, json)
    }

    /**
     * oldValue is used only for logging. The previous state always comes from zoomForAllInfo.
     */
    private fun onZoomForAllConfigChanged(oldValue: String?, newValue: String?) {
        LogUtil.i(TAG, "onZoomForAllConfigChanged key=163: $oldValue => $newValue")
        val oldInfo = zoomForAllInfo
        val newInfo = parseZoomForAllInfo(newValue)
        if (newInfo == null) {
            // The retry is cancelled only when there is no new info. With a non-null value it
            // stays pending and re-checks on its own.
            cancelPoolRefreshRetry()
        }
        zoomForAllInfo = newInfo
        // The toast is decided before suppression is cleared, so a pending mark still silences
        // this one cancel and is then dropped.
        handleZoomForAllToast(oldInfo, newInfo)
        clearSuppressCancelToastIfMatched(oldInfo?.userId)
        notifyZoomForAllChanged(oldInfo, newInfo)
    }

    private fun notifyZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
        for (cb in callbacks) {
            cb.onZoomForAllChanged(oldInfo, newInfo)
        }
    }

    private fun parseZoomForAllInfo(value: String?): ZoomForAllInfo? {
        // These values mean no zoom. A JSON parse failure is logged and also returns null, so it
        // counts as a cancel.
        if (value.isNullOrBlank() || value == "{}" || value == "null") return null
        return try {
            gson.fromJson(value, ZoomForAllInfo::class.java)
        } catch (e: Exception) {
            LogUtil.e(TAG, "parseZoomForAllInfo error: ${e.message}", e)
            null
        }
    }

    private fun isPureAvatarLayout(): Boolean {
        return streamService.currentPoolMode == 4
    }

    private fun handleZoomForAllToast(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
        // A zoom counts as active when isActive() is true or it is a share type. The same rule is
        // used in isZoomForAllActive.
        val oldActive = (oldInfo?.isActive() == true) || oldInfo?.isShareType() == true
        val newActive = (newInfo?.isActive() == true) || newInfo?.isShareType() == true
        // Going from active to active may show an activate toast, going from active to inactive
        // may show a cancel toast, and going from inactive to inactive shows nothing.
        if (newActive) {
            if (newInfo != null && shouldShowActivateToast(oldInfo, newInfo)) {
                showZoomToast(newInfo)
            }
        } else if (oldActive) {
            if (shouldShowCancelToast(oldInfo)) {
                showZoomCancelledToast()
            } else {
                LogUtil.i(TAG, "showZoomCancelledToast skipped: suppressUserId=$suppressCancelToastForUserId, oldInfo=$oldInfo")
            }
        }
    }

    /**
     * 是否需要展示取消放大的 Toast；已标记离会的视频目标用户不提示。
     */
    private fun shouldShowCancelToast(oldInfo: ZoomForAllInfo?): Boolean {
        if (oldInfo == null) return false
        // Non-video zooms, and video zooms without a positive target, always get the cancel toast.
        if (!oldInfo.isVideoType()) return true
        val targetUserId = oldInfo.userId ?: 0L
        if (targetUserId <= 0L) return true
        return suppressCancelToastForUserId != targetUserId
    }

    private fun shouldShowActivateToast(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo): Boolean {
        if (oldInfo == null) return true
        val wasActive = oldInfo.isActive()
        // wasActive checks only isActive(), so an old share-type info that is not isActive()
        // always allows a toast.
        if (!wasActive) return true
        // A toast is suppressed only when type, userId and streamId all match. For example, active
        // type 1 for user 5 followed by user 6 shows a toast, but a repeat for user 5 does not.
        return oldInfo.type != newInfo.type ||
            oldInfo.userId != newInfo.userId ||
            oldInfo.streamId != newInfo.streamId
    }

    /**
     * 根据放大类型（共享/视频）以及目标是否为自己，展示开启放大的 Toast
     */
    private fun showZoomToast(info: ZoomForAllInfo) {
        val context = TangSdkApp.appContext
        val selfUser = userService.self
        // A missing userId becomes 0, which resolveZoomTargetUser turns into null, and the toast
        // is skipped.
        val resolvedUser = resolveZoomTargetUser(info.userId ?: 0L)
        if (resolvedUser == null || resolvedUser.userId <= 0L) {
            LogUtil.i(TAG, "showZoomToast skipped: invalid target user, type=${info.type}, userId=${info.userId}")
            return
        }

        // The target counts as self if either the isMySelf flag is set or its id equals the self
        // id.
        val isSelf = resolvedUser.isMySelf || resolvedUser.userId == selfUser.userId
        val message = if (info.isShareType()) {
            if (isSelf) {
                context.getString(R.string.gnet_zoom_for_all_share_toast_self)
            } else {
                // 仅一方在会时不提示
                if (userService.onlineUserCount <= 1L) {
                    LogUtil.i(TAG, "showZoomToast skipped: no other attendees for share toast")
                    return
                }
                // A blank or missing name skips the toast instead of showing a message with an
                // empty name.
                val name = resolvedUser.userName?.trim().orEmpty()
                if (name.isEmpty()) {
                    LogUtil.i(TAG, "showZoomToast skipped: empty target userName for share toast")
                    return
                }
                context.getString(R.string.gnet_zoom_for_all_share_toast_other, name)
            }
        } else if (isSelf) {
            context.getString(R.string.gnet_zoom_for_all_toast_self)
        } else {
            // 仅一方在会时不提示
            if (userService.onlineUserCount <= 1L) {
                LogUtil.i(TAG, "showZoomToast skipped: no other attendees for other toast")
                return
            }
            val zoomedUserName = resolvedUser.userName?.trim().orEmpty()
            if (zoomedUserName.isEmpty()) {
                LogUtil.i(TAG, "showZoomToast skipped: empty target userName")
                return
            }
            context.getString(R.string.gnet_zoom_for_all_toast_other, zoomedUserName)
        }

        LogUtil.i(TAG, "showZoomToast type=${info.type}, isSelf=$isSelf, message=$message")
        QsToast.show(context, message)
    }

    private fun showZoomCancelledToast() {
        val context = TangSdkApp.appContext
        val message = context.getString(R.string.gnet_zoom_for_all_cancel_toast)
        QsToast.show(context, message)
    }

    private fun resolveZoomTargetUser(userId: Long): GNetUser? {
        if (userId <= 0L) return null
        // findUser's result is treated as not found when its userId is not positive.
        return userService.findUser(userId).takeIf { it.userId > 0L }
    }

    /**
     * 从 ServiceManager 获取服务，不存在时创建并注册；
     * 用户服务与流服务分别按配置的实现类创建，并同时注册到对应的 Room 接口下。
     */
    private fun <T : Any> obtainService(clazz: Class<T>): T {
        val manager = ServiceManager
        // Creates the service only on the first request. User and stream services come from the
        // configured classes and are stored under both their own key and the Room key, so either
        // lookup returns the same instance.
        if (manager.serviceMap[clazz] == null) {
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                // newInstance needs an accessible no-arg constructor. Otherwise it throws, and the
                // exception propagates out of the lazy delegate.
                manager.serviceMap[clazz] = clazz.newInstance()
            }
        }
        val service = manager.serviceMap[clazz]
            ?: throw NullPointerException("null cannot be cast to non-null type ${clazz.name}")
        @Suppress("UNCHECKED_CAST")
        return service as T
    }
}

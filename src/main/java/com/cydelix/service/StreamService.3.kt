package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListChangeObservable
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriorityHelper
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.status.PoolStatus
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.StreamManager
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

open class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener, IUserExtService.UserExtCallback, UserServiceCallBack {

    private var poolMode: IPoolMode? = null

    /** init job **/
    private var initPoolJob: Job? = null

    private val streamManager: StreamManager? by lazy { StreamManager }

    private val userExtService: UserExtService? by lazy { UserExtService }

    private val meetingService: MeetingService by lazy { MeetingService }

    private val floatViewService: FloatViewService by lazy { FloatViewService }

    /* 数据源  */
    interface StreamServiceCallback {
        fun onStreamInit() {}

        fun onStreamRemove(user: GNetUser, streamInfo: StreamInfo) {}

        fun onStreamAdd(user: GNetUser, streamInfo: StreamInfo) {}
    }

    private val callbackList: List<StreamServiceCallback> by lazy { mutableListOf<StreamServiceCallback>() }

    interface StreamServiceFileCallback {
        fun shareScreenCb()
    }

    private val fileCallbackList: List<StreamServiceFileCallback> by lazy { mutableListOf<StreamServiceFileCallback>() }

    // 摄像头打开的时间
    private val videoOpenTimeMap: ConcurrentHashMap<Long, Long> by lazy { ConcurrentHashMap<Long, Long>() }

    private val dataPoolStatus = DataPoolStatus()

    private var activePoolStatus: PoolStatus? = null

    /**
     * 是否显示关闭视频的参会者
     */
    private var showVideoCloseAttendee = false

    /**
     * 缓存流列表，key为streamId
     */
    private var streamMap: MutableMap<Long, StreamInfo> = LinkedHashMap()

    private var currentFiltering: Boolean = false

    /**
     * 当前的ViewPage
     */
    private var currentViewPage: ViewPage? = null

    /**
     * 通知内存池的media变更信息
     */
    private val mediaListChangeObservable: MediaListChangeObservable by lazy { MediaListChangeObservable() }

    /**
     * 添加到内存池中的UpdateHandler
     */
    private val mediaListUpdateHandler: MediaListUpdateHandler

    /**
     * Passed to every new pool mode when it is created.
     */
    private var conferenceVips: ArrayList<Long> = ArrayList()

    private lateinit var viewInstanceInitializer: ViewInstanceInitializer

    private lateinit var poolStatusList: List<PoolStatus>

    private val poolStatusClassMap: Map<PoolStatus, Class<out IPoolMode>>

    private fun generateViewInstance(type: Int, streamId: Long, userId: Long): ViewInstance? {
        var viewInstance: ViewInstance? = null
        val user = userService?.findUser(userId)
        // Only types 1 and 13 produce an instance. Any other type returns null.
        when (type) {
            1 -> viewInstance = ViewInstance.newVideoInstance(user, streamId)
            13 -> viewInstance = ViewInstance.newARVideoInstance(user, streamId)
            else -> {
            }
        }
        return viewInstance
    }

    /**
     * 获取在线用户列表
     */
    private fun getUserList(needFilter: Boolean = true): List<GNetUser>? {
        // The full list is used only when the meeting is not MeetingMax or the local user is
        // master or joined host, and also the mode does not follow the show setting or show-all is
        // on. The fallback below ignores needFilter and keeps ids <= 0.
        if (!ConfigService.isMeetingMax || ConfigService.isSelfMasterOrJoinHost) {
            val mode = poolMode
            if (mode == null || !mode.needFollowUserListShowSetting() || ConfigService.isShowAllUsers) {
                return userService?.getOnLineUsers(needFilter)?.filter { user ->
                    user.userId > 0 && !user.isHideJoin
                }
            }
        }
        // 本人、主持人、联合主持人、主讲人、旁听用户、会议室终端
        return userService?.getOnLineUsers()?.filter { user ->
            !user.isHideJoin
                    && (user.isMySelf || user.isRoleMaster || user.isJointHost || user.isRoleMainSpeaker || user.isGuest || user.isMtgRoom || user.isTeamsHubRoom)
        }
    }

    private fun initShareState() {
        launch {
            // Only marks sharing sources as open and never clears a share state. It runs inside
            // launch, so it may finish after this method returns.
            streamList.forEach { streamInfo ->
                if (streamInfo.streamType == QSStreamType.desktop
                        || streamInfo.streamType == QSStreamType.desktop_rtmp
                        || streamInfo.streamType == QSStreamType.whiteboard
                        || streamInfo.streamType == QSStreamType.document) {
                    notifyUserShareChanged(streamInfo.sourceId, true, 3)
                }
            }
        }
    }

    /**
     * 初始化userVideoMap, 并将流放入到streamMap
     */
    private fun initUserVideoMap() {
        userVideoMap.clear()
        streamMap.clear()
        // Monitor streams are kept out of both streamMap and userVideoMap.
        streamManager?.streamList?.forEach { streamInfo ->
            if (streamInfo.streamType == QSStreamType.screen_monitor || streamInfo.streamType == QSStreamType.video_monitor) {
                // ignore
            } else {
                streamMap[streamInfo.streamId] = streamInfo
                if (streamInfo.streamType == QSStreamType.video) {
                    userVideoMap[streamInfo.sourceId] = streamInfo.streamId
                    // Keeps the first time a video was seen, so rebuilding the maps does not reset
                    // it. Entries are never removed here.
                    if (!videoOpenTimeMap.containsKey(streamInfo.sourceId)) {
                        videoOpenTimeMap[streamInfo.sourceId] = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    /**
     * 是否显示已关闭视频的参会者
     *
     * @return 布局内存池中才允许显示已关闭视频的参会者
     */
    private fun isShowCloseVideo(): Boolean = showVideoCloseAttendee
            && (poolMode is DefaultPoolMode || poolMode is CustomLayoutPoolMode)
            && !streamMap.isEmpty()

    /**
     * 是否需要过滤用户
     */
    private fun needFilterUsers(): Boolean = ConfigService.isMeetingMax
            || (poolMode != null
            && poolMode!!.needFollowUserListShowSetting())
            && !ConfigService.isShowAllUsers

    private fun notifyChangeMediaChange(oldInstance: ViewInstance, newInstance: ViewInstance, needKeepInspire: Boolean = false) {
        if (needInterceptMediaChange(newInstance.user)) return
        poolMode?.changeMediaPosition(oldInstance, newInstance, needKeepInspire)
    }

    /**
     * 媒体数为0时切换到数据内存池，否则通知media列表变更
     */
    private fun notifyMediaListChanged(viewPage: ViewPage?, pos: Int) {
        val streamCount = poolMode?.realMediaCount
        LogUtil.i("StreamService", "notifyMediaListChanged::pos==$pos; active pool status: $activePoolStatus, media count: $streamCount")
        // Switches to the data pool only when a page exists, the page does not intercept data mode
        // changes, the data pool is not already active and the count is exactly 0. A null count,
        // meaning no mode, falls through to a normal notify. When resetPoolModeStatus picks the
        // data status and keeps the same mode, its call back into this method takes the notify
        // branch because of this check.
        if (viewPage != null && !viewPage.isInterceptDataModeChange && activePoolStatus !is DataPoolStatus && streamCount == 0) {
            dataPoolStatus.active()
            resetPoolModeStatus(10)
        } else {
            mediaListChangeObservable.notifyObservers(MediaListChangedNotifier(viewPage, this))
        }
    }

    private fun notifyUserShareChanged(userId: Long, openShare: Boolean, pos: Int) {
        LogUtil.i("StreamService", "notifyUserShareChanged::pos==$pos;userId==$userId;openShare==$openShare")
        userExtService?.updateUserShare(userId, openShare)
    }

    /**
     * 通知声音激励
     */
    private fun notifyVoiceInspire(userIds: List<Long>) {
        // Unknown users, ids <= 0 and users rejected by filterVoiceInspire are dropped before the
        // pool sees them.
        val voiceViewInstanceList = userIds.mapNotNull { userId -> userService?.findUser(userId) }
                .filter { user -> user.userId > 0 }
                .filterNot { user -> filterVoiceInspire(user) }
                .map { user -> ViewInstance.newVoiceViewInstance(user) }
        // 通知声音激励
        poolMode?.addVoiceInspire(voiceViewInstanceList)
        // Modes other than DefaultPoolMode also get voiceInspireJob on the same list.
        if (poolMode !is DefaultPoolMode) {
            voiceInspireJob(voiceViewInstanceList)
        }
    }

    private fun refreshOnZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
        // A share type counts as active even when isActive is false.
        val oldActive = oldInfo != null && oldInfo.isActive
                || (oldInfo != null && oldInfo.isShareType)
        val newActive = newInfo != null && newInfo.isActive
                || (newInfo != null && newInfo.isShareType)
        // Only leaving zoom-for-all in DefaultPoolMode takes the cancel path and skips the
        // refresh. Every other change rebuilds the data source and refreshes.
        if (oldActive && !newActive) {
            if (poolMode is DefaultPoolMode) {
                (poolMode as DefaultPoolMode).onZoomForAllCancelled()
                return
            }
        }
        poolMode?.let { mode ->
            viewInstanceInitializer.setDataSource(getUserList(), null, streamList, isShowCloseVideo())
            mode.refresh(viewInstanceInitializer)

            // While the meeting is minimized, the float view is synced with the refreshed content.
            if (TangInterface.getMeetingMinimizeStatus() == TangInterface.MeetingMinimizeStatus.MIN) {
                syncPreAlviVanViewContent()
            }
        }
    }

    private fun resetPoolModeStatus(pos: Int, force: Boolean = false) {
        try {
            LogUtil.i("StreamService", "resetPoolModeStatus::pos==$pos")
            // The first active status in list order wins. An active status with no mapped mode
            // class is skipped and the search goes on. If none qualifies, the current mode is left
            // as it is.
            for (poolStatus in poolStatusList) {
                if (poolStatus.isActive()) {
                    activePoolStatus = poolStatus
                    val newClass = poolStatusClassMap[poolStatus]
                    if (newClass != null) {
                        if (poolMode != null) {
                            // For the same mode class the instance is kept and only the current
                            // page is notified again. The init job restarts only when forced.
                            if (poolMode!!.javaClass == newClass) {
                                LogUtil.i("StreamService", "notifyMediaListChanged() when check pool mode status")
                                currentViewPage?.let {
                                    notifyMediaListChanged(it, 2)
                                }
                                if (force) {
                                    startInitJob()
                                }
                                return
                            } else {
                                // The page belongs to the old mode, so it is dropped before that
                                // mode is released.
                                currentViewPage = null
                                poolMode?.release()
                            }
                        }
                        // Reflection needs an accessible no-argument constructor. The two
                        // exceptions caught below come from this call.
                        poolMode = newClass.newInstance()
                        // ViewInstancePriorityHelper is called statically, so its calculator is
                        // set again for every new mode.
                        if (poolMode is DataPoolMode) {
                            // 是否数据会议内存池
                            ViewInstancePriorityHelper.changeDataPriorityCalculator()
                        } else {
                            ViewInstancePriorityHelper.reset()
                        }

                        // The handler and VIP list are attached before startInitJob, so the first
                        // initialisation already sees them.
                        poolMode?.addUpdateHandler(mediaListUpdateHandler)

                        poolMode?.notifyConferenceVips(conferenceVips)
                        LogUtil.i("StreamService", "before launch, mode: $poolMode, showVideoCloseAttendee: $showVideoCloseAttendee")
                        LogUtil.i("StreamService", "before launch, job is running: ${initPoolJob?.isActive}")
                        // Because && binds tighter than ||, filtering is on whenever the meeting
                        // is MeetingMax, or else when the mode follows the user list show setting
                        // and show-all is off. The value is taken once per mode switch.
                        currentFiltering = needFilterUsers()
                        LogUtil.i("StreamService", "resetPoolModeStatus::, currentFilter: $currentFiltering")
                        startInitJob()
                        LogUtil.i("StreamService", "after launch")
                        return
                    }
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

}

/*
 * Keeps this client's view in step with the host's shared layout. It takes old-format and
 * new-format sync JSON from the meeting service callbacks and resolves each entry to users and
 * streams. The result goes to registered SyncServiceCallBack listeners, and
 * LayoutUpdateInterceptor instances may claim an update first. When the local user runs the live,
 * it also builds and sends sync messages and user-order sync data. The private isSyncBreak flag
 * records a local break: it drops incoming new-format updates and makes isSyncOn report false
 * until a host change, a forced-sync reload or a non-"1" sync mode clears it. The constructor
 * registers meeting, user and user-ext callbacks, and release unregisters them and clears all
 * listeners.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.bizeditor.edu.FeatureSwitch
import com.cydelix.meeting.bizeditor.edu.closedBy
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.message.CustomMessageService
import com.cydelix.sdk.manager.TangService
import com.cydelix.sensor.QSOrientationSensor
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.Info
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.Pin
import com.cydelix.service.bean.Sender
import com.cydelix.service.bean.Stream
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.bean.Top
import com.cydelix.service.bean.UserId
import com.cydelix.service.bean.UserSyncModel
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 同步服务
 *
 * 管理同步相关功能
 */
class SyncService : BaseService(), MeetingServiceCallBack {

    // 从 ServiceManager 获取服务，不存在时先创建并注册
    private val meetingService: MeetingService by lazy {
        // Looks up the instance in ServiceManager.serviceMap and, on first use, creates it
        // reflectively with its no-arg constructor and stores it, so later lookups through the map
        // return the same object.
        val manager = ServiceManager
        if (manager.serviceMap[MeetingService::class.java] == null) {
            manager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * The instance is built from the configurable ServiceManager.userServiceClz, which must be
     * castable to UserService. It is stored under both the UserService and RoomUserService keys,
     * so either lookup finds this one object.
     */
    private val userService: UserService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[UserService::class.java] == null) {
            LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
            val service = manager.userServiceClz.newInstance() as UserService
            manager.serviceMap[UserService::class.java] = service
            manager.serviceMap[RoomUserService::class.java] = service
        }
        manager.serviceMap[UserService::class.java] as UserService
    }

    private val userExtService: UserExtService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[UserExtService::class.java] == null) {
            manager.serviceMap[UserExtService::class.java] = UserExtService::class.java.newInstance()
        }
        manager.serviceMap[UserExtService::class.java] as UserExtService
    }

    /**
     * Built from ServiceManager.streamServiceClz and registered under both StreamService and
     * RoomStreamService, in the same way as the user service above.
     */
    private val streamService: StreamService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[StreamService::class.java] == null) {
            LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
            val service = manager.streamServiceClz.newInstance() as StreamService
            manager.serviceMap[StreamService::class.java] = service
            manager.serviceMap[RoomStreamService::class.java] = service
        }
        manager.serviceMap[StreamService::class.java] as StreamService
    }

    /**
     * Read only in shareSyncChangeNew, to get the current video comment's associate ID when
     * flagging annotated video entries.
     */
    private val videoAnnotationService: VideoAnnotationService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[VideoAnnotationService::class.java] == null) {
            manager.serviceMap[VideoAnnotationService::class.java] = VideoAnnotationService::class.java.newInstance()
        }
        manager.serviceMap[VideoAnnotationService::class.java] as VideoAnnotationService
    }

    /**
     * 同步的弹幕开关状态
     */
    var isSyncBarrageOn: Boolean = false
        /**
         * Set from the barrage value of new-format sync payloads, and cleared whenever sync is
         * broken or switched off by onSyncModeChange.
         */
        internal set

    /**
     * 同步回调接口列表
     */
    internal val syncServiceCallBackList: MutableList<SyncServiceCallBack> = CopyOnWriteArrayList()

    /**
     * 布局更新拦截器列表
     */
    private val layoutUpdateInterceptorList: MutableList<LayoutUpdateInterceptor> = CopyOnWriteArrayList()

    /**
     * 是否是用户自己打断的同步
     */
    private var isSyncBreak: Boolean = false

    /**
     * Each sendSyncMessage call cancels this job before launching a new one, and release cancels
     * it as well.
     */
    private var syncMessageSendJob: Job? = null

    /**
     * Latest user ordering cached from UserExtService and read by sendUserSyncInfo; null until the
     * first onUserOrderChanged callback.
     */
    private var userList: List<Any>? = null

    private var topUserSet: Set<Long>? = null

    /**
     * When null, sendUserSyncInfo falls back to the SORT_JOIN_TIME sync value and reports no group
     * tag.
     */
    private var selfGroupType: UserListGroupEnum? = null

    companion object {
        const val TAG: String = "SyncService"
        const val BREAK_SYNC_FROM_TAP = 1
        const val BREAK_SYNC_FROM_BARRAGE = 2
    }

    /**
     * Reacts to the local user gaining or losing the host and joint-host roles, since those roles
     * decide whether this client may leave sync.
     */
    private val userServiceCallBack = object : UserServiceCallBack {
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            // 主持人从自己变成其它人时
            if (oldUser?.isMySelf == true && isSyncBreak) {
                isSyncBreak = false
            }
            // 主持人切换到自己时，非强制同步则打断同步
            if (newUser?.isMySelf == true) {
                // Item 131 is parsed as the new-format SyncModel, and only a non-forced sync leads
                // to breakSync, which still applies its own conditions. An empty value skips the
                // check, and parse failures are logged and ignored.
                val syncInfo = meetingService.getConfigDataItem(131L)
                syncInfo.takeIf { it.isNotEmpty() }?.apply {
                    try {
                        val syncModel = Gson().fromJson(this, SyncModel::class.java)
                        if (!syncModel.force) {
                            breakSync()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        LogUtil.e(TAG, "parse error ${e.message}")
                    }
                }
            }
        }

        // With BizService enabled, the choice ignores isJointHost and depends on the force flag
        // and ConfigService.canFollowSync. Otherwise, becoming joint host or receiving a
        // non-forced sync breaks sync. Only a forced sync the user may follow reloads the sync
        // data.
        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            if (user.isMySelf) {
                val syncInfo = meetingService.getConfigDataItem(131L)
                if (syncInfo.isEmpty()) {
                    LogUtil.w(TAG, "sync info is empty")
                    return
                }
                try {
                    val syncModel = Gson().fromJson(syncInfo, SyncModel::class.java)
                    if (BizService.isEnabled()) {
                        if (!syncModel.force || !ConfigService.canFollowSync()) {
                            // 非强制同步或无权跟随同步，打断同步
                            breakSync()
                        } else {
                            // 强制同步，重新加载同步数据
                            if (isSyncBreak) {
                                // Clearing the flag first matters, because shareSyncChangeNew
                                // returns at once while isSyncBreak is set, which would make
                                // initSyncData skip the new payload.
                                isSyncBreak = false
                            }
                            initSyncData()
                        }
                    } else {
                        if (!syncModel.force || isJointHost) {
                            // 非强制同步或成为联席主持人，打断同步
                            breakSync()
                        } else {
                            // 强制同步，重新加载同步数据
                            if (isSyncBreak) {
                                isSyncBreak = false
                            }
                            initSyncData()
                        }
                    }

                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "parse error ${e.message}")
                }
            }
        }
    }

    private val userExtServiceCallBack = object : IUserExtService.UserExtCallback {
        // Only caches the values for a later sendUserSyncInfo; count is not used.
        override fun onUserOrderChanged(users: List<Any>, topSet: Set<Long>, groupType: UserListGroupEnum, count: Long) {
            userList = users
            topUserSet = topSet
            selfGroupType = groupType
        }
    }

    /**
     * Shared Gson used by the sync parsing and serialising paths; the user callbacks and isSyncOn
     * create their own instances.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * 当前屏幕旋转的方向
     */
    private var currentOrientation: Int = QSOrientationSensor.getCurrentOrientation()

    /**
     * Registering here forces the lazy meeting, user and user-ext services to be created at
     * construction. release removes these same three callbacks.
     */
    init {
        meetingService.addMeetingCallback(this)
        userService.addUserCallback(userServiceCallBack)
        userExtService.addUserExtCallback(userExtServiceCallBack)
    }

    /**
     * True only when a cmdline bean exists, it shows chat and chat is enabled; that result is then
     * passed through closedBy(FeatureSwitch.QA).
     */
    private fun hasChatPower(): Boolean {
        val cmdline: CmdlineBean? = ConfigService.getCmdline()
        return (cmdline != null && cmdline.isShowChat && ConfigService.enableChat()).closedBy(FeatureSwitch.QA)
    }

    /**
     * 是否由自己发起直播，并且为本地直播
     */
    private fun isLiveLocalEnable(): Boolean =
            meetingService.startLiveUserId == userService.selfId && meetingService.isLiveLocal()

    /**
     * 同步状态修改
     */
    private fun onSyncStatusChange(isOpen: Boolean, isBreak: Boolean) {
        // Listeners are told first and UserService second; isBreak only reaches the listeners.
        syncServiceCallBackList.forEach {
            it.onSyncStatusChanged(isOpen, isBreak)
        }
        userService.onSyncStatusChanged(isOpen)
    }

    /**
     * 同步流发生改变（新版）
     */
    private fun shareSyncChangeNew(syncListInfo: String) {
        // While sync is locally broken, every new-format update is dropped until something clears
        // the flag.
        if (isSyncBreak) {
            LogUtil.i(TAG, "sync break, return")
            return
        }
        // A host or joint host running a local live that came from a cloud event never switches
        // its own sync mode from incoming payloads.
        if (ConfigService.isSelfMasterOrJoinHost()
                && isLiveLocal()
                && ConfigService.isLiveFromCloudEvent()) {
            LogUtil.i(TAG, "master dont set sync mode")
            return
        }
        // An empty payload is ignored. The parsed model is changed in place: its list is replaced
        // by the resolved entries before listeners receive it.
        if (syncListInfo.isNotEmpty()) {
            val syncModel = gson.fromJson(syncListInfo, SyncModel::class.java)
            syncModel?.apply {
                // In normal mode, a forced sync or a non-host user turns sync on and notifies
                // listeners with isBreak false, while a non-forced sync reaching a host or joint
                // host is ignored. In sync mode, a non-forced sync makes a host or joint host
                // leave sync via onSyncBreak(null), without setting isSyncBreak.
                if (!ConfigService.isSyncOn()) {
                    // 当前为普通模式
                    if (!this.force) {
                        // 非强制同步
                        if (ConfigService.isSelfMasterOrJoinHost()) {
                            // 当前用户为主持人或联席主持人
                            LogUtil.i(TAG, "not force and myself is master or joinhost")
                            return
                        }
                    }
                    // 当前用户为普通用户，或为强制同步，开启同步模式
                    ConfigService.setSyncOn(true)
                    onSyncStatusChange(true, false)
                } else {
                    // 当前为同步模式
                    if (!this.force) {
                        // 非强制同步
                        if (ConfigService.isSelfMasterOrJoinHost()) {
                            // 当前用户为主持人或联席主持人
                            ConfigService.setSyncOn(false)
                            syncServiceCallBackList.forEach {
                                it.onSyncBreak(null)
                            }
                            LogUtil.i(TAG, "sync break manually for immersive mode is off")
                            return
                        }
                    }
                }
                // The user's own messages still drive the mode switch above, but they are not
                // applied again to the layout.
                if (this.sender.id == userService.myUid) {
                    // 如果是我自己发出的消息，直接return
                    return
                }
                // Barrage is compared as 0 or 1. For example, local barrage on (1) with payload
                // barrage 0 sets isSyncBarrageOn to false and notifies listeners, while equal
                // values send nothing. This check runs in a launched coroutine, so it is not
                // ordered with the synchronous layout handling below.
                launch {
                    if (ConfigService.isSyncOn()) {
                        // 如果是同步模式，且弹幕引擎状态有变更，进行变更处理
                        val barrage: Int = if (ConfigService.isBarrageOn) 1 else 0
                        if (barrage != this@apply.barrage) {
                            LogUtil.i(TAG, "barrage config changed: $barrage -> ${this@apply.barrage}")
                            isSyncBarrageOn = this@apply.barrage == 1
                            syncServiceCallBackList.forEach {
                                it.onBarrageConfigChanged(isSyncBarrageOn)
                            }
                        }
                    }
                }

                // The first interceptor that returns true consumes the update, and listeners get
                // no onSyncShareChanged. The mode and barrage changes above have already taken
                // effect by then.
                for (item in layoutUpdateInterceptorList) {
                    if (item.layoutUpdateIntercept(syncModel)) {
                        // 被拦截器处理，不再继续
                        return
                    }
                }

                // Set to -1 when there is no video comment. Stream ids must also be positive, so
                // no entry is flagged as annotated in that case.
                val videoCommentId: Long = videoAnnotationService.videoComment?.AssociateID()
                        ?: -1L
                LogUtil.i(TAG, "shareSyncChangeNew, videoCommentId:$videoCommentId")

                val newList = ArrayList<Info>()
                // Each entry is resolved by type. Type -1 looks up a user id directly; types 1, 2,
                // 3 and 9 look up the video, desktop, whiteboard or document stream for the group
                // id and take its source user. Any other type gets no lookup.
                list.forEach { info ->
                    when (info.type) {
                        -1 -> {
                            if (info.id > 0) {
                                info.user = userService.findUser(info.id)
                            }
                        }
                        1 -> {
                            val stream = streamService.getVideoStreamInfoByGroupId(info.id)
                            stream?.apply {
                                if (sourceId > 0) {
                                    info.user = userService.findUser(sourceId)
                                }
                                if (stream.streamType == QSStreamType.Immersive_video) {
                                    info.immersiveVideo = true
                                }
                                if (streamId.toLong() > 0 && streamId.toLong() == videoCommentId) {
                                    info.isVideoAnnotation = true
                                }
                            }
                        }
                        2 -> {
                            val stream = streamService.getDesktopStreamInfoByGroupId(info.id)
                            stream?.apply {
                                if (sourceId > 0) {
                                    info.user = userService.findUser(sourceId)
                                    // 自己发起的桌面共享按共享关闭处理
                                    if (info.user?.isMySelf == true) {
                                        // A desktop share from the local user becomes a type -2
                                        // empty-share entry, which the filter below keeps even
                                        // though it has a user.
                                        info.type = -2
                                        info.isShareEmpty = true
                                    }
                                }
                                if (stream.streamType == QSStreamType.desktop_rtmp) {
                                    info.isDesktopRtmp = true
                                }
                            }
                        }
                        3 -> {
                            val stream = streamService.getWhiteboardStreamInfoByGroupId(info.id)
                            stream?.apply {
                                if (sourceId > 0) {
                                    info.user = userService.findUser(sourceId)
                                }
                            }
                        }
                        9 -> {
                            val stream = streamService.getDocumentStreamInfoByGroupId(info.id)
                            stream?.apply {
                                if (sourceId > 0) {
                                    info.user = userService.findUser(sourceId)
                                }
                            }
                        }
                    }
                    // Type -2 entries are always kept. Any other entry is kept only when info.user
                    // is non-null with a positive userId, so failed stream or user lookups drop
                    // the entry; for example, a video group with no stream info is removed.
                    if (info.type == -2) {
                        newList.add(info)
                    } else {
                        info.user?.apply {
                            if (userId > 0) {
                                newList.add(info)
                            }
                        }
                    }
                }

                this.list = newList

                syncServiceCallBackList.forEach {
                    it.onSyncShareChanged(this)
                }
            }
        }
    }

    /**
     * 同步流发生改变（旧版）
     */
    private fun shareSyncChangeOld(syncListInfo: String) {
        // Old-format payloads are recognised by the absence of a version key, and anything else is
        // skipped here.
        if (syncListInfo.isNotEmpty() && !JSONObject(syncListInfo).has("version")) {
            // Unlike the new-format path, interceptors run before parsing and receive no model.
            for (item in layoutUpdateInterceptorList) {
                if (item.layoutUpdateInterceptOld()) {
                    // 被拦截器处理，不再继续
                    return
                }
            }
            try {
                val syncModel = gson.fromJson(syncListInfo, OldSyncModel::class.java)
                syncModel?.apply {
                    // Each stream gets its user from userid when positive, and video streams are
                    // marked immersive when their group's stream type is Immersive_video.
                    list.forEach { stream ->
                        val userid = stream.userid
                        if (userid > 0) {
                            stream.user = userService.findUser(userid)
                        }
                        if (stream.type == "video") {
                            val type = streamService.getVideoStreamInfoByGroupId(stream.id)?.streamType
                            if (type == QSStreamType.Immersive_video) {
                                stream.immersiveVideo = true
                            }
                        }
                    }
                    // 同步流发生改变
                    syncServiceCallBackList.forEach {
                        it.onSyncShareChanged(this)
                    }
                    // After listeners and UserService are notified, barrage is forced off locally
                    // and listeners are told asynchronously, so an old-format sync always ends
                    // with barrage disabled.
                    userService.onSyncShareChanged(this)
                    ConfigService.isBarrageOn = false
                    launch {
                        syncServiceCallBackList.forEach {
                            it.onBarrageConfigChanged(false)
                        }
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                LogUtil.e("MeetingService", "shareSyncChangeOld error, message: ${t.message}", t)
            }
        }
    }

    /**
     * 开启同步
     */
    private fun startSync() {
        // Does nothing in data meeting mode or when the local user did not start the live. Item 72
        // is set to "1" only when ConfigService.isLiveAndStartSync holds, but the pool sync
        // message with value 6 is sent either way.
        if (ConfigService.isDataMeetingMode()) {
            LogUtil.i(TAG, "data meeting dont start sync")
            return
        }
        if (meetingService.startLiveUserId == userService.myUid) {
            if (ConfigService.isLiveAndStartSync()) {
                meetingService.setConfigDataItem(72L, "1")
            }
            // 发送同步协议
            streamService.sendPoolSyncMessage(6)
        }
    }

    /**
     * 关闭同步
     */
    private fun stopSync() {
        // Writes "0" to item 72 only when it is not already "0", which avoids a redundant config
        // write.
        val isSyncOpen = meetingService.getConfigDataItem(72L)
        if (isSyncOpen != "0") {
            meetingService.setConfigDataItem(72L, "0")
        }
    }

    /**
     * Null and already registered listeners are ignored, so each listener is notified at most once
     * per event. The copy-on-write list lets listeners be added or removed while a notification
     * loop is iterating.
     */
    fun addSyncCallback(syncCallBack: SyncServiceCallBack?) {
        syncCallBack?.also {
            if (!syncServiceCallBackList.contains(syncCallBack)) {
                syncServiceCallBackList.add(syncCallBack)
            }
        }
    }

    fun removeSyncCallback(syncCallBack: SyncServiceCallBack?) {
        if (syncServiceCallBackList.contains(syncCallBack)) {
            syncServiceCallBackList.remove(syncCallBack)
        }
    }

    /**
     * Same rules as the callback list: null and duplicate interceptors are ignored, and they are
     * checked in the order they were added.
     */
    fun addLayoutUpdateInterceptor(layoutUpdateInterceptor: LayoutUpdateInterceptor?) {
        layoutUpdateInterceptor?.also {
            if (!layoutUpdateInterceptorList.contains(it)) {
                layoutUpdateInterceptorList.add(it)
            }
        }
    }

    fun removeLayoutUpdateInterceptor(layoutUpdateInterceptor: LayoutUpdateInterceptor?) {
        if (layoutUpdateInterceptorList.contains(layoutUpdateInterceptor)) {
            layoutUpdateInterceptorList.remove(layoutUpdateInterceptor)
        }
    }

    /**
     * Reloads the current sync state from config, but only when item 72 is "1". It first replays
     * item 71 through the old-format path and then, if the user may follow sync, replays item 131
     * through the new-format path, so listeners can receive both models.
     */
    fun initSyncData() {
        val isSyncOpen = meetingService.getConfigDataItem(72L)
        if (isSyncOpen == "1") {
            val syncInfo = meetingService.getConfigDataItem(71L)
            LogUtil.d("MeetingViewModel", "同步数据获取：$syncInfo")
            shareSyncChangeOld(syncInfo)
            // 是否有权跟随同步
            if (ConfigService.canFollowSync()) {
                val syncInfoLatest = meetingService.getConfigDataItem(131L)
                shareSyncChangeNew(syncInfoLatest)
            } else {
                LogUtil.i(TAG, "initSyncData, can't follow sync, ignore")
            }
        }
    }

    /**
     * 发送同步信息
     */
    fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        // Cancelling the previous job means rapid calls send only the last layout, unless an
        // earlier job has already finished. canSendSyncMessage is checked inside the coroutine, at
        // the moment it runs.
        syncMessageSendJob?.cancel()
        syncMessageSendJob = launch {
            if (canSendSyncMessage()) {
                val defaultLayout: LayoutInfo? = BizService.defaultLayout
                // Modes 0 and 4 use the default layout's realType, or 1 when there is none. Mode 3
                // becomes 6, mode 6 becomes 8, mode 7 becomes 0, and anything else becomes 1.
                val realLayout = when (mode) {
                    0, 4 -> defaultLayout?.realType ?: 1
                    3 -> 6
                    6 -> 8
                    7 -> 0
                    else -> 1
                }
                val openImmersive: Int = if (ConfigService.isBarrageOn) 1 else 0
                val infoList = ArrayList<Info>()
                val streamList = ArrayList<Stream>()
                (if (mode == 7) {
                    when (viewPage.renderOrientation) {
                        1 -> viewPage.landscapeMediaList
                        2 -> viewPage.mediaList
                        else -> {
                            val currentOrientation = QSOrientationSensor.getCurrentOrientation()
                            LogUtil.i(TAG, "current orientation: $currentOrientation")
                            if (currentOrientation != 1 && currentOrientation != 3) {
                                viewPage.mediaList
                            } else {
                                viewPage.landscapeMediaList
                            }
                        }
                    }
                } else {
                    viewPage.mediaList
                })!!.forEach {
                    LogUtil.i(TAG, "--> $it")
                    // Media types 1, 2 or 14, and 4 each add a new-format Info (types 1, 2, 3)
                    // plus an old-format Stream. Type 7 adds only a user Info of type -1. Types 12
                    // and 16 add an empty-share Info of type -2, where 16 also sets
                    // immersiveShareClose. Other types are skipped.
                    when (it.type) {
                        1 -> {
                            infoList.add(Info(it.groupId, 1, null))
                            streamList.add(Stream(it.groupId, "video", it.userId, null))
                        }
                        2, 14 -> {
                            infoList.add(Info(it.groupId, 2, null))
                            streamList.add(Stream(it.groupId, "desktop", it.userId, null))
                        }
                        4 -> {
                            infoList.add(Info(it.groupId, 3, null))
                            streamList.add(Stream(it.groupId, "whiteboard", it.userId, null))
                        }
                        7 -> {
                            infoList.add(Info(it.userId, -1, null))
                        }
                        12, 16 -> {
                            infoList.add(Info(id = 0, type = -2, immersiveShareClose = (it.type == 16)))
                        }
                    }
                }
                // 自己在共享桌面时，将其放在首位
                if (streamService.isDesktopShareBySelf) {
                    // The local desktop stream is inserted at index 0 of both lists, ahead of
                    // anything from the view page.
                    LogUtil.i(TAG, "add my desktop share")
                    val manager = ServiceManager
                    if (manager.serviceMap[DesktopService::class.java] == null) {
                        manager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
                    }
                    val desktopStreamId = (manager.serviceMap[DesktopService::class.java] as DesktopService).getDesktopStreamId()
                    if (manager.serviceMap[DesktopService::class.java] == null) {
                        manager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
                    }
                    val desktopShareUserId = (manager.serviceMap[DesktopService::class.java] as DesktopService).getDesktopShareUserId()
                    infoList.add(0, Info(desktopStreamId, 2, null))
                    streamList.add(0, Stream(desktopStreamId, "desktop", desktopShareUserId, null))
                }
                // mode 为 7 时，将共享内容排到首位
                if (mode == 7) {
                    // In mode 7, the first desktop, whiteboard or empty-share entry moves to the
                    // front; for example, [video, whiteboard] becomes [whiteboard, video]. A self
                    // desktop inserted above is already first and stays there.
                    val sortInfoList = infoList.firstOrNull {
                        it.type == 2 || it.type == 3 || (it.type == -2 && it.isShareEmpty == true)
                    }
                    if (sortInfoList != null && infoList[0] != sortInfoList) {
                        infoList.remove(sortInfoList)
                        infoList.add(0, sortInfoList)
                    }
                }
                val forceSync = ConfigService.needSendForceSync()
                // The layout id is the default layout's id only when a default layout exists and
                // either realLayout is 0 or the default is a copy layout; otherwise it is 0. For
                // example, mode 7 (realLayout 0) with any default layout sends that layout's id.
                val syncList = SyncModel(false, forceSync, realLayout, openImmersive, infoList, infoList.size, Sender(TangService.getInstance().self.ID(), "host"),
                        if (realLayout != 0 && (defaultLayout == null || !defaultLayout.isCopyLayout()) || defaultLayout == null) {
                            0L
                        } else {
                            defaultLayout.id
                        })
                // The old-format model mirrors the stream list and also carries its first stream,
                // or null when the list is empty, as a separate field. It uses empty pin and top
                // lists and the fixed values 6 and 0.
                val oldSyncList = OldSyncModel(6,
                        if (streamList.size > 0) {
                            streamList[0]
                        } else {
                            null
                        }, realLayout, streamList, streamList.size,
                        ArrayList<Pin>(), Sender(TangService.getInstance().self.ID(), "host"),
                        0, ArrayList<Top>())
                // Both formats are handed over in one call together with the barrage flag.
                CustomMessageService.sendSyncMessage(openImmersive, syncList, oldSyncList)
            }
        }
    }

    /**
     * Requires the local user to be host or joint host, a local live in progress according to
     * isLiveLocal, and ConfigService.isLiveAndStartSync.
     */
    fun canSendSyncMessage() = userService.getSelf().isRoleMasterOrJoinHost()
            && isLiveLocal()
            && ConfigService.isLiveAndStartSync()

    /**
     * 判断当前是否为同步模式，如果设置过自定义布局则需要进行判断
     */
    fun isSyncOn(): Boolean {
        // A local break returns false, as does item 72 not being "1" or no permission to follow
        // sync. For a host or joint host, a local live they started returns false; otherwise a
        // non-empty item 131 decides by its force flag. Everyone else, including a host with an
        // empty item 131, counts as in sync.
        if (isSyncBreak) {
            return false
        }
        if (meetingService.getConfigDataItem(72L).isNotEmpty()
                && meetingService.getConfigDataItem(72L) == "1") {
            if (!ConfigService.canFollowSync()) {
                LogUtil.i(TAG, "isSyncOn -> can't follow sync, return false")
                return false
            }
            if (userService.getSelf().isRoleMasterOrJoinHost()) {
                // 自己在本地直播时不视为同步模式
                if (isLiveLocalEnable()) {
                    LogUtil.i(TAG, "check isSyncOn(), is live local")
                    return false
                }
                val syncInfo = meetingService.getConfigDataItem(131L)
                if (syncInfo.isNotEmpty()) {
                    val syncModel = Gson().fromJson(syncInfo, SyncModel::class.java)
                    // Calling isSyncOn as a host therefore also updates
                    // ConfigService.syncLayoutType.
                    ConfigService.syncLayoutType = syncModel.layout
                    return syncModel.force
                }
            }
            // 其余情况视为同步模式
            return true
        }
        return false
    }

    /**
     * 打断同步，将同步状态改为非同步状态
     */
    fun breakSync(changeMode: Int? = null) {
        // Acts only when ConfigService reports sync on, the user is host or joint host or may not
        // follow sync, and sync is not already broken, so repeated calls notify listeners once. It
        // sets the flag that blocks new-format updates and turns off sync barrage.
        LogUtil.i(TAG, "breakSync, changeMode: $changeMode")
        if (ConfigService.isSyncOn()
                && (userService.getSelf().isRoleMasterOrJoinHost() || !ConfigService.canFollowSync())
                && !isSyncBreak) {
            // 只有同步模式时,且当前为主持人 或者 无权同步，才进行打断同步
            isSyncBreak = true
            ConfigService.setSyncOn(false)
            isSyncBarrageOn = false
            syncServiceCallBackList.forEach {
                it.onSyncBreak(changeMode)
            }
        }
    }

    override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
        when (newStatus) {
            // These statuses stop sync only for the user who started the live with live sync
            // enabled. Statuses 1 and 6 call startSync, which applies its own checks, and any
            // other status changes nothing.
            0L, 4L, 5L -> {
                if (meetingService.startLiveUserId == userService.myUid
                        && ConfigService.isLiveAndStartSync()) {
                    stopSync()
                }
            }
            1L, 6L -> {
                // 直播开始或恢复时开启同步
                startSync()
            }
        }
    }

    override fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {
        // Acts only when the live-start role moves to the local user while isLiveLocal holds.
        // stopSync first writes "0", then startSync may set "1" and sends the sync message.
        val self = TangService.getInstance().self.ID()
        // 直播权限变更,直播权限转给自己时，并且自己的当前状态为直播中
        if (oldValue != self && newValue == self && isLiveLocal()) {
            stopSync()
            LogUtil.i("MeetingService", "start sync")
            startSync()
        }
    }

    override fun onSyncModeChange(syncMode: String) {
        syncMode.apply {
            // Any value other than "1" leaves sync mode. Listeners get isBreak as it was before
            // the reset, and the flag is then cleared in every non-"1" case, even when sync was
            // already off. A value of "1" does nothing here.
            if (this != "1") {
                // 不是"1"的(同步模式)即为自定义模式
                if (ConfigService.isSyncOn()) {
                    // 如果是同步模式，则改为自定义模式
                    ConfigService.setSyncOn(false)
                    isSyncBarrageOn = false
                    onSyncStatusChange(false, isSyncBreak)
                }
                isSyncBreak = false
            }
        }
    }

    override fun onSyncShareChanged(syncListInfo: String) {
        // Old-format payloads from the meeting service go straight to shareSyncChangeOld; the
        // new-format callback below does the same for shareSyncChangeNew.
        shareSyncChangeOld(syncListInfo)
    }

    override fun onSyncShareChangedNew(syncListInfo: String) {
        shareSyncChangeNew(syncListInfo)
    }

    /**
     * 判断当前是本地直播模式，并且直播中
     */
    fun isLiveLocal(): Boolean {
        // True only when the local user started the live and liveStatus is 1, 2, 3 or 6; for
        // example, status 4 with the user as starter gives false.
        val isLocalMode = meetingService.startLiveUserId == TangService.getInstance().self.ID()
        return isLocalMode && listOf(1L, 2L, 3L, 6L).contains(meetingService.liveStatus)
    }

    fun sendUserSyncInfo() {
        // Writes only outside data meeting mode during a local live. User ids come from cached
        // GNetUser entries, with group beans skipped, and pins come from the cached top set. The
        // left list is always empty, and the JSON goes to item 132.
        launch {
            if (!ConfigService.isDataMeetingMode() && ConfigService.isLive() && isLiveLocal()) {
                val syncList = ArrayList<UserId>()
                userList?.forEach {
                    if (it !is MeetingUserGroupBean && it is GNetUser) {
                        syncList.add(UserId(it.userId))
                    }
                }
                val pinList = ArrayList<UserId>()
                topUserSet?.forEach {
                    pinList.add(UserId(it))
                }
                val leftList = ArrayList<UserId>()
                val isGroupTag = selfGroupType == UserListGroupEnum.GROUP_TAG
                val groupSync = selfGroupType?.syncValue ?: UserListGroupEnum.SORT_JOIN_TIME.syncValue
                val userSyncModel = UserSyncModel(syncList, pinList, leftList, true, Sender(userService.myUid, "host"), isGroupTag, groupSync)
                meetingService.setConfigDataItem(132L, gson.toJson(userSyncModel))
            }
        }
    }

    override fun release() {
        // Cancels the pending send job, drops all listeners and interceptors, and unregisters the
        // three callbacks added in init.
        super.release()
        syncMessageSendJob?.cancel()
        syncServiceCallBackList.clear()
        layoutUpdateInterceptorList.clear()
        meetingService.removeMeetingCallback(this)
        userService.removeUserCallback(userServiceCallBack)
        userExtService.removeUserExtCallback(userExtServiceCallBack)
    }

    /**
     * Every method has an empty default body, so listeners override only what they need.
     */
    interface SyncServiceCallBack {

        /**
         * isBreak is false when a new-format payload opens sync. When onSyncModeChange leaves
         * sync, it carries the break flag as it stood before that reset.
         */
        fun onSyncStatusChanged(isOpen: Boolean, isBreak: Boolean) {

        }

        /**
         * 同步点发生变化（旧版）
         */
        fun onSyncShareChanged(oldSyncModel: OldSyncModel) {

        }

        /**
         * 同步点发生变化
         */
        fun onSyncShareChanged(syncModel: SyncModel) {

        }

        /**
         * 同步（弹幕引擎）状态改变
         */
        fun onBarrageConfigChanged(opened: Boolean) {

        }

        /**
         * changeMode is null when a host leaves sync on a non-forced payload; otherwise it is
         * whatever breakSync received.
         */
        fun onSyncBreak(changeMode: Int?) {

        }

        open fun layoutUpdateIntercept() = false

    }

    /**
     * 布局更新拦截器
     */
    interface LayoutUpdateInterceptor {

        /**
         * Returning true consumes a new-format update. The check runs after the mode and barrage
         * handling but before stream resolution, so the model still holds its unresolved list.
         */
        fun layoutUpdateIntercept(syncModel: SyncModel): Boolean {
            return false
        }

        /**
         * Returning true consumes an old-format update before it is parsed.
         */
        fun layoutUpdateInterceptOld(): Boolean {
            return false
        }

    }
}

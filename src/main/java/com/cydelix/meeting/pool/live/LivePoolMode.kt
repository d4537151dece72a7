/*
 * Keeps an ordered list of meeting media tiles (videos, avatars, placeholders and at most one
 * share) and publishes a window of it as a ViewPage for a live layout. addMedia, removeMedia,
 * changeMediaPosition and updateViewConfig run as tasks on AsyncQueue. They change
 * viewInstanceList, userStreamMap and shareInstance, and most of them end in
 * notifyMediaListChanged, which cuts the window, picks a layout from the tile count, tells the
 * handler and sends a sync message. When sync is on, SyncService callbacks rebuild the list from
 * remote data instead. initList must come first, because refresh and updateViewConfig return early
 * until initComplete is set, and release stops all later notifications.
 */
package com.cydelix.meeting.pool.live

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.sdk.manager.StreamManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.CopyOnWriteArrayList

class LivePoolMode : IPoolMode {

    companion object {
        private const val TAG = "LivePoolMode"
    }

    /**
     * Read once at construction; its streamList is handed back to the initializer when sync is
     * switched off.
     */
    private val streamManager: StreamManager = TangService.getInstance().streamManager

    /**
     * Full ordered tile list that the published pages are cut from. Because it is a
     * CopyOnWriteArrayList, the for-loops over it iterate a snapshot and do not fail if another
     * thread changes the list.
     */
    internal val viewInstanceList = CopyOnWriteArrayList<ViewInstance>()
    /**
     * Size of the visible window: at most six tiles per page.
     */
    private val maxCount = 6

    /**
     * Maps a user id to that user's video stream id. initUserStreamMap fills it from the streams,
     * addMedia adds to it and removeMedia deletes from it.
     */
    internal val userStreamMap = mutableMapOf<Long, Long>()

    /**
     * Set by initMediaList's task, or directly in sync mode. refresh clears it again, so refresh
     * and updateViewConfig are ignored until the queued init finishes.
     */
    internal var initComplete = false

    /**
     * Only 0 and 1 are ever used: page 0 is the first window and page 1 is the window after the
     * share.
     */
    internal var currentPage = 0

    /**
     * Last page handed to the handler; it is used to skip identical notifications and as the
     * payload of sendSyncMessage().
     */
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()

    /**
     * Keeps the last valid layout, so a page whose size has no layout reuses the previous one.
     */
    private var currentLayout = 1

    /**
     * Bounds of the window [startIndex, endIndex) into viewInstanceList that becomes the visible
     * page.
     */
    private var startIndex = 0
    private var endIndex = 0

    private var instanceInitializer: ViewInstanceInitializer? = null
    private var handler: MediaListUpdateHandler? = null

    /**
     * The current share tile. Its presence changes how the window is cut: page 0 then shows the
     * share plus an optional main speaker.
     */
    internal var shareInstance: ViewInstance? = null

    // 召会制内部vip
    private val conferenceVips = mutableListOf<Long>()

    /**
     * Starts from the config and is then kept in step by onSyncStatusChanged.
     */
    internal var isSyncOn = ConfigService.isSyncOn()

    /**
     * Next ordering number for placeholder tiles; initMediaList resets it to the list size.
     */
    private var sequence = 0

    // 是否为没有视频流的用户显示占位
    internal var showPlaceholder = false

    /**
     * Set first in release(); callbacks and notifyMediaListChanged check it so that tasks still
     * queued do nothing visible.
     */
    private var hasReleased = false

    // 是否需要拦截自动切换数据模式
    private var interceptDataModeChange = false

    /**
     * Looks up the SyncService in ServiceManager.serviceMap, creates it with a no-arg newInstance
     * and registers it when it is missing, then casts the map entry. Because clazz is fixed to
     * SyncService, the last branch is the one that creates it.
     */
    private val syncService: SyncService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[SyncService::class.java] == null) {
            val clazz: Class<*> = SyncService::class.java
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
                manager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
            }
        }
        manager.serviceMap[SyncService::class.java] as SyncService
    }

    /**
     * Every handler returns once released. Share updates are applied only while sync is on.
     */
    private val syncServiceCallBack = object : SyncService.SyncServiceCallBack {
        override fun onSyncShareChanged(syncModel: SyncModel) {
            if (hasReleased) {
                return
            }
            if (isSyncOn) {
                updateSyncList(syncModel)
            }
        }

        override fun onSyncShareChanged(oldSyncModel: OldSyncModel) {
            if (hasReleased) {
                return
            }
            if (isSyncOn) {
                updateSyncList(oldSyncModel)
            }
        }

        // Only an actual change of state does anything. Switching sync off reloads the local
        // stream list into the initializer and rebuilds the tiles through refresh. Switching it on
        // waits for the next share update to replace the list.
        override fun onSyncStatusChanged(isOpen: Boolean, isBreak: Boolean) {
            if (hasReleased) {
                return
            }
            if (isSyncOn != isOpen) {
                isSyncOn = isOpen
                if (!isSyncOn) {
                    instanceInitializer?.setStreamInfoList(streamManager.streamList)
                    instanceInitializer?.let { refresh(it) }
                }
            }
        }
    }

    /**
     * Registers at construction, so sync events can arrive before initList; they are unregistered
     * in release().
     */
    init {
        syncService.addSyncCallback(syncServiceCallBack)
    }

    /**
     * The initializer must be stored before either path runs, because initUserStreamMap and
     * initMediaList read it.
     */
    override fun initList(
        instanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        this.instanceInitializer = instanceInitializer
        AsyncQueue.initQueue()
        // Without sync the list is built later on the queue, and initComplete and the init
        // listener follow from that task. With sync, it completes at once here and waits for
        // remote share data.
        if (!isSyncOn) {
            // 不考虑横竖屏
            initMediaList()
        } else {
            // Fills userStreamMap and may set shareInstance from the current streams before the
            // sync data is requested.
            initUserStreamMap()
            syncService.initSyncData()
            initComplete = true
            afterInit()
        }
    }

    override fun afterInit() {
        instanceInitializer?.initListener?.onInitComplete()
    }

    /**
     * Only rebuilds when sync is off. In sync mode the list follows remote updates, so a refresh
     * does nothing.
     */
    override fun refresh(
        viewInstanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        if (!initComplete) {
            LogUtil.w(TAG, "refresh before init complete, return")
            return
        }

        if (!isSyncOn) {
            // 不考虑横竖屏
            initComplete = false
            // initComplete is cleared first, so updateViewConfig and later refresh calls are
            // dropped until the new list has been built.
            instanceInitializer = viewInstanceInitializer
            // 这里必须要清队列
            AsyncQueue.initQueue()
            initMediaList()
        }
    }

    /**
     * Builds the list on the queue in three steps: take tiles from the users or from the
     * initializer's page, filter shares for immersive mode, then publish if no other task is
     * waiting.
     */
    private fun initMediaList() {
        LogUtil.i("AsyncQueue", "init meida list")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do init media list")
            var list: MutableList<ViewInstance> = mutableListOf()

            // Runs inside the task, so the map and shareInstance are taken from the streams as
            // they are when the task executes.
            initUserStreamMap()

            // In placeholder mode every user gets a tile: a video tile if the user has a stream,
            // otherwise a type 7 voice tile. Its priority sequence is the user's index, so the
            // comparator can keep user order as a tie-breaker.
            if (showPlaceholder) {
                instanceInitializer?.userList?.forEachIndexed { index, gNetUser ->

                    if (userStreamMap.containsKey(gNetUser.userId)) {
                        list.add(
                            ViewInstance.newVideoInstance(
                                gNetUser,
                                userStreamMap[gNetUser.userId]!!,
                                ViewInstancePriority().apply {
                                    this.sequence = index
                                })
                        )
                        list.last().let {
                            instanceInitializer?.updateVipIndex(it)
                        }
                    } else {
                        list.add(
                            ViewInstance.newVoiceViewInstance(
                                gNetUser
                            ).apply {
                                this.priority.sequence = index
                                this.type = 7
                                this.updateScore()
                            }
                        )
                        list.last().let {
                            instanceInitializer?.updateVipIndex(it)
                        }
                    }
                }
                // Sorting happens after all tiles are built, so the vip indexes set through
                // updateVipIndex take part in the order.
                list.sortWith(ViewInstanceComparator())
            } else {
                // A null result from initPage keeps the empty list, and the page is then published
                // as empty.
                instanceInitializer?.initPage(isHandUpUserShowPlaceHolder())?.let {
                    list = it
                }

            }

            viewInstanceList.clear()

            // In immersive mode a share tile survives only if it is immersive; every non-share
            // tile is kept.
            if (ConfigService.isImmersiveMode()) {
                list.forEach {
                    if (it.isShare) {
                        if (it.immersive) {
                            viewInstanceList.add(it)
                        }
                    } else {
                        viewInstanceList.add(it)
                    }
                }
            } else {
                viewInstanceList.addAll(list)
            }

            // A type 8 share left over from immersive mode is dropped once immersive mode is off.
            shareInstance?.let {
                if (!ConfigService.isImmersiveMode() && it.type == 8) {
                    LogUtil.w(TAG, "immersive layout is closed, make immersive instance be null")
                    shareInstance = null
                }
            }

            initComplete = true

            // Publishes only if no other task is waiting. Otherwise the next task publishes, so a
            // half-applied state is never shown. force = true sends the page even if it equals the
            // last one.
            if (AsyncQueue.isEmpty()) {
                LogUtil.i(TAG, "asyncQueue is empty")
                // 回调当前队列
                notifyMediaListChanged(true)
            }

            // With 4 tiles, sequence becomes 4, and the next addViewInstanceManual gives its tile
            // sequence 5.
            sequence = viewInstanceList.size

            afterInit()
        }
    }

    /**
     * Rebuilds userStreamMap from the initializer's streams. Streams whose source user is unknown
     * are skipped. Share streams overwrite shareInstance in stream order, so the last one wins.
     * shareInstance is left as it is when no share stream appears.
     */
    private fun initUserStreamMap() {
        instanceInitializer?.let { it ->
            userStreamMap.clear()

            it.streams?.forEach { stream ->
                stream?.let { streamInfo ->

                    val sourceId = streamInfo.sourceId

                    val user = it.getUser(sourceId)

                    user?.let { sourceUser ->
                        when ((streamInfo.streamType)) {
                            // Camera streams only feed the map. They become tiles later, in
                            // initMediaList or initPage.
                            QSStreamType.video -> {

                                userStreamMap[streamInfo.sourceId] = streamInfo.streamId
                            }

                            QSStreamType.Immersive_video -> {
                                shareInstance =
                                    ViewInstance.newImmerseViewInstance(sourceUser, streamInfo.streamId.toLong())
                            }

                            // Desktop shares count only when they come from another user, and RTMP
                            // shares only when they are the local user's own.
                            QSStreamType.desktop -> {
                                // 初始化其他共享
                                if (!sourceUser.isMySelf) {
                                    shareInstance =
                                        ViewInstance.newDesktopViewInstance(sourceUser, streamInfo.streamId.toLong())
                                }
                            }

                            QSStreamType.desktop_rtmp -> {
                                // 初始化本地共享
                                if (sourceUser.isMySelf) {
                                    shareInstance =
                                        ViewInstance.newRtmpInstance(sourceUser, streamInfo.streamId.toLong())
                                }
                            }

                            // The factory may return null, in which case the current shareInstance
                            // is kept.
                            QSStreamType.whiteboard -> {
                                val whiteboardInstance = ViewInstanceInitializer.newWhiteBoardViewInstance(
                                    sourceUser,
                                    streamInfo.streamId.toLong()
                                )
                                whiteboardInstance?.let { instance ->
                                    shareInstance = instance
                                }
                            }

                            QSStreamType.document -> {
                                shareInstance =
                                    ViewInstance.newDocumentViewInstance(sourceUser, streamInfo.streamId.toLong(), 9)
                            }

                            else -> {

                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * hasReleased is set before the queue is released, so any task that still runs stops at its
     * release checks.
     */
    override fun release() {
        LogUtil.i(TAG, "release()")
        hasReleased = true
        syncService.removeSyncCallback(syncServiceCallBack)
        AsyncQueue.release()
        instanceInitializer?.release()
    }

    /**
     * An empty list is ignored. So is a list with the same size whose entries are all already
     * held: [1, 2] after [2, 1] changes nothing, while [1, 3] replaces the list and pushes it to
     * the initializer.
     */
    override fun notifyConferenceVips(vips: List<Long>) {
        if (vips.isNotEmpty() && !(conferenceVips.size == vips.size && conferenceVips.containsAll(vips))) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            instanceInitializer?.setVips(conferenceVips)
        }
    }

    override fun containShareInstance(): Boolean {
        return false
    }

    /**
     * Dispatches by tile kind on the queue. Video upgrades or adds a user's tile, a share becomes
     * the single share tile, and an avatar is added only for a user who has no tile yet.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        LogUtil.i("AsyncQueue", "add media: $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media, ${viewInstance.groupId}")
            // The stream id is recorded even in sync mode, so the map stays current when sync is
            // later switched off.
            if (viewInstance.isVideo) {
                userStreamMap[viewInstance.userId] = viewInstance.groupId
                // An existing non-share tile for the user, such as a placeholder or avatar, is
                // turned into a type 1 video tile in place, so its position and priority stay the
                // same.
                if (!isSyncOn) {
                    var hasMatched = false
                    for (item in viewInstanceList) {
                        if (item.userId == viewInstance.userId && !item.isShare) {
                            item.type = 1
                            item.groupId = viewInstance.groupId
                            item.user = viewInstance.user
                            hasMatched = true
                            break
                        }
                    }

                    // Only a new tile changes the order, so only this path re-sorts. It notifies
                    // and returns so the shared notify at the end is not reached twice.
                    if (!hasMatched) {
                        addInstanceAndSort(viewInstance)
                        notifyMediaListChanged()
                        return@addAsyncTask
                    }
                }
            } else if (viewInstance.isShare) {

                // 开启沉浸式布局时，只缓存沉浸式共享数据
                if (ConfigService.isImmersiveMode() && !viewInstance.immersive) {
                    return@addAsyncTask
                }

                // A type 2 share from the local user is never inserted here. In live-local mode
                // only a sync message goes out; otherwise only the notification at the end runs.
                val self = ConfigService.self

                if (viewInstance.type == 2 && self != null && viewInstance.userId == self.userId) {
                    // 本地共享：本地直播时只发送同步消息
                    if (syncService.isLiveLocal()) {
                        sendSyncMessage()
                        return@addAsyncTask
                    }
                } else {
                    // A share with the same groupId is ignored. A different one overwrites a share
                    // at index 0, and is otherwise inserted at the front, as a first share is. Any
                    // new share resets paging to page 0.
                    if (shareInstance?.groupId == viewInstance.groupId) {
                        LogUtil.i(TAG, "has same share instance, return")
                        return@addAsyncTask
                    } else if (shareInstance != null && shareInstance?.groupId != viewInstance.groupId) {
                        LogUtil.i(TAG, "just replace old share instance")
                        if (viewInstanceList.isEmpty()) {
                            LogUtil.i(TAG, "viewInstanceList is empty")
                            viewInstanceList.add(viewInstance)
                        } else {
                            LogUtil.i(TAG, "viewInstanceList is not empty, ${viewInstanceList.size}")
                            if (viewInstanceList.size > 0 && viewInstanceList[0].isShare) {
                                viewInstanceList[0] = viewInstance
                            } else {
                                viewInstanceList.add(0, viewInstance)
                            }
                        }
                    } else {
                        viewInstanceList.add(0, viewInstance)

                    }
                    // With the share now at index 0, page 0 is shown again and the window shrinks
                    // to the share plus an optional main speaker.
                    currentPage = 0
                    resetIndex(true)
                    shareInstance = viewInstance
                }
            } else if (viewInstance.isAvatar) {
                // 头像有可能有已经有视频流占位
                var hasMatched = false
                // No re-sort or replacement happens when the user already has a non-share tile, so
                // an avatar never displaces a video.
                for (item in viewInstanceList) {
                    if (item.userId == viewInstance.userId && !item.isShare) {
                        hasMatched = true
                        break
                    }
                }

                if (!hasMatched) {
                    addInstanceAndSort(viewInstance)
                }
            }

            notifyMediaListChanged()
        }
    }

    /**
     * Runs directly on the caller's thread, not through AsyncQueue. It acts only in placeholder
     * mode with sync off, and it ends in a notification.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        if (isSyncOn) {
            return
        }
        if (showPlaceholder) {
            instanceInitializer?.updateVipIndex(viewInstance)
            viewInstance.type = 7
            // Pre-increment continues numbering after the tiles already built: with sequence at 4,
            // this tile gets 5.
            viewInstance.priority.sequence = ++sequence
            viewInstance.updateScore()
            addInstanceAndSort(viewInstance)
            notifyMediaListChanged()
        }
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
    }

    /**
     * The whole list is sorted again with ViewInstanceComparator, not just the new tile placed.
     * The result then replaces the contents of viewInstanceList.
     */
    internal fun addInstanceAndSort(instance: ViewInstance) {
        val newList = mutableListOf<ViewInstance>()
        newList.addAll(viewInstanceList)
        newList.add(instance)
        newList.sortWith(
            ViewInstanceComparator()
        )
        viewInstanceList.clear()
        viewInstanceList.addAll(newList)
    }

    /**
     * Queued removal. A video tile may become a placeholder instead of vanishing, and a share is
     * removed only if it is the current share.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")

        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do remove media: ${viewInstance.groupId}")

            // The stream mapping goes away whatever happens to the tile below.
            if (viewInstance.isVideo) {
                userStreamMap.remove(viewInstance.userId)
            }
            // This branch covers non-share tiles that are not the current share's group.
            if (!viewInstance.isShare && shareInstance?.groupId != viewInstance.groupId) {
                if (viewInstance.isVideo) {
                    // 判断当前是否需要显示占位图了，影响流移除后的转换
                    if (if (viewInstance.isInvite) isHandUpUserShowPlaceHolder() else showPlaceholder) {
                        val user = viewInstance.user
                        // The first video tile for the user is turned into a type 7 placeholder
                        // keyed by its user id, so the seat stays in place.
                        for (item in viewInstanceList) {
                            if (item.userId == viewInstance.userId && item.isVideo) {
                                item.type = 7
                                item.user = user
                                item.groupId = item.userId
                                break
                            }
                        }
                    } else {
                        viewInstanceList.remove(viewInstance)
                    }
                } else {
                    // 其他类型
                    viewInstance.type = 7
                    // Removal relies on ViewInstance equality, since the passed object may not be
                    // the one in the list.
                    viewInstanceList.remove(viewInstance)
                }
            } else {
                // If the head of the list is a share with another group id, the request is stale:
                // it returns without change and without a notification.
                if (viewInstanceList.isNotEmpty()) {
                    if (viewInstanceList[0].isShare && viewInstanceList[0].groupId != viewInstance.groupId) {
                        LogUtil.e(TAG, "share instance is not match")
                        return@addAsyncTask
                    }
                }

                // Removal of the share rolls paging back to page 0 and resizes the window as for a
                // list without a share.
                if (shareInstance?.groupId == viewInstance.groupId) {
                    shareInstance = null
                    currentPage = 0
                    resetIndex(false)
                    viewInstanceList.remove(viewInstance)
                }
            }



            // 只有初始化完毕才进行通知
            if (initComplete) {
                notifyMediaListChanged()
            }

        }
    }

    /**
     * Cuts the visible window from viewInstanceList, assigns a layout, and then informs the
     * handler and the sync service. A page equal to the last one is skipped unless force is set.
     */
    private fun notifyMediaListChanged(force: Boolean = false) {
        if (hasReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged released")
            return
        }

        // On page 0 with a share, the window is the share alone or the share plus a main speaker
        // at index 1. Without a share it is the first min(size, 6) tiles.
        if (currentPage == 0) {
            startIndex = 0
            if (shareInstance != null) {

                endIndex = when {
                    hasSpeakerVideoAfterShare() -> {
                        2
                    }
                    viewInstanceList.isNotEmpty() -> {
                        1
                    }
                    else -> {
                        0
                    }
                }
            } else {
                endIndex = if (viewInstanceList.size <= maxCount) {
                    viewInstanceList.size
                } else {
                    maxCount
                }
            }
        } else {
            // Page 1 starts after the share and the optional speaker. Example: share, speaker and
            // 7 more tiles (size 9) give page 0 = [0, 2) and page 1 = [2, 6).
            if (shareInstance != null) {
                startIndex = if (hasSpeakerVideoAfterShare()) {
                    2
                } else {
                    1
                }
                endIndex = if (viewInstanceList.size <= maxCount) {
                    viewInstanceList.size
                } else {
                    maxCount
                }

            } else {
                // Without a share there is no second page, so paging falls back to 0.
                endIndex = if (viewInstanceList.size <= maxCount) {
                    viewInstanceList.size
                } else {
                    maxCount
                }
                currentPage = 0
                startIndex = 0
            }
        }

        LogUtil.i(TAG, "start index: $startIndex, end index: $endIndex")

        // Takes a fresh page each time so it can be compared with currentViewPage below.
        val viewPage = ViewPage.createEmptyPage()
        viewPage.mediaList =
            viewInstanceList.subList(startIndex, endIndex).map {
                ViewInstance.copy(it, 23)
            }

        when {
            // A pending intercept flag is passed on once and cleared. In that case an empty page
            // is still sent.
            interceptDataModeChange -> {
                viewPage.isInterceptDataModeChange = interceptDataModeChange
                interceptDataModeChange = false
            }
            // An empty page is held back while sync is on or while more tasks are queued.
            // Otherwise it is sent, for example when the last tile is gone.
            viewPage.mediaList.isEmpty() -> {
                when {
                    isSyncOn -> {
                        LogUtil.i(TAG, "media list is empty when sync mode is on, return")
                        return
                    }
                    !AsyncQueue.isEmpty() -> {
                        LogUtil.i(TAG, "async queue is not empty, return")
                        return
                    }
                }
            }
        }

        updateLayoutType(viewPage)
        // Equality here is ViewPage's equals against the last page sent.
        if (!force && currentViewPage == viewPage) {
            return
        }
        currentViewPage = viewPage
        handler?.onMediaListChanged(viewPage)


        // 处理非Live页面通知事件
        if (!syncService.isLiveLocal()) {
            handler?.let {
                if (it.needNotifyViewInstanceListChanged()) {
                    it.onViewInstanceListChanged(0, this@LivePoolMode.viewPage)
                }
            }
        }

        // Every page that is sent is also broadcast through SyncService.
        sendSyncMessage()

    }

    override fun sendSyncMessage() {
        sendSyncMessage(
            mode = 6,
            viewPage = currentViewPage
        )
    }

    /**
     * Same window rule as page 0 in notifyMediaListChanged. It is used when a share is added or
     * removed, before the next notification.
     */
    internal fun resetIndex(hasShare: Boolean) {
        startIndex = 0
        endIndex = when {
            hasShare -> {
                if (viewInstanceList.size > 1 && viewInstanceList[1].isMainSpeaker) {
                    2
                } else {
                    1
                }
            }
            viewInstanceList.size <= maxCount -> {
                viewInstanceList.size
            }
            else -> {
                maxCount
            }
        }
    }

    /**
     * True when the tile right after the share is the main speaker, which then shares the first
     * page with it.
     */
    private fun hasSpeakerVideoAfterShare(): Boolean {
        return viewInstanceList.size > 1 && viewInstanceList[1].isMainSpeaker
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPage > 0
    }

    override fun canLoadNextPage(): Boolean {
        // Compares the window end with the full list size: with 9 tiles and endIndex 2, a next
        // page exists.
        return endIndex < getRealMediaCount()
    }

    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            // There are only two pages, so going back always means page 0.
            currentPage = 0
            notifyMediaListChanged()
        }
    }

    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            // Advancing always lands on page 1; notifyMediaListChanged resets it to 0 if there is
            // no share.
            currentPage = 1
            notifyMediaListChanged()
        }
    }

    override fun getMediaCount() = currentViewPage.mediaList.size

    override fun getRealMediaCount() = viewInstanceList.size

    /**
     * Both instances only carry new user and priority data for matching tiles. The list is then
     * re-sorted and force-published.
     */
    override fun changeMediaPosition(
        viewInstance1: ViewInstance?,
        viewInstance2: ViewInstance?,
        needKeepInspire: Boolean
    ) {
        LogUtil.i(TAG, "changeMediaPosition()")
        AsyncQueue.addAsyncTask {
            // Dropped while init is pending or in sync mode, where the remote side owns the order.
            if (initComplete && !isSyncOn) {
                viewInstance1?.let {
                    updateViewInstance(it)
                }
                viewInstance2?.let {
                    updateViewInstance(it)
                }

                val newList = mutableListOf<ViewInstance>()
                newList.addAll(viewInstanceList)
                newList.sortWith(ViewInstanceComparator())
                viewInstanceList.clear()
                viewInstanceList.addAll(newList)
                notifyMediaListChanged(true)
            } else {
                LogUtil.i(TAG, "changeMediaPosition canceled")
            }
        }
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }

    override fun updateViewConfig(user: GNetUser) {
        LogUtil.i(TAG, "update view config: $user")
        // Checked when the call is made, not when the queued task runs.
        if (!initComplete) {
            LogUtil.i(TAG, "update view config cancel")
            return
        }
        AsyncQueue.addAsyncTask {
            updateUserInfo(user)
            notifyMediaListChanged(true)
        }
    }

    // 根据媒体个数更新布局类型
    override fun updateLayoutType(viewPage: ViewPage): Int {
        // Maps the tile count to a layout id and sets each tile's viewMode. For two tiles, a share
        // gives layout 7 if one of them is a document and 18 otherwise; two non-share tiles give
        // 2.
        var curLayoutType = 0
        val size = viewPage.mediaList.size
        // 根据个数来更新UI
        when (size) {
            1 -> {
                viewPage.mediaList[0].viewMode = 1
                curLayoutType = 1
            }
            2 -> {
                val view1 = viewPage.mediaList[0]
                val view2 = viewPage.mediaList[1]
                // 都是视频流，2个一样大, 2个其中有一个是共享
                curLayoutType = if (view1.isShare || view2.isShare) {
                    // 文档共享时使用布局7，其他共享使用布局18
                    if (view1.isDocument || view2.isDocument) {
                        viewPage.mediaList[0].viewMode = 1
                        viewPage.mediaList[1].viewMode = 5
                        7
                    } else {
                        viewPage.mediaList[0].viewMode = 4
                        viewPage.mediaList[1].viewMode = 3
                        18
                    }
                } else {
                    viewPage.mediaList.forEach {
                        it.viewMode = 2
                    }
                    2
                }
            }
            3 -> {
                viewPage.mediaList.forEach {
                    it.viewMode = 2
                }
                curLayoutType = 16
            }
            4 -> {
                viewPage.mediaList.forEach {
                    it.viewMode = 2
                }
                curLayoutType = 4
            }
            5 -> {
                viewPage.mediaList.forEach {
                    it.viewMode = 2
                }
                curLayoutType = 17
            }
            6 -> {
                viewPage.mediaList.forEach {
                    it.viewMode = 2
                }
                curLayoutType = 10
            }
            else -> {
                LogUtil.i(TAG, "size error, $size")
            }
        }

        // Counts outside 1–6, such as an empty page, keep the previous layout, which is still
        // written to the page.
        if (curLayoutType > 0) {
            currentLayout = curLayoutType
        }
        viewPage.layout = currentLayout
        return currentLayout
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        LogUtil.i(TAG, "sendSyncMessage, isSyncOn: $isSyncOn")
        syncService.sendSyncMessage(mode, viewPage)
    }

    /**
     * Rebuilds the list from a remote sync model. shareInstance is cleared first and then set by
     * each share entry, so the last share entry wins. An empty model keeps the current list but
     * still notifies.
     */
    private fun updateSyncList(syncModel: SyncModel) {
        LogUtil.i(TAG, syncModel.toString())
        val data = syncModel.list
        if (data.isNotEmpty()) {
            var viewInstanceList = mutableListOf<ViewInstance>()

            shareInstance = null

            data.forEach {
                when (it.type) {
                    -1 -> {
                        if (it.user != null) {
                            val instance = ViewInstance.newAvatarViewInstance(it.user)
                            viewInstanceList.add(instance)
                        }
                    }
                    1 -> {
                        // user为空的情况下不要往List里添加对象
                        if (it.user != null) {
                            // An immersive video also becomes the share, so the page cut treats it
                            // like a share.
                            val instance = if (it.immersiveVideo == true) {
                                ViewInstance.newImmerseViewInstance(it.user, it.id).apply {
                                    shareInstance = this
                                }
                            } else {
                                ViewInstance.newVideoInstance(it.user, it.id)
                            }
                            viewInstanceList.add(instance)
                        }
                    }
                    2 -> {
                        // Share entries need a user and a positive id. A desktop share by the
                        // local user is skipped here.
                        if (it.user != null && it.id > 0) {
                            if (it.isDesktopRtmp == true) {
                                // 处理RTMP
                                val instance = ViewInstance.newRtmpInstance(it.user, it.id)
                                // The comparison uses ViewInstance equality against the current
                                // share before the entry is added.
                                if (shareInstance != instance) {
                                    viewInstanceList.add(instance)
                                    shareInstance = ViewInstance.newRtmpInstance(
                                        it.user,
                                        it.id
                                    )
                                }
                            } else if (it.user?.isMySelf != true) {
                                //这里只处理他人共享，本地共享在本地处理
                                val instance = ViewInstance.newDesktopViewInstance(it.user, it.id)
                                if (shareInstance != instance) {
                                    viewInstanceList.add(
                                        instance
                                    )
                                    shareInstance = ViewInstance.newDesktopViewInstance(
                                        it.user,
                                        it.id
                                    )
                                }
                            }
                        }
                    }
                    // The whiteboard tile is added even without a user, but it becomes
                    // shareInstance only when a user is present.
                    3 -> {
                        val instance =
                            ViewInstance.newWhiteBoardViewInstance(
                                it.user,
                                it.id
                            )
                        viewInstanceList.add(instance)
                        it.user?.let { user ->
                            shareInstance = ViewInstance.newWhiteBoardViewInstance(
                                user,
                                it.id
                            )

                        }
                    }

                    // The listed tile and shareInstance are built with different third arguments
                    // to newDocumentViewInstance.
                    9 -> {
                        val instance =
                            ViewInstance.newDocumentViewInstance(
                                it.user,
                                it.id,
                                8
                            )
                        viewInstanceList.add(
                            instance
                        )
                        it.user?.let { user ->
                            shareInstance = ViewInstance.newDocumentViewInstance(
                                user,
                                it.id,
                                7
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
            // The local list shadows the field, so this.viewInstanceList is required to replace
            // the shared list.
            this.viewInstanceList.clear()
            this.viewInstanceList.addAll(viewInstanceList)
        }

        notifyMediaListChanged()
    }

    /**
     * Same rebuild for the older model, which uses string types. Only "video", "whiteboard" and
     * "desktop" entries are kept.
     */
    private fun updateSyncList(syncModel: OldSyncModel) {
        LogUtil.i(TAG, syncModel.toString())
        val data = syncModel.list
        if (data.isNotEmpty()) {
            val viewInstanceList = mutableListOf<ViewInstance>()

            shareInstance = null

            data.forEach {
                val userId = it.user?.userId
                when (it.type) {
                    "video" -> {

                        if (it.user != null) {

                            val instance = if (it.immersiveVideo == true) {

                                ViewInstance.newImmerseViewInstance(
                                    it.user,
                                    it.id
                                ).apply {
                                    shareInstance = this

                                }
                            } else {

                                ViewInstance.newVideoInstance(it.user, it.id)
                            }

                            viewInstanceList.add(instance)
                        }

                    }
                    "whiteboard" -> {
                        val instance =
                            ViewInstance.newWhiteBoardViewInstance(
                                it.user,
                                it.id
                            )
                        viewInstanceList.add(instance)
                        it.user?.let { user ->
                            shareInstance = ViewInstance.newWhiteBoardViewInstance(
                                user, it.id
                            )
                        }
                    }
                    "desktop" -> {
                        if (it.user != null && it.id > 0) {
                            it.user?.let { user ->

                                if (!user.isMySelf) {

                                    viewInstanceList.add(
                                        ViewInstance.newDesktopViewInstance(
                                            it.user,
                                            it.id
                                        )
                                    )
                                    shareInstance = ViewInstance.newDesktopViewInstance(
                                        user,
                                        it.id
                                    )
                                }
                            }
                        }
                    }
                }
            }
            this.viewInstanceList.clear()
            this.viewInstanceList.addAll(viewInstanceList)
        }

        notifyMediaListChanged()
    }

    /**
     * Only the first non-share tile of that user is updated. Callers re-sort afterwards because
     * the priority may have changed.
     */
    private fun updateViewInstance(instance: ViewInstance) {
        for (item in viewInstanceList) {
            if (!item.isShare && item.userId == instance.userId) {
                item.user = instance.user
                item.userId = instance.userId
                item.priority = instance.priority
                item.updateRoleIndex()
                break
            }
        }
    }

    /**
     * Updates the first non-share tile of the user and recomputes its role index; the caller
     * publishes with force.
     */
    private fun updateUserInfo(user: GNetUser) {
        for (item in viewInstanceList) {
            if (!item.isShare && item.userId == user.userId) {
                item.user = user
                item.userId = user.userId
                item.updateRoleIndex()
                break
            }
        }
    }

    override fun acceptSelfDesktop() = true

    override fun needRemoveOverall() = true

    /**
     * The share copy comes first, then video tiles only, up to 5 entries with a share and 6
     * without. For example, a share plus 7 videos gives the share and the first 4 videos.
     */
    override val viewPage: ViewPage get() {
        val newList = mutableListOf<ViewInstance>()

        var count = 0

        // This local maxCount shadows the field: with a share, 5 slots remain after it is added
        // and counted.
        val maxCount = if (shareInstance != null) {
            newList.add(ViewInstance.copy(shareInstance!!, 24))
            count++
            5
        } else {
            6
        }

        for (item in viewInstanceList) {
            if (item.isVideo) {
                newList.add(ViewInstance.copy(item, 25))
                if (++count >= maxCount) {
                    break
                }
            }
        }

        return ViewPage().apply {
            this.mediaList = newList
        }
    }

    override fun switchView() {

    }

    /**
     * The flag is set at once, but it is only read by the notification that runs after the queued
     * removal, which then clears it.
     */
    override fun removeMedia(viewInstance: ViewInstance, interceptDataModeChange: Boolean) {
        this.interceptDataModeChange = interceptDataModeChange
        removeMedia(viewInstance)
    }
}

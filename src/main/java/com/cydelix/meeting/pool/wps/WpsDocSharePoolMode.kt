/*
 * Maintains the on-stage list of participant view instances for a shared-document meeting mode and
 * publishes it as paged, laid-out ViewPage snapshots to a MediaListUpdateHandler. Adds, removes,
 * voice updates and full rebuilds run as tasks on AsyncQueue, and each ends in
 * notifyMediaListChanged. That method clamps the page index, copies the current page's instances,
 * marks hosts and speakers, picks a layout, stores the result in currentViewPage, calls the
 * handler and sends a sync message. When a type-1 zoom-for-all targets a positive user id and
 * self-sharing is off, page 0 shows the zoomed user beside the document stream, and later pages
 * show the remaining non-share instances six at a time. initList or refresh must finish its queued
 * task before manual adds, voice updates and view-config updates take effect, and release stops
 * all further publishing.
 */
package com.cydelix.meeting.pool.wps

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.UserStreamMap
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.DocumentService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Returns the registered service of type [T], creating and registering it first when it is missing.
 * User and stream services are registered under both their base and room keys.
 */
private inline fun <reified T : Any> getService(): T {
    val manager = ServiceManager
    // Creation happens only when serviceMap has no entry for T; every later call returns the
    // stored instance.
    if (manager.serviceMap[T::class.java] == null) {
        // UserService and RoomUserService share one instance from UserServiceFactory, so asking
        // for either key registers it under both.
        if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
            if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                // Any other service type is handed to ServiceFactory.putNewInstance together with
                // serviceMap and its class as the key.
                ServiceFactory.putNewInstance(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
            } else {
                // StreamService and RoomStreamService likewise share one instance, registered
                // under both keys.
                val streamClz = manager.streamServiceClz.toString()
                val service =
                    StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val userClz = manager.userServiceClz.toString()
            val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    // Unchecked cast: it relies on one of the branches above having filled the entry for T.
    return manager.serviceMap[T::class.java] as T
}

class WpsDocSharePoolMode : IPoolMode {
    /**
     * Set by addUpdateHandler; until then pages are still built and sync messages still sent, but
     * no handler callback runs.
     */
    private var handler: MediaListUpdateHandler? = null

    /**
     * Maps a user id to that user's video stream ids; filled from the initializer's streams on
     * rebuild and updated on each video add or remove.
     */
    private val userStreamMap: UserStreamMap = com.cydelix.meeting.pool.UserStreamMap()

    /**
     * Set once by release; checked by notifyMediaListChanged, the zoom callback and
     * syncPreAlviVanView so nothing is published afterwards.
     */
    private var isReleased = false

    /**
     * Copy-on-write, so queued tasks and the paging getters iterate a stable snapshot while other
     * calls mutate it in place.
     */
    @Volatile
    private var onStageInstanceList: CopyOnWriteArrayList<ViewInstance> =
        CopyOnWriteArrayList<ViewInstance>()

    @Volatile
    internal var viewInstanceInitializer: ViewInstanceInitializer? = null

    /**
     * False from initList or refresh until the queued rebuild task finishes.
     */
    internal var initComplete = false

    /**
     * Suppresses repeated notifications while consecutive voice updates stay empty.
     */
    private var hasNotifiedEmpty = false

    /**
     * Zero-based; notifyMediaListChanged pulls it back inside the page count when the list
     * shrinks.
     */
    @Volatile
    private var currentPageIndex = 0

    /**
     * Last published page; getCurrentPage refills its mediaList in place, and
     * notifyMediaListChanged replaces it with a copy.
     */
    @Volatile
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()

    /**
     * Kept unchanged when updateLayoutType finds no media to lay out.
     */
    @Volatile
    private var currentLayout = 1

    /**
     * Set after a rebuild or a user update and cleared at the end of every notification.
     */
    internal var forceRefresh = false

    /**
     * First touched in the init block, so the service is looked up or created during construction.
     */
    val userService: UserService by lazy {
        getService<UserService>()
    }
    private val documentService: DocumentService by lazy {
        getService<DocumentService>()
    }
    private val zoomForAllService: ZoomForAllService by lazy {
        getService<ZoomForAllService>()
    }

    private val userCallBack = object : UserServiceCallBack {
        // Passes the new and old host ids so notifyMediaListChanged can rewrite roles on the
        // page's instances; a null user becomes id 0.
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            LogUtil.i(TAG, "onHostChanged::")
            notifyMediaListChanged(
                7,
                true,
                newUser?.userId ?: 0L,
                oldUser?.userId ?: 0L
            )
        }
    }

    private val zoomForAllCallback = object : ZoomForAllService.ZoomForAllCallback {
        override fun onZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
            LogUtil.i(TAG, "onZoomForAllChanged: $oldInfo => $newInfo")
            // Zoom changes before the first rebuild or after release are logged and otherwise
            // ignored.
            if (!initComplete || isReleased) return
            // Back to page 0, because both the page count and the page-0 layout depend on the zoom
            // state.
            currentPageIndex = 0
            notifyMediaListChanged(10)
            // While the meeting is minimized, the float view is also refreshed with the zoomed
            // user.
            if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.MIN) {
                syncPreAlviVanView()
            }
        }
    }

    /**
     * Both callbacks are removed again in release.
     */
    init {
        userService.addUserCallback(userCallBack)
        zoomForAllService.addCallback(zoomForAllCallback)
    }

    override fun acceptSelfDesktop(): Boolean = false

    override fun acceptViewInstanceManual(): Boolean = true

    override fun needRemoveOverall(): Boolean = true

    override fun addMedia(viewInstance: ViewInstance) {
        addMediaJob(viewInstance)
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        // Manual adds before the first rebuild are dropped, not queued.
        if (!initComplete) {
            LogUtil.w(TAG, "addViewInstanceManual before initComplete")
            return
        }
        // Type 5 is rewritten to 7 on the caller's instance before it is queued.
        if (viewInstance.type == 5) {
            viewInstance.type = 7
        }
        addMedia(viewInstance)
    }

    private fun addMediaJob(viewInstance: ViewInstance) {
        // Unlike the manual path, the task is still queued when init is incomplete; the message is
        // only logged.
        if (!initComplete) {
            LogUtil.i(TAG, "init not complete")
        }
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "addMedia(), $viewInstance")
            if (viewInstance.isVideo) {
                // The stream id is recorded before the duplicate check, so it is kept even when
                // the list itself does not change.
                userStreamMap[viewInstance.userId] = viewInstance.groupId
            }
            val needUpdate = withContext(Dispatchers.IO) {
                // An equal instance already on stage means no change and no notification.
                if (onStageInstanceList.contains(viewInstance)) {
                    return@withContext false
                }
                // Keeps one instance per user: any entry with the same user id is dropped, so for
                // example an avatar is replaced by that user's video.
                val removeList = ArrayList<ViewInstance>()
                for (tempInstance: ViewInstance in onStageInstanceList) {
                    if (tempInstance.userId == viewInstance.userId) {
                        removeList.add(tempInstance)
                    }
                }
                onStageInstanceList.removeAll(removeList)
                onStageInstanceList.add(viewInstance)
                return@withContext true
            }
            if (needUpdate) {
                notifyMediaListChanged(5)
            }
        }
    }

    /**
     * The stream map is updated right away; the list change waits in the queue.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        if (viewInstance.isVideo) {
            userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        }
        removeMediaJob(viewInstance)
    }

    private fun removeMediaJob(viewInstance: ViewInstance, postResult: Boolean = true) {
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "removeMedia(), $viewInstance")
            if (viewInstance.isVideo) {
                // A removed video is replaced by a type-7 copy whose groupId is the user id, so
                // the user stays on stage; if the video was not on the list, nothing is added.
                if (onStageInstanceList.remove(viewInstance)) {
                    val removedViewInstance = ViewInstance.copy(viewInstance, 45)
                    removedViewInstance.type = 7
                    removedViewInstance.groupId = removedViewInstance.userId
                    onStageInstanceList.add(removedViewInstance)
                }
            } else {
                // The type is set on the caller's instance before removal, and removal matches by
                // equality.
                viewInstance.type = 7
                onStageInstanceList.remove(viewInstance)
            }
            if (postResult) {
                notifyMediaListChanged(6)
            }
        }
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
        // Voice updates before the first rebuild are dropped.
        if (!initComplete) {
            return
        }
        AsyncQueue.addAsyncTask(1) {
            // The IO hop only logs; the list comes back unchanged.
            val list = withContext(Dispatchers.IO) {
                LogUtil.i(TAG, "addVoiceInspire::viewInstances.size==${viewInstances.size}")
                return@withContext viewInstances
            }
            // An empty list notifies once until a non-empty list resets the flag; each non-empty
            // list notifies with its speakers marked.
            if (list.size == 0) {
                if (!hasNotifiedEmpty) {
                    hasNotifiedEmpty = true
                    notifyMediaListChanged(9)
                }
            } else {
                hasNotifiedEmpty = false
                notifyMediaListChanged(8, inspireInstances = viewInstances)
            }
        }
    }

    override fun initList(
        instanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        LogUtil.i(TAG, "init list()")
        // Same steps as refresh; only the pos value passed to the rebuild differs.
        initComplete = false
        AsyncQueue.initQueue()
        viewInstanceInitializer = instanceInitializer
        initMediaListJob(1)
    }

    override fun refresh(
        viewInstanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        initComplete = false
        AsyncQueue.initQueue()
        this.viewInstanceInitializer = viewInstanceInitializer
        initMediaListJob(2)
    }

    private fun initMediaListJob(pos: Int) {
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "initMediaListJob::pos==$pos")
            val initializer = viewInstanceInitializer
            if (initializer == null) {
                LogUtil.i(TAG, "viewInstanceInitializer is null")
                return@addAsyncTask
            }

            // The rebuild starts from an empty list and an empty stream map and reloads both from
            // the initializer.
            onStageInstanceList.clear()
            val users = initializer.getUserList()
            userStreamMap.clear()
            val streams = initializer.streams

            if (streams != null) {
                for (stream in streams) {
                    // A stream is kept only when it is non-null, its source user is known to the
                    // initializer and it is a video stream.
                    if (stream == null ||
                        initializer.getUser(stream.sourceId) == null ||
                        stream.streamType != QSStreamType.video
                    ) {
                        continue
                    }
                    userStreamMap[stream.sourceId.toLong()] = stream.streamId.toLong()
                }
            }

            var host: GNetUser? = null
            users?.forEach {
                if (host == null && it.isRoleMaster) {
                    host = it
                }
                // A user with a recorded video stream gets a video instance on its first stream
                // id; everyone else gets an avatar, in the initializer's user order.
                if (userStreamMap.containsKey(it.userId)) {
                    val priority = ViewInstancePriority()
                    val userStreams = userStreamMap[it.userId]
                    val createViewInstance =
                        ViewInstance.newVideoInstance(it, userStreams!!.elementAt(0), priority)
                    onStageInstanceList.add(createViewInstance)
                } else {
                    val viewInstance = ViewInstance.newAvatarViewInstance(it)
                    onStageInstanceList.add(viewInstance)
                }
            }

            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            initComplete = true
            LogUtil.i(TAG, "initComplete=true")
            forceRefresh = true
            // Publishing here happens only when no other task is pending; otherwise it is left to
            // the notifications of the queued tasks.
            if (AsyncQueue.isEmpty()) {
                notifyMediaListChanged(4)
            } else {
                LogUtil.i(TAG, "has task running, do notify later")
            }
            // The init listener is called whether or not a notification was sent.
            afterInit()
        }
    }

    /**
     * Replaces the page content with exactly the zoomed user and the document instance; if either
     * cannot be found it returns 0 and leaves the page untouched, so the caller falls back.
     */
    private fun applyWatchingZoomFloat2Layout(viewPage: ViewPage): Int {
        val mediaList = viewPage.mediaList
        val zoomInstance = resolveZoomVideoInstance(mediaList) ?: return 0
        val docInstance = createWpsDocFloatInstance() ?: return 0
        mediaList.clear()
        zoomInstance.viewMode = 1
        docInstance.viewMode = 5
        mediaList.add(zoomInstance)
        mediaList.add(docInstance)
        viewPage.capacity = 2
        viewPage.layout = 7
        return 7
    }

    private fun shouldUseWatchingZoomFloat2(): Boolean {
        // All four must hold: not sharing oneself, zoom-for-all active, zoom type 1, and a
        // positive zoomed user id.
        if (ConfigService.wpsDocShareSelfStatus) {
            return false
        }
        if (!zoomForAllService.isZoomForAllActive()) {
            return false
        }
        val zoomInfo = zoomForAllService.zoomForAllInfo ?: return false
        return zoomInfo.type == 1 && (zoomInfo.userId ?: 0L) > 0
    }

    /**
     * Search order: a non-share video of the zoomed user in the given list, then any non-share
     * instance of that user there, then the same two checks on the stage list.
     */
    private fun resolveZoomVideoInstance(viewInstances: List<ViewInstance>): ViewInstance? {
        val zoomInfo = zoomForAllService.zoomForAllInfo ?: return null
        if (zoomInfo.type != 1) {
            return null
        }
        val zoomUserId = zoomInfo.userId ?: return null

        viewInstances.firstOrNull {
            !it.isShare && it.userId == zoomUserId && it.isVideo
        }?.let { return it }

        viewInstances.firstOrNull {
            !it.isShare && it.userId == zoomUserId
        }?.let { return it }

        onStageInstanceList.firstOrNull {
            !it.isShare && it.userId == zoomUserId && it.isVideo
        }?.let { return it }

        onStageInstanceList.firstOrNull {
            !it.isShare && it.userId == zoomUserId
        }?.let { return it }

        // Falls back to a new instance from the user service: video when the stream map holds a
        // positive first stream id, otherwise avatar; an unknown user, with id 0 or below, gives
        // null.
        val user = userService.findUser(zoomUserId)
        if (user.userId <= 0) {
            return null
        }
        val streams = userStreamMap[zoomUserId]
        val streamId = streams?.firstOrNull()
        return if (streamId != null && streamId > 0) {
            ViewInstance.newVideoInstance(user, streamId)
        } else {
            ViewInstance.newAvatarViewInstance(user)
        }
    }

    private fun createWpsDocFloatInstance(): ViewInstance? {
        // Null when document service has no stream for 19; the instance is attributed to that
        // stream's source user.
        val docStream = documentService.getDocumentStream(19) ?: return null
        val hostUser = userService.findUser(docStream.sourceId.toLong())
        return ViewInstance.newDocumentViewInstance(
            hostUser,
            docStream.streamId.toLong(),
            docStream,
            19
        )
    }

    /**
     * Builds a page of copies: the record zoom instance if any, the document instance if any, then
     * video instances of users not yet used, in stage order.
     */
    private fun buildWatchingZoomRecordViewPage(): ViewPage {
        val mediaList = ArrayList<ViewInstance>()
        val recordViewInstances = resolveRecordZoomInstance()
        var mediaCount = 0
        recordViewInstances?.let {
            mediaList += ViewInstance.copy(it, 44)
            mediaCount++
        }

        val wpsDocInstance = createWpsDocFloatInstance()
        wpsDocInstance?.let {
            mediaList += ViewInstance.copy(
                it,
                45
            )
            mediaCount++
        }

        val usedUserIds = LinkedHashSet<Long>()
        mediaList.forEach {
            if (!it.isShare) {
                usedUserIds.add(it.userId)
            }
        }
        for (instance in onStageInstanceList) {
            if (!instance.isVideo || usedUserIds.contains(instance.userId)) {
                continue
            }
            mediaList += ViewInstance.copy(instance, 46)
            usedUserIds.add(instance.userId)
            mediaCount++
            if (mediaCount >= 5) {
                break
            }
        }

        return ViewPage().apply {
            this.mediaList = mediaList
        }
    }

    fun syncPreAlviVanViewContent() {
        syncPreAlviVanView()
    }

    /**
     * Pushes a float copy of the zoomed user with viewMode 6 to FloatViewService, looking first in
     * the current page and then on stage.
     */
    fun syncPreAlviVanView() {
        if (isReleased) {
            return
        }
        if (!shouldUseWatchingZoomFloat2()) {
            return
        }
        val zoomInstance = resolveZoomVideoInstance(currentViewPage.mediaList)
            ?: resolveZoomVideoInstance(onStageInstanceList)
            ?: return

        val floatInstance = ViewInstance.copy(
            zoomInstance,
            50
        ).apply {
            viewMode = 6
        }
        LogUtil.i(
            TAG,
            "syncPreAlviVanView::type=${floatInstance.type}, " +
                "userId=${floatInstance.userId}, groupId=${floatInstance.groupId}"
        )
        getService<FloatViewService>()
            .floatViewInstanceObserver
            .onFloatViewInstanceChanged(floatInstance)
    }

    private fun resolveRecordZoomInstance(): ViewInstance? {
        val zoomInstanceFromPage =
            resolveZoomVideoInstance(currentViewPage.mediaList)
        val sourceZoomInstance =
            zoomInstanceFromPage
                ?: resolveZoomVideoInstance(onStageInstanceList)
                ?: return null

        // Decides whether an avatar entry may be shown in place of the zoomed user.
        val showCameraEntry = ConfigService.isShowVideoCloseAttendee()
        if (sourceZoomInstance.isVideo) {
            val zoomUser = sourceZoomInstance.user
                ?: userService.findUser(sourceZoomInstance.userId)
            // A known zoomed user without video sharing is turned into an avatar when allowed, or
            // dropped; an unknown user or a video-sharing user keeps the video instance.
            if (zoomUser.userId > 0 && !zoomUser.isVideoShare) {
                return if (showCameraEntry) {
                    ViewInstance.newAvatarViewInstance(zoomUser)
                } else {
                    null
                }
            }
            return sourceZoomInstance
        }
        // Avatar and data-avatar instances pass only when the avatar entry is allowed; any other
        // type yields null.
        if (sourceZoomInstance.isAvatar || sourceZoomInstance.isDataAvatar) {
            return if (showCameraEntry) {
                sourceZoomInstance
            } else {
                null
            }
        }
        return null
    }

    private fun getPannableInstances(): List<ViewInstance> {
        // Without zoom info the excluded id is 0.
        val zoomUserId = zoomForAllService.zoomForAllInfo?.userId ?: 0L
        // Entries for the later pages: every non-share instance except the zoomed user's.
        return onStageInstanceList.filter { !it.isShare && it.userId != zoomUserId }
    }

    private fun getWatchingZoomExtraPageCount(): Int {
        val pannableCount = getPannableInstances().size
        if (pannableCount == 0) {
            return 0
        }
        // Ceiling division: 13 pannable instances give (13 + 5) / 6 = 3 extra pages.
        return (pannableCount + PAGE_MAX_SIZE - 1) / PAGE_MAX_SIZE
    }

    private fun getPageSize(): Int {
        // In zoom mode page 0 plus the extra pages, so 13 pannable instances give 4 pages;
        // otherwise one page, or none when the stage is empty.
        if (shouldUseWatchingZoomFloat2()) {
            return 1 + getWatchingZoomExtraPageCount()
        }
        return if (onStageInstanceList.isEmpty()) 0 else 1
    }

    private fun getCurrentPage(): ViewPage {
        var pageList: List<ViewInstance>
        if (shouldUseWatchingZoomFloat2()) {
            // Page 0 gets the whole stage list, which updateLayoutType then narrows to the zoom
            // and document pair.
            pageList = if (currentPageIndex == 0) {
                onStageInstanceList.toList()
            } else {
                val pannable = getPannableInstances()
                // Page n holds pannable items from (n - 1) * 6; with 13 items, page 2 covers
                // indices 6 to 11 and page 3 only index 12.
                val start = (currentPageIndex - 1) * PAGE_MAX_SIZE
                if (start >= pannable.size) {
                    emptyList()
                } else {
                    val end = minOf(start + PAGE_MAX_SIZE, pannable.size)
                    pannable.subList(start, end)
                }
            }
        } else {
            pageList = onStageInstanceList.toList()
        }
        // Refills the published page's list in place instead of allocating a new page.
        with(currentViewPage.mediaList) {
            this.clear()
            this.addAll(pageList)
        }
        return currentViewPage
    }

    override fun canLoadPrevPage(): Boolean = currentPageIndex > 0

    override fun canLoadNextPage(): Boolean {
        val pageSize = getPageSize()
        // Needs at least two pages and a current index below the last.
        return pageSize > 1 && currentPageIndex < pageSize - 1
    }

    override fun fetchPrevPage() {
        if (!canLoadPrevPage()) return
        // The pos passed on is only logged.
        currentPageIndex--
        notifyMediaListChanged(3)
        LogUtil.i(TAG, "current page: $currentPageIndex")
    }

    override fun fetchNextPage() {
        if (!canLoadNextPage()) return
        currentPageIndex++
        notifyMediaListChanged(2)
        LogUtil.i(TAG, "current page: $currentPageIndex")
    }

    override fun changeMediaPosition(
        viewInstance1: ViewInstance?,
        viewInstance2: ViewInstance?,
        needKeepInspire: Boolean
    ) {
        LogUtil.i(TAG, "changeMediaPosition")
    }

    override fun changeLayoutType(target: ViewInstance?) {}

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    override fun containShareInstance(): Boolean = false

    override fun afterInit() {
        val listener = viewInstanceInitializer?.initListener
        // Calls the initializer's listener when both exist.
        listener?.onInitComplete() ?: Unit
    }

    override fun switchView() {}

    override fun hideVideo(viewInstance: ViewInstance?) {}

    override fun updateViewConfig(user: GNetUser) {
        if (!initComplete) {
            LogUtil.w(TAG, "updateViewConfig before init complete")
            return
        }
        var needUpdate = false
        // Every instance of that user takes the new user object, and a single notification
        // follows.
        for (instance in onStageInstanceList) {
            if (user.userId == instance.userId) {
                instance.user = user
                needUpdate = true
                forceRefresh = true
            }
        }
        if (needUpdate) {
            notifyMediaListChanged(1)
        }
    }

    /**
     * Also refills currentViewPage.mediaList as a side effect of getCurrentPage.
     */
    override fun getMediaCount(): Int = getCurrentPage().mediaList.size

    override fun getRealMediaCount(): Int = getMediaCount()

    override val viewPage: ViewPage
        get() {
            // In zoom mode the record page is returned; otherwise only copies of the video
            // instances on the current page.
            if (shouldUseWatchingZoomFloat2()) {
                return buildWatchingZoomRecordViewPage()
            }
            val roomViewPageMediaList = ArrayList<ViewInstance>()
            for (instance in currentViewPage.mediaList) {
                if (instance.isVideo) {
                    roomViewPageMediaList.add(
                        ViewInstance.copy(
                            instance,
                            44
                        )
                    )
                }
            }
            return ViewPage().apply {
                this.mediaList = roomViewPageMediaList
            }
        }

    override fun notifyConferenceVips(vips: List<Long>) {}

    private fun notifyMediaListChanged(
        pos: Int,
        isHostChange: Boolean = false,
        newUserId: Long = 0,
        oldUserId: Long = 0,
        inspireInstances: List<ViewInstance>? = null
    ) {
        LogUtil.i(TAG, "notifyMediaListChanged::pos==$pos")
        // Calls that arrive after release, such as queued tasks still running, stop here.
        if (isReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged::after isReleased")
            return
        }
        val pageSize = getPageSize()
        // Pulls the index back after the list shrinks; with 3 pages and index 5 it becomes 2.
        if (pageSize > 0 && currentPageIndex >= pageSize) {
            currentPageIndex = pageSize - 1
            LogUtil.w(TAG, "notifyMediaListChanged::clamp pageIndex to $currentPageIndex")
        }
        if (pageSize in 1..currentPageIndex) {
            LogUtil.e(TAG, "notifyMediaListChanged::turn to page error")
            return
        }

        val viewPage = ViewPage()
        val currentPage = getCurrentPage()
        val instances = ArrayList(currentPage.mediaList)
        for (j in instances.indices) {
            val originInstance = instances[j]
            // Roles are written to the original instance's user before that instance is copied.
            if (isHostChange) {
                if (originInstance.userId == newUserId) {
                    originInstance.user.roles = GNetUser.Role.ROLE_MASTER
                } else if (originInstance.userId == oldUserId) {
                    originInstance.user.roles = GNetUser.Role.ROLE_COMMON
                }
            }
            instances[j] = ViewInstance.copy(originInstance, 43)
        }

        // Users in the voice list are marked speaking with 1 and all others with 0; any
        // notification without a voice list clears every speaking mark.
        if (inspireInstances != null) {
            val set: Set<Long> = inspireInstances
                .map { it.user.userId }
                .toSet()
            for (j in instances.indices) {
                val viewInstance = instances[j]
                viewInstance.user.isSpeaking = if (set.contains(viewInstance.user.userId)) 1L else 0L
            }
        } else {
            for (viewInstance in instances) {
                viewInstance.user.isSpeaking = 0
            }
        }
        sort(instances)
        viewPage.mediaList = instances
        instances.forEach {
            LogUtil.i(TAG, "notifyMediaListChanged::media list changed: $it")
        }

        // May rewrite the new page's list, as page 0 in zoom mode does.
        currentLayout = updateLayoutType(viewPage)
        viewPage.layout = currentLayout

        // A copy is stored, so later in-place refills by getCurrentPage do not modify the page the
        // handler received.
        currentViewPage = ViewPage.copy(viewPage)

        handler?.onMediaListChanged(viewPage)
        if (handler?.needNotifyViewInstanceListChanged() == true) {
            // The second callback gets the viewPage getter's result, not the page just built.
            handler?.onViewInstanceListChanged(0, this.viewPage)
        }

        // A sync message with the stored page goes out after every publish.
        sendSyncMessage()
        forceRefresh = false
    }

    override fun updateLayoutType(viewPage: ViewPage): Int {
        val mediaList = viewPage.mediaList

        if (shouldUseWatchingZoomFloat2()) {
            // Page 0 tries the zoom and document pair; if it cannot be built, the default layout
            // below is used.
            if (currentPageIndex == 0) {
                val zoomFloat2Layout = applyWatchingZoomFloat2Layout(viewPage)
                if (zoomFloat2Layout > 0) {
                    currentLayout = zoomFloat2Layout
                    viewPage.layout = currentLayout
                    LogUtil.i(
                        TAG,
                        "updateLayoutType::watching type1 zoom page0 -> FLOAT_2"
                    )
                    return currentLayout
                }
            } else {
                val pannableLayout: Int
                viewPage.capacity = PAGE_MAX_SIZE
                val totalPages = getPageSize()
                pannableLayout = when {
                    // Only page 1 of exactly two pages passes the extra true flag; pages from
                    // index 2 on use the average-of-six layout, and page 1 of more pages uses the
                    // plain calculation.
                    totalPages == 2 && currentPageIndex == 1 -> {
                        ViewPageHelper.calculateLayoutType(viewPage, false, false, true)
                    }

                    currentPageIndex >= 2 -> {
                        ViewPageHelper.applyAverage6Layout(viewPage)
                    }

                    else -> {
                        ViewPageHelper.calculateLayoutType(viewPage, false, false)
                    }
                }
                // A result of 0 or less falls through to the default layout.
                if (pannableLayout > 0) {
                    currentLayout = pannableLayout
                    viewPage.layout = currentLayout
                    LogUtil.i(
                        TAG,
                        "updateLayoutType::watching type1 zoom page$currentPageIndex/$totalPages -> " +
                            "$currentLayout, size=${mediaList.size}"
                    )
                    return currentLayout
                }
            }
        }
        // Default layout: the zoomed user moves to the front, every entry gets viewMode 3, then
        // the first entry gets 4, and the layout becomes 23.
        reorderZoomedUserToFirst(mediaList)
        var layout = 0
        val mediaCount = mediaList.size
        if (mediaCount > 0) {
            for (i in mediaList) {
                i.viewMode = 3
            }
            mediaList[0].viewMode = 4
            layout = 23
        }
        // An empty page keeps the previous layout value.
        if (layout > 0) {
            currentLayout = layout
        }
        viewPage.layout = currentLayout
        LogUtil.i(
            TAG,
            "updateLayoutType::WPS_DOC_SHARE, size=$mediaCount, " +
                "selfShare=${ConfigService.wpsDocShareSelfStatus}"
        )
        return currentLayout
    }

    /**
     * Moves the first non-share instance of the zoomed user to the front, e.g. [a, b, z] becomes
     * [z, a, b]; when it is already first or absent, nothing moves.
     */
    private fun reorderZoomedUserToFirst(mediaList: MutableList<ViewInstance>) {
        if (mediaList.isEmpty() || !zoomForAllService.isZoomForAllActive()) {
            return
        }
        val zoomInfo = zoomForAllService.zoomForAllInfo ?: return
        if (zoomInfo.type != 1) {
            return
        }
        val zoomUserId = zoomInfo.userId ?: return
        val index = mediaList.indexOfFirst { !it.isShare && it.userId == zoomUserId }
        if (index <= 0) {
            return
        }
        mediaList.add(0, mediaList.removeAt(index))
        LogUtil.i(TAG, "reorderZoomedUserToFirst::userId=$zoomUserId moved to index 0")
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        getService<SyncService>().sendSyncMessage(mode, viewPage)
    }

    override fun sendSyncMessage() {
        // Sends the stored page with mode 0.
        sendSyncMessage(0, currentViewPage)
    }

    override fun release() {
        // The flag is set first so that tasks still in flight stop publishing before the callbacks
        // and queue are torn down.
        isReleased = true
        LogUtil.i(TAG, "release()")
        zoomForAllService.removeCallback(zoomForAllCallback)
        userService.removeUserCallback(userCallBack)
        AsyncQueue.release()
        viewInstanceInitializer?.release()
    }

    companion object {
        private const val TAG = "WPSDocSharePoolMode"
        /**
         * Entries per page after page 0 in zoom mode.
         */
        private const val PAGE_MAX_SIZE = 6
    }
}

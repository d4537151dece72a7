/*
 * Keeps the media list for the meeting room and publishes it to the UI and to the sync service.
 * Add, remove, voice-activity, user-update and position events are queued on AsyncQueue; each
 * queued task changes DefaultViewPageManager and then calls notifyMediaListChanged.
 * notifyMediaListChanged compares the manager's current page with the last published copy and,
 * when they differ or a refresh is forced, sends a fresh page to the handler and to SyncService.
 * initList or refresh must run first: several entry points ignore events until the queued init
 * task sets initComplete. Pre-AlviVan calls freeze the manager and save a page that
 * restoreMeetingPoolFromPreAlviVan later publishes, and release stops all further publishing.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.default_.DefaultViewPageManager
import com.cydelix.meeting.pool.overall.SpeakingInfo
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.bean.GNetUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 会议室界面 list 数据池
 */
class DefaultPoolMode : TemplateSupportPoolMode(), IPoolMode {
    /**
     * the handler that used to interact with the media list
     */
    private var handler: MediaListUpdateHandler? = null

    /**
     * 页面管理器
     */
    internal val defaultManager: DefaultViewPageManager by lazy { DefaultViewPageManager(isHandUpUserShowPlaceHolder()) }

    /**
     * 会议主持人和联席主持人列表
     */
    private var conferenceVips: MutableList<Long> = ArrayList()

    /**
     * When true, the next notifyMediaListChanged publishes even if the manager page equals the
     * last published page; it is reset to false only after a publication.
     */
    internal var forceRefresh: Boolean = false

    /**
     * 当前的媒体流数据集合
     */
    @Volatile
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()

    /**
     * Page saved by snapshotForPreAlviVan and consumed by
     * restoreMeetingPoolFromPreAlviVan; null means restore falls back to the first page.
     */
    private var preAlviVanSnapshot: ViewPage? = null
    /**
     * Page index captured together with preAlviVanSnapshot and passed to
     * restoreFromPreAlviVanSnapshot; it is only read when the snapshot is non-null.
     */
    private var preAlviVanPageIndex: Int = 0

    /**
     * 语音激励占位实例
     */
    @Volatile
    internal var inspireInstance: ViewInstance? = null

    /**
     * 语音激励占位实例时间信息
     */
    @Volatile
    internal var speakingInfo: SpeakingInfo? = null

    /**
     * list初始化监听器
     *
     */
    @Volatile
    private var viewInstanceInitializer: ViewInstanceInitializer? = null

    /**
     * Set to true only inside the task queued by initMediaListJob and reset by initList and
     * refresh; addViewInstanceManual, updateViewConfig, voiceInspireJob and onZoomForAllCancelled
     * drop their calls while it is false.
     */
    private var initComplete: Boolean = false

    /**
     * only use in this [DefaultPoolMode]
     */
    private var interceptDataModeChange: Boolean = false

    /**
     * Set once by release and never reset here; it blocks both publish paths and
     * restoreMeetingPoolFromPreAlviVan.
     */
    private var isReleased = false

    // --- IPoolMode implementation ---

    override fun addMedia(viewInstance: ViewInstance) {
        // Adding is queued; the caller returns before the manager changes.
        addMediaJob(viewInstance)
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        removeMediaJob(viewInstance)
    }

    /**
     * Only one handler is kept, and a later call replaces the earlier one.
     */
    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    /**
     * Built from the manager on every read, so it can differ from currentViewPage, which holds the
     * last published copy.
     */
    override val viewPage: ViewPage get() {
        return defaultManager.buildRecordViewPage()
    }

    /**
     * Counts videos known to the manager, while getMediaCount counts only the entries on the
     * manager's current page.
     */
    override fun getRealMediaCount(): Int {
        return defaultManager.getVideoCount()
    }

    override fun getMediaCount(): Int {
        return defaultManager.currentPage.mediaList.size
    }

    override fun acceptSelfDesktop(): Boolean {
        return false
    }

    override fun acceptViewInstanceManual(): Boolean {
        return true
    }

    override fun needRemoveOverall(): Boolean {
        return true
    }

    override fun fetchPrevPage() {
        // Unlike add and remove, paging changes the manager directly on the caller's thread
        // instead of going through AsyncQueue.
        if (canLoadPrevPage()) {
            LogUtil.i(TAG, "fetch pre page")
            defaultManager.loadPrevPage()
            notifyMediaListChanged()
        }
    }

    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            LogUtil.i(TAG, "fetch next page")
            defaultManager.generateViewPage(7)
            notifyMediaListChanged()
        }
    }

    override fun canLoadPrevPage(): Boolean {
        return defaultManager.canLoadPrevPage()
    }

    override fun canLoadNextPage(): Boolean {
        return defaultManager.canLoadNextPage()
    }

    override fun updateLayoutType(viewPage: ViewPage): Int {
        return defaultManager.resolveLayoutType(viewPage)
    }

    override fun changeLayoutType(target: ViewInstance?) {
        LogUtil.i(TAG, "changeLayoutType()")
        if (target != null) {
            // The VIP index is updated for the target before its forced layout is changed.
            viewInstanceInitializer?.run {
                this@DefaultPoolMode.viewInstanceInitializer!!.updateVipIndex(listOf(target))
            }
            // A viewMode of 2 turns forced layout on for the target and 4 turns it off; any other
            // value leaves the layout alone but still tries to publish.
            if (target.viewMode == 2) {
                defaultManager.enableForceLayout(target)
            } else if (target.viewMode == 4) {
                defaultManager.disableForceLayout(target)
            }
            // No forceRefresh is set, so this publishes only if the manager page now differs from
            // the last published page or is empty.
            notifyMediaListChanged()
        }
    }

    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?, needKeepInspire: Boolean) {
        LogUtil.i(TAG, "changeMediaPosition viewInstance1: $viewInstance1, viewInstance2: $viewInstance2")
        val shareInstance = defaultManager.getShareInstance()
        // Moving an item into the group of a video-annotation share is ignored.
        if (shareInstance != null && shareInstance.isVideoAnnotation && defaultManager.getShareInstance()?.groupId == viewInstance2?.groupId) {
            LogUtil.i(TAG, "change media position for video annotation, return")
            return
        }
        viewInstanceInitializer?.run {
            updateVipIndex(viewInstance1)
        }
        viewInstanceInitializer?.run {
            updateVipIndex(viewInstance2)
        }
        // Repositioning runs on the queue as a remove followed by a re-add of each instance. Only
        // instances with a positive groupId or an avatar, and a positive userId, are moved.
        // forceRefresh is then set so the page is published even if it compares equal.
        AsyncQueue.addAsyncTask {
            val instance1 = viewInstance1
            if (instance1 != null) {
                if ((instance1.groupId > 0 || instance1.isAvatar) && instance1.userId > 0) {
                    defaultManager.onViewInstanceRemove(instance1, needKeepInspire)
                    defaultManager.onViewInstanceAdd(instance1, "viewInstance1")
                }
            }
            val instance2 = viewInstance2
            if (instance2 != null) {
                if ((instance2.groupId > 0 || instance2.isAvatar) && instance2.userId > 0) {
                    defaultManager.onViewInstanceRemove(instance2, needKeepInspire)
                    defaultManager.onViewInstanceAdd(instance2, "viewInstance2")
                }
            }
            forceRefresh = true
            notifyMediaListChanged()
        }
    }

    override fun notifyConferenceVips(vips: List<Long>) {
        // Empty lists and lists with the same ids as the current one are ignored, so the VIP set
        // only changes when its content changes.
        if (vips.isEmpty() || (conferenceVips.size == vips.size && conferenceVips.containsAll(vips))) {
            return
        }
        // The list is replaced by content rather than by reference.
        conferenceVips.clear()
        conferenceVips.addAll(vips)
        // Without an initializer the VIPs stay stored here; initList and refresh push them with
        // setVips when they install an initializer.
        if (viewInstanceInitializer != null) {
            this.viewInstanceInitializer!!.setVips(conferenceVips)
        }
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
        voiceInspireJob(viewInstances)
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        // Before init completes, manual additions are dropped rather than queued.
        if (!initComplete) {
            LogUtil.w(TAG, "addViewInstanceManual before initComplete")
            return
        }
        val initializer = viewInstanceInitializer
        // Only data-avatar instances are accepted, and only when the initializer shows attendees
        // with closed video; the type is set to 7 before the normal add path.
        if (initializer != null && initializer.showVideoCloseAttendee && viewInstance.isDataAvatar) {
            viewInstance.setType(7)
            addMedia(viewInstance)
        }
    }

    override fun containShareInstance(): Boolean {
        return defaultManager.containShareInstance()
    }

    override fun containDocumentShareInstance(): Boolean {
        return defaultManager.containDocumentInstance()
    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        LogUtil.i(TAG, "refresh list()")
        LogUtil.i(TAG, "streamList size: " + viewInstanceInitializer.streams?.size)
        // refresh and initList follow the same sequence: clear initComplete, reset the queue,
        // install the initializer with the current VIPs, then queue the init task.
        initComplete = false
        AsyncQueue.initQueue()
        this.viewInstanceInitializer = viewInstanceInitializer
        this.viewInstanceInitializer!!.setVips(conferenceVips)
        initMediaListJob()
    }

    override fun initList(instanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        LogUtil.i(TAG, "init list()")
        initComplete = false
        AsyncQueue.initQueue()
        viewInstanceInitializer = instanceInitializer
        viewInstanceInitializer!!.setVips(conferenceVips)
        initMediaListJob()
    }

    /**
     * Runs at the end of the init task. The task it queues runs after the current one, so the
     * first-page float window is ensured and a forced publication happens after the init state is
     * in place.
     */
    override fun afterInit() {
        viewInstanceInitializer?.run {
            initListener?.run {
                onInitComplete()
            }
        }
        AsyncQueue.addAsyncTask {
            defaultManager.ensureFirstPageFloatWindow()
            forceRefresh = true
            notifyMediaListChanged()
        }
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
        LogUtil.i(TAG, "hideVideo(), $viewInstance")
        // The hide flag is set on the manager; removeMediaJob clears it again when a share
        // instance is removed.
        defaultManager.setHideVideo(true)
        notifyMediaListChanged()
    }

    override fun sendSyncMessage() {
        // Sends mode 0 with currentViewPage, the last page actually published, not the manager's
        // live page.
        sendSyncMessage(0, currentViewPage)
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        ServiceManager.getService<SyncService>().sendSyncMessage(mode, viewPage)
    }

    override fun switchView() {
        // Switching is blocked while a document share is present or zoom for all is active.
        if (containDocumentShareInstance()) {
            return
        }
        if (ServiceManager.getService<ZoomForAllService>().isZoomForAllActive()) {
            LogUtil.i(TAG, "switchView blocked: zoom for all is active")
            return
        }
        LogUtil.i(TAG, "switchView")
        // The pre-AlviVan snapshot is dropped and the manager unfrozen before switching, so a
        // later restore falls back instead of bringing back the page from before the switch.
        clearPreAlviVanState()
        defaultManager.switchView()
        notifyMediaListChanged()
    }

    fun snapshotForPreAlviVan() {
        // Prefers the manager's captured page. If that page is empty it uses a copy of the last
        // published page, and if both are empty it stores null so that restore falls back to the
        // first page. The index always comes from the capture. The manager is frozen only after
        // the snapshot is taken.
        val (page, index) = defaultManager.captureCurrentPageSnapshot()
        preAlviVanPageIndex = index
        preAlviVanSnapshot = if (page.mediaList.isNotEmpty()) {
            page
        } else if (currentViewPage.mediaList.isNotEmpty()) {
            ViewPage.copy(currentViewPage)
        } else {
            null
        }
        defaultManager.freezeForPreAlviVan()
        LogUtil.i(TAG, "snapshotForPreAlviVan: index=$preAlviVanPageIndex, layout=${preAlviVanSnapshot?.layout}, reverse=${preAlviVanSnapshot?.isReverse}, size=${preAlviVanSnapshot?.mediaList?.size ?: 0}")
    }

    fun syncPreAlviVanView() {
        // The snapshot is taken and the manager frozen before it syncs its pre-AlviVan view.
        snapshotForPreAlviVan()
        defaultManager.syncPreAlviVanView()
    }

    /**
     * 预开窗已冻结且存在快照时，把当前主页媒体回写到 [preAlviVanSnapshot]
     */
    fun syncPreAlviVanViewContent() {
        // Does nothing unless the manager is frozen; the snapshot is updated from the captured
        // page only if one exists and the captured page is not empty.
        if (!defaultManager.isFrozenForPreAlviVan()) {
            return
        }
        defaultManager.syncPreAlviVanView()
        refreshPreAlviVanSnapshotContent()
    }

    fun restoreMeetingPoolFromPreAlviVan() {
        if (isReleased) {
            LogUtil.i(TAG, "restoreMeetingPoolFromPreAlviVan() after isReleased")
            return
        }
        // The manager is unfrozen first, and the snapshot is taken out before use, so a second
        // restore without a new snapshot goes down the fallback path.
        defaultManager.unfreezeAfterPreAlviVan()
        val snapshot = preAlviVanSnapshot
        preAlviVanSnapshot = null
        if (snapshot == null || snapshot.mediaList.isEmpty()) {
            LogUtil.i(TAG, "restoreMeetingPoolFromPreAlviVan fallback")
            defaultManager.ensureFirstPageFloatWindow()
            // Both paths re-apply the manager's own inspire instance after the page has been
            // rebuilt.
            defaultManager.inspireInstance?.let {
                defaultManager.setInspireInstance(it)
            }
            forceRefresh = true
            // Publishes without the equality check and the pending-task check that
            // notifyMediaListChanged applies.
            notifyMediaListChangedIgnoringFreeze()
            return
        }
        LogUtil.i(TAG, "restoreMeetingPoolFromPreAlviVan from snapshot: reverse=${snapshot.isReverse}, layout=${snapshot.layout}, size=${snapshot.mediaList.size}")
        defaultManager.restoreFromPreAlviVanSnapshot(snapshot, preAlviVanPageIndex)
        defaultManager.inspireInstance?.let {
            defaultManager.setInspireInstance(it)
        }
        forceRefresh = true
        notifyMediaListChangedIgnoringFreeze()
    }

    fun clearPreAlviVanState() {
        // The index is left as it is because it is only read together with a non-null snapshot.
        preAlviVanSnapshot = null
        defaultManager.unfreezeAfterPreAlviVan()
    }

    fun onZoomForAllCancelled() {
        if (!initComplete) {
            return
        }
        LogUtil.i(TAG, "onZoomForAllCancelled")
        // The first page is restored right away on the caller's thread, and only the forced
        // publication is queued.
        defaultManager.restoreFirstPageAfterZoomForAllCancelled()
        AsyncQueue.addAsyncTask {
            forceRefresh = true
            notifyMediaListChanged()
        }
    }

    override fun release() {
        // The flag is set first, so tasks that still run publish nothing and restore returns
        // early.
        isReleased = true
        LogUtil.i(TAG, "release()")
        clearPreAlviVanState()
        AsyncQueue.release()
        if (viewInstanceInitializer != null) {
            viewInstanceInitializer!!.release()
        }
    }

    override fun updateViewConfig(user: GNetUser) {
        LogUtil.i(TAG, "update user: $user")
        if (!initComplete) {
            LogUtil.i(TAG, "update view config before init complete")
            return
        }
        // The manager is updated on the queue. The refresh is forced only when the user is the
        // manager's inspire instance or appears on the current page; otherwise the page is
        // published only if it changed.
        AsyncQueue.addAsyncTask {
            defaultManager.updateViewInstance(user)
            val userId = user.userId
            val inspireInstance = defaultManager.inspireInstance
            if (inspireInstance != null && inspireInstance.userId == userId) {
                inspireInstance.user = user
                forceRefresh = true
            }

            val mediaList = defaultManager.currentPage.mediaList
            if (!mediaList.isEmpty()) {
                for (`in` in mediaList) {
                    if (`in`.userId == userId) {
                        forceRefresh = true
                        break
                    }
                }
            }
            notifyMediaListChanged()
        }
    }

    override fun removeMedia(viewInstance: ViewInstance, interceptDataModeChange: Boolean) {
        // The flag is consumed by the next publication of notifyMediaListChanged, which copies it
        // onto that page and clears it.
        this.interceptDataModeChange = interceptDataModeChange
        removeMediaJob(viewInstance)
    }

    /**
     * 初始化列表
     */
    private fun initMediaListJob() {
        AsyncQueue.addAsyncTask {
            // The initializer is read when the task runs, so initList or refresh called in between
            // decides which one is used.
            if (viewInstanceInitializer == null) {
                LogUtil.i(TAG, "viewInstanceInitializer is null")
                return@addAsyncTask
            }

            defaultManager.setInstanceInitializer(viewInstanceInitializer!!)
            checkCustomLayout(1)
            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            initComplete = true
            LogUtil.i(TAG, "initComplete=true")
            forceRefresh = true
            // If other tasks are waiting, publishing is left to them; forceRefresh stays true
            // until one of them publishes.
            if (AsyncQueue.isEmpty()) {
                notifyMediaListChanged()
            } else {
                LogUtil.i(TAG, "has task running, do notify later")
            }
            afterInit()
        }
    }

    /**
     * 根据[forceRefresh], [currentViewPage]判断是否应该刷新列表
     */
    internal fun notifyMediaListChanged() {
        if (isReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged() after isReleased")
            return
        }
        // 初始化一个空白的ViewPage
        val viewPage = ViewPage.createEmptyPage()
        val lastViewPage = defaultManager.currentPage
        // For example, with forceRefresh false, a manager page equal to currentViewPage and a
        // non-empty list, nothing is published. An empty list is always rebuilt.
        if (forceRefresh || !currentViewPage.equals(lastViewPage) || lastViewPage.mediaList.isEmpty()) {
            // MediaList
            val mediaList: MutableList<ViewInstance> = ArrayList(lastViewPage.mediaList)
            // The published list is built from ViewInstance.copy results rather than the manager's
            // own list entries.
            for (i in mediaList.indices) {
                val `in` = ViewInstance.copy(mediaList[i], 1)
                mediaList[i] = `in`
            }
            // Config
            viewPage.setMediaList(mediaList)
            viewPage.isForceLayout = lastViewPage.isForceLayout
            viewPage.isReverse = lastViewPage.isReverse
            if (!mediaList.isEmpty()) {
                for (viewInstance in mediaList) {
                    LogUtil.i(TAG, "media list changed: $viewInstance")
                }
            }
            viewPage.capacity = lastViewPage.capacity
            viewPage.layout = lastViewPage.layout
            if (forceRefresh) {
                viewPage.isForceRefresh = true
            }
            checkCustomConfig(viewPage)
            // Recorded before the early return below. It is the basis for the next equality check
            // and for sendSyncMessage.
            currentViewPage = ViewPage.copy(viewPage)

            // incase post when mediaList is empty, but still waiting change.
            if (interceptDataModeChange) {
                viewPage.isInterceptDataModeChange = interceptDataModeChange
                interceptDataModeChange = false
            } else if (viewPage.mediaList.isEmpty() && !AsyncQueue.isEmpty(1)) {
                LogUtil.i(TAG, "do not notify media list changed, because of there are task running")
                return
            }

            // Order: handler page, then the manager's record page if the handler asks for it, then
            // sync to SyncService, then forceRefresh is reset.
            handler?.onMediaListChanged(viewPage)
            if (handler != null && handler!!.needNotifyViewInstanceListChanged()) {
                handler!!.onViewInstanceListChanged(0, this@DefaultPoolMode.viewPage)
            }
            sendSyncMessage()
            forceRefresh = false
        }
    }

    /**
     * Same page building as notifyMediaListChanged, but it always publishes, always marks the page
     * as force-refresh and ignores the intercept flag and pending tasks.
     */
    private fun notifyMediaListChangedIgnoringFreeze() {
        if (isReleased) {
            return
        }
        val viewPage = ViewPage.createEmptyPage()
        val lastViewPage = defaultManager.currentPage
        val mediaList: MutableList<ViewInstance> = ArrayList(lastViewPage.mediaList)
        for (i in mediaList.indices) {
            val instance = ViewInstance.copy(mediaList[i], 1)
            mediaList[i] = instance
        }
        viewPage.setMediaList(mediaList)
        viewPage.isForceLayout = lastViewPage.isForceLayout
        viewPage.isReverse = lastViewPage.isReverse
        viewPage.capacity = lastViewPage.capacity
        viewPage.layout = lastViewPage.layout
        viewPage.isForceRefresh = true
        checkCustomConfig(viewPage)
        currentViewPage = ViewPage.copy(viewPage)
        handler?.onMediaListChanged(viewPage)
        if (handler != null && handler!!.needNotifyViewInstanceListChanged()) {
            handler!!.onViewInstanceListChanged(0, this@DefaultPoolMode.viewPage)
        }
        sendSyncMessage()
        forceRefresh = false
    }

    private fun refreshPreAlviVanSnapshotContent() {
        // Only an existing snapshot is updated, and an empty captured page never replaces it.
        if (preAlviVanSnapshot == null) {
            return
        }
        val (page, index) = defaultManager.captureCurrentPageSnapshot()
        if (page.mediaList.isEmpty()) {
            return
        }
        preAlviVanSnapshot = page
        preAlviVanPageIndex = index
        LogUtil.i(TAG, "refreshPreAlviVanSnapshotContent: index=$index, size=${page.mediaList.size}")
    }

    /**
     * 语音激励处理
     */
    private fun voiceInspireJob(instances: List<ViewInstance>) {
        if (!initComplete) {
            return
        }
        // Queued with tag 1, which notifyMediaListChanged checks before holding back an empty
        // page. The IO block returns whether the speaking state was synced.
        AsyncQueue.addAsyncTask(1) {
            var needForceRefresh = false
            val speakingSyncSuccess = withContext(Dispatchers.IO) {
                val shareInstance = defaultManager.getShareInstance()
                val zoomForAllService = ServiceManager.getService<ZoomForAllService>()
                val zoomForAllActive = zoomForAllService.isZoomForAllActive()
                // With no share, or a video-annotation share, the sync is skipped unless the
                // manager holds the home page or zoom for all is active.
                if (shareInstance == null || shareInstance.isVideoAnnotation) {
                    if (!defaultManager.containHomePage() && !zoomForAllActive) {
                        return@withContext false
                    }
                }

                var hit = false
                val itemCount = instances.size
                // An empty speaker list marks the current speaker as no longer speaking and
                // reports no sync.
                if (itemCount == 0) {
                    if (inspireInstance != null && speakingInfo!!.speaking) {
                        speakingInfo!!.speaking = false
                    }
                    return@withContext false
                }

                // try to find the speaking mode instance
                var lastInstance: ViewInstance?
                var itemInstance = -1
                for (i in 0 until itemCount) {
                    lastInstance = instances[i]
                    // With no current speaker, the first listed instance becomes the speaker at
                    // once. It is shown as a video of the first stream in userStreamMap if the
                    // user has one, otherwise as an avatar with extend type 1.
                    if (speakingInfo == null || inspireInstance == null) {
                        speakingInfo = SpeakingInfo(lastInstance.userId, System.currentTimeMillis(), true)
                        val streamsMap = defaultManager.userStreamMap
                        inspireInstance = if (streamsMap.containsKey(lastInstance.userId)) {
                            ViewInstance.newVideoInstance(lastInstance.user, streamsMap[lastInstance.userId]!!.elementAt(0))
                        } else {
                            ViewInstance.newAvatarViewInstance(lastInstance.user).apply {
                                setExtendType(1)
                            }
                        }
                        inspireInstance?.let {
                            needForceRefresh = defaultManager.setInspireInstance(it, instances)
                        }
                        hit = true
                        break
                    }

                    val sameUserAsSpeaking = speakingInfo!!.userId == lastInstance.userId &&
                        inspireInstance != null && inspireInstance!!.userId == lastInstance.userId
                    // Listing the current speaker again revives the speaking flag and time, and it
                    // is re-applied under zoom for all without a share. The loop continues, but
                    // the speaker does not change.
                    if (sameUserAsSpeaking) {
                        if (!speakingInfo!!.speaking) {
                            speakingInfo!!.speaking = true
                            speakingInfo!!.speakTime = System.currentTimeMillis()
                        }
                        if (zoomForAllActive && shareInstance == null) {
                            inspireInstance?.let {
                                needForceRefresh = defaultManager.setInspireInstance(it, instances)
                            }
                        }
                        hit = true
                    } else {
                        // Ends up as the last entry that is not the current speaker.
                        itemInstance = i
                    }
                }

                // The last other entry becomes the speaker only if the current one was not listed.
                // For example, with A speaking, [B, C] selects C, while [B, A] keeps A.
                if (!hit && itemInstance >= 0) {
                    lastInstance = instances[itemInstance]
                    speakingInfo = SpeakingInfo(lastInstance.userId, System.currentTimeMillis(), true)
                    val streamsMap = defaultManager.userStreamMap
                    inspireInstance = if (streamsMap.containsKey(lastInstance.userId)) {
                        ViewInstance.newVideoInstance(lastInstance.user, streamsMap[lastInstance.userId]!!.elementAt(0))
                    } else {
                        ViewInstance.newAvatarViewInstance(lastInstance.user).apply {
                            setExtendType(1)
                        }
                    }
                    inspireInstance?.let {
                        needForceRefresh = defaultManager.setInspireInstance(it, instances)
                    }
                }
                return@withContext true
            }

            if (needForceRefresh) {
                forceRefresh = true
            }
            // A frozen snapshot follows speaker changes so that restore shows the current speaker.
            if (defaultManager.isFrozenForPreAlviVan() && speakingSyncSuccess) {
                refreshPreAlviVanSnapshotContent()
            }
            // Publishes only on the first page or when the manager reported that a refresh is
            // needed.
            if (speakingSyncSuccess && (defaultManager.currentPageIndex == 0 || needForceRefresh)) {
                notifyMediaListChanged()
            }
        }
    }

    private fun addMediaJob(viewInstance: ViewInstance) {
        // Before init completes this only logs; the add is still queued.
        if (!initComplete) {
            LogUtil.i(TAG, "not init complete")
        }
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "addMedia(), $viewInstance")
            if (viewInstance.isShare) {
                // A share clears this pool's inspire instance, not the manager's.
                inspireInstance = null
            }
            defaultManager.onViewInstanceAdd(viewInstance, "addMediaJob")
            notifyMediaListChanged()
        }
    }

    private fun removeMediaJob(viewInstance: ViewInstance) {
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "removeMedia(), $viewInstance")
            if (viewInstance.isShare) {
                defaultManager.setHideVideo(false)
                inspireInstance = null
            }
            // For example, one video before the removal and none after forces a refresh; if there
            // were no videos before, nothing is forced.
            val prevMediaChanged = defaultManager.getVideoCount() != 0
            defaultManager.onViewInstanceRemove(viewInstance)
            if (prevMediaChanged && defaultManager.getVideoCount() == 0) {
                forceRefresh = true
                LogUtil.i(TAG, "stream map is empty, force refresh change to data pool mode")
            }
            notifyMediaListChanged()
        }
    }

    companion object {

        private val TAG = "DefaultPoolMode"
    }
}

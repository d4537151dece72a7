/*
 * Keeps a paged list of video, share and avatar tiles in step with a synced layout. Sync callbacks
 * for the old and new models, zoom-for-all changes, and add or remove calls all change
 * viewInstanceList. rebuildPageList then moves the zoom target or first share to the front and
 * splits the list into pages through ViewPageHelper. notifyMediaListChanged copies the current
 * page, sets its layout and view modes in updateLayoutType, and pushes it to the registered
 * handler. userStreamMap lets an avatar tile be swapped back to video, and speakingTimeList tracks
 * up to four first-page slots in layout 6. initList must run before voice updates are accepted,
 * and release detaches both callbacks registered in init.
 */
package com.cydelix.meeting.pool.sync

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
import com.cydelix.meeting.pool.TemplateSupportPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.meeting.pool.overall.SpeakingInfo
import com.cydelix.meeting.record.RecordViewPageHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DocumentService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QSStreamType
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State is changed both inside AsyncQueue tasks and by direct calls. Only viewInstanceList is a
 * copy-on-write list; the other fields are plain.
 */
class SyncPoolMode : TemplateSupportPoolMode(), IPoolMode, SyncService.SyncServiceCallBack {
    
    // lazy init all service.
    private val syncService: SyncService by service()
    private val desktopService: DesktopService by service()
    private val whiteboardService: WhiteboardService by service()
    private val documentService: DocumentService by service()
    private val userService: UserService by service()
    private val zoomForAllService: ZoomForAllService by service()
    
    /**
     * Index into pageList. It is reset to 0 on each sync change, share add and zoom change, and
     * notifyMediaListChanged clamps it to the last page if pageList has shrunk.
     */
    private var currentPage = 0
    private var handler: MediaListUpdateHandler? = null
    private var instanceInitializer: ViewInstanceInitializer? = null
    /**
     * Layout number taken from the sync model. Value 6 turns on speaker-slot tracking and disables
     * paging forward; 1, the group 2,3,4,5,7,9, and 6 each take a different branch in
     * updateLayoutType.
     */
    private var layoutType = 0
    /**
     * Compared with each SyncModel, so checkCustomLayout runs again when only the custom layout id
     * changes.
     */
    private var customLayoutId: Long = 0L
    /**
     * A share tile held apart from the entry in viewInstanceList. It adds the share to the record
     * page and makes findNotSpeakInstance skip slot 0.
     */
    private var shareInstance: ViewInstance? = null
    /**
     * All tiles in display order before paging. Copy-on-write iteration does not throw when
     * another path edits the list meanwhile.
     */
    private val viewInstanceList = CopyOnWriteArrayList<ViewInstance>()
    /**
     * Replaced as a whole by rebuildPageList, but addVoiceInspire and the two-argument removeMedia
     * edit its mediaLists in place.
     */
    private var pageList: List<ViewPage> = ArrayList()
    /**
     * One entry per first-page slot in layout 6, so an entry's index is the slot it owns;
     * initSpeakingInfo fills it from the first four tiles.
     */
    private val speakingTimeList = ArrayList<SpeakingInfo>()
    /**
     * Last page handed to the handler. notifyMediaListChanged compares new pages against it to
     * skip repeat notifications.
     */
    private var currentViewPage = ViewPage.createEmptyPage()
    /**
     * Lets the next notify go through even if the page compares equal; it is cleared once that
     * page is pushed.
     */
    private var forceRefresh = false
    /**
     * Copied onto only the next pushed page, then reset to false.
     */
    private var interceptDataModeChange = false
    /**
     * Stays false until initStreamList's queued task finishes; addVoiceInspire ignores calls while
     * it is false.
     */
    private var initComplete = false
    /** userId -> video stream id */
    private val userStreamMap = LinkedHashMap<Long, Long>()
    /** 第一页是否为浮窗两人（主画面+第二人）布局 */
    private var firstPageFloatPair = false
    
    /**
     * On any zoom-for-all change, rebuilds pages from page 0 so the new target moves to the front.
     * It does nothing while no tile exists.
     */
    private val zoomForAllCallback = object : ZoomForAllService.ZoomForAllCallback {
        override fun onZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
            AsyncQueue.addAsyncTask {
                if (viewInstanceList.isEmpty()) return@addAsyncTask
                currentPage = 0
                rebuildPageList()
                if (pageList.isNotEmpty()) {
                    notifyMediaListChanged()
                }
            }
        }
    }
    
    /**
     * Registering here forces the lazy syncService and zoomForAllService to resolve at
     * construction time.
     */
    init {
        syncService.addSyncCallback(this)
        zoomForAllService.addCallback(zoomForAllCallback)
    }
    
    companion object {
        private const val TAG = "SyncPoolMode"
    }

    /**
     * Looks the service up in [ServiceManager], creating and registering it on first use.
     */
    private inline fun <reified T : Any> service(): Lazy<T> = lazy {
        val manager = ServiceManager
        val clazz: Class<*> = T::class.java
        if (manager.serviceMap[clazz] == null) {
            // UserService and RoomUserService share one instance from UserServiceFactory, so
            // requesting either one registers both keys.
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                // In the same way, both stream service keys map to a single instance built from
                // ServiceManager.streamServiceClz.
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    // Any other class goes through the generic factory, keyed by its own class.
                    ServiceFactory.createAndRegister(clazz, "newInstance(...)", manager.serviceMap, clazz)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService(
                        "ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        manager, streamService, StreamService::class.java, streamService)
                        .put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService(
                    "ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.registerUserService(
                    manager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            }
        }
        // The map is keyed by Class, so the stored value is cast to the requested type.
        manager.serviceMap[clazz] as T
    }
    
    /**
     * Only a share changes the layout here. A video tile just records its stream id, while a share
     * replaces a leading share or is inserted at the front, and then pages are rebuilt from page
     * 0.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        if (viewInstance.isVideo) {
            // groupId is stored as the user's video stream id. addVoiceInspire later uses it to
            // rebuild a video tile for that user.
            userStreamMap[viewInstance.userId] = viewInstance.groupId
        }
        // 数据模式直接添加到第一位
        if (viewInstance.isShare) {
            // Only one share is kept at index 0: a new share overwrites a share already there
            // instead of stacking on it.
            if (viewInstanceList.isNotEmpty()) {
                val firstInstance = viewInstanceList[0]
                if (firstInstance.isShare) {
                    viewInstanceList[0] = viewInstance
                } else {
                    viewInstanceList.add(0, viewInstance)
                }
            } else {
                viewInstanceList.add(0, viewInstance)
            }
            // shareInstance is set before notifying, so a record page built during that
            // notification uses the new share.
            shareInstance = viewInstance
            // rebuildPageList may move a zoom-for-all target ahead of this share, so the share
            // does not always stay first.
            rebuildPageList()
            currentPage = 0
            if (pageList.isNotEmpty()) {
                notifyMediaListChanged()
            }
        }
    }
    
    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }
    
    override fun addViewInstanceManual(viewInstance: ViewInstance) {}
    
    /**
     * In layout 6, keeps speakingTimeList in step with the current speakers. Each new speaker goes
     * into the first-page slot that has been silent longest, and a notify follows only if a tile
     * in pageList[0] actually changed.
     */
    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
        if (!initComplete) {
            return
        }
        if (layoutType == 6) {
            // First pass: every tracked slot whose user is missing from this update is marked
            // silent, so it can be replaced.
            for (speakingInfo in speakingTimeList) {
                var isSpeaking = false
                for (viewInstance in viewInstances) {
                    if (speakingInfo.userId == viewInstance.userId) {
                        isSpeaking = true
                    }
                }
                if (!isSpeaking) {
                    speakingInfo.speaking = false
                }
            }
            var needRefresh = false
            viewInstances.forEach { instance ->
                var inSpeaking = false
                // A speaker who already owns a slot keeps it. speakTime is refreshed only on the
                // change from silent to speaking, so a continuous speaker keeps their start time.
                speakingTimeList.forEach { speakingInfo ->
                    if (speakingInfo.userId == instance.userId) {
                        // 正在说话的更新刷新时间
                        if (!speakingInfo.speaking) {
                            speakingInfo.speaking = true
                            speakingInfo.speakTime = System.currentTimeMillis()
                        }
                        inSpeaking = true
                    }
                }
                // 新的说话者
                if (!inSpeaking) {
                    // Example: silent slots with speakTime 100, 50 and 80 give index 1. With a
                    // share present, an index of 0 becomes 1, so the share tile is never replaced.
                    val operateIndex = findNotSpeakInstance()
                    if (operateIndex >= 0) {
                        // With a single entry, the share shift can turn 0 into 1, which is past
                        // the end. In that case entry 0 is reused while page position 1 is
                        // written.
                        val operateInfo = if (operateIndex >= speakingTimeList.size) {
                            speakingTimeList[0]
                        } else {
                            speakingTimeList[operateIndex]
                        }
                        operateInfo.speakTime = System.currentTimeMillis()
                        operateInfo.speaking = true
                        operateInfo.userId = instance.userId
                        var refreshInstance = instance
                        // A user with a known video stream gets a new video tile. Otherwise the
                        // incoming instance itself is retyped to 7 and placed as it is.
                        if (userStreamMap.containsKey(instance.userId)) {
                            refreshInstance =
                                ViewInstance.newVideoInstance(instance.user, userStreamMap[instance.userId]!!)
                        } else {
                            instance.type = 7
                        }
                        instanceInitializer?.updateVipIndex(refreshInstance)
                        // The slot index is also the position in the first page. An index beyond
                        // that page's size updates the tracking only and triggers no refresh.
                        if (operateIndex < pageList[0].mediaList.size) {
                            pageList[0].mediaList[operateIndex] = refreshInstance
                            needRefresh = true
                        }
                    }
                }
            }
            if (needRefresh) {
                notifyMediaListChanged()
            }
        }
    }
    
    /**
     * Called after the custom layout check, so the next notify is pushed even if the page is
     * unchanged.
     */
    override fun afterCheckCustomLayout() {
        forceRefresh = true
    }
    
    override fun afterInit() {
        instanceInitializer?.initListener?.onInitComplete()
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }
    
    /**
     * The tiles are not swapped here; the call only forces the next notification through.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?, needKeepInspire: Boolean) {
        LogUtil.i(TAG, "change media position")
        forceRefresh = true
    }
    
    override fun containShareInstance(): Boolean {
        return false
    }
    
    /**
     * Example: with 3 pages, currentPage 1 gives true and 2 gives false. Layout 6 always gives
     * false.
     */
    override fun canLoadNextPage(): Boolean {
        if (6 == layoutType) return false
        return currentPage < pageList.size - 1
    }
    
    override fun canLoadPrevPage(): Boolean {
        return currentPage > 0
    }
    
    /**
     * Paging changes which branch updateLayoutType takes, since page 0 and later pages are laid
     * out differently.
     */
    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            currentPage++
            notifyMediaListChanged()
        }
    }
    
    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            currentPage--
            notifyMediaListChanged()
        }
    }
    
    /**
     * Counts the tiles on the page last pushed, which can include holder tiles padded in by
     * updateLayoutType; getRealMediaCount counts viewInstanceList instead.
     */
    override fun getMediaCount(): Int {
        return currentViewPage.mediaList.size
    }
    
    override fun getRealMediaCount(): Int {
        return viewInstanceList.size
    }
    
    /**
     * The record page holds the share plus four videos, or six videos without a share. For
     * example, a share and 8 videos give 5 tiles.
     */
    override val viewPage: ViewPage get() {
        // record mode
        val list = ArrayList<ViewInstance>()
        // userCount includes the share, so a maxUser of 5 means the share plus four videos.
        var userCount = 0
        var maxUser = 5
        if (shareInstance != null) {
            // Tiles are copied rather than shared with viewInstanceList, so record-page changes do
            // not reach the live list.
            list.add(ViewInstance.copy(shareInstance!!, 38))
            userCount++
        } else {
            maxUser = 6
        }
        for (instance in viewInstanceList) {
            // Only video tiles count here; the share enters the record page solely through
            // shareInstance.
            if (!instance.isVideo) continue
            list.add(ViewInstance.copy(instance, 39))
            userCount++
            if (userCount >= maxUser) {
                break
            }
        }
        val viewPage = ViewPage()
        viewPage.mediaList = RecordViewPageHelper.applyZoomForAllRecordOrder(list)
        return viewPage
    }
    
    override fun hideVideo(viewInstance: ViewInstance?) {
    }
    
    /**
     * The queue is started first because both syncService's data and initStreamList's scan lead to
     * queued tasks. initComplete turns true only when the scan task runs.
     */
    override fun initList(
        instanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        AsyncQueue.initQueue()
        this.instanceInitializer = instanceInitializer
        // 初始化同步服务数据
        syncService.initSyncData()
        // 初始化视图数据源
        initStreamList()
    }
    
    override fun notifyConferenceVips(vips: List<Long>) {
    }
    
    override fun refresh(
        viewInstanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        // Voice updates are ignored again until the re-scan task completes, which also re-fires
        // the init listener.
        initComplete = false
        initStreamList()
    }
    
    /**
     * Reverses what init and initList set up: the initializer, the queue and both callbacks.
     */
    override fun release() {
        LogUtil.i(TAG, "release()")
        instanceInitializer?.release()
        AsyncQueue.release()
        syncService.removeSyncCallback(this)
        zoomForAllService.removeCallback(zoomForAllCallback)
    }
    
    /**
     * Drops a tile and rebuilds pages. If the tile was the zoom target's video on the first page,
     * it first tries to keep that slot as an avatar.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")
        // For a share, the user's video stream entry is kept, because the share tile did not
        // create it.
        if (!viewInstance.isShare) {
            userStreamMap.remove(viewInstance.userId)
        }
        viewInstanceList.remove(viewInstance)
        // shareInstance is a separate instance, so it is matched by groupId rather than by
        // identity.
        if (viewInstance.isShare && shareInstance?.groupId == viewInstance.groupId) {
            shareInstance = null
        }
        // On this path pages are not rebuilt: the first page was edited in place, which keeps its
        // two-tile layout.
        if (trySeamlessReplaceZoomMainVideoWithAvatar(viewInstance)) {
            notifyMediaListChanged()
            return
        }
        // Otherwise, an avatar for the zoom target is inserted if its last non-share tile was just
        // removed, and then pages are rebuilt.
        replaceZoomTargetVideoWithAvatarIfNeeded(viewInstance)
        rebuildPageList()
        notifyMediaListChanged()
    }

    /**
     * Removes the tile from the list and from every existing page in place without rebuilding, so
     * pages can become shorter or empty. shareInstance is not touched here.
     */
    override fun removeMedia(viewInstance: ViewInstance, interceptDataModeChange: Boolean) {
        if (!viewInstance.isShare) {
            userStreamMap.remove(viewInstance.userId)
        }
        viewInstanceList.remove(viewInstance)
        pageList.forEach {
            it.mediaList.remove(viewInstance)
        }
        this.interceptDataModeChange = interceptDataModeChange
        notifyMediaListChanged()
    }
    
    override fun switchView() {}
    
    /**
     * Sets viewMode on each tile and returns a layout number chosen by layoutType and tile count.
     * It edits the page passed in, which notifyMediaListChanged builds from copies, so pageList
     * stays unchanged.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        // While the float pair is on, page 0 uses applyFloat2FirstPageLayout whatever layoutType
        // is.
        if (firstPageFloatPair && currentPage == 0) {
            return applyFloat2FirstPageLayout(viewPage)
        }
        val mediaList = viewPage.mediaList
        val size = mediaList.size
        if (size == 0) {
            return 0
        }
        // A count a branch does not handle gives 0, for example seven tiles in layout 1.
        val layout = when (layoutType) {
            1 -> {
                when (size) {
                    1 -> {
                        mediaList[0].viewMode = 1
                        1
                    }
                    
                    2 -> {
                        val instance1 = mediaList[0]
                        val instance2 = mediaList[1]
                        // Two videos share the screen equally. If either tile is a share, the
                        // first tile takes the main view and the second gets mode 5.
                        if (!instance1.isShare && !instance2.isShare) {
                            mediaList.forEach { it.viewMode = 2 }
                            2
                        } else {
                            mediaList[0].viewMode = 1
                            mediaList[1].viewMode = 5
                            7
                        }
                    }
                    
                    3, 4 -> {
                        mediaList.forEach { it.viewMode = 2 }
                        4
                    }
                    
                    5, 6 -> {
                        mediaList.forEach { it.viewMode = 2 }
                        10
                    }
                    
                    else -> {
                        0
                    }
                }
            }
            
            2, 3, 4, 5, 7, 9 -> {
                // In live audience voice chat, page 0 shows one large tile plus small ones, with a
                // separate layout number for 1, 2, 3 and more tiles. Later pages become a grid
                // padded to six.
                if (ConfigService.isLiveAudienceVoiceChat()) {
                    if (currentPage == 0) {
                        when (size) {
                            1 -> {
                                mediaList[0].viewMode = 1
                                1
                            }
                            
                            2 -> {
                                mediaList.forEach { it.viewMode = 3 }
                                mediaList[0].viewMode = 4
                                20
                            }
                            
                            3 -> {
                                mediaList.forEach { it.viewMode = 3 }
                                mediaList[0].viewMode = 4
                                21
                            }
                            
                            else -> {
                                mediaList.forEach { it.viewMode = 3 }
                                mediaList[0].viewMode = 4
                                22
                            }
                        }
                    } else {
                        mediaList.forEach { it.viewMode = 2 }
                        // Example: 4 tiles on a later page get holders 0 and 1 added, making six.
                        if (mediaList.size < 6) {
                            for (i in 0 until 6 - size) {
                                mediaList.add(ViewPageHelper.getHolderViewInstance(i))
                            }
                        }
                        10
                    }
                } else {
                    calculateOneLargeNSmall(mediaList)
                }
            }
            
            // Layout 6 never pads. With two tiles where one is a share, a non-document share gives
            // 15 and a document gives 7.
            6 -> {
                when (size) {
                    1 -> {
                        mediaList[0].viewMode = 1
                        1
                    }
                    
                    2 -> {
                        val instance1 = mediaList[0]
                        val instance2 = mediaList[1]
                        if (!instance1.isShare && !instance2.isShare) {
                            mediaList.forEach { it.viewMode = 2 }
                            14
                        } else if (!instance1.isDocument && !instance2.isDocument) {
                            instance1.viewMode = 4
                            instance2.viewMode = 3
                            15
                        } else {
                            mediaList[0].viewMode = 1
                            mediaList[1].viewMode = 5
                            7
                        }
                    }
                    
                    3 -> {
                        mediaList.forEach { it.viewMode = 2 }
                        13
                    }
                    
                    else -> {
                        mediaList.forEach { it.viewMode = 2 }
                        12
                    }
                }
            }
            
            else -> {
                calculateOneLargeNSmall(mediaList)
            }
        }
        // The number is also written onto the page, except when there are no tiles, where the
        // method returns 0 first.
        viewPage.layout = layout
        return layout
    }
    
    override fun updateViewConfig(user: GNetUser) {
        LogUtil.i(TAG, "update view config")
        // Any config change forces the current page to be pushed again.
        forceRefresh = true
        notifyMediaListChanged()
    }
    
    /**
     * Handles the older sync model. It rebuilds the tile list from the current desktop stream, or
     * failing that the whiteboard stream, followed by the model's video streams.
     */
    override fun onSyncShareChanged(oldSyncModel: OldSyncModel) {
        AsyncQueue.addAsyncTask {
            layoutType = oldSyncModel.layout
            viewInstanceList.clear()
            shareInstance = null
            // put desktop.
            val desktopStream = desktopService.desktopStream
            // A desktop share from the local user is not shown. The whiteboard is checked only
            // when there is no desktop stream with a positive id.
            if (desktopStream != null && desktopStream.streamId!!.toLong() > 0) {
                val desktopUser =
                    userService.findUser(
                        desktopStream.sourceId!!.toLong()
                    )
                if (!desktopUser.isMySelf) {
                    val instance1 =
                        ViewInstance.newDesktopViewInstance(
                            desktopUser, desktopStream.streamId!!.toLong()
                        )
                    // The list entry and shareInstance are two separate instances built from the
                    // same stream.
                    viewInstanceList.add(instance1)
                    shareInstance =
                        ViewInstance.newDesktopViewInstance(
                            desktopUser, desktopStream.streamId!!.toLong()
                        )
                }
            } else {
                val whiteboardStream = whiteboardService.whiteboardStream
                if (whiteboardStream != null && whiteboardStream.streamId!!.toLong() > 0) {
                    val whiteboardUser =
                        userService.findUser(
                            whiteboardStream.sourceId!!.toLong()
                        )
                    val instance1 =
                        ViewInstance.newWhiteBoardViewInstance(
                            whiteboardUser, whiteboardStream.streamId!!.toLong()
                        )
                    viewInstanceList.add(instance1)
                    shareInstance =
                        ViewInstance.newWhiteBoardViewInstance(
                            whiteboardUser, whiteboardStream.streamId!!.toLong()
                        )
                }
            }
            
            // put video stream.
            val list = oldSyncModel.list
            // Pages are rebuilt only when the model lists streams; an empty list leaves pageList
            // as it was even though viewInstanceList was cleared.
            if (list.isNotEmpty()) {
                list.forEach stream@{ stream ->
                    if (stream.type != "video" || stream.user == null || stream.id <= 0) return@stream
                    val instance = ViewInstance.newVideoInstance(stream.user, stream.id)
                    viewInstanceList.add(instance)
                }
                if (viewInstanceList.isNotEmpty()) {
                    // initSpeakingInfo reads the layoutType set at the top of this task, so it
                    // must come after that assignment.
                    initSpeakingInfo()
                    rebuildPageList()
                    if (pageList.isNotEmpty()) {
                        notifyMediaListChanged()
                    }
                }
            }
        }
    }

    /**
     * Applies a full sync snapshot. It re-checks the custom layout when the layout or its id
     * changed, then, if the model lists entries, rebuilds the tiles in model order and shows page
     * 0.
     */
    override fun onSyncShareChanged(syncModel: SyncModel) {
        AsyncQueue.addAsyncTask {
            // layoutType is still 0 before the first model arrives, so the first snapshot always
            // runs the check.
            if (layoutType == 0 || layoutType != syncModel.layout || customLayoutId != syncModel.customLayoutId) {
                customLayoutId = syncModel.customLayoutId
                checkCustomLayout(syncModel)
            }
            layoutType = syncModel.layout
            currentPage = 0
            val list = syncModel.list
            // An empty list keeps the previous tiles and pages; only layoutType and currentPage
            // change.
            if (list.isNotEmpty()) {
                viewInstanceList.clear()
                shareInstance = null
                var neededIndex: Int = -1
                list.forEachIndexed forEach@{ index, info ->
                    when (info.type) {
                        -1 -> {
                            if (info.user != null) {
                                val instance = ViewInstance.newAvatarViewInstance(info.user)
                                viewInstanceList.add(instance)
                            }
                        }

                        9 -> {
                            val docStream = documentService.getDocumentStream(12)
                            // The document entry is dropped when ConfigService.isWpsDocType
                            // accepts the stream's extension. A document without a user is still
                            // listed but does not become the share.
                            if (ConfigService.isWpsDocType(docStream?.docExt, 8))
                                return@forEach
                            val instance = ViewInstance.newDocumentViewInstance(
                                info.user, info.id, docStream, 3)
                            viewInstanceList.add(instance)
                            if (info.user != null) {
                                shareInstance = instance
                            }
                        }

                        1 -> {
                            if (info.user == null || info.id <= 0) return@forEach
                            // Immersive and annotated videos become the share as well as a list
                            // entry. An annotated video from the local user is skipped entirely.
                            if (info.immersiveVideo == true) {
                                val instance = ViewInstance.newImmerseViewInstance(info.user, info.id)
                                viewInstanceList.add(instance)
                                shareInstance = ViewInstance.copy(instance, 40)
                            } else if (info.isVideoAnnotation == true) {
                                val user = info.user
                                if (user == null || user.isMySelf) return@forEach
                                val instance = ViewInstance.newARVideoInstance(info.user, info.id)
                                viewInstanceList.add(instance)
                                shareInstance = ViewInstance.copy(instance, 41)
                                // Its position is remembered so the tile can be moved to the front
                                // after the loop.
                                neededIndex = viewInstanceList.size - 1
                            } else {
                                val instance = ViewInstance.newVideoInstance(info.user, info.id)
                                viewInstanceList.add(instance)
                            }
                        }

                        2 -> {
                            if (info.user != null && info.id > 0) {
                                val desktopUser = info.user ?: return@forEach
                                if (info.isDesktopRtmp == true) {
                                    val instance = ViewInstance.newRtmpInstance(info.user, info.id)
                                    // An entry equal to the current share is not added again.
                                    // Otherwise a later desktop or RTMP entry replaces the earlier
                                    // share.
                                    if (shareInstance == null || shareInstance != instance) {
                                        viewInstanceList.add(instance)
                                        shareInstance =
                                            ViewInstance.newRtmpInstance(
                                                desktopUser, info.id)
                                    }
                                } else {
                                    if (desktopUser.isMySelf) return@forEach
                                    val instance = ViewInstance.newDesktopViewInstance(info.user, info.id)
                                    if (shareInstance == null || shareInstance != instance) {
                                        viewInstanceList.add(instance)
                                        shareInstance =
                                            ViewInstance.newDesktopViewInstance(
                                                desktopUser, info.id)
                                    }
                                }
                            }
                        }

                        3 -> {
                            val instance = ViewInstance.newWhiteBoardViewInstance(info.user, info.id)
                            viewInstanceList.add(instance)
                            // A whiteboard without a user is still listed but does not become the
                            // share.
                            val user = info.user ?: return@forEach
                            shareInstance = ViewInstance.newWhiteBoardViewInstance(user, info.id)
                        }
                    }
                }
                // Runs before the annotated video is moved, so the speaking slots follow the model
                // order.
                initSpeakingInfo()
                // Index 0 needs no move, and -1 means there was no annotated video.
                if (neededIndex > 0) {
                    val removed = viewInstanceList.removeAt(neededIndex)
                    viewInstanceList.add(0, removed)
                }
                rebuildPageList()
                if (pageList.isNotEmpty()) {
                    notifyMediaListChanged()
                }
            }
        }
    }
    
    /**
     * Default layout. A leading share gets the main view with the second tile floating, and any
     * further tiles keep their mode. Page 0 without a share gets one large tile plus small ones,
     * and later pages become a six-tile grid padded with holders.
     */
    private fun calculateOneLargeNSmall(mediaList: MutableList<ViewInstance>): Int {
        var layout = 0
        val size = mediaList.size
        // Reached only after updateLayoutType's empty check, so index 0 exists.
        val firstIsShare = mediaList[0].isShare
        if (firstIsShare) {
            if (size == 1) {
                // only share.
                mediaList[0].viewMode = 1
                layout = 1
            } else if (size >= 2) {
                // share and speakers.
                mediaList[0].viewMode = 1
                mediaList[1].viewMode = 5
                layout = 7
            }
        } else {
            if (currentPage != 0) {
                mediaList.forEach { it.viewMode = 2 }
                if (mediaList.size < 6) {
                    for (i in 0 until 6 - size) {
                        mediaList.add(ViewPageHelper.getHolderViewInstance(i))
                    }
                }
                layout = 10
            } else {
                if (size == 1) {
                    // only speaker.
                    mediaList[0].viewMode = 1
                    layout = 1
                } else {
                    // first user is one large.
                    mediaList.forEach { it.viewMode = 3 }
                    mediaList[0].viewMode = 4
                    // Example: page 0 with 4 videos gives layout 9, with tile 0 in mode 4 and the
                    // other three in mode 3.
                    layout = 9
                }
            }
        }
        return layout
    }

    /**
     * When the removed tile is the video of the type-1 zoom target shown first on page 0 in the
     * float pair, swaps it for an avatar in both viewInstanceList and the first page. This keeps
     * the two-tile layout without a rebuild; the method returns false at the first unmet
     * condition.
     */
    private fun trySeamlessReplaceZoomMainVideoWithAvatar(removed: ViewInstance): Boolean {
        if (!removed.isVideo) return false
        if (currentPage != 0 || pageList.isEmpty()) return false
        val firstPage = pageList[0]
        if (!firstPageFloatPair && firstPage.layout != 7 &&
            currentViewPage.layout != 7
        ) return false
        if (!zoomForAllService.isZoomForAllActive()) return false
        val type1Info = zoomForAllService.zoomForAllInfo ?: return false
        if (type1Info.type != 1) return false
        val targetUserId = type1Info.userId ?: return false
        if (targetUserId <= 0 || removed.userId != targetUserId) return false
        if (firstPage.mediaList.isEmpty() || firstPage.mediaList[0].userId != targetUserId) return false

        // Uses the removed tile's own user when it is the target, and otherwise looks the user up.
        // A non-positive userId from the lookup abandons the swap.
        val zoomUser = removed.user?.takeIf { it.userId == targetUserId } ?: run {
            val user = userService.findUser(targetUserId)
            if (user.userId <= 0) return false
            user
        }
        val avatarInstance = ViewInstance.newAvatarViewInstance(zoomUser).apply {
            viewMode = 1
        }
        // The removed tile was already taken out of the list, so this finds only another non-share
        // tile of the target; if none exists, the avatar goes to the front.
        val index = viewInstanceList.indexOfFirst { !it.isShare && it.userId == targetUserId }
        if (index >= 0) {
            viewInstanceList[index] = avatarInstance
        } else {
            viewInstanceList.add(0, avatarInstance)
        }
        firstPage.mediaList[0] = avatarInstance
        if (firstPage.mediaList.size >= 2) {
            firstPage.mediaList[1].viewMode = 5
        }
        firstPage.layout = 7
        // Keeps updateLayoutType on the float layout for page 0 until the next rebuild.
        firstPageFloatPair = true
        LogUtil.i(
            TAG,
            "trySeamlessReplaceZoomMainVideoWithAvatar: userId=$targetUserId keep FLOAT_2"
        )
        return true
    }

    private fun replaceZoomTargetVideoWithAvatarIfNeeded(removed: ViewInstance) {
        // Only a removed video can leave the zoom target without a tile.
        if (!removed.isVideo) return
        ensureZoomTargetAvatarInList(viewInstanceList, removed.user)
    }

    /**
     * For an active type-1 zoom with a positive user id, inserts an avatar for that user at the
     * front if the list has no non-share tile of theirs. Any such tile counts as present, avatars
     * included, so repeated calls add at most one.
     */
    private fun ensureZoomTargetAvatarInList(
        list: CopyOnWriteArrayList<ViewInstance>,
        preferredUser: GNetUser? = null
    ) {
        if (!zoomForAllService.isZoomForAllActive()) return
        val type1Info = zoomForAllService.zoomForAllInfo ?: return
        if (type1Info.type != 1) return
        val targetUserId = type1Info.userId ?: return
        if (targetUserId <= 0) return
        val hasTargetVideo = list.any { !it.isShare && it.userId == targetUserId }
        if (hasTargetVideo) return
        // preferredUser is used only when it is the target user; otherwise the user is looked up,
        // and an unknown user skips the insert.
        val zoomUser = preferredUser?.takeIf { it.userId == targetUserId && it.userId > 0 } ?: run {
            val user = userService.findUser(targetUserId)
            if (user.userId <= 0) {
                LogUtil.i(TAG, "ensureZoomTargetAvatarInList skip: user unavailable, userId=$targetUserId")
                return
            }
            user
        }
        list.add(0, ViewInstance.newAvatarViewInstance(zoomUser))
        LogUtil.i(TAG, "ensureZoomTargetAvatarInList: add avatar for zoom userId=$targetUserId")
    }

    /**
     * Example: 3 tiles give modes 1 and 5 on the first two, the third keeps its mode, and the
     * layout is 7. One tile gives mode 1 and layout 1.
     */
    private fun applyFloat2FirstPageLayout(viewPage: ViewPage): Int {
        val mediaList = viewPage.mediaList
        val size = mediaList.size
        return when {
            size == 0 -> 0
            size >= 2 -> {
                mediaList[0].viewMode = 1
                mediaList[1].viewMode = 5
                viewPage.layout = 7
                7
            }
            else -> {
                mediaList[0].viewMode = 1
                viewPage.layout = 1
                1
            }
        }
    }

    /**
     * Matches by user, group and type, so copies of one tile match while a user's avatar and video
     * tiles do not.
     */
    private fun isSameViewInstance(a: ViewInstance, b: ViewInstance): Boolean {
        return a.userId == b.userId && a.groupId == b.groupId && a.type == b.type
    }

    /**
     * Type 1 targets a user and prefers that user's video tile over any other non-share tile of
     * theirs. Type 2 targets a share whose groupId equals the stream id. Any other type, or an
     * inactive zoom, gives null.
     */
    private fun findZoomForAllInstanceInList(list: List<ViewInstance>): ViewInstance? {
        if (!zoomForAllService.isZoomForAllActive()) return null
        val type1Info = zoomForAllService.zoomForAllInfo ?: return null
        return when (type1Info.type) {
            1 -> {
                val uid = type1Info.userId ?: return null
                list.find { !it.isShare && it.userId == uid && it.isVideo }
                    ?: list.find { !it.isShare && it.userId == uid }
            }
            2 -> {
                val sid = type1Info.streamId ?: return null
                list.find { it.isShare && it.groupId == sid }
            }
            else -> null
        }
    }

    /**
     * 将 zoomForAll 目标（没有时取第一个共享）移到列表第 1 位。
     *
     * 返回本次是否启用 FLOAT_2。
     */
    private fun reorderSyncStreamsForFirstPage(
        list: CopyOnWriteArrayList<ViewInstance>
    ): Boolean {
        if (list.isEmpty()) return false
        // Runs first, so a zoom target whose video is gone is still found through its avatar.
        ensureZoomTargetAvatarInList(list)
        val first = findZoomForAllInstanceInList(list)
            ?: list.find { it.isShare }
            ?: return false
        val newList = ArrayList<ViewInstance>()
        newList.add(first)
        list.forEach { instance ->
            if (isSameViewInstance(instance, first)) return@forEach
            newList.add(instance)
        }
        list.clear()
        list.addAll(newList)
        LogUtil.i(TAG, "reorderSyncStreamsForFirstPage: main=$first, size=${list.size}, list=$list")
        // Returns true whenever a lead is found, so any share or zoom target turns the float pair
        // on.
        return true
    }

    /**
     * Returns the index of the silent entry with the oldest speakTime, or -1 when every entry is
     * speaking. The comparison is strict, so the first of equal times wins.
     */
    private fun findNotSpeakInstance(): Int {
        var targetIndex = -1
        var agoTime: Long = 0
        speakingTimeList.forEachIndexed { index, speakInfo ->
            if (!speakInfo.speaking) {
                if (agoTime == 0L || agoTime > speakInfo.speakTime) {
                    targetIndex = index
                    agoTime = speakInfo.speakTime
                }
            }
        }
        if (shareInstance != null && targetIndex == 0) {
            targetIndex = 1
        }
        return targetIndex
    }
    
    /**
     * Applies only to layout 6. The return leaves the whole function at index 4, so only the first
     * four tiles get slots, a leading share included.
     */
    private fun initSpeakingInfo() {
        if (layoutType == 6) {
            speakingTimeList.clear()
            viewInstanceList.forEachIndexed { index, instance ->
                if (index == 4) {
                    return
                }
                speakingTimeList.add(
                    SpeakingInfo(
                        instance.userId,
                        System.currentTimeMillis(),
                        false
                    )
                )
            }
        }
    }
    
    /**
     * Queued: the initializer builds its page, and each video stream whose source user the
     * initializer knows has its stream id recorded. Only after that is init marked complete and
     * the listener fired.
     */
    private fun initStreamList() {
        AsyncQueue.addAsyncTask {
            instanceInitializer?.let { initializer ->
                initializer.initPage()
                initializer.streams?.forEach { stream ->
                    if (stream == null) return@forEach
                    // Both sourceId and streamId must be present, because !! throws on null.
                    val userId = stream.sourceId!!
                    if (initializer.getUser(userId) != null && stream.streamType == QSStreamType.video) {
                        userStreamMap[userId] = stream.streamId!!
                    }
                }
            }
            initComplete = true
            afterInit()
        }
    }
    
    /**
     * Copies the current page, clamped to the last page if currentPage is past the end, and lays
     * it out. It pushes the page only when forced, when it differs from the last one pushed, or
     * when it is empty, and also sends the record page when the handler asks for it.
     */
    internal fun notifyMediaListChanged() {
        if (pageList.isEmpty()) return
        val realPage = if (currentPage >= pageList.size) pageList[pageList.size - 1] else pageList[currentPage]
        val viewPage = ViewPage()
        viewPage.mediaList = ArrayList()
        realPage.mediaList.forEach { instance ->
            val copy = ViewInstance.copy(instance, 37)
            viewPage.mediaList.add(copy)
        }
        updateLayoutType(viewPage)
        if (forceRefresh ||
            currentViewPage != viewPage ||
            viewPage.mediaList.isEmpty() ) {
            // 仅在页面变化或强制刷新时通知
            checkCustomConfig(viewPage)
            forceRefresh = false
            currentViewPage = viewPage
            currentViewPage.isInterceptDataModeChange = interceptDataModeChange
            interceptDataModeChange = false
            handler?.onMediaListChanged(currentViewPage)
            handler?.also {
                if (it.needNotifyViewInstanceListChanged()) {
                    it.onViewInstanceListChanged(
                        5,
                        this@SyncPoolMode.viewPage
                    )
                }
            }
        }
    }
    
    /**
     * Reorders viewInstanceList for the first page, then pages it. If the float pair was on before
     * but no lead is found while a type-1 zoom is active, it retries after inserting the avatar
     * and, if that fails, forces a pair with the previous second tile.
     */
    internal fun rebuildPageList() {
        val wasFloat2 = firstPageFloatPair ||
            pageList.firstOrNull()?.layout == 7 ||
            currentViewPage.layout == 7
        // Captured before pageList is replaced, so the tile that was second on the old first page
        // can stay second.
        val secondBeforeReorder = pageList.firstOrNull()?.mediaList?.getOrNull(1)
        firstPageFloatPair = reorderSyncStreamsForFirstPage(viewInstanceList)
        if (!firstPageFloatPair && wasFloat2 && isZoomType1Active()) {
            ensureZoomTargetAvatarInList(viewInstanceList)
            firstPageFloatPair = reorderSyncStreamsForFirstPage(viewInstanceList)
            if (!firstPageFloatPair) {
                firstPageFloatPair = forceZoomFloatPairWithSecond(secondBeforeReorder)
            }
            LogUtil.i(TAG, "rebuildPageList: recover FLOAT_2, pair=$firstPageFloatPair")
        }
        pageList = ViewPageHelper.constructSyncViewPageList(viewInstanceList, layoutType, firstPageFloatPair)
    }

    /**
     * Puts the zoom target first and a tile of another user second, preferring the tile that was
     * second before, then appends the rest. Entries matching either of the two by user and type
     * are skipped. Returns false if there is no target or no other user.
     */
    private fun forceZoomFloatPairWithSecond(prevSecond: ViewInstance?): Boolean {
        val first = findZoomForAllInstanceInList(viewInstanceList) ?: return false
        val preferredSecond = prevSecond?.takeIf { it.userId != first.userId }
        val second = (preferredSecond?.let { sec ->
            viewInstanceList.find { it.userId == sec.userId && it.type == sec.type }
        }) ?: viewInstanceList.find { it.userId != first.userId } ?: return false
        val newList = ArrayList<ViewInstance>()
        newList.add(first)
        newList.add(second)
        viewInstanceList.forEach { instance ->
            if (instance === first || instance === second) return@forEach
            if (instance.userId == first.userId && instance.type == first.type) return@forEach
            if (instance.userId == second.userId && instance.type == second.type) return@forEach
            newList.add(instance)
        }
        viewInstanceList.clear()
        viewInstanceList.addAll(newList)
        LogUtil.i(TAG, "forceZoomFloatPairWithSecond: main=${first.userId}, second=${second.userId}")
        return true
    }

    /**
     * rebuildPageList uses this check to decide whether a lost float pair should be recovered.
     */
    private fun isZoomType1Active(): Boolean {
        if (!zoomForAllService.isZoomForAllActive()) return false
        val type1Info = zoomForAllService.zoomForAllInfo ?: return false
        return type1Info.type == 1 && (type1Info.userId ?: 0L) > 0L
    }
}

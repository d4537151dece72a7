/*
 * Maintains the on-stage view list for a meeting and splits it into pages of three. The list holds
 * users whose onStageIndex is positive, plus one share instance and three pinned slots for the
 * master, the stage sender and the local user. Changes such as the initial build, media added or
 * removed, and stage index changes are queued on AsyncQueue, and each task ends by calling
 * notifyMediaListChanged. That method builds the current page, sets its layout, stores it in
 * currentViewPage, hands copies to the registered MediaListUpdateHandler and sends a sync message
 * through SyncService. initList or refresh must run first, because addViewInstanceManual and
 * updateViewConfig return early until the rebuild task sets initComplete, and nothing is published
 * after release.
 */
package com.cydelix.meeting.pool.stage

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.UserStreamMap
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.record.RecordViewPageHelper
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QSStreamType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

class OnStagePoolMode : IPoolMode {

    /**
     * Zero-based index of the page shown; page n covers onStageInstanceList positions 3n to 3n+2.
     */
    @Volatile
    private var currentPageIndex = 0

    /**
     * Set only at the end of the rebuild task and cleared by initList and refresh;
     * addViewInstanceManual and updateViewConfig return early while it is false.
     */
    private var initComplete = false
    private var forceRefresh = false
    /**
     * Only one handler is kept; addUpdateHandler replaces any earlier one.
     */
    private var handler: MediaListUpdateHandler? = null
    /**
     * Once release sets this, notifyMediaListChanged returns without publishing.
     */
    private var isReleased = false

    @Volatile
    private var viewCount = 0

    @Volatile
    private var userHideVideo = false

    @Volatile
    private var viewInstanceInitializer: ViewInstanceInitializer? = null

    /**
     * At most one share instance (whiteboard, desktop, rtmp desktop or document); when set it
     * takes the first slot of the page and leaves room for only one stage entry.
     */
    @Volatile
    internal var shareInstance: ViewInstance? = null

    /**
     * Video or avatar instances of on-stage users, kept in descending onStageIndex order by
     * resortViewInstanceList; paging slices this list.
     */
    @Volatile
    internal var onStageInstanceList = CopyOnWriteArrayList<ViewInstance>()

    /**
     * Last page built by getCurrentPage; its mediaList is cleared and refilled in place on every
     * build, and the viewPage getter and sendSyncMessage read it.
     */
    @Volatile
    private var currentViewPage = ViewPage.createEmptyPage()

    /**
     * Last non-zero layout from updateLayoutType; an empty page keeps this value.
     */
    @Volatile
    private var currentLayout = 1

    /**
     * Maps a user id to that user's video stream ids; the first entry is used when building a
     * video instance, and a user without an entry gets an avatar instance.
     */
    internal val userStreamMap = UserStreamMap()

    private var conferenceVips: List<Long> = arrayListOf()
    private val meetingManager: MeetingManager? by lazy { TangService.getInstance().meetingManager }
    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Orders by descending onStageIndex: comparing index 1 with index 3 gives 3 - 1 = 2, so the
     * instance with index 3 sorts first. Null entries sort before all others.
     */
    private val comparator by lazy {
        Comparator<ViewInstance> { o1, o2 ->
            when {
                o1 == null && o2 == null -> 0
                o1 == null -> -1
                o2 == null -> 1
                else -> {

                    o2.user.onStageIndex - o1.user.onStageIndex
                }
            }
        }
    }

    override fun acceptSelfDesktop(): Boolean {
        return false
    }

    override fun acceptViewInstanceManual(): Boolean {
        return true
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }

    /**
     * Stage sender parsed from meeting config during the rebuild; its sender userId decides which
     * user fills pinned slot 1. Null when the config item is absent or fails to parse.
     */
    internal var onStageSender: OnStageSender? = null

    /**
     * Queues handling of a new media instance. The init check only logs, so the task still runs
     * before initComplete.
     */
    private fun addMediaJob(viewInstance: ViewInstance) {
        if (!initComplete) {
            LogUtil.i(TAG, "init not complete")
        }
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "addMedia(), $viewInstance")
            var needUpdate = false
            // The stream id is recorded before the list checks, so a later rebuild or stage change
            // can build a video instance for this user.
            if (viewInstance.isVideo) {
                userStreamMap.set(viewInstance.userId, viewInstance.groupId)
            }
            withContext(Dispatchers.IO) {
                // Relies on ViewInstance equality; an instance already in the list causes no
                // update.
                if (!onStageInstanceList.contains(viewInstance)) {
                    if (viewInstance.isShare) {
                        shareInstance = viewInstance
                        needUpdate = true
                    } else {
                        val master = viewInstance.user.isRoleMaster
                        val sender = onStageSender?.sender?.userId == viewInstance.userId
                        val mySelf = viewInstance.isMySelf

                        val onStage = viewInstance.user.onStageIndex > 0

                        // Instances of users who are neither pinned nor on stage are dropped
                        // without a notification.
                        if (master || sender || mySelf || viewInstance.user.onStageIndex > 0) {
                            needUpdate = true

                            // Pinned slots are ordered master, sender, self; getCurrentPage shows
                            // only the first filled one.
                            if (master) {
                                firstInstanceArr[0] = viewInstance
                            }

                            if (sender) {
                                firstInstanceArr[1] = viewInstance
                            }

                            if (mySelf) {
                                firstInstanceArr[2] = viewInstance
                            }

                            // A video for an on-stage user replaces that user's avatar entries.
                            // The video is added only when at least one avatar was removed,
                            // because the add sits inside the removeAll check.
                            if (onStage && viewInstance.isVideo) {
                                val tempAvatar = mutableListOf<ViewInstance>()
                                for (instance in onStageInstanceList) {
                                    if (instance.userId == viewInstance.userId && instance.isAvatar) {
                                        tempAvatar.add(instance)
                                    }
                                }
                                if (onStageInstanceList.removeAll(tempAvatar)) {
                                    onStageInstanceList.add(viewInstance)
                                    resortViewInstanceList()
                                }
                            }

                        } else {
                            needUpdate = false
                            LogUtil.i(TAG, "neither on stage user nor master or stage opener, return")
                        }
                    }
                }
            }
            // Notification runs after the IO block completes, back in the queued task.
            if (needUpdate) {
                notifyMediaListChanged()
            }
        }
    }

    /**
     * Must follow any add or user change that can alter onStageIndex order, because paging assumes
     * the sorted order.
     */
    internal fun resortViewInstanceList() {
        onStageInstanceList.sortWith(comparator)
    }

    override fun addMedia(viewInstance: ViewInstance) {
        addMediaJob(viewInstance)
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    /**
     * Fills pinned slots only and does not add the instance to onStageInstanceList; calls before
     * initComplete are ignored.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        if (!initComplete) {
            LogUtil.w(TAG, "addViewInstanceManual before initComplete")
            return
        }

        // 类型5改为类型7后再添加
        if (viewInstance.type == 5) {
            viewInstance.type = 7
        }

        val master = viewInstance.user.isRoleMaster
        val sender = onStageSender?.sender?.userId == viewInstance.userId
        val mySelf = viewInstance.isMySelf

        if (master) {
            firstInstanceArr[0] = viewInstance
        }

        if (sender) {
            firstInstanceArr[1] = viewInstance
        }

        if (mySelf) {
            firstInstanceArr[2] = viewInstance
        }

        notifyMediaListChanged()
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
    }

    /**
     * Called at the end of the rebuild task so the initializer's listener learns that the list is
     * ready.
     */
    override fun afterInit() {
        viewInstanceInitializer?.let {
            it.initListener?.onInitComplete()
        }
    }

    /**
     * With 7 instances there are 3 pages, so moving next is allowed from pages 0 and 1 but not
     * from page 2; a single page never allows it.
     */
    override fun canLoadNextPage(): Boolean {
        return getPageSize() > 1 && currentPageIndex < getPageSize() - 1
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPageIndex > 0
    }

    override fun changeMediaPosition(
        viewInstance1: ViewInstance?,
        viewInstance2: ViewInstance?,
        needKeepInspire: Boolean
    ) {
        LogUtil.i(TAG, "changeMediaPosition")
    }

    /**
     * A share instance owned by the local user does not count.
     */
    override fun containShareInstance(): Boolean {
        shareInstance?.let {
            if (!it.isMySelf) {
                return true
            }
        }
        return false
    }

    /**
     * Steps back at most one page, which covers a removal of one entry: 4 entries with page 1
     * shown become 3 entries and one page, so the index moves to 0.
     */
    internal fun calibrationPageIndex() {
        val pageSize = getPageSize()
        if (currentPageIndex >= pageSize && currentPageIndex > 0) {
            LogUtil.i(TAG, "calibrationPageIndex,currentPageIndex=$currentPageIndex , pageSize=$pageSize")
            currentPageIndex--
        }
    }

    /**
     * Both page moves notify right away so the handler sees the new page.
     */
    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            currentPageIndex++
            notifyMediaListChanged()
            LogUtil.i(TAG, "current page: $currentPageIndex")
        }
    }

    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            currentPageIndex--
            notifyMediaListChanged()
            LogUtil.i(TAG, "current page: $currentPageIndex")
        }
    }

    /**
     * Counts the current page, including the share or pinned entry, and rebuilds currentViewPage
     * as a side effect.
     */
    override fun getMediaCount(): Int {
        return getCurrentPage().mediaList.size
    }

    override fun getRealMediaCount(): Int {
        return getMediaCount()
    }

    /**
     * Slices up to three entries from the page start: with 7 entries on page 2, start is 6 and end
     * is 6 + min(3, 1) = 7. The start must not exceed the list size or subList throws;
     * notifyMediaListChanged checks the index before calling this.
     */
    private fun getCurrentPage(): ViewPage {
        val startIndex = getStartIndex()
        val endIndex = min(PAGE_MAX_SIZE, onStageInstanceList.size - startIndex) + startIndex
        val mediaList = CopyOnWriteArrayList(
            onStageInstanceList.subList(
                startIndex,
                endIndex
            )
        )
        // The cached page is refilled in place, so earlier holders of this mediaList see the new
        // contents.
        val currentMediaList = currentViewPage.mediaList
        currentMediaList.clear()
        val share = shareInstance
        // With a share, the page holds the share plus only the first stage entry and no pinned
        // instance.
        if (share != null) {
            currentMediaList.add(0, share)
            mediaList.firstOrNull()?.let { instance ->
                currentMediaList.add(instance)
            }
        } else {
            currentMediaList.addAll(mediaList)
            // 只取第一个非空的置顶实例
            for (vi in firstInstanceArr) {
                if (vi != null) {
                    // The pinned entry is copied, marked with extendType 2 and put in front of the
                    // slice; the same user may also appear in the slice.
                    val viC = ViewInstance.copy(vi, 33)
                    viC.extendType = 2
                    currentMediaList.add(0, viC)
                    break
                }
            }
        }
        return currentViewPage
    }

    /**
     * Builds a separate page from currentViewPage with the share first, then video entries only,
     * capped at six in all. A share lowers the cap to five, so the count stops at the share plus
     * four videos. Avatars are skipped, and RecordViewPageHelper.applyZoomForAllRecordOrder sets
     * the final order.
     */
    override val viewPage: ViewPage get() {
        val temp = mutableListOf<ViewInstance>()

        var count = 0
        var maxSize = MAX_ON_STAGE_COUNT
        shareInstance?.let {
            temp.add(ViewInstance.copy(it, 34))
            count++
            maxSize--
        }

        for (vi in currentViewPage.mediaList) {
            if (!vi.isVideo) {
                continue
            }
            val viC = ViewInstance.copy(vi, 35)
            temp.add(viC)
            count++
            if (count >= maxSize) {
                break
            }
        }

        val instances = RecordViewPageHelper.applyZoomForAllRecordOrder(temp)
        val newPage = ViewPage()
        newPage.mediaList = instances

        return newPage
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    /**
     * Resets the queue and starts a full rebuild; initComplete stays false until the queued task
     * finishes. screenOrientation is not used.
     */
    override fun initList(
        instanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {

        LogUtil.i(TAG, "init list()")
        initComplete = false
        AsyncQueue.initQueue()
        viewInstanceInitializer = instanceInitializer

        initMediaListJob()
    }

    /**
     * Rebuilds all state from the initializer in one queued task. Pinned slots, share and stage
     * list are cleared, the sender is re-read from config, and streams are mapped. On-stage users
     * are then turned into instances, the page index is clamped and the result is published.
     */
    private fun initMediaListJob() {
        AsyncQueue.addAsyncTask {//异步
            if (viewInstanceInitializer == null) {
                LogUtil.i(TAG, "viewInstanceInitializer is null")
            } else {
                onStageInstanceList.clear()
                shareInstance = null
                // A fresh array replaces the pinned instances of the previous build.
                firstInstanceArr = arrayOfNulls(3)

                val configDataItem = meetingManager?.getConfigDataItem(147L)
                // Reads meeting config item 147 and parses it as sender JSON; a missing item gives
                // a null sender.
                onStageSender = configDataItem.parseSenderInfo()
                val userList = viewInstanceInitializer?.userList

                var share: ViewInstance? = null
                viewInstanceInitializer?.let { initializer ->
                    userStreamMap.clear()
                    initializer.streams?.forEach { qsStreamInfo ->
                        if (qsStreamInfo != null) {
                            val sourceId = qsStreamInfo.sourceId
                            // sourceId is asserted non-null; streams whose user is unknown are
                            // skipped.
                            val user = initializer.getUser(sourceId!!)
                            user?.let {
                                // Each share-type stream overwrites share, so when several exist
                                // the last one in stream order wins. Desktop streams count only
                                // from other users, and rtmp desktop streams only from the local
                                // user.
                                when (qsStreamInfo.streamType) {
                                    QSStreamType.video -> {
                                        userStreamMap.set(sourceId.toLong(), qsStreamInfo.streamId.toLong())
                                    }

                                    QSStreamType.whiteboard -> {
                                        val instance = ViewInstanceInitializer.newWhiteBoardViewInstance(
                                            it,
                                            qsStreamInfo.streamId.toLong()
                                        )
                                        if (instance != null) {
                                            share = instance
                                        }
                                    }

                                    QSStreamType.desktop -> {
                                        if (!it.isMySelf) {
                                            share = ViewInstance.newDesktopViewInstance(
                                                it,
                                                qsStreamInfo.streamId.toLong()
                                            )
                                        }
                                    }
                                    QSStreamType.desktop_rtmp -> {
                                        if (it.isMySelf) {
                                            share = ViewInstance.newRtmpInstance(
                                                it,
                                                qsStreamInfo.streamId.toLong()
                                            )
                                        }
                                    }
                                    QSStreamType.document -> {
                                        val instance =
                                            ViewInstance.newDocumentViewInstance(it, qsStreamInfo.streamId.toLong(), 5)
                                        if (instance != null) {
                                            share = instance
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                }
                shareInstance = share

                var master: GNetUser? = null
                var sender: GNetUser? = null
                val selfInstance = ViewInstanceInitializer.self
                userList?.apply {
                    // Only the first master and the first sender in list order are kept for
                    // pinning.
                    forEach { user ->

                        if (master == null && user.isRoleMaster) {
                            master = user
                        }

                        if (sender == null && onStageSender?.sender?.userId == user.userId) {
                            sender = user
                        }

                        // Same rule as generateViewInstance: the user's first mapped stream gives
                        // a video instance, otherwise an avatar.
                        if (user.onStageIndex > 0) {
                            if (userStreamMap.containsKey(user.userId)) {
                                val priority = ViewInstancePriority()
                                val vi = ViewInstance.newVideoInstance(
                                    user,
                                    userStreamMap.get(user.userId)!!.elementAt(0),
                                    priority
                                )
                                onStageInstanceList.add(vi)
                            } else {
                                val vi = ViewInstance.newAvatarViewInstance(
                                    user
                                )
                                onStageInstanceList.add(vi)
                            }
                        }
                    }
                }

                onStageInstanceList.sortWith(comparator)
                // Clamps a stale page index after the list shrinks; an empty list clamps it to 0.
                if (currentPageIndex > getPageSize() - 1) {
                    currentPageIndex = maxOf(getPageSize() - 1, 0)
                }

                master?.let {
                    firstInstanceArr[0] = generateViewInstance(it)
                }
                sender?.let {
                    firstInstanceArr[1] = generateViewInstance(it)
                }
                // Slot 2 is always filled from the local user, so after a rebuild a pinned entry
                // is shown whenever there is no share.
                firstInstanceArr[2] = generateViewInstance(selfInstance)

                LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
                // Set before notifying, so the entry points that check initComplete accept calls
                // once the list is published.
                initComplete = true
                LogUtil.i(TAG, "initComplete=$initComplete")
                forceRefresh = true
                // The rebuilt list is always sent, even if other tasks are still queued.
                if (!AsyncQueue.isEmpty()) {
                    LogUtil.i(TAG, "has task running")
                }
                notifyMediaListChanged()
                // Runs after the first publish, so the listener sees a populated list.
                afterInit()
            }

        }
    }

    /**
     * Uses the user's first mapped stream id for a video instance, or an avatar when the user has
     * no mapped stream.
     */
    private fun generateViewInstance(user: GNetUser): ViewInstance {
        val vi: ViewInstance
        if (userStreamMap.containsKey(user.userId)) {
            val priority = ViewInstancePriority()
            vi = ViewInstance.newVideoInstance(
                user,
                userStreamMap.get(user.userId)!!.elementAt(0),
                priority
            )
        } else {
            vi = ViewInstance.newAvatarViewInstance(
                user
            )
        }
        return vi
    }

    private fun checkFirstInstanceArr(viewInstance: ViewInstance): Boolean {
        return firstInstanceArr.contains(viewInstance)
    }

    /**
     * Ceiling division by three: 7 entries give 2 + 1 = 3 pages, 6 give 2, and an empty list gives
     * 0.
     */
    private fun getPageSize(): Int {
        val size = onStageInstanceList.size
        return size / PAGE_MAX_SIZE + if (size % PAGE_MAX_SIZE == 0) 0 else 1
    }

    private fun getStartIndex(): Int {
        return currentPageIndex * PAGE_MAX_SIZE
    }

    override fun notifyConferenceVips(vips: List<Long>) {}

    /**
     * Handles only entering or leaving the stage; a change between two positive indices does
     * nothing here. On entry a video instance is built from the first mapped stream, otherwise an
     * avatar. On exit an instance is built from the same user and stream data, and equality finds
     * the stored one to remove.
     */
    override fun onUserStageIndexChanged(user: GNetUser, oldValue: Int) {
        AsyncQueue.addAsyncTask {
            if (oldValue == 0 && user.onStageIndex > 0) {
                val vi: ViewInstance
                val groupId = userStreamMap.get(user.userId)?.elementAt(0)
                if (groupId != null) {
                    vi = ViewInstance.newVideoInstance(user, groupId)
                } else {
                    vi = ViewInstance.newAvatarViewInstance(user)
                }
                if (!onStageInstanceList.contains(vi)) {
                    onStageInstanceList.add(vi)
                } else {
                    LogUtil.i(TAG, "has same view instance, userId:${user.userId}, groupId: $groupId")
                }
                resortViewInstanceList()
                notifyMediaListChanged()
            } else if (oldValue > 0 && user.onStageIndex <= 0) {
                val groupId = userStreamMap.get(user.userId)?.elementAt(0)
                if (groupId != null) {
                    onStageInstanceList.remove(ViewInstance.newVideoInstance(user, groupId))
                } else {
                    onStageInstanceList.remove(ViewInstance.newAvatarViewInstance(user))
                }
                calibrationPageIndex()
                notifyMediaListChanged()
            }
        }
    }

    /**
     * Same reset as initList with a new initializer; screenOrientation is not used.
     */
    override fun refresh(
        viewInstanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        initComplete = false
        AsyncQueue.initQueue()
        this.viewInstanceInitializer = viewInstanceInitializer
        initMediaListJob()
    }

    /**
     * Stops the queue and releases the initializer; isReleased is set first, so later
     * notifications are dropped.
     */
    override fun release() {
        isReleased = true
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        viewInstanceInitializer?.run {
            release()
        }
    }

    /**
     * Sends the page most recently cached by getCurrentPage with mode 0.
     */
    override fun sendSyncMessage() {
        sendSyncMessage(0, currentViewPage)
    }

    /**
     * Ensures a SyncService is registered in ServiceManager.serviceMap before sending.
     * serviceClass is SyncService, so registration goes through ServiceFactory.createAndRegister
     * unless that class equals a user or stream service class. The final cast throws if no
     * SyncService is registered afterwards.
     */
    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        val manager = ServiceManager
        val serviceClass: Class<*> = SyncService::class.java
        // 服务未创建时先创建并注册
        if (manager.serviceMap[SyncService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        SyncService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        SyncService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        (manager.serviceMap[SyncService::class.java] as SyncService).sendSyncMessage(mode, viewPage)
    }

    override fun switchView() {
    }

    /**
     * A non-empty page gets layout 19, every entry gets viewMode 3 and the first entry gets
     * viewMode 4; with a share and one stage entry, the share gets mode 4. An empty page keeps the
     * stored layout, which is still written onto the page.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        var layoutType = 0
        viewPage.mediaList.run {
            if (size > 0) {
                layoutType += 19
                forEach {
                    it.viewMode = 3
                }
                get(0).viewMode = 4
            }
        }
        if (layoutType > 0) {
            currentLayout = layoutType
        }
        viewPage.layout = currentLayout
        return currentLayout
    }

    /**
     * Replaces the user on every instance with that user id and resorts, because onStageIndex may
     * have changed. Ignored before initComplete, and no notification is sent when no instance
     * matches.
     */
    override fun updateViewConfig(user: GNetUser) {
        if (!initComplete) {
            LogUtil.w(TAG, "updateViewConfig before init complete")
            return
        }
        var hasUpdate = false
        onStageInstanceList.forEach {
            if (user.userId == it.userId) {
                it.user = user
                hasUpdate = true
                forceRefresh = true
            }
        }

        if (hasUpdate) {
            resortViewInstanceList()
            notifyMediaListChanged()
        }
    }

    /**
     * The stream id leaves userStreamMap right away, before the queued task runs, so instances
     * built in between fall back to avatars.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        if (viewInstance.isVideo) {
            userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        }
        removeMediaJob(viewInstance)
    }

    internal var firstInstanceArr = arrayOfNulls<ViewInstance>(3)

    private fun removeMediaJob(viewInstance: ViewInstance, postResult: Boolean = true) {
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "removeMedia(), $viewInstance")
            // A share is cleared only when its group id matches, so removing an older share leaves
            // a newer one in place.
            if (viewInstance.isShare) {
                shareInstance?.run {
                    if (groupId == viewInstance.groupId) {
                        shareInstance = null
                    }
                }
            } else {
                // Pinned video entries for this user are turned in place into type 7 with groupId
                // set to the user id; non-video pinned entries are cleared.
                for (i in firstInstanceArr.indices) {
                    firstInstanceArr[i]?.let {
                        if (it.userId == viewInstance.userId) {
                            if (it.isVideo) {
                                it.type = 7
                                it.groupId = viewInstance.userId
                            } else {
                                firstInstanceArr[i] = null
                            }
                        }
                    }
                }
                // A removed video is replaced in the list by a type 7 copy with groupId set to the
                // user id, so the user stays on stage; nothing is added if the video was not in
                // the list.
                if (viewInstance.isVideo) {
                    if (onStageInstanceList.remove(viewInstance)) {
                        val vi = ViewInstance.copy(viewInstance, 36)
                        vi.type = 7
                        vi.groupId = vi.userId
                        onStageInstanceList.add(vi)
                        resortViewInstanceList()
                    }
                } else {
                    // Other entries are marked type 7 and removed, then the page index steps back
                    // if the last page disappeared.
                    viewInstance.type = 7
                    onStageInstanceList.remove(viewInstance)
                    calibrationPageIndex()
                }
            }
            // Callers can pass postResult false to skip publishing.
            if (postResult) {
                notifyMediaListChanged()
            }

        }
    }

    companion object {
        private const val TAG = "OnStagePoolMode"
        /**
         * Number of entries in each onStageInstanceList slice.
         */
        private const val PAGE_MAX_SIZE = 3
        /**
         * Cap on the entries returned by the viewPage getter, the share included.
         */
        private const val MAX_ON_STAGE_COUNT = 6
    }

    /**
     * Publishes the current page. The index is checked first: with 2 pages an index of 2 is
     * rejected, and the check passes whenever there are no pages.
     */
    internal fun notifyMediaListChanged() {
        if (isReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged() after isReleased")
            return
        }
        if (!(currentPageIndex < getPageSize() || getPageSize() <= 0)) {
            LogUtil.e(TAG, "turn to page error")
            return
        }

        val viewPage = ViewPage()

        // Each entry goes through ViewInstance.copy before reaching the handler.
        val currentPage = getCurrentPage()
        val tempMediaList = ArrayList(currentPage.mediaList)

        for (i in 0 until tempMediaList.size) {
            val vi = tempMediaList[i]
            tempMediaList[i] = ViewInstance.copy(vi, 32)
        }

        viewPage.mediaList = tempMediaList

        for (vi in tempMediaList) {
            LogUtil.i(TAG, "media list changed: $vi")
        }

        // updateLayoutType already writes the layout onto viewPage; it is assigned again here.
        currentLayout = updateLayoutType(viewPage)
        viewPage.layout = currentLayout
        // currentViewPage must be set before the viewPage getter and sendSyncMessage below,
        // because both read it.
        currentViewPage = ViewPage.copy(currentPage)
        LogUtil.i(TAG, "viewCount:$viewCount, current page: $currentPageIndex, pageSize: ${getPageSize()}")
        // The handler gets the full page first; the recording-ordered subset from the viewPage
        // getter is sent only if the handler asks for it.
        handler?.onMediaListChanged(viewPage)
        handler?.let {
            if (it.needNotifyViewInstanceListChanged()) {
                it.onViewInstanceListChanged(0, this@OnStagePoolMode.viewPage)
            }
        }
        sendSyncMessage()
        forceRefresh = false
    }

    /**
     * Returns null for a null string, or when Gson throws on malformed JSON, in which case the
     * error is logged.
     */
    private fun String?.parseSenderInfo(): OnStageSender? {
        if (this == null) {
            return null
        }
        var sender: OnStageSender? = null
        try {
            sender = gson.fromJson(this, OnStageSender::class.java)
        } catch (e: Exception) {
            LogUtil.e(TAG, "parse sender info failed, ${e.message}", e)
        }
        return sender
    }

    override fun needRemoveOverall(): Boolean {
        return true
    }
}

/*
 * Keeps a sorted, paged list of view instances for a speaker layout and publishes the visible page
 * to a registered handler. The public add, remove and swap calls are queued on AsyncQueue and
 * applied one at a time by suspend helpers. Those helpers change viewInstanceList, the single
 * share slot and userStreamMap, re-sort the list, and then call notifyMediaListChanged. That
 * method clamps the page index, cuts out up to four entries, copies them, picks a layout, hands
 * the page to the handler and sends a sync message. initList or refresh must run first, because
 * they install the initializer that later queued work dereferences.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.record.RecordViewPageHelper
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Pages hold at most PAGE_MAX_SIZE (4) entries, and currentPageIndex selects which slice of the
 * sorted viewInstanceList is shown.
 */
class SpeakerPoolMode : TemplateSupportPoolMode(), IPoolMode {

    @Volatile
    private var currentLayout = 1

    @Volatile
    private var viewInstanceInitializer: ViewInstanceInitializer? = null

    /**
     * The single share entry. Adding a new share removes the previous one from the list first.
     */
    @Volatile
    private var shareInstance: ViewInstance? = null

    /**
     * 总人数（包括接收端的桌面共享）
     */
    @Volatile
    private var viewCount = 0

    @Volatile
    private var viewInstanceList = CopyOnWriteArrayList<ViewInstance>()

    @Volatile
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()

    private var handler: MediaListUpdateHandler? = null

    @Volatile
    private var userHideVideo = false

    private var conferenceVips: MutableList<Long> = ArrayList()

    /**
     * Maps video userIds to groupIds. notifyMediaListChanged publishes an empty page when this map
     * is empty, the list is empty and showVideoCloseAttendee is off.
     */
    private val userStreamMap = UserStreamMap()

    /**
     * Becomes true only at the end of initMediaListJob. addMediaJob just logs when it is false,
     * while changeMediaPosition drops the call entirely.
     */
    private var initComplete = false

    @Volatile
    private var currentPageIndex = 0

    override fun acceptSelfDesktop(): Boolean {
        return false
    }

    /**
     * Restarts the queue before scheduling the rebuild, so the rebuild is the first task run after
     * init.
     */
    override fun initList(instanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        LogUtil.i(TAG, "init list()")
        initComplete = false
        AsyncQueue.initQueue()
        viewInstanceInitializer = instanceInitializer
        viewInstanceInitializer!!.setVips(conferenceVips)
        initMediaListJob()
    }

    private var isReleased = false

    /**
     * After this, every notifyMediaListChanged returns early, so tasks that still finish publish
     * nothing.
     */
    override fun release() {
        isReleased = true
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        viewInstanceInitializer?.release()
    }

    private fun addMediaJob(viewInstance: ViewInstance) {
        if (!initComplete) {
            LogUtil.i(TAG, "init not complete")
        }
        AsyncQueue.addAsyncTask {
            doAddMedia(viewInstance)
        }
    }

    /**
     * A sequence from the initializer is applied only for positive userIds and non-negative
     * sequences. The list work returns false when the instance is already present, so duplicate
     * adds send no notification.
     */
    private suspend fun doAddMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "addMedia(), $viewInstance")
        val userId = viewInstance.userId
        if (userId > 0) {
            val sequence = viewInstanceInitializer!!.sequence(userId)
            if (sequence >= 0) {
                viewInstance.priority.sequence = sequence
            }
        }
        if (viewInstance.isVideo) {
            userStreamMap.set(viewInstance.userId, viewInstance.groupId)
        }

        val needUpdate = withContext(Dispatchers.IO) {
            viewInstanceInitializer?.updateVipIndex(listOf(viewInstance))

            if (viewInstanceList.contains(viewInstance)) {
                return@withContext false
            }
            // A share replaces any earlier share and resets to page 0 through
            // reConstructListPage's default jumpFirstPage.
            if (viewInstance.isShare) {
                if (shareInstance != null) {
                    viewInstanceList.remove(shareInstance)
                }
                shareInstance = viewInstance
                reConstructListPage(viewInstance)
                return@withContext true
            }
            if (viewInstance.isVideo) {
                // Drops that user's avatar entries so the user shows once, as video, and the
                // current page is kept.
                val viewInstances = viewInstanceList.filter { it.userId == viewInstance.userId && it.isAvatar }
                viewInstanceList.removeAll(viewInstances)
            }
            reConstructListPage(viewInstance, jumpFirstPage = false)
            true
        }
        if (needUpdate) {
            notifyMediaListChanged()
        }
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {}

    /**
     * Removing the current share resets to page 0. Any other instance goes through the user-based
     * branches below. postResult set to false skips the final notification.
     */
    private suspend fun doRemoveMedia(viewInstance: ViewInstance, postResult: Boolean = true) {
        LogUtil.i(TAG, "removeMedia(), $viewInstance")
        if (viewInstance.isShare) {
            userHideVideo = false
        } else {
            userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        }

        if (viewInstance.isShare && shareInstance == viewInstance) {
            currentPageIndex = 0
            shareInstance = null
            viewInstanceList.remove(viewInstance)
        } else {
            // Rewrites type 5 to 7 on the caller's instance itself, before it is matched or
            // removed.
            if (viewInstance.type == 5) {
                viewInstance.type = 7
            }
            if (viewInstance.user.isInviteSpeaking()) {
                var index = -1
                // Matches the first video entry by userId rather than by equality with the passed
                // instance.
                val iterator = viewInstanceList.withIndex().iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.value.isVideo && viewInstance.userId == next.value.userId) {
                        index = next.index
                        break
                    }
                }
                if (index != -1) {
                    viewInstanceList.removeAt(index)
                    if (isHandUpUserShowPlaceHolder()) {
                        val viewInstanceCopy = ViewInstance.copy(viewInstance, 4)
                        viewInstanceCopy.type = 7
                        viewInstanceCopy.groupId = viewInstance.userId
                        // Inserting at the freed index keeps every later entry at its position.
                        // For example, removing index 2 of five and inserting the copy there
                        // leaves indices 3 and 4 unchanged.
                        viewInstanceList.add(index, viewInstanceCopy)
                    }
                } else {
                    viewInstanceList.remove(viewInstance)
                }
            } else {
                viewInstanceList.remove(viewInstance)
                if (viewInstance.isVideo
                    && viewInstanceInitializer?.showVideoCloseAttendee == true) {
                        // When closed-video attendees are shown, the removed video is re-added as
                        // a type 7 copy keyed by userId, without leaving the current page.
                        val viewInstanceCopy = ViewInstance.copy(viewInstance, 5)
                        viewInstanceCopy.type = 7
                        viewInstanceCopy.groupId = viewInstanceCopy.userId
                        reConstructListPage(viewInstanceCopy, jumpFirstPage = false)
                }
            }

        }
        if (postResult) {
            notifyMediaListChanged()
        }
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        AsyncQueue.addAsyncTask {
            doRemoveMedia(viewInstance)
        }
    }

    /**
     * Re-sorts, then copies the slice [start, start + count). For example, with 10 entries on page
     * 2, start is 8 and count is min(4, 2) = 2, giving entries 8 and 9.
     */
    private fun getCurrentPage(): ViewPage {
        resortViewInstanceList()
        val startIndex = getStartIndex()
        val count = minOf(Companion.PAGE_MAX_SIZE, viewInstanceList.size - startIndex)
        val list = CopyOnWriteArrayList<ViewInstance>(viewInstanceList.subList(startIndex, startIndex + count))
        currentViewPage.mediaList.clear()
        currentViewPage.mediaList.addAll(list)
        return currentViewPage
    }

    override fun hideVideo(viewInstance: ViewInstance?) {}

    /**
     * Counts only the current page, and re-sorts the whole list as a side effect.
     */
    override fun getMediaCount(): Int {
        return getCurrentPage().mediaList.size
    }

    override fun getRealMediaCount(): Int {
        return getMediaCount()
    }

    /**
     * One entry gives type 1 with view mode 1. Two or more give type 9, with mode 3 for all and
     * mode 4 for the first. An empty page leaves type at 0, so the previous layout is reused.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        val currentList: List<ViewInstance> = viewPage.mediaList
        val mediaCount = currentList.size
        var type = 0

        if (mediaCount > 0) {
            if (mediaCount == 1) {
                type = 1
                currentList[0].setViewMode(1)
            } else {
                type = 9
                currentList.forEach {
                    it.setViewMode(3)
                }
                currentList[0].setViewMode(4)
            }
        }
        if (type > 0) {
            currentLayout = type
        }
        viewPage.setLayout(currentLayout)
        return currentLayout
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }

    /**
     * Moves forward only when another page exists, then republishes. For example, with 9 entries,
     * calls from pages 0 and 1 advance and a call from page 2 does nothing.
     */
    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            ++currentPageIndex
            notifyMediaListChanged()
            LogUtil.i(TAG, "current page: $currentPageIndex")
        }
    }

    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            --currentPageIndex
            notifyMediaListChanged()
            LogUtil.i(TAG, "current page: $currentPageIndex")
        }
    }

    private fun getStartIndex() = currentPageIndex * Companion.PAGE_MAX_SIZE

    /**
     * Requires at least two pages and an index below the last page.
     */
    override fun canLoadNextPage(): Boolean {
        return getPageSize() > 1 && currentPageIndex < getPageSize() - 1
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPageIndex > 0
    }

    /**
     * Ceiling division by PAGE_MAX_SIZE: 8 entries give 2 pages, 9 give 3, and an empty list gives
     * 0.
     */
    private fun getPageSize(): Int {
        if (viewInstanceList.isEmpty()) return 0
        val size = viewInstanceList.size
        return size / Companion.PAGE_MAX_SIZE + if (size % Companion.PAGE_MAX_SIZE == 0) 0 else 1
    }

    /**
     * Runs as a queued task so it stays ordered with add and remove tasks. It rebuilds the list
     * and stream map from initPage and records a copy of any share entry.
     */
    private fun initMediaListJob() {
        AsyncQueue.addAsyncTask {
            checkCustomLayout(Companion.PAGE_MAX_SIZE)
            if (viewInstanceInitializer == null) {
                LogUtil.i(TAG, "viewInstanceInitializer is null")
                return@addAsyncTask
            }
            userStreamMap.clear()
            viewInstanceList.clear()
            val list = viewInstanceInitializer!!.initPage(isHandUpUserShowPlaceHolder())
            viewCount = list.size
            viewInstanceList.addAll(list)

            withContext(Dispatchers.IO) {
                list.forEach {
                    if (it.isShare) {
                        shareInstance = ViewInstance.copy(it, 9)
                    } else if (it.isVideo) {
                        userStreamMap.set(it.userId, it.groupId)
                    }
                }
                LogUtil.i(TAG, "init view count: $viewCount")
                // Clamps a stale page index. For example, an index of 3 against a reloaded list of
                // 5 entries (2 pages) becomes 1, and an empty list gives 0.
                if (currentPageIndex > getPageSize() - 1) {
                    currentPageIndex = maxOf(getPageSize() - 1, 0)
                }
            }
            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            initComplete = true
            LogUtil.i(TAG, "initComplete=true")
            forceRefresh = true
            // If the reloaded list is empty and tasks are queued, publishing is left to those
            // tasks, which notify after their own changes.
            if (!AsyncQueue.isEmpty() && viewInstanceList.isEmpty()) {
                LogUtil.i(TAG, "has task running, do notify later")
            } else {
                notifyMediaListChanged()
            }
            // Called in both branches, so the init listener hears completion whether or not a
            // notification was sent.
            afterInit()
        }
    }

    override fun afterInit() {
        viewInstanceInitializer?.initListener?.onInitComplete()
    }

    /**
     * Returns early after release. A page index at or past the page count is pulled back, so 5
     * entries with index 2 become index 1.
     */
    private fun notifyMediaListChanged() {
        if (isReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged() after isReleased")
            return
        }
        if (currentPageIndex >= getPageSize() && getPageSize() > 0) {
            LogUtil.e(TAG, "turn to page error")
            currentPageIndex = getPageSize() - 1
        }
        val viewPage = ViewPage()
        var currentPage: ViewPage
        val instanceInitializer = viewInstanceInitializer
        if (userStreamMap.isEmpty()
            && instanceInitializer != null
            && !instanceInitializer.showVideoCloseAttendee
            && viewInstanceList.isEmpty()) {
            currentPage = ViewPage.createEmptyPage()
            LogUtil.i(TAG, "all clear")
        } else {
            currentPage = getCurrentPage()
        }

        // Each entry is replaced by ViewInstance.copy(..., 6) before the page reaches the handler
        // or the layout logic.
        val mediaList = ArrayList(currentPage.mediaList)
        for (index in mediaList.indices) {
            val copy = ViewInstance.copy(mediaList[index], 6)
            mediaList[index] = copy
        }
        viewPage.mediaList = mediaList
        viewPage.isForceLayout = currentPage.isForceLayout
        viewPage.isReverse = currentPage.isReverse
        mediaList.forEach {
            LogUtil.i(TAG, "media list changed: $it")
        }
        currentLayout = updateLayoutType(viewPage)
        viewPage.setLayout(currentLayout)
        checkCustomConfig(viewPage)
        // Stores the page that sendSyncMessage() sends later, taken after the layout has been
        // assigned.
        currentViewPage = ViewPage.copy(currentPage)
        LogUtil.i(TAG, "viewCount:$viewCount, current page: $currentPageIndex, pageSize: ${getPageSize()}")
        handler?.onMediaListChanged(viewPage)
        // The handler also receives the viewPage property (share plus videos from the whole list)
        // when needNotifyViewInstanceListChanged returns true.
        handler?.run {
            if (needNotifyViewInstanceListChanged()) {
                onViewInstanceListChanged(0, this@SpeakerPoolMode.viewPage)
            }
        }
        sendSyncMessage()
        forceRefresh = false
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {}

    private var forceRefresh = false

    /**
     * Ignored until init completes. VIP indexes update at once, before queuing. Each non-null
     * instance with positive group and user ids loses its first matching (userId, groupId) entry,
     * and viewCount drops by one. It is then re-added by doAddMedia, whose re-sort decides the new
     * position.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?, needKeepInspire: Boolean) {
        LogUtil.i(TAG, "changeMediaPosition")
        if (!initComplete) {
            LogUtil.w(TAG, "init not complete")
            return
        }
        viewInstanceInitializer?.updateVipIndex(viewInstance1)
        viewInstanceInitializer?.updateVipIndex(viewInstance2)
        AsyncQueue.addAsyncTask {
            // first
            if (viewInstance1 != null && viewInstance1.groupId > 0 && viewInstance1.userId > 0) {
                val oldIndex = viewInstanceList.withIndex().find { it.value.userId == viewInstance1.userId && it.value.groupId == viewInstance1.groupId }?.index ?: -1
                if (oldIndex != -1) {
                    --viewCount
                    viewInstanceList.removeAt(oldIndex)
                }
                doAddMedia(viewInstance1)
            }

            // second
            if (viewInstance2 != null && viewInstance2.groupId > 0 && viewInstance2.userId > 0) {
                val oldIndex = viewInstanceList.withIndex().find { it.value.userId == viewInstance2.userId && it.value.groupId == viewInstance2.groupId }?.index ?: -1
                if (oldIndex != -1) {
                    --viewCount
                    viewInstanceList.removeAt(oldIndex)
                }
                doAddMedia(viewInstance2)
            }
        }
        forceRefresh = true
    }


    /**
     * True only when the list is non-empty and a share exists that is not the local user's own.
     */
    override fun containShareInstance(): Boolean {
        return !viewInstanceList.isEmpty() && shareInstance != null && !shareInstance!!.isMySelf
    }

    /**
     * Adds the instance if it is absent, re-sorts, and sets viewCount to the list size. By default
     * it returns to page 0.
     */
    private fun reConstructListPage(viewInstance: ViewInstance, jumpFirstPage: Boolean = true) {
        if (!viewInstanceList.contains(viewInstance)) {
            viewInstanceList.add(viewInstance)
        }
        resortViewInstanceList()

        viewCount = viewInstanceList.size
        if (jumpFirstPage) {
            currentPageIndex = 0
        }
    }

    /**
     * Scores are refreshed on every entry before the inherited sort, so the ordering reflects
     * current state.
     */
    private fun resortViewInstanceList() {
        viewInstanceList.forEach {
            it.updateScore()
        }
        this.sort(viewInstanceList)
    }

    override fun addMedia(viewInstance: ViewInstance) {
        addMediaJob(viewInstance)
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    override fun sendSyncMessage() {
        sendSyncMessage(0, currentViewPage)
    }

    override fun notifyConferenceVips(vips: List<Long>) {
        // An empty list is ignored. The VIP list is replaced only when its ids differ from the
        // incoming ones.
        if (vips.isNotEmpty() && !(conferenceVips.size == vips.size && conferenceVips.containsAll(vips))) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            // initList and refresh also push conferenceVips to a new initializer, so VIPs received
            // earlier are not lost.
            if (viewInstanceInitializer != null) {
                viewInstanceInitializer!!.setVips(conferenceVips)
            }
        }
    }

    override fun needRemoveOverall(): Boolean {
        return true
    }

    /**
     * Does the same reset and rebuild as initList, using the non-null parameter directly.
     */
    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        initComplete = false
        AsyncQueue.initQueue()
        this.viewInstanceInitializer = viewInstanceInitializer
        viewInstanceInitializer.setVips(conferenceVips)
        initMediaListJob()
    }

    /**
     * Replaces the user object on every entry with that userId. The list is re-sorted and
     * republished only when at least one entry matched.
     */
    override fun updateViewConfig(user: GNetUser) {
        var notify = false
        viewInstanceList.forEach {
            if (user.userId == it.userId) {
                it.user = user
                notify = true
                forceRefresh = true
            }
        }
        if (notify) {
            resortViewInstanceList()
            notifyMediaListChanged()
        }
    }

    /**
     * Looks up the sync service in ServiceManager.serviceMap, creating it when absent, then
     * forwards the mode and page to it.
     */
    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        val manager = ServiceManager
        val serviceClass: Class<*> = SyncService::class.java
        // create and register the sync service on first use
        if (manager.serviceMap[SyncService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(SyncService::class.java, "newInstance(...)", manager.serviceMap, SyncService::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        (manager.serviceMap[SyncService::class.java] as SyncService).sendSyncMessage(mode, viewPage)
    }

    override fun switchView() {
    }

    companion object {
        private const val TAG = "SpeakerPoolMode"

        /**
         * Used for paging and passed to checkCustomLayout during init.
         */
        private const val PAGE_MAX_SIZE = 4
    }

    /**
     * Built from the whole list rather than the current page, and non-video entries are skipped.
     * For example, a share plus 7 videos yields the share and the first 4 videos, passed through
     * applyZoomForAllRecordOrder.
     */
    override val viewPage: ViewPage get() {
        val instanceList = ArrayList<ViewInstance>()
        val max: Int
        var index = 0
        // A share takes the first slot. Videos then fill the page up to 5 entries in total with a
        // share (4 videos), or 6 videos without one.
        if (shareInstance != null) {
            val viewInstance = ViewInstance.copy(shareInstance!!, 7)
            instanceList.add(viewInstance)
            max = 5
            index = 1
        } else {
            max = 6
        }

        val iterator = viewInstanceList.iterator()
        while (iterator.hasNext()) {
            val instance = iterator.next()
            if (instance.isVideo) {
                val viewInstance = ViewInstance.copy(instance, 8)
                instanceList.add(viewInstance)
                if (++index >= max) break
            }
        }
        val viewPage = ViewPage()

        viewPage.mediaList = RecordViewPageHelper.applyZoomForAllRecordOrder(instanceList)
        return viewPage
    }
}

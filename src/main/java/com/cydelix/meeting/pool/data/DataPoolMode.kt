/*
 * Splits a sorted list of participant view instances into fixed-size pages for a meeting media
 * grid, or shows a single share instance instead of paging. Mutations such as init, add, remove,
 * reorder and user updates are queued on AsyncQueue. Each one rebuilds currentShowingList from
 * viewInstanceList and currentPageIndex through updateShowingList, then notifyMediaListChanged
 * publishes a ViewPage to the handler and sends a sync message. Pages hold 9 items in portrait, or
 * 8 in landscape or with a custom config, and short pages are padded with cached placeholder
 * instances. initList must run first, because refresh does nothing until the initial task sets
 * initComplete.
 */
package com.cydelix.meeting.pool.data

import android.content.res.Configuration
import android.view.View
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.TemplateSupportPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.meeting.pool.ViewPagerInfo
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * Pool mode that keeps all participants in one sorted list and shows them a page at a time. A
 * non-null shareInstance replaces the page with that one instance.
 */
class DataPoolMode : TemplateSupportPoolMode(), IPoolMode {

    internal var instanceInitializer: ViewInstanceInitializer? = null

    /**
     * While set, updateShowingList shows only this instance, the published page has capacity 1 and
     * no pager info, and canLoadNextPage is false on page 0.
     */
    internal var shareInstance: ViewInstance? = null

    /**
     * Full list of participant instances, kept in ViewInstanceComparator order by every method
     * that inserts into it; pages are sublists of it.
     */
    internal val viewInstanceList = CopyOnWriteArrayList<ViewInstance>()

    /**
     * Set when the list content changes; notifyMediaListChanged reads it to decide on the
     * handler's list-changed callback, and clears it whenever a handler is present.
     */
    internal var viewInstanceListChanged: Boolean = false

    /**
     * Entries of the current page plus placeholder padding, or only the share instance.
     */
    private val currentShowingList = CopyOnWriteArrayList<ViewInstance>()

    internal var currentPageIndex: Int = 0

    private var pageSize: Int = 9 //当前分页大小

    private var sequence: Int = 0 //加入房间序号

    /**
     * Set true only at the end of the init task; refresh returns early while it is false.
     */
    private var initComplete: Boolean = false

    private var handler: MediaListUpdateHandler? = null

    /**
     * Last page handed to the handler; a non-forced notify compares against it to skip unchanged
     * pages.
     */
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()

    private var currentLayout: Int = 1

    private var conferenceVips = mutableListOf<Long>()

    /**
     * Written only by initList; resetPageSize reads it, so refresh keeps using the orientation
     * given at init.
     */
    private var currentOrientation: Int = Configuration.ORIENTATION_PORTRAIT

    /**
     * Placeholder cache indexed by padding slot, so repeated padding reuses the same objects.
     */
    private val emptyInstances = mutableListOf<ViewInstance>()

    /**
     * 总页数
     */
    private fun getTotalPageSize(): Int {
        // Ceiling division: 20 instances with pageSize 9 give 2 full pages plus 1 partial, so 3;
        // an empty list gives 0.
        val realSize = viewInstanceList.size
        return realSize / pageSize + if (realSize % pageSize > 0) 1 else 0
    }

    /**
     * initMediaList 初始化页面
     */
    private fun initMediaList() {
        // The whole rebuild runs as one queued task, so it is ordered with the add, remove and
        // reorder tasks.
        AsyncQueue.addAsyncTask {
            instanceInitializer?.initPage() //init page first.
            val userList = instanceInitializer?.userList

            var shareViewInstance: ViewInstance? = null
            // Scans every stream for a share source, and a later match overwrites an earlier one.
            // A user's desktop stream counts only for other users and a desktop_rtmp stream only
            // for oneself. Whiteboard and document streams count only when their factory returns
            // non-null.
            instanceInitializer?.let { initializer ->
                initializer.streams?.forEach { stream ->
                    stream?.let { stream ->
                        val sourceId = stream.sourceId!!
                        val user = initializer.getUser(sourceId)
                        user?.let { user ->
                            if (stream.streamType == QSStreamType.desktop) {
                                if (!user.isMySelf) {
                                    shareViewInstance = ViewInstance.newDesktopViewInstance(user, stream.streamId.toLong())
                                }
                            } else if (stream.streamType == QSStreamType.desktop_rtmp) {
                                if (user.isMySelf) {
                                    shareViewInstance = ViewInstance.newRtmpInstance(user, stream.streamId.toLong())
                                }
                            } else if (stream.streamType == QSStreamType.whiteboard) {
                                ViewInstanceInitializer.newWhiteBoardViewInstance(user, stream.streamId.toLong())?.let {
                                    shareViewInstance = it
                                }
                            } else if (stream.streamType == QSStreamType.document) {
                                if (!ConfigService.isWpsDocType(stream.docExt, 7)) {
                                    ViewInstance.newDocumentViewInstance(user, stream.streamId.toLong(),
                                        stream, 1)?.let {
                                        shareViewInstance = it
                                    }
                                }
                            }
                        }
                    }
                }
            }

            val viewInstances = arrayListOf<ViewInstance>()

            // Every user starts as a voice instance whose priority fields come from the user, and
            // updateScore runs before sorting so the comparator sees the new score.
            userList?.forEach { user ->
                var viewInstance = ViewInstance.newVoiceViewInstance(user)
                viewInstance.priority.sequence = user.index.toInt()
                viewInstance.priority.topIndex = user.topIndex
                viewInstance.priority.joinHost = user.joinHostIndex
                viewInstance.updateScore()
                instanceInitializer?.updateVipIndex(viewInstance)
                viewInstances.add(viewInstance)
            }
            viewInstances.sortWith(ViewInstanceComparator())
            // If no share stream is found, any shareInstance already set stays in place.
            shareViewInstance?.let {
                shareInstance = it
            }
            viewInstanceList.clear()
            viewInstanceList.addAll(viewInstances)
            viewInstanceListChanged = true
            // The early publish runs only when no other task is queued; the forced publish below
            // runs either way.
            if (AsyncQueue.isEmpty()) { //队列空，直接更新
                updateShowingList(8)
                notifyMediaListChanged(9)
            } else {
                LogUtil.i(TAG, "has task running, do notify later")
            }
            initComplete = true
            sequence = viewInstanceList.size
            checkCustomLayout()
            // The custom config is checked after the first publish, so the 8-item page size
            // applies from the second updateShowingList on.
            if (hasCustomConfig()) {
                pageSize = 8
            }
            updateShowingList(9)
            notifyMediaListChanged(10, true)
            afterInit()
        }
    }

    /**
     * makeEmptyViewInstance
     * @param index Int
     * @return ViewInstance
     */
    private fun makeEmptyViewInstance(index: Int): ViewInstance {
        // Slot i always returns the same cached placeholder once it has been created, so a page
        // padded with 7 slots uses cache entries 0 to 6.
        if (emptyInstances.size > index) {
            return emptyInstances[index]
        }
        val viewInstance = makeUserViewInstance(GNetUser())
        emptyInstances.add(viewInstance)
        return viewInstance
    }

    /**
     * makeUserViewInstance
     * @param user GNetUser
     * @return ViewInstance
     */
    private fun makeUserViewInstance(user: GNetUser): ViewInstance {
        // A positive userId gives type 5, grouped by userId; otherwise the instance gets type 6
        // and a fresh generated view id as its group, so placeholders never share a group.
        val type = if (user.userId > 0) 5 else 6
        val groupId = if (type == 5) user.userId else View.generateViewId().toLong()
        return ViewInstance.ViewInstanceBuilder()
            .setType(type)
            .setUser(user)
            .setGroupId(groupId)
            .setUserId(user.userId)
            .build()
    }

    override fun initList(instanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        this.instanceInitializer = instanceInitializer
        this.currentOrientation = screenOrientation
        this.resetPageSize()
        AsyncQueue.initQueue()
        initMediaList()
    }

    /**
     * Page size is reset from the stored orientation, and the screenOrientation argument is not
     * read.
     */
    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        resetPageSize()
        if (!initComplete) {
            LogUtil.w(TAG, "refresh before init complete, return")
            return
        }
        // Cleared before queuing so that another refresh is ignored until this rebuild's task
        // completes.
        initComplete = false
        instanceInitializer = viewInstanceInitializer
        AsyncQueue.initQueue()
        initMediaList()
    }

    internal fun notifyMediaListChanged(pos: Int, force: Boolean = false) {
        LogUtil.i(TAG, "notifyMediaListChanged::pos==$pos;force==$force")
        // The list-changed callback also needs the handler to agree through
        // needNotifyViewInstanceListChanged. It receives viewPage, which holds only the type-5
        // entries.
        handler?.let {
            if (viewInstanceListChanged || force) {
                if (it.needNotifyViewInstanceListChanged()) {
                    it.onViewInstanceListChanged(4, viewPage)
                }
            }
            viewInstanceListChanged = false
        }
        val pagerInfo = ViewPagerInfo(getTotalPageSize(), currentPageIndex, pageSize)
        //force update ? skip check
        if (!force && currentViewPage.mediaList.size == currentShowingList.size
            && (currentViewPage.mediaList.containsAll(currentShowingList)) && currentViewPage.viewPagerInfo == pagerInfo) {
            return
        }
        val page = ViewPage.createEmptyPage()
        //用copy的方法来复制ViewInstance
        val currentMediaList = arrayListOf<ViewInstance>().apply { currentShowingList.forEach { add(ViewInstance.copy(it, 16)) } }

        page.mediaList = currentMediaList
        page.capacity = if (shareInstance != null) 1 else pageSize
        page.layout = updateLayoutType(page)
        checkCustomConfig(page)
        if (shareInstance == null) { // share page no page info.
            page.viewPagerInfo = pagerInfo
            LogUtil.i(TAG, "pager info: $pagerInfo")
        }
        handler?.onMediaListChanged(page)
        currentViewPage = page
        // A sync message follows every page that is actually published.
        sendSyncMessage()
    }

    private fun resetPageSize() {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this@DataPoolMode.pageSize = 8
        } else {
            this@DataPoolMode.pageSize = 9
        }
    }

    internal fun updateShowingList(pos: Int) {
        // Cleared first, so on an empty list the showing list stays empty.
        currentShowingList.clear()
        shareInstance?.let {
            currentShowingList.add(it)
            return
        }
        // Clamps the index after the list shrinks: with 10 instances at pageSize 9 there are 2
        // pages, so index 3 becomes 1. With 0 instances it becomes -1, and the next check returns.
        if (getTotalPageSize() <= currentPageIndex) {
            currentPageIndex = getTotalPageSize() - 1
        }
        if (currentPageIndex < 0) {
            return
        }
        // Example: page 2, pageSize 9 and 20 instances give start 18 and end 20, so 2 real entries
        // plus 7 placeholders.
        val startIndex = currentPageIndex * pageSize
        val endIndex = min((startIndex + pageSize), viewInstanceList.size)
        LogUtil.i(TAG, "updateShowingList: $pos; startIndex: $startIndex; endIndex: $endIndex")
        currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
        val realSize = currentShowingList.size
        if (realSize < pageSize) {
            for (i in realSize until pageSize) {
                currentShowingList.add(makeEmptyViewInstance(i - realSize))
            }
        }
    }

    /**
     * Updates the first non-share instance with a matching userId in each list separately, so a
     * user found in only one list is still updated there. A null priority keeps the existing one.
     */
    internal fun updateViewInstance(changed: GNetUser, priority: ViewInstancePriority? = null) {
        for (instance in viewInstanceList) {
            if (!instance.isShare && instance.userId == changed.userId) {
                instance.user = changed
                instance.userId = changed.userId
                if (priority != null) {
                    instance.priority = priority
                }
                instance.updateRoleIndex()
                break
            }
        }

        for (instance in currentShowingList) {
            if (!instance.isShare && instance.userId == changed.userId) {
                instance.user = changed
                instance.userId = changed.userId
                if (priority != null) {
                    instance.priority = priority
                }
                instance.updateRoleIndex()
                break
            }
        }
    }

    /**
     * Non-share instances are not inserted into viewInstanceList here; they only trigger a rebuild
     * and publish of the current page.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media: $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media, ${viewInstance.groupId}")
            if (viewInstance.isShare) {
                // A share with the same groupId as the current one is ignored. Any other share
                // replaces it and resets paging to page 0.
                if (shareInstance != null && shareInstance!!.groupId == viewInstance.groupId) {
                    LogUtil.i(TAG, "has same share instance, return")
                    return@addAsyncTask
                }
                currentPageIndex = 0
                shareInstance = viewInstance
            }
            viewInstanceListChanged = true
            updateShowingList(2)
            notifyMediaListChanged(3)
        }
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do remove media: ${viewInstance.groupId}")
            if (viewInstance.isShare) {
                shareInstance = null
                currentPageIndex = 0
            } else {
                // Removal goes by list equality on the instance passed in.
                viewInstanceList.remove(viewInstance)
            }
            updateShowingList(3)
            viewInstanceListChanged = true
            notifyMediaListChanged(4)
        }
    }

    /**
     * Inserts a single instance and re-sorts. It does not set viewInstanceListChanged, so the
     * handler's list-changed callback runs only if the flag was already set.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add user, $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "add user, ${viewInstance.userId}")
            instanceInitializer?.updateVipIndex(viewInstance)
            // Throws inside the task if the instance has no user or the user has no index.
            viewInstance.priority.sequence = viewInstance.user?.index!!.toInt()
            viewInstance.updateScore()

            val viewInstances = arrayListOf<ViewInstance>().apply {
                addAll(viewInstanceList)
                add(viewInstance)
            }
            viewInstances.sortWith(ViewInstanceComparator())

            viewInstanceList.clear()
            viewInstanceList.addAll(viewInstances)
            updateShowingList(4)
            notifyMediaListChanged(5)
        }
    }

    /**
     * Copies each given instance's priority onto the matching list entry, re-sorts with the new
     * priorities and publishes with force. needKeepInspire is not read.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?, needKeepInspire: Boolean) {
        AsyncQueue.addAsyncTask {
            viewInstance1?.let {
                val user = it.user
                updateViewInstance(user, it.priority)
            }
            viewInstance2?.let {
                val user = it.user
                updateViewInstance(user, it.priority)
            }
            val viewInstances = arrayListOf<ViewInstance>().apply {
                addAll(viewInstanceList)
            }
            viewInstances.sortWith(ViewInstanceComparator())
            viewInstanceList.clear()
            viewInstanceList.addAll(viewInstances)
            updateShowingList(5)
            notifyMediaListChanged(6, true)
        }
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    override fun getMediaCount(): Int {
        return currentViewPage.mediaList.size
    }

    /**
     * Built fresh from the showing list on each read, keeping only type-5 entries, the type
     * makeUserViewInstance gives to users with a positive userId.
     */
    override val viewPage: ViewPage get() {
        val page = ViewPage()
        page.mediaList = arrayListOf<ViewInstance>().apply {
            currentShowingList.forEach {
                if (it.type == 5) {
                    add(it)
                }
            }
        }
        return page
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    override fun switchView() {
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }

    /**
     * A share instance gets a calculated layout; every other page uses layout 11.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        return if (shareInstance != null) {
            ViewPageHelper.calculateLayoutType(viewPage, true, true)
        } else 11
    }

    /**
     * Forced publish after the update, because in-place changes to user data keep the same entries
     * and would otherwise pass the unchanged-page check.
     */
    override fun updateViewConfig(user: GNetUser) {
        AsyncQueue.addAsyncTask {
            updateViewInstance(user)
            notifyMediaListChanged(1, true)
        }
    }

    /**
     * Runs on the caller's thread, not through AsyncQueue.
     */
    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            currentPageIndex -= 1
            updateShowingList(6)
            notifyMediaListChanged(7, true)
        }
    }

    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            currentPageIndex += 1
            updateShowingList(7)
            notifyMediaListChanged(8, true)
        }
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPageIndex > 0
    }

    override fun canLoadNextPage(): Boolean {
        // Example: 20 instances at pageSize 9 give 3 pages, so next is allowed from index 1 but
        // not from index 2.
        return !(currentPageIndex == 0 && shareInstance != null) && (getTotalPageSize() - 1 > currentPageIndex)
    }

    override fun acceptViewInstanceManual(): Boolean {
        return true
    }

    override fun needFollowUserListShowSetting(): Boolean {
        return true
    }

    override fun notifyConferenceVips(vips: List<Long>) {
        // An empty list, or one with the same ids as the known ones, leaves the VIP list
        // unchanged. A smaller list made only of known ids replaces it.
        if (vips.isNullOrEmpty() || (conferenceVips.size == vips.size && conferenceVips.containsAll(vips))) {
            return
        }
        conferenceVips.clear()
        conferenceVips.addAll(vips)
        // The stored list object itself is handed to setVips.
        instanceInitializer?.setVips(conferenceVips)
    }

    override fun onScreenOrientationChanged(isLandscape: Boolean) {
        // Custom config keeps 8 in portrait too. currentOrientation is not updated here.
        this.pageSize = if (isLandscape || hasCustomConfig()) 8 else 9
        updateShowingList(1)
        notifyMediaListChanged(2, true)
    }

    override fun getRealMediaCount(): Int {
        return viewInstanceList.size
    }

    override fun afterInit() {
        instanceInitializer?.initListener?.onInitComplete()
    }

    /**
     * Looks up SyncService in ServiceManager.serviceMap and creates it through its no-arg
     * constructor if the map has no entry.
     */
    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        val serviceClz: Class<*> = SyncService::class.java
        // create and register the service on first use
        if (ServiceManager.serviceMap[serviceClz] == null) {
            if (serviceClz == UserService::class.java || serviceClz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
                val service = ServiceManager.userServiceClz.newInstance()
                ServiceManager.serviceMap[UserService::class.java] = service
                ServiceManager.serviceMap[RoomUserService::class.java] = service
            } else if (serviceClz == StreamService::class.java || serviceClz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}")
                val service = ServiceManager.streamServiceClz.newInstance()
                ServiceManager.serviceMap[StreamService::class.java] = service
                ServiceManager.serviceMap[RoomStreamService::class.java] = service
            } else {
                ServiceManager.serviceMap[serviceClz] = serviceClz.newInstance()
            }
        }
        (ServiceManager.serviceMap[serviceClz] as SyncService).sendSyncMessage(mode, viewPage)
    }

    /**
     * The sync message carries mode 4 with a new empty page, not the page just published.
     */
    override fun sendSyncMessage() {
        val viewPage = ViewPage.createEmptyPage()
        sendSyncMessage(4, viewPage)
    }

    override fun containShareInstance(): Boolean {
        return false
    }

    override fun containDocumentShareInstance(): Boolean {
        return shareInstance?.isDocument ?: false
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {}

    /**
     * Clears the task queue before releasing the initializer; the handler reference is kept.
     */
    override fun release() {
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        instanceInitializer?.release()
    }

    companion object {
        private const val TAG = "DataPoolMode"
    }
}

/*
 * Keeps a meeting's participant media in pages of up to four tiles and hands each new page to a
 * MediaListUpdateHandler and to SyncService. initList or refresh loads users and streams from a
 * ViewInstanceInitializer into a sorted full list and a separately curated first page. After that,
 * addMedia, removeMedia, addViewInstanceManual, addVoiceInspire and the other mutators adjust the
 * full list, the first page, the later-page window and the speaking-time entries, and most of them
 * end in notifyMediaListChanged. These mutators run as AsyncQueue tasks, while fetchNextPage,
 * fetchPrevPage and switchView run on the caller's thread. When a share exists, it holds slot 0 of
 * the first page next to one participant.
 */
package com.cydelix.meeting.pool.overall

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.meeting.record.RecordViewPageHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 媒体容器池
 */

class OverallViewPoolMode2 : IPoolMode {
    /**
     * Receives both the unsorted overview (onViewInstanceListChanged) and each rebuilt page
     * (onMediaListChanged). While it is null, notifyMediaListChanged still updates currentViewPage
     * and sends the sync message, and viewInstanceListChanged stays set.
     */
    private var handler: MediaListUpdateHandler? = null
    /**
     * Supplies users, streams and VIP ranking. initList or refresh sets it before init is queued.
     * Every use is a ?. call, so while it is null those steps are skipped.
     */
    private var instanceInitializer: ViewInstanceInitializer? = null //数据处理类

    /**
     * The last page handed to the handler. notifyMediaListChanged compares the next page's members
     * against it to skip unchanged pages and carries its isReverse forward on the first page;
     * sendSyncMessage broadcasts it.
     */
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage() //当前页面
    /**
     * Layout code that updateLayoutType chose for the last page (1, 7, 12, 13 or 14), stamped onto
     * the next page; switchView checks it.
     */
    private var currentLayout = 1 //当前布局
    /**
     * False until the init task finishes. While it is false, refresh is ignored and
     * addVoiceInspire does nothing; refresh clears it again before re-running init.
     */
    private var initComplete = false

    /**
     * Every participant, one instance each, kept sorted by ViewInstanceComparator. startIndex and
     * endIndex index into it for the pages after the first.
     */
    private val viewInstanceList = CopyOnWriteArrayList<ViewInstance>() //所有页面数据的列表
    /**
     * First-page contents, at most four entries. While a share exists, index 0 holds the share and
     * index 1 one participant. Membership is driven mainly by voice activity, not by the sorted
     * order.
     */
    private val firstPageList = CopyOnWriteArrayList<ViewInstance>() //该列表存储第0页的人员
    /**
     * The slice viewInstanceList[startIndex, endIndex) shown while currentPageIndex is above 0; it
     * stays empty until the first page turn.
     */
    private val currentShowingList = CopyOnWriteArrayList<ViewInstance>() //自己设置当前页要显示的人员
    /**
     * One entry per tracked first-page participant, holding a speaking start time and a speaking
     * flag. findNotSpeakInstance uses its indexes as first-page positions, so its order matters.
     */
    private val speakingTimeList = mutableListOf<SpeakingInfo>()

    /**
     * Page capacity; several methods also use the literal 4 for the same limit.
     */
    private val maxCount = 4
    /**
     * Only separates the first page (0) from the sliced pages. fetchNextPage sets it to 1, and
     * later pages advance startIndex instead.
     */
    private var currentPageIndex = 0
    /**
     * Half-open window [startIndex, endIndex) into viewInstanceList, at most four wide.
     * updateShowingList clamps endIndex to the list size but expects startIndex to be no greater
     * than endIndex.
     */
    private var startIndex = 0
    private var endIndex = 0

    /**
     * Current desktop, rtmp, whiteboard or document share. While it is set, the first page has
     * room for one participant, and findNotSpeakInstance keeps away from slot 0.
     */
    private var shareInstance: ViewInstance? = null //共享实例

    /**
     * Last sequence number handed out. Init sets it to the list size, so each manually added user
     * gets the next number.
     */
    private var sequence: Int = 0
    /**
     * Set whenever viewInstanceList changes; the next notifyMediaListChanged sends the overview to
     * the handler and clears it.
     */
    private var viewInstanceListChanged = false //是否需要通知大窗口的未排序列表

    /**
     * Maps userId to video stream id for users whose video is known. It is used to build a video
     * instance when a voice-only user is added or takes a first-page slot.
     */
    private val userStreamMap = mutableMapOf<Long, Long>()

    //vip人员列表
    private var conferenceVips: MutableList<Long> = mutableListOf()

    companion object {
        private const val TAG = "OverallViewPoolMode"
    }

    /**
     * 初始化所有数据
     */
    private fun initMediaList() {
        // Runs on AsyncQueue. The first pass over the streams collects video stream ids per user
        // and picks the share; only streams whose sourceId resolves to a user count.
        AsyncQueue.addAsyncTask {
            instanceInitializer?.initPage()
            val userList = instanceInitializer?.userList //用户列表
            val userInstanceMap = mutableMapOf<Long, Long>() //包含视频的用户和streamId的map
            var newShareInstance: ViewInstance? = null

            // When several share streams exist, the last matching one in stream order becomes the
            // share.
            instanceInitializer?.streams?.forEach {
                it?.let {
                    val user = instanceInitializer?.getUser(it.sourceId!!)
                    if (user != null) {
                        if (it.streamType == QSStreamType.video) {
                            userInstanceMap[it.sourceId] = it.streamId
                        } else if (it.streamType == QSStreamType.desktop) {
                            // A desktop stream counts as a share only when it comes from another
                            // user, while an rtmp desktop stream counts only when it is the local
                            // user's own.
                            if (!user.isMySelf) {
                                newShareInstance =
                                    ViewInstance.newDesktopViewInstance(user, it.streamId)
                            }
                        } else if (it.streamType == QSStreamType.desktop_rtmp) {
                            if (user.isMySelf) {
                                newShareInstance =
                                    ViewInstance.newRtmpInstance(user, it.streamId)
                            }
                        } else if (it.streamType == QSStreamType.whiteboard) {
                            // Whiteboard and document shares replace the candidate only when their
                            // factory returns non-null.
                            ViewInstanceInitializer.newWhiteBoardViewInstance(user, it.streamId)
                                ?.let { share ->
                                    newShareInstance = share
                                }
                        } else if (it.streamType == QSStreamType.document) {
                            ViewInstance.newDocumentViewInstance(user, it.streamId, 6)?.let { share ->
                                newShareInstance = share
                            }
                        }
                    }
                }
            }
            // The map is replaced wholesale, so users whose video ended are forgotten here.
            userStreamMap.clear()
            userStreamMap.putAll(userInstanceMap)

            val tempList = ArrayList<ViewInstance>()
            // Each user's position in userList becomes priority.sequence, which takes part in the
            // sort below. Users with a video stream become video instances and the rest become
            // voice instances.
            userList?.forEachIndexed { index, gNetUser ->
                if (userInstanceMap.containsKey(gNetUser.userId)) {
                    val viewPriority =
                        ViewInstancePriority().apply {
                            this.sequence = index
                        }
                    val userViewInstance = ViewInstance.newVideoInstance(
                        gNetUser,
                        userInstanceMap.getValue(gNetUser.userId),
                        viewPriority
                    )
                    instanceInitializer?.updateVipIndex(userViewInstance)
                    tempList.add(userViewInstance)
                } else {
                    ViewInstance.newVoiceViewInstance(gNetUser).apply {
                        priority.sequence = index
                        // Type 7 is the value this class gives to instances without video.
                        // addMedia switches a matching entry to 1 when video arrives, and
                        // removeMedia sets 7 again.
                        type = 7
                        updateScore()
                        instanceInitializer?.updateVipIndex(this)
                        tempList.add(this)
                    }
                }
            }
            // From here on tempList is in display order, and the first-page and window logic below
            // indexes into it.
            tempList.sortWith(ViewInstanceComparator())

            val totalSize = tempList.size
            val modeViewInstanceList = mutableListOf<ViewInstance>()
            val users = mutableListOf<Int>()
            if (firstPageList.isEmpty()) {
                // First init: the first page takes the top four sorted entries, and each one
                // starts a non-speaking speaking-time entry stamped now.
                endIndex = if (tempList.size > 4) 4 else tempList.size
                tempList.forEachIndexed { index, instance ->
                    if (index >= maxCount) return@forEachIndexed
                    firstPageList.add(instance)

                    //初始化人员说话时间
                    val speakInfo =
                        SpeakingInfo(instance.userId, System.currentTimeMillis(), false)
                    speakingTimeList.add(speakInfo)
                }
            } else {
                // On refresh, the previous first-page members keep their order and are mapped to
                // their new indexes; members no longer in the list drop out.
                firstPageList.forEach { page ->
                    for ((index, instance) in tempList.withIndex()) {
                        if (page.userId == instance.userId) {
                            users.add(index)
                            break
                        }
                    }
                }

                // Tops the page up to four with the lowest unused indexes, but only when the list
                // has at least four entries. Example: total 6 with kept indexes [3, 5] adds 0 and
                // then 1, giving [3, 5, 0, 1]. With fewer than four entries, nobody new is added.
                while (users.size < 4 && totalSize >= 4) {
                    // 从头到尾找到一个没有加入的人
                    var i = 0
                    while (i < totalSize) {
                        if (!users.contains(i)) break
                        i++
                    }
                    if (i < totalSize) {
                        users.add(i)
                    }
                }

                // 重新排列第一页的顺序
                firstPageList.clear()
                users.forEach {
                    firstPageList.add(tempList[it])
                }


                // If a later page was showing, the window start is recomputed around the new
                // position of the instance that headed the old window.
                if (currentShowingList.isNotEmpty()) {
                    val currentMax = currentShowingList[0]
                    var predictionStartIndex = startIndex

                    //防止index过大
                    if (predictionStartIndex >= totalSize) {
                        predictionStartIndex = totalSize - maxCount
                        if (predictionStartIndex < 0) predictionStartIndex = 0
                        startIndex = predictionStartIndex
                        endIndex = if (predictionStartIndex + 4 > totalSize) {
                            totalSize
                        } else {
                            predictionStartIndex + 4
                        }
                    } else {
                        val rightNow = tempList[predictionStartIndex]

                        // If compareInstance(currentMax, entry at the old start) is negative, walk
                        // backward while it stays negative, stopping at the first entry where it
                        // is not, or at 0.
                        if (ViewInstanceComparator.compareInstance(currentMax, rightNow) < 0) {
                            //得分低，index减小
                            //找比自己低的地方
                            var nextIndex = predictionStartIndex
                            while (nextIndex >= 0) {
                                val next = tempList[nextIndex]
                                if (ViewInstanceComparator.compareInstance(currentMax, next) < 0) {
                                    nextIndex--
                                } else {
                                    break
                                }
                            }
                            predictionStartIndex = if (nextIndex < 0) 0 else nextIndex
                        } else {
                            //index增加
                            var nextIndex = predictionStartIndex
                            // Otherwise walk forward while the comparison is positive. The start
                            // can reach totalSize if it stays positive to the end.
                            while (nextIndex < totalSize) {
                                val next = tempList[nextIndex]
                                if (ViewInstanceComparator.compareInstance(currentMax, next) > 0) {
                                    nextIndex++
                                } else {
                                    break
                                }
                            }
                            predictionStartIndex = nextIndex
                        }

                        startIndex = predictionStartIndex
                        endIndex = if (predictionStartIndex + 4 > totalSize) {
                            totalSize
                        } else {
                            predictionStartIndex + 4
                        }
                    }
                }
            }

            // Everything fits on one page, so any later page is abandoned.
            if (totalSize <= 4) {
                currentPageIndex = 0
            }

            // A share resets the first page to the share plus the top sorted participant,
            // overriding the membership worked out above.
            if (newShareInstance != null) {
                shareInstance = newShareInstance as ViewInstance
                val firstInstance = tempList[0]
                firstPageList.clear()
                firstPageList.add(newShareInstance as ViewInstance)
                firstPageList.add(firstInstance)
            }

            viewInstanceList.clear()
            viewInstanceList.addAll(tempList)
            viewInstanceListChanged = true
            // When more tasks are queued, notification is left to a later task:
            // viewInstanceListChanged stays set for the next notifyMediaListChanged.
            if (AsyncQueue.isEmpty()) {
                notifyMediaListChanged()
            } else {
                LogUtil.i(TAG, "has task running, do notify later")
            }

            // initComplete and sequence are set even when notification was deferred; afterInit
            // then fires the initializer's completion listener.
            initComplete = true
            sequence = viewInstanceList.size

            afterInit()
        }
    }

    /**
     * 数据改变，通知UI刷新
     */
    private fun notifyMediaListChanged(forceNeedNotify: Boolean = false) {
        // First sends the unsorted overview (viewPage, mode 3) when the full list changed or the
        // call is forced, and the handler wants it. The change flag is cleared even when the
        // handler declines.
        handler?.let {
            if ((viewInstanceListChanged || forceNeedNotify) && it.needNotifyViewInstanceListChanged()) {
                it.onViewInstanceListChanged(3, viewPage)
            }

            viewInstanceListChanged = false
        }

        // The membership test uses size plus containsAll, so a page whose members only changed
        // order counts as unchanged. Callers that reorder pass forceNeedNotify.
        if (currentPageIndex == 0) {
            //是否需要通知给上层
            if (!forceNeedNotify && currentViewPage.mediaList.size == firstPageList.size && currentViewPage.mediaList.containsAll(
                    firstPageList
                )
            ) {
                return
            }

            val newViewPage = ViewPage.createEmptyPage()
            // Page entries are produced by ViewInstance.copy. updateLayoutType then writes
            // viewMode onto them and sets currentLayout.
            val resultList = ArrayList<ViewInstance>(firstPageList.size)
            firstPageList.forEach {
                resultList.add(ViewInstance.copy(it, 28))
            }
            newViewPage.mediaList = resultList
            updateLayoutType(newViewPage)
            // capacity stays 4 even when a share leaves only two tiles. isReverse survives from
            // the previous first page, so a switchView toggle persists across updates.
            newViewPage.capacity = maxCount
            newViewPage.layout = currentLayout
            newViewPage.isReverse = currentViewPage.isReverse

            // The handler sees the page before it becomes currentViewPage.
            handler?.onMediaListChanged(newViewPage)
            currentViewPage = newViewPage
            // With a share and one person, speaking tracking is reduced to that person. An
            // existing entry is reused. Otherwise a fresh non-speaking entry replaces the list.
            if (currentViewPage.containsShare() && currentViewPage.mediaList.size == 2) {
                //只有一个人的时候，强制给人加上说话时间
                val userId = currentViewPage.mediaList[1].userId
                // If the user appears more than once, the last match is kept.
                var oldIndex = -1
                speakingTimeList.forEachIndexed { index, speakingInfo ->
                    if (userId == speakingInfo.userId) {
                        oldIndex = index
                    }
                }
                if (oldIndex >= 0) {
                    val old = speakingTimeList[oldIndex]
                    speakingTimeList.clear()
                    speakingTimeList.add(old)
                } else {
                    speakingTimeList.clear()
                    val speakInfo =
                        SpeakingInfo(userId, System.currentTimeMillis(), false)
                    speakingTimeList.add(speakInfo)
                }
            }

            LogUtil.i(TAG, "current page: $newViewPage")

            // sendSyncMessage() reads currentViewPage, so it must run after the assignment above.
            sendSyncMessage()
        } else {
            // Later pages use the same change test against currentShowingList. isReverse is not
            // copied from the previous page here.
            if (!forceNeedNotify && currentViewPage.mediaList.size == currentShowingList.size && currentViewPage.mediaList.containsAll(
                    currentShowingList
                )
            ) {
                return
            }

            val newViewPage = ViewPage.createEmptyPage()
            val resultList = ArrayList<ViewInstance>(currentShowingList.size)
            currentShowingList.forEach {
                resultList.add(ViewInstance.copy(it, 29))
            }
            newViewPage.mediaList = resultList
            updateLayoutType(newViewPage)
            newViewPage.capacity = maxCount
            newViewPage.layout = currentLayout

            handler?.onMediaListChanged(newViewPage)
            currentViewPage = newViewPage

            sendSyncMessage()
        }
    }

    /**
     * Moves the window back to the first four entries, or fewer when the list is shorter. Used
     * when a share arrives or ends and the view jumps to page 0.
     */
    private fun resetIndex() {
        startIndex = 0
        endIndex = if (viewInstanceList.size <= 4) {
            viewInstanceList.size
        } else {
            4
        }
    }

    /**
     * Rebuilds the visible slice from the current indexes. Only endIndex is clamped, so callers
     * must keep startIndex within the list. Example: size 5, start 4 and end 8 clamp to 4..5,
     * showing one entry.
     */
    private fun updateShowingList() {
        currentShowingList.clear()
        if (endIndex > viewInstanceList.size) {
            endIndex = viewInstanceList.size
        }
        currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
    }

    /**
     * Applies fresh user data to the first non-share instance of that user in each list. The first
     * page can hold objects that are not the ones in viewInstanceList, such as copies or video
     * instances built from voice activity, so each list is searched on its own.
     */
    private fun updateViewInstance(user: GNetUser) {
        for (instance in firstPageList) {
            if (!instance.isShare && instance.userId == user.userId) {
                instance.apply {
                    this.user = user
                    this.userId = user.userId
                    updateRoleIndex()
                }
                break
            }
        }

        for (instance in viewInstanceList) {
            if (!instance.isShare && instance.userId == user.userId) {
                instance.apply {
                    this.user = user
                    this.userId = user.userId
                    updateRoleIndex()
                }
                break
            }
        }

        for (instance in currentShowingList) {
            if (!instance.isShare && instance.userId == user.userId) {
                instance.apply {
                    this.user = user
                    this.userId = user.userId
                    updateRoleIndex()
                }
                break
            }
        }
    }

    /**
     * Picks the non-speaking entry with the earliest speakTime, or -1 when every entry is speaking
     * or the list is empty. Example: (A, speaking), (B, 50, silent), (C, 30, silent) give 2. A
     * time of 0 means nothing has been found yet.
     */
    private fun findNotSpeakInstance(): Int {
        var index = 0
        var oldSpeakTime: Long = 0
        var result = -1
        speakingTimeList.forEach { info ->
            if (!info.speaking) {
                if (oldSpeakTime == 0.toLong() || oldSpeakTime > info.speakTime) {
                    oldSpeakTime = info.speakTime
                    result = index
                }
            }
            index++
        }

        // The result doubles as a first-page position, and while sharing, slot 0 is the share, so
        // index 0 moves to 1. addVoiceInspire falls back to speaking entry 0 when 1 is past the
        // end of the speaking list.
        if (shareInstance != null && result == 0) {
            //0为共享
            result = 1
        }
        return result
    }

    override fun acceptViewInstanceManual(): Boolean {
        return true
    }

    /**
     * Queued. A video stream upgrades the user's existing instance on the first page and in the
     * full list (type 1, new stream id) without re-sorting. A share rebuilds the first page. Any
     * other media only triggers a notification.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media: $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media, ${viewInstance.groupId}")

            if (viewInstance.isVideo) {
                // Recorded even when the user has no instance yet, so addViewInstanceManual can
                // upgrade them on arrival.
                userStreamMap[viewInstance.userId] = viewInstance.groupId

                for (instance in firstPageList) {
                    if (instance.userId == viewInstance.userId && !instance.isShare) {
                        instance.apply {
                            this.type = 1
                            this.groupId = viewInstance.groupId
                            this.user = viewInstance.user
                        }
                        break
                    }
                }

                for (instance in viewInstanceList) {
                    if (instance.userId == viewInstance.userId && !instance.isShare) {
                        instance.apply {
                            this.type = 1
                            this.groupId = viewInstance.groupId
                            this.user = viewInstance.user
                        }
                        break
                    }
                }
            } else if (viewInstance.isShare) {
                // The same share (by groupId) arriving twice is ignored.
                if (shareInstance != null && shareInstance!!.groupId == viewInstance.groupId) {
                    LogUtil.i(TAG, "has same share instance, return")
                    return@addAsyncTask
                }

                // Any new share jumps back to page 0 with the first window.
                currentPageIndex = 0
                resetIndex()

                if (shareInstance != null && (shareInstance!!.groupId != viewInstance.groupId)) {
                    LogUtil.i(TAG, "just replace old share instance")
                    // Switching from one share to another keeps the participant slot and the
                    // speaking state; only slot 0 changes.
                    firstPageList[0] = viewInstance
                } else {
                    //找到当前正在说话并且是第一页上的人
                    var speakingUserId = -1.toLong()
                    var speakingInfo: SpeakingInfo? = null
                    for (info in speakingTimeList) {
                        if (info.speaking) {
                            speakingUserId = info.userId
                            speakingInfo = info
                            break
                        }
                    }

                    // Speaking tracking shrinks to the current speaker only, matching the single
                    // participant slot beside the share.
                    speakingTimeList.clear()
                    speakingInfo?.let {
                        speakingTimeList.add(it)
                    }

                    var speaking: ViewInstance? = null
                    // A speaker who is not on the first page leaves speaking null, so the page
                    // holds only the share. With no speaker at all, the top sorted instance is
                    // used and starts a fresh speaking entry.
                    if (speakingUserId >= 0) {
                        for (instance in firstPageList) {
                            if (instance.userId == speakingUserId) {
                                speaking = ViewInstance.copy(instance, 26)
                                break
                            }
                        }
                    } else {
                        speaking = viewInstanceList[0]
                        speakingTimeList.add(
                            SpeakingInfo(
                                speaking!!.userId,
                                System.currentTimeMillis(),
                                false
                            )
                        )
                    }

                    firstPageList.clear()
                    firstPageList.add(viewInstance)
                    speaking?.let {
                        firstPageList.add(it)
                    }
                }

                shareInstance = viewInstance
            }
            // Set for every media kind, so the overview is resent even when only a stream id
            // changed.
            viewInstanceListChanged = true
            notifyMediaListChanged()
        }
    }

    /**
     * Queued. Inserts a newly joined user into the sorted list, keeps the later-page window where
     * it can, fills a free first-page slot, and upgrades the user to video if a stream was already
     * seen.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add user, $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "add user, ${viewInstance.userId}")
            instanceInitializer?.updateVipIndex(viewInstance)
            // New users start as voice-only until the check at the end finds a video stream.
            viewInstance.type = 7

            var needUpdateShowingList = false
            // On a later page, if the newcomer compares below the entry heading the window, both
            // indexes shift by one. Otherwise the slice is rebuilt after insertion.
            if (currentPageIndex > 0) {
                val minInstance = viewInstanceList[startIndex]
                val result = ViewInstanceComparator.compareInstance(viewInstance, minInstance)
                if (result < 0) {
                    //说明当前页不需要变化
                    startIndex++
                    endIndex++
                    needUpdateShowingList = false
                } else {
                    LogUtil.i(TAG, "needUpdateShowingList")
                    needUpdateShowingList = true
                }
            }

            // Without a share, the first page takes the newcomer while it has fewer than four
            // entries, along with a non-speaking speaking entry stamped now.
            if (shareInstance == null && firstPageList.size < maxCount) {
                firstPageList.add(viewInstance)

                val speakInfo =
                    SpeakingInfo(viewInstance.userId, System.currentTimeMillis(), false)
                speakingTimeList.add(speakInfo)
            }

            // The next sequence number is assigned and the score recomputed before sorting, so the
            // newcomer's position reflects both.
            viewInstance.priority.sequence = ++sequence
            viewInstance.updateScore()
            // Sorting happens in a plain ArrayList, and the result replaces the
            // CopyOnWriteArrayList contents in two bulk steps.
            val tmpList = ArrayList<ViewInstance>()
            tmpList.addAll(viewInstanceList)
            tmpList.add(viewInstance)
            tmpList.sortWith(ViewInstanceComparator())
            viewInstanceList.clear()
            viewInstanceList.addAll(tmpList)

            if (needUpdateShowingList) {
                LogUtil.i(
                    TAG,
                    "add instance, update index, startIndex: $startIndex, endIndex: $endIndex, size: ${viewInstanceList.size}"
                )
                // If the window is short and fewer than four entries remain after it, the window
                // grows to the list end. Example: start 4, end 6 and size 7 after insertion give 2
                // < 4 and 1 < 4, so endIndex becomes 7 and three entries show.
                val resetIfDivided = (endIndex - startIndex < 4) && ((viewInstanceList.size - endIndex) < 4)
                if (resetIfDivided) {
                    endIndex = viewInstanceList.size
                }
                updateShowingList()
            }

            //检查是否已经有视频流
            if (userStreamMap.containsKey(viewInstance.userId)) {
                // Reuses the voice instance's priority, then hands off to addMedia, which queues
                // its own task; the upgrade therefore lands after this task's notification.
                val videoViewInstance = ViewInstance.newVideoInstance(
                    viewInstance.user,
                    userStreamMap.getValue(viewInstance.userId),
                    viewInstance.priority
                )
                addMedia(videoViewInstance)
            }

            notifyMediaListChanged()
        }
    }

    /**
     * Voice activity only counts after init and once the first page has entries. The task is
     * queued with argument 1, unlike the other tasks here.
     */
    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
        if (initComplete && firstPageList.isNotEmpty()) {
            AsyncQueue.addAsyncTask(1) {
                // Step one: every tracked entry whose user is not among the new speakers stops
                // speaking, and its speakTime is kept.
                speakingTimeList.forEach { old ->
                    //将所有人说话清楚
                    var existNew = false
                    viewInstances.forEach {
                        if (old.userId == it.userId) {
                            existNew = true
                        }
                    }
                    if (!existNew) {
                        old.speaking = false
                    }
                }

                // Step two: known speakers are marked speaking. Their time restarts only on a
                // change from silent to speaking, so a continuing speaker keeps the original start
                // time.
                viewInstances.forEach { instance ->
                    var shouldFind = false
                    var shouldReset = true //最新的人是否已经存在
                    speakingTimeList.forEach newSpeaking@{
                        if (it.userId == instance.userId) {
                            shouldFind = true
                            if (it.speaking) {
                                //已经更新了时间了
                                shouldReset = false
                            } else {
                                it.speaking = true
                                it.speakTime = System.currentTimeMillis()
                            }
                            // This return only ends the current lambda call; the scan continues
                            // over the remaining entries.
                            return@newSpeaking
                        }
                    }

                    // An untracked speaker takes over the entry and the first-page slot of the
                    // longest-silent participant. When every tracked entry is speaking, nothing
                    // changes.
                    if (!shouldFind && shouldReset) {
                        //需要寻找不在说话的人
                        val position = findNotSpeakInstance()
                        if (position >= 0) {
                            // With a share, findNotSpeakInstance can return 1 while the list has a
                            // single entry; entry 0 is then reused.
                            if (position >= speakingTimeList.size) {
                                val old = speakingTimeList[0]
                                old.apply {
                                    speakTime = System.currentTimeMillis()
                                    speaking = true
                                    userId = instance.userId
                                }
                            } else {
                                val old = speakingTimeList[position]
                                old.apply {
                                    speakTime = System.currentTimeMillis()
                                    speaking = true
                                    userId = instance.userId
                                }
                            }

                            var newForPosition = instance
                            //替换掉人员
                            if (userStreamMap.containsKey(instance.userId)) {
                                newForPosition = ViewInstance.newVideoInstance(
                                    instance.user,
                                    userStreamMap.getValue(instance.userId)
                                )
                            } else {
                                newForPosition.type = 7
                            }

                            instanceInitializer?.updateVipIndex(newForPosition)

                            // A position past the end of the first page updates only the speaking
                            // entry.
                            if (position < firstPageList.size) {
                                firstPageList[position] = newForPosition
                            }
                        }
                    }
                }

                // Later pages are not changed here, so notification happens only on page 0.
                if (currentPageIndex == 0) {
                    notifyMediaListChanged()
                }
            }
        }
    }

    /**
     * Forwards completion to the initializer's listener; each init task ends with this call.
     */
    override fun afterInit() {
        instanceInitializer?.initListener?.onInitComplete()
    }

    /**
     * Sync mode disables paging. With a share on page 0, one more participant is enough to page
     * on. Otherwise the list needs more than four entries and a window that stops short of the
     * end. Example: size 6 and endIndex 4 give true; endIndex 6 gives false.
     */
    override fun canLoadNextPage(): Boolean {
        if (ConfigService.isSyncMode()) return false

        return if (currentPageIndex == 0 && shareInstance != null) {
            viewInstanceList.size > 1
        } else {
            viewInstanceList.size > 4 && endIndex < viewInstanceList.size
        }
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPageIndex > 0
    }

    override fun changeLayoutType(target: ViewInstance?) {
        return
    }

    override fun changeMediaPosition(
        viewInstance1: ViewInstance?,
        viewInstance2: ViewInstance?,
        needKeepInspire: Boolean
    ) {
        // Queued. Positions are not swapped directly: both users' instances are refreshed, the
        // full list is re-sorted, and the visible page is rebuilt from that order.
        AsyncQueue.addAsyncTask {
            viewInstance1?.let {
                updateViewInstance(it.user)
            }
            viewInstance2?.let {
                updateViewInstance(it.user)
            }
            val ts = ArrayList<ViewInstance>()
            ts.addAll(viewInstanceList)
            ts.sortWith(ViewInstanceComparator())
            viewInstanceList.clear()
            viewInstanceList.addAll(ts)

            if (currentPageIndex > 0) {
                currentShowingList.clear()
                if (endIndex > viewInstanceList.size) {
                    endIndex = viewInstanceList.size
                }
                currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
            } else {
                // On page 0 the first page keeps its members but takes the sorted order.
                firstPageList.sortWith(ViewInstanceComparator())
            }
            // Forced, because a pure reorder passes notifyMediaListChanged's membership test.
            notifyMediaListChanged(true)
        }
    }

    /**
     * 判断当前是否是文档共享
     */
    override fun containDocumentShareInstance(): Boolean {
        return shareInstance?.isDocument ?: false
    }

    /**
     * 判断当前有没有共享
     */
    override fun containShareInstance(): Boolean {
        return false
    }

    /**
     * 翻到下一页
     */
    override fun fetchNextPage() {
        // Runs on the caller's thread. From page 0 the first window is [0, 4), and each later call
        // moves four ahead. Example: with 10 entries, [0,4), then [4,8), then [8,10).
        if (!canLoadNextPage()) return

        currentShowingList.clear()
        val totalSize = viewInstanceList.size
        if (currentPageIndex == 0) {
            currentPageIndex = 1
            startIndex = 0
            endIndex = if (totalSize > 4) 4 else totalSize
        } else {
            startIndex += 4
            endIndex += 4
            if (endIndex > totalSize) {
                endIndex = totalSize
            }
        }

        currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
        // A first window whose entries are all already on the first page is skipped by recursing,
        // which moves on to [4, 8) when canLoadNextPage allows.
        if (startIndex == 0 && firstPageList.containsAll(currentShowingList)) {
            LogUtil.i(TAG, "first page contains all next page, fetch next page")
            fetchNextPage()
        } else {
            notifyMediaListChanged()
        }
    }

    /**
     * 翻到上一页
     */
    override fun fetchPrevPage() {
        // Steps back four, and a window already at 0 returns to the first page. The end is
        // recomputed from the new start. Example: start 6 in 10 entries gives [2, 6); start 2
        // gives [0, 4).
        if (!canLoadPrevPage()) return

        val totalSize = viewInstanceList.size
        if (startIndex == 0) {
            currentPageIndex = 0
            notifyMediaListChanged()
        } else {
            startIndex -= 4
            if (startIndex < 0) {
                startIndex = 0
            }

            if (startIndex == 0) {
                endIndex = if (totalSize > 4) 4 else totalSize
            } else {
                endIndex = startIndex + 4
                if (endIndex > totalSize) {
                    endIndex = totalSize
                }
            }

            currentShowingList.clear()
            currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
            // A window at 0 that repeats the first page is skipped by recursing, which then
            // returns to page 0.
            if (startIndex == 0 && firstPageList.containsAll(currentShowingList)) {
                LogUtil.i(TAG, "first page contains all prev page, fetch prev page")
                fetchPrevPage()
            } else {
                notifyMediaListChanged()
            }
        }
    }

    override fun getMediaCount(): Int {
        return currentViewPage.mediaList.size
    }

    /**
     * Counts every participant, video or not, while getMediaCount counts only the visible page.
     */
    override fun getRealMediaCount(): Int {
        return viewInstanceList.size
    }

    /**
     * Overview for the handler: the share first, then video instances in sorted order, at most six
     * entries, or the share plus five. Example: a share and seven videos give the share and the
     * first five. The local maxCount and viewInstanceList shadow the fields, hence
     * this.viewInstanceList in the loop. The result goes through
     * RecordViewPageHelper.applyZoomForAllRecordOrder.
     */
    override val viewPage: ViewPage get() {
        val viewInstanceList = ArrayList<ViewInstance>()
        var currentUserCount = 0
        var maxCount = 6
        shareInstance?.let {
            val shareResult = ViewInstance.copy(it, 30)
            viewInstanceList.add(shareResult)
            currentUserCount++
            maxCount = 5
        }

        for (instance in this.viewInstanceList) {
            if (!instance.isVideo) continue
            val result = ViewInstance.copy(instance, 31)
            viewInstanceList.add(result)
            currentUserCount++
            if (currentUserCount >= maxCount) break
        }
        val viewPage = ViewPage()
        viewPage.mediaList = RecordViewPageHelper.applyZoomForAllRecordOrder(viewInstanceList)
        return viewPage
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
        return
    }

    override fun initList(
        instanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        // The initializer is stored before init is queued, because the task reads it; the queue is
        // re-initialised first.
        this.instanceInitializer = instanceInitializer
        AsyncQueue.initQueue()
        initMediaList()
    }

    override fun notifyConferenceVips(vips: List<Long>) {
        // An empty list, or one with the same ids as the stored one, leaves the stored VIPs
        // unchanged.
        if (vips.isNotEmpty() && !(conferenceVips.size == vips.size && conferenceVips.containsAll(vips))) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            // The field list itself is passed, so later calls refill the same object the
            // initializer received.
            instanceInitializer?.setVips(conferenceVips)
        }
    }

    override fun refresh(
        viewInstanceInitializer: ViewInstanceInitializer,
        screenOrientation: Int
    ) {
        // A refresh while init is still running is dropped. The lists are not cleared, so the
        // rebuild keeps the previous first-page members and recomputes any open later window.
        if (!initComplete) {
            LogUtil.w(TAG, "refresh before init complete, return")
            return
        }
        initComplete = false
        instanceInitializer = viewInstanceInitializer
        AsyncQueue.initQueue()
        initMediaList()
    }

    /**
     * Stops the queue and releases the initializer; the lists are not cleared here.
     */
    override fun release() {
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        instanceInitializer?.release()
    }

    /**
     * Broadcasts the current page in mode 3, the same mode used for the overview.
     */
    override fun sendSyncMessage() {
        sendSyncMessage(3, currentViewPage)
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        val syncService: SyncService = getService(SyncService::class.java)
        syncService.sendSyncMessage(mode, viewPage)
    }

    /**
     * Holds a single handler; a later call replaces the earlier one.
     */
    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    override fun switchView() {
        // Flips the first page's isReverse and re-notifies, forced because the members do not
        // change. A document share, active zoom-for-all, a later page or any layout other than 15
        // turns it into a no-op.
        if (containDocumentShareInstance()) {
            //共享文档不能切换
            return
        }

        val zoomForAllService = getService(ZoomForAllService::class.java)
        if (zoomForAllService.isZoomForAllActive()) {
            LogUtil.i(TAG, "switchView blocked: zoom for all is active")
            return
        }

        if (currentPageIndex == 0 && currentLayout == 15) {
            currentViewPage.isReverse = !currentViewPage.isReverse
            notifyMediaListChanged(true)
        }
    }

    override fun updateLayoutType(viewPage: ViewPage): Int {
        // Sets each page entry's viewMode and returns the layout code, also kept in currentLayout.
        // One entry gives 1. Two with a share give 7, with modes 1 and 5 by position whichever
        // entry is the share. Two without a share give 14, three give 13, and zero or four or more
        // give 12.
        val usingLayout = when (viewPage.mediaList.size) {
            1 -> {
                viewPage.mediaList[0].viewMode = 1
                1
            }
            2 -> {
                if (viewPage.mediaList[0].isShare || viewPage.mediaList[1].isShare) {
                    viewPage.mediaList[0].viewMode = 1
                    viewPage.mediaList[1].viewMode = 5
                    7
                } else {
                    viewPage.mediaList.forEach {
                        it.viewMode = 2
                    }
                    14
                }
            }
            3 -> {
                viewPage.mediaList.forEach {
                    it.viewMode = 2
                }
                13
            }
            else -> {
                viewPage.mediaList.forEach {
                    it.viewMode = 2
                }
                12
            }
        }
        currentLayout = usingLayout
        return usingLayout
    }

    override fun updateViewConfig(user: GNetUser) {
        // Queued. The notify is forced because changed user data does not change page membership.
        AsyncQueue.addAsyncTask {
            updateViewInstance(user)
            notifyMediaListChanged(true)
        }
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")
        // Queued, with three cases: lost video downgrades the user to voice in place, a share end
        // rebuilds the first page without it, and any other media is treated as the user leaving.
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do remove media: ${viewInstance.groupId}")
            // The user's stream entry is dropped for any removed media except a share.
            if (!viewInstance.isShare) {
                userStreamMap.remove(viewInstance.userId)
            }

            if (viewInstance.isVideo) {
                for (instance in firstPageList) {
                    if (instance.userId == viewInstance.userId && instance.isVideo) {
                        instance.apply {
                            this.type = 7
                            this.user = viewInstance.user
                        }
                        break
                    }
                }

                for (instance in viewInstanceList) {
                    if (instance.userId == viewInstance.userId && instance.isVideo) {
                        instance.apply {
                            this.type = 7
                            this.user = viewInstance.user
                        }
                        break
                    }
                }
            } else if (viewInstance.isShare) {
                // A share end that does not match the share in slot 0 is ignored.
                if (firstPageList[0].isShare && firstPageList[0].groupId != viewInstance.groupId) {
                    LogUtil.e(TAG, "share instance is not match")
                    return@addAsyncTask
                }

                currentPageIndex = 0
                resetIndex()
                shareInstance = null

                var firstInstance: ViewInstance? = null
                // Slot 0 is dropped, and the remaining participant, if any, stays as the new head.
                firstPageList.removeAt(0)
                if (firstPageList.size > 0) {
                    firstInstance = firstPageList[0]
                }

                //补齐第一页的人员
                for (instance in viewInstanceList) {
                    // Refills from the sorted list up to four entries, skipping the kept
                    // participant and entries already present; each one added gets a speaking
                    // entry stamped now.
                    if (firstPageList.size == 4) break
                    if ((firstInstance == null || firstInstance.userId != instance.userId)
                        && !firstPageList.contains(instance)
                    ) {
                        firstPageList.add(instance)
                        speakingTimeList.add(
                            SpeakingInfo(instance.userId, System.currentTimeMillis(), false)
                        )
                    }
                }
            } else {
                var removeIndex = -1
                // With a share only two slots exist: the share and one person.
                val firstPageCapacity = if (shareInstance == null) 4 else 2
                viewInstance.type = 7

                for ((index, instance) in firstPageList.withIndex()) {
                    if (instance.userId == viewInstance.userId) {
                        removeIndex = index
                        break
                    }
                }
                if (removeIndex >= 0) {
                    firstPageList.removeAt(removeIndex)
                    // The speaking entry is removed through SpeakingInfo equality with a probe
                    // that carries the user id, time 0 and flag false.
                    speakingTimeList.remove(SpeakingInfo(viewInstance.userId, 0L, false))
                }

                removeIndex = -1
                for ((index, instance) in viewInstanceList.withIndex()) {
                    if (instance.userId == viewInstance.userId) {
                        removeIndex = index
                        break
                    }
                }
                if (removeIndex >= 0) {
                    viewInstanceList.removeAt(removeIndex)
                    // If the removed entry was before the window, the window shifts left by one so
                    // the same entries stay in view; otherwise the slice is rebuilt. Example:
                    // window [4, 8) and removed index 2 give [3, 7).
                    if (removeIndex < startIndex) {
                        startIndex--
                        endIndex--
                    } else {
                        LogUtil.i(
                            TAG,
                            "add instance, update index, startIndex: $startIndex, endIndex: $endIndex"
                        )
                        updateShowingList()
                    }
                }

                LogUtil.i(
                    TAG,
                    "first page size: ${firstPageList.size}, total size: ${viewInstanceList.size}"
                )
                // A freed first-page slot is filled with the first sorted instance not already
                // there, provided the full list can fill the capacity; at most one is added per
                // removal.
                if (firstPageList.size < firstPageCapacity && viewInstanceList.size >= firstPageCapacity) {
                    LogUtil.i(TAG, "first page has empty position, add")
                    LogUtil.i(TAG, firstPageList.toString())
                    for (instance in viewInstanceList) {
                        LogUtil.i(TAG, "it => $instance")
                        if (!firstPageList.contains(instance)) {
                            LogUtil.i(TAG, "found instance, add $instance")
                            firstPageList.add(ViewInstance.copy(instance, 27))
                            speakingTimeList.add(
                                SpeakingInfo(instance.userId, System.currentTimeMillis(), false)
                            )
                            break
                        }
                    }
                }
            }
            viewInstanceListChanged = true
            notifyMediaListChanged()
        }
    }

    /**
     * 拿service的方法，如果没找到service，先创建一个然后返回
     */
    private fun <T> getService(clazz: Class<T>): T {
        // Returns the registered service for clazz, creating and registering one on first use.
        // User and stream services are stored under both the base and the room interface keys with
        // the same created object. Other classes go through ServiceFactory.createAndRegister. If
        // the map still lacks clazz afterwards, a NullPointerException is thrown.
        val serviceManager =
            ServiceManager

        if (serviceManager.serviceMap[clazz] == null) {
            when (clazz) {
                UserService::class.java, RoomUserService::class.java -> {
                    val userService = UserServiceFactory.create(
                        "ServiceManager",
                        "user clz: ${serviceManager.userServiceClz}",
                        serviceManager
                    ) as UserService
                    UserServiceRegistry.register(
                        serviceManager,
                        userService,
                        UserService::class.java,
                        userService
                    ).put(RoomUserService::class.java, userService)
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val streamService = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${serviceManager.streamServiceClz}",
                        serviceManager
                    ) as StreamService
                    StreamServiceRegistry.register(
                        serviceManager,
                        streamService,
                        StreamService::class.java,
                        streamService
                    ).put(RoomStreamService::class.java, streamService)
                }
                else -> {
                    ServiceFactory.createAndRegister(
                        clazz,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        clazz
                    )
                }
            }
        }
        val baseService = serviceManager.serviceMap[clazz]
            ?: throw NullPointerException("null cannot be cast to non-null type ${clazz.name}")
        // The cast is unchecked; it holds as long as each map entry is stored under its own class.
        @Suppress("UNCHECKED_CAST")
        return baseService as T
    }
}

/*
 * Keeps the paged layout of meeting views. viewInstanceList is the pool of every view instance,
 * leftViewInstanceList holds the instances not yet placed on a page, and viewPageList holds the
 * pages. The first page is a home, share or zoom-for-all main page, and each later page holds up
 * to six views. Add and remove events come in through onViewInstanceAdd and onViewInstanceRemove,
 * which sort them into share, video or avatar handlers. Those handlers update the pool and the
 * left list, then either insert into an existing page or clear all pages and rebuild them through
 * generateViewPage. The first page is always laid out by applyFirstScreenLayout as a main view
 * plus an optional float, and its main is pushed to the float view observer through
 * setFloatViewInstance. setInstanceInitializer must run first, because it clears all state and
 * builds the first page; while frozenForPreAlviVan is set, first-page changes are also mirrored to
 * the external float.
 */
package com.cydelix.meeting.pool.default_

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.meeting.pool.UserStreamMap
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.FloatViewService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QSStreamType

/**
 * isHandUpUserShowPlaceHolder is read only by onInviteVideoRemove. When an invite-speaking user's
 * video leaves the left list and this flag is true, a placeholder copy of type 7 is inserted in
 * its place.
 */
class DefaultViewPageManager(internal val isHandUpUserShowPlaceHolder: Boolean) {
    companion object {
        private const val TAG = "DefaultViewPageManager"

        // 后面页的最大显示数量
        private const val PAGE_MAX_SIZE = 6

        // 后面页的最小显示数量
        private const val NEXT_PAGE_MIN_SIZE = 2
    }

    /**
     * Supplies the user list, the streams, getUser and the showVideoCloseAttendee flag. It stays
     * null until setInstanceInitializer runs, and lookups that go through it then give null, false
     * or an empty list.
     */
    internal var initializer: ViewInstanceInitializer? = null
    /**
     * Index 0 is the first page (home, share or zoom main). The last entry is the page currently
     * shown, as currentPage and currentPageIndex read it.
     */
    internal val viewPageList = mutableListOf<ViewPage>()//所有页的集合
    val viewInstanceList = ViewInstanceList()//入会以来所有成员集合
    /**
     * Holds the instances still waiting for a page. generateNormalPage and addInstance2CurrentPage
     * draw from it, insert2Page queues overflow into it, and resetManager and
     * reconcileLeftListAfterFirstPageRebuild refill it from the whole pool.
     */
    internal val leftViewInstanceList = ViewInstanceList()//页面中剩余成员的集合
    /**
     * Holds the latest voice-inspire speaker set by setInspireInstance. It is cleared when that
     * user's avatar is removed, when the current share ends or when the zoom target leaves.
     */
    internal var inspireInstance: ViewInstance? = null//启迪
    /**
     * Holds the main view last placed on the first page by applyFirstScreenLayout or
     * updateHomeInstance. replaceAvatarInstance uses it to keep the home user's new instance at
     * index 0 of the pool.
     */
    private var homeInstance: ViewInstance? = null//主页
    /**
     * Holds the second view on the first page, or null when the page has only a main view.
     * resolveZoomMainPageFloatInstance reuses it while it is still valid and differs from the
     * main.
     */
    private var floatInstance: ViewInstance? = null//当前第一页悬浮画面
    /**
     * Maps each userId to that user's video stream ids. When a user has no pool entry,
     * resolveInspireViewInstance, getZoomForAllVideoInstance and resolvePreAlviVanMainInstance
     * build a video instance from the first id in this map.
     */
    val userStreamMap = UserStreamMap()
    /**
     * Set through setHideVideo. When it is true, a share first page without zoom shows the share
     * alone, with no float.
     */
    private var userHideVideo = false

    /**
     * Both services are fetched from ServiceManager on first use, not at construction.
     */
    private val floatViewService: FloatViewService by lazy { ServiceManager.getService<FloatViewService>() }
    private val zoomForAllService: ZoomForAllService by lazy { ServiceManager.getService<ZoomForAllService>() }

    /**
     * Holds every current speaker from setInspireInstance, or just the inspire instance when no
     * list was given. Its order decides which speaker is tried first as main or float.
     */
    internal var inspireInstanceList = emptyList<ViewInstance>()

    /** 预会议浮窗期间为 true，此时第一页变化会同步外部浮窗 */
    private var frozenForPreAlviVan = false

    /**
     * pos only appears in the log line. The result is a fresh home page filled by
     * updateHomePageWithViewPage, and it is not added to viewPageList here; callers insert it
     * themselves.
     */
    internal fun generateHomePage(pos: Int): ViewPage {
        LogUtil.d(TAG, "generateHomePage::pos=${pos}")
        val newViewPage = ViewPage.createEmptyPage()
        return updateHomePageWithViewPage(newViewPage)
    }

    /**
     * Builds a later page. The zoomed target and any avatars of users who also have video are
     * dropped from the left list first, so they cannot be picked. pickDesireList is then asked for
     * PAGE_MAX_SIZE (6) entries, which are sorted, and capacity is fixed at 6. The caller appends
     * the page.
     */
    private fun generateNormalPage(): ViewPage {
        excludeZoomedUserFromLeftList()
        removeStaleAvatarDuplicates(leftViewInstanceList)
        val newViewPage = ViewPage.createEmptyPage()
        val pickList = leftViewInstanceList.pickDesireList(PAGE_MAX_SIZE)
        ViewInstanceList.sortList(pickList)
        newViewPage.getMediaList().addAll(pickList)
        newViewPage.capacity = PAGE_MAX_SIZE
        return newViewPage
    }

    /**
     * Builds a share first page, with capacity starting at 1. If a zoom-for-all main exists, it
     * becomes the main view. Otherwise a video-annotation share fills the page alone, and any
     * other share gets a float unless userHideVideo is true. The returned page is not added to
     * viewPageList here.
     */
    internal fun generateSharePage(): ViewPage {
        val newViewPage = ViewPage.createEmptyPage()
        newViewPage.capacity = 1
        // The share taken from the left list is preferred, so a share queued by resetManager is
        // consumed here. The pool's share is the fallback.
        val shareInstance = resolveShareInstanceForFirstPage()
        if (shareInstance == null) {
            LogUtil.i(TAG, "shareInstance is null")
            return newViewPage
        }
        val zoomMain = getZoomForAllInstance()
        if (zoomMain != null) {
            // Type 2 means the zoom target is the share itself, which getZoomForAllInstance finds
            // by groupId, so the float is picked from the other candidates. For any other zoom
            // type, the share becomes the float beside the zoomed user.
            val zoomFloat = if (getZoomForAllInfo()?.type == 2) {
                pickFloatInstanceExcludingMain(zoomMain, buildZoomShareFloatCandidates())
            } else {
                resolveShareFloatForZoomVideo()
            }
            applyFirstScreenLayout(newViewPage, zoomMain, zoomFloat)
            // Runs after the layout so the zoom target shown here is not also handed to a later
            // page.
            excludeZoomedUserFromLeftList()
            return newViewPage
        }
        // An annotation share takes the whole page: it gets no float, and capacity and layout are
        // not changed by applyFirstScreenLayout.
        if (shareInstance.isVideoAnnotation) {
            newViewPage.getMediaList().add(shareInstance)
            return newViewPage
        }
        // Without zoom, the share is the main view, and the float is the first valid candidate
        // that is not the same member as the share.
        if (!userHideVideo) {
            val floatFallback =
                pickFloatInstanceExcludingMain(shareInstance, buildNormalShareFloatCandidates())
            applyFirstScreenLayout(newViewPage, shareInstance, floatFallback)
        } else {
            newViewPage.getMediaList().add(shareInstance)
        }
        return newViewPage
    }

    /** 用待分配列表补满当前（最后一）页 */
    internal fun addInstance2CurrentPage(viewPage: ViewPage) {
        // Acts only when viewPage is still the last page; other pages are left as they are. The
        // fill target is the page's capacity while the page is under it, and 6 otherwise. A
        // force-layout page with fewer than 4 real entries is filled to 4. Example: a force-layout
        // page with 2 real entries asks the left list for 4 - 2 = 2 more.
        if (viewPageList.isNotEmpty()) {
            val lastPage = viewPageList.last()
            if (lastPage != viewPage) {
                return
            }
            val isCurrentPage = lastPage == viewPage
            val capacity =
                if (isCurrentPage && lastPage.getRealMediaList().size < lastPage.capacity) {
                    lastPage.capacity
                } else {
                    PAGE_MAX_SIZE
                }
            val maxSize =
                if (isCurrentPage && lastPage.isForceLayout && lastPage.getRealMediaList().size < 4) {
                    4
                } else {
                    capacity
                }
            val pickCount = maxSize - lastPage.getRealMediaList().size
            // The zoom target is excluded before picking so the first page and the last page never
            // both show it.
            excludeZoomedUserFromLeftList()
            val pickList = leftViewInstanceList.pickDesireList(pickCount)
            lastPage.getMediaList().addAll(pickList)
            // Force-layout pages are not sorted, so the forced first entry stays in front.
            if (!viewPage.isForceLayout) {
                ViewInstanceList.sortList(lastPage.getMediaList())
            }
            // A page left with no real entries is removed from the end of viewPageList. A page
            // with a single entry leaves force layout, because force layout needs a main view plus
            // others.
            if (lastPage.getRealMediaList().isEmpty()) {
                viewPageList.removeAt(viewPageList.size - 1)
            } else if (lastPage.getMediaList().size == 1) {
                lastPage.isForceLayout = false
            }
            // Layout is recomputed after each fill, because the entry count and page position
            // decide the layout type.
            lastPage.layout = resolveLayoutType(lastPage)
        }
    }

    /**
     * Counts the existing pages (at least 1), plus the pages the left list would fill at 6 per
     * page, rounded up. Example: 2 pages and 7 waiting entries give 2 + (7 + 5) / 6 = 4.
     * resolveLayoutType uses this to spot the two-page case.
     */
    private fun estimateTotalPageCount(): Int {
        val currentPages = viewPageList.size.coerceAtLeast(1)
        val remaining = leftViewInstanceList.size
        return when {
            remaining <= 0 -> currentPages
            else -> currentPages + (remaining + PAGE_MAX_SIZE - 1) / PAGE_MAX_SIZE
        }
    }

    /** 第一页布局：主画面 + 可选浮窗 */
    private fun applyFirstScreenLayout(
        viewPage: ViewPage,
        main: ViewInstance,
        floatInstance: ViewInstance?,
        setExternalFloat: Boolean = true
    ) {
        // Rebuilds the page from scratch as the main view plus an optional float. main gets
        // viewMode 4 and becomes homeInstance. An explicit float gives capacity 2 and layout 7.
        // Under zoom-for-all, a home or zoom main page without an explicit float tries
        // resolveZoomMainPageFloatInstance. Every other case gives capacity 1 and layout 1.
        viewPage.getMediaList().clear()
        // Reverse is cleared under zoom-for-all, so resolveFirstPageMainInstance reads index 0 as
        // the main view.
        if (isZoomForAllActive()) {
            viewPage.isReverse = false
        }
        main.viewMode = 4
        viewPage.getMediaList().add(main)
        homeInstance = main
        when {
            floatInstance != null -> {
                viewPage.getMediaList().add(floatInstance)
                this.floatInstance = floatInstance
                viewPage.capacity = 2
                viewPage.layout = 7
            }
            // This branch is reached only when floatInstance is null. The page is checked after
            // main was added, so isZoomForAllMainPage sees the new main.
            isZoomForAllActive() && (viewPage.isHome || isZoomForAllMainPage(viewPage)) -> {
                val zoomFloat = resolveZoomMainPageFloatInstance(main, viewPage)
                if (zoomFloat != null) {
                    viewPage.getMediaList().add(zoomFloat)
                    this.floatInstance = zoomFloat
                    viewPage.capacity = 2
                    viewPage.layout = 7
                } else {
                    this.floatInstance = null
                    viewPage.capacity = 1
                    viewPage.layout = 1
                }
            }
            else -> {
                this.floatInstance = null
                viewPage.capacity = 1
                viewPage.layout = 1
            }
        }
        // The external float is synced when the caller asks (the default) or while frozen. While
        // frozen, the zoom main is preferred over the page's own main, and the main passed in is
        // the last fallback.
        val shouldSyncFloat = setExternalFloat || frozenForPreAlviVan
        if (shouldSyncFloat) {
            val preMeetingMain = if (frozenForPreAlviVan) {
                resolvePreAlviVanMainInstance() ?: resolveFirstPageMainInstance(viewPage)
            } else {
                resolveFirstPageMainInstance(viewPage)
            }
            setFloatViewInstance(
                preMeetingMain ?: main,
                if (frozenForPreAlviVan) "applyFirstScreenLayout.preMeetingSync" else "applyFirstScreenLayout"
            )
        }
    }

    /**
     * Returns true only when zoom-for-all is active, pages exist, no share is present and a zoom
     * main was found. In that case the zoom main stays the main view and a speaker becomes the
     * float, without syncing the external float. Otherwise the inspire instance updates the share
     * page float, or becomes the home main unless it resolves to the local user, and false is
     * returned.
     */
    private fun applyInspireToFirstPage(): Boolean {
        if (isZoomForAllActive() && viewPageList.isNotEmpty()) {
            // With a share present under zoom, the first page is left alone, and the inspire
            // branch below is skipped as well.
            if (viewInstanceList.containShare()) {
                return false
            }
            getZoomForAllInstance()?.let { zoomMain ->
                val firstPage = viewPageList.first()
                val zoomFloat = pickZoomFloatForVoiceInspire(zoomMain)
                LogUtil.i(
                    TAG,
                    "setInspireInstance zoom float: main=$zoomMain, float=$zoomFloat"
                )
                applyFirstScreenLayout(firstPage, zoomMain, zoomFloat, false)
                // When no float could be picked, ensureFirstPageFloatWindow may rebuild the first
                // page as a share or home page.
                if (firstPage.getMediaList().size < 2) {
                    ensureFirstPageFloatWindow()
                }
                return true
            }
            LogUtil.i(TAG, "setInspireInstance: zoom main unavailable, fallback to inspire home")
        }
        // This path is reached when zoom is inactive, when no pages exist, or when no zoom main
        // was found.
        inspireInstance?.let { instance ->
            if (viewPageList.size >= 1) {
                if (viewInstanceList.containShare()) {
                    updateSharePage(instance)
                } else if (containHomePage() || viewPageList.first().isHome) {
                    val resolved = resolveInspireViewInstance(instance) ?: instance
                    // Keeps the local user from becoming the home main: speaking locally leaves
                    // the first page as it is.
                    if (resolved.isMySelf) {
                        LogUtil.i(TAG, "applyInspireToFirstPage: self inspire, keep first page unchanged")
                    } else {
                        updateHomePage(instance)
                    }
                }
            }
        }
        return false
    }

    /** 语音激励成员对应的浮窗候选 */
    private fun buildVoiceInspireFloatCandidates(): List<ViewInstance?> {
        // Each speaker is resolved to its current pool instance or to a new one. A speaker whose
        // user is unknown or has a userId of 0 or less drops out.
        return if (inspireInstanceList.isNotEmpty()) {
            inspireInstanceList.mapNotNull { resolveInspireViewInstance(it) }
        } else {
            listOfNotNull(inspireInstance?.let { resolveInspireViewInstance(it) })
        }
    }

    /** 常规共享页浮窗候选 */
    private fun buildNormalShareFloatCandidates(): List<ViewInstance?> {
        // List order sets the priority: speakers first, then the local user, then otherVideo, then
        // the first non-self, non-share instance. Repeats are removed by
        // mergeUniqueFloatCandidates.
        return mergeUniqueFloatCandidates(
            buildVoiceInspireFloatCandidates(),
            listOf(
                getMyInstance(),
                viewInstanceList.otherVideo,
                viewInstanceList.firstOrNull { !it.isMySelf && !it.isShare }
            )
        )
    }

    /**
     * Puts the local user first, then the other non-share attendees in sorted order. Attendees
     * without video are kept only when showVideoCloseAttendee is on. The local user is left out
     * when that flag is off and only an avatar exists. Example: flag off, local avatar, two remote
     * videos gives just the two videos, sorted.
     */
    private fun buildNormalHomeFloatCandidates(): List<ViewInstance?> {
        val showAttendee = initializer?.showVideoCloseAttendee == true
        val myInstance = getMyInstance()
        val useMyVideoOnly = !showAttendee && myInstance?.isAvatar == true
        val attendeeCandidates = viewInstanceList
            .filter { !it.isShare && !it.isMySelf }
            .let { list ->
                if (showAttendee) list else list.filter { it.isVideo }
            }
            .toMutableList()
            .apply {
                if (isNotEmpty()) {
                    ViewInstanceList.sortList(this)
                }
            }
        // The result never contains shares. It can be empty when the local user is missing and no
        // remote attendee qualifies.
        return mutableListOf<ViewInstance>().apply {
            if (myInstance != null && !useMyVideoOnly) {
                add(myInstance)
            }
            addAll(attendeeCandidates)
        }
    }

    /**
     * Speakers come before home candidates, and a speaker also in the home list keeps only its
     * earlier, speaker slot.
     */
    private fun buildZoomHomeFloatCandidates(): List<ViewInstance?> {
        return mergeUniqueFloatCandidates(
            buildVoiceInspireFloatCandidates(),
            buildNormalHomeFloatCandidates()
        )
    }

    /**
     * Has the same order and members as buildNormalShareFloatCandidates. It is used when the zoom
     * target is the share.
     */
    private fun buildZoomShareFloatCandidates(): List<ViewInstance?> {
        return mergeUniqueFloatCandidates(
            buildVoiceInspireFloatCandidates(),
            listOf(
                getMyInstance(),
                viewInstanceList.otherVideo,
                viewInstanceList.firstOrNull { !it.isMySelf && !it.isShare }
            )
        )
    }

    /** 按 userId + groupId + 是否共享 去重合并候选，保持先后顺序 */
    private fun mergeUniqueFloatCandidates(vararg parts: List<ViewInstance?>): List<ViewInstance> {
        // Nulls are skipped, and the first instance for each userId_groupId_isShare key wins, so a
        // user's video and that user's share are separate keys. Example: [A video, null] and [A
        // video, B] merge to [A video, B].
        val result = mutableListOf<ViewInstance>()
        val keys = LinkedHashSet<String>()
        for (part in parts) {
            for (instance in part) {
                if (instance != null && keys.add("${instance.userId}_${instance.groupId}_${instance.isShare}")) {
                    result.add(instance)
                }
            }
        }
        return result
    }

    /**
     * An avatar may be created only for a positive userId, and then only when
     * showVideoCloseAttendee is on or the user is a current voice-inspire speaker.
     */
    private fun canAvatarEnterPool(userId: Long): Boolean {
        if (userId <= 0) return false
        if (initializer?.showVideoCloseAttendee == true) return true
        return isVoiceInspireUser(userId)
    }

    /**
     * Decides whether viewInstance may join viewPage, which insert2Page passes as the last page.
     * An empty page accepts anything, and a page led by a video annotation accepts nothing. An
     * instance that compareInstance puts before the page's first entry is refused. A share page
     * then takes only invite-speaking or main-speaker users, and a home page only while it has one
     * entry.
     */
    private fun canInsert2Page(viewInstance: ViewInstance, viewPage: ViewPage): Boolean {
        if (viewPage.getMediaList().isEmpty()) {
            return true
        }
        if (viewPage.getMediaList().first().isVideoAnnotation) {
            return false
        } else {
            if (ViewInstanceComparator.compareInstance(
                    viewInstance,
                    viewPage.getMediaList().first()
                ) < 0
            ) {
                return false
            }
            return if (viewPage.containsShare()) { //过滤主讲人画面
                val inviteVideo = (viewInstance.user?.isInviteSpeaking() == true)
                inviteVideo || viewInstance.user?.isRoleMainSpeaker == true
            } else if (viewPage.isHome) {
                viewPage.getMediaList().size == 1
            } else if (viewPage.isForceLayout) {//强制布局流程,超过4个显示 不能 添加主画面,布局顺延
                // Example: a force-layout page with 3 real entries still accepts one more. With 4
                // it refuses, and the instance is placed elsewhere.
                viewPage.getRealMediaList().size < 4
            } else {
                viewPage.getRealMediaList().size < viewPage.capacity
            }
        }
    }

    /**
     * Walks the pages from last to first. An empty page is chosen at once. Reaching a share, home
     * or zoom main page stops the walk, choosing index 1 when more pages exist. A page whose first
     * and last entries strictly bracket the instance is chosen. A gap between a page's last entry
     * and the next page's first is kept as a fallback. A non-home first page is chosen when the
     * instance sorts before its first entry. Otherwise the result is null.
     */
    private fun getInsertPage(viewInstance: ViewInstance): ViewPage? {
        if (viewPageList.isEmpty()) {
            return null
        }
        var insertPageIndex = -1
        // 落在两页之间的候选页，循环结束仍未确定时使用
        var betweenPageIndex = -1
        var found = false
        val maxPage = viewPageList.size - 1
        for (i in maxPage downTo 0) {
            val currentPage = viewPageList[i]
            if (currentPage.getRealMediaList().isEmpty()) {
                insertPageIndex = i
                found = true
                break
            }
            if (currentPage.containsShare() || currentPage.isHome || isZoomForAllMainPage(currentPage)) {
                if (viewPageList.size > 1) {
                    // Index 1 is the first page after the special first page, whatever index the
                    // walk had reached.
                    insertPageIndex = 1
                    found = true
                }
                break
            }
            val firstMedia = currentPage.getRealMediaList().first()
            val lastMedia = currentPage.getRealMediaList().last()
            if (ViewInstanceComparator.compareInstance(firstMedia, viewInstance) < 0
                && ViewInstanceComparator.compareInstance(
                    viewInstance,
                    lastMedia
                ) < 0
            ) {
                insertPageIndex = i
                found = true
                break
            } else if (i < maxPage) {
                val nextPage = viewPageList[i + 1].getRealMediaList()
                if (nextPage.isNotEmpty()) {
                    val nextFristMedia = nextPage.first()
                    if (ViewInstanceComparator.compareInstance(
                            lastMedia,
                            viewInstance
                        ) < 0 && ViewInstanceComparator.compareInstance(
                            viewInstance,
                            nextFristMedia
                        ) < 0
                    ) {
                        // The walk runs downward and keeps overwriting this, so the lowest-index
                        // gap is the one kept. It is used only when no page was chosen directly.
                        betweenPageIndex = i + 1
                    }
                }
            }
        }
        if (!found) {
            insertPageIndex = betweenPageIndex
        }
        if (insertPageIndex < 0) {
            // Last resort: the instance goes before every other entry, on a first page that is not
            // a home page.
            if ((viewPageList.firstOrNull()?.isHome != true) && viewPageList[0].getMediaList()
                    .isNotEmpty() && ViewInstanceComparator.compareInstance(
                    viewInstance,
                    viewPageList[0].getMediaList().first()
                ) < 0
            ) {
                insertPageIndex = 0
            }
        }
        if (insertPageIndex < 0) {
            LogUtil.i(TAG, "fail to find vail insert page")
            return null
        }

        return viewPageList[insertPageIndex]
    }

    /**
     * Returns null when the initializer lists no user marked as self. Otherwise returns the pool's
     * myVideo, or a new avatar for that user that is not added to the pool.
     */
    private fun getMyInstance(): ViewInstance? {
        initializer?.currentUserList?.firstOrNull {
            it.isMySelf
        }?.let {
            val myVideoInstance = viewInstanceList.myVideo
            return myVideoInstance ?: ViewInstance.newAvatarViewInstance(it)
        }
        return null
    }

    private fun getZoomForAllInfo(): ZoomForAllInfo? = zoomForAllService.zoomForAllInfo

    /**
     * Type 1 looks up a user instance by userId, and type 2 finds the pool share whose groupId
     * equals streamId. Any other type, missing info or a missing streamId gives null.
     */
    private fun getZoomForAllInstance(): ViewInstance? {
        val zoomInfo = getZoomForAllInfo() ?: return null
        return when (zoomInfo.type) {
            1 -> getZoomForAllVideoInstance(zoomInfo.userId ?: 0L)
            2 -> {
                val groupId = zoomInfo.streamId
                if (groupId == null) {
                    null
                } else {
                    viewInstanceList.firstOrNull { it.isShare && it.groupId == groupId }
                }
            }
            else -> null
        }
    }

    /**
     * Lookup order is pool video, then pool avatar, then a new video from the user's first stream
     * id, then a new avatar if canAvatarEnterPool allows it (extendType 1 for speakers). New
     * instances are not added to the pool. Example: user 5 with no pool entry and streams [42]
     * gives a new video on stream 42.
     */
    private fun getZoomForAllVideoInstance(userId: Long): ViewInstance? {
        if (userId <= 0) return null
        viewInstanceList.firstOrNull { it.userId == userId && it.isVideo }?.let { return it }
        viewInstanceList.firstOrNull { it.userId == userId && it.isAvatar }?.let { return it }
        val user = initializer?.getUser(userId) ?: return null
        val streamId = userStreamMap.get(userId)?.firstOrNull()
        return if (streamId != null && streamId > 0) {
            ViewInstance.newVideoInstance(user, streamId)
        } else if (canAvatarEnterPool(userId)) {
            ViewInstance.newAvatarViewInstance(user).apply {
                if (isVoiceInspireUser(userId)) extendType = 1
            }
        } else {
            null
        }
    }

    private fun getZoomedUserId(): Long = zoomForAllService.getZoomedUserId()

    fun getInspireInstance(): ViewInstance? = this.inspireInstance

    /**
     * 去重：避免第一页主画面与浮窗出现同一成员。
     * 分享：按 userId + groupId；其它按 userId，再按 UMS userId 兜底
     */
    private fun isDuplicateOnFirstScreen(main: ViewInstance?, candidate: ViewInstance?): Boolean {
        // Apart from the rules above, a share and a non-share never match, and a main with a
        // userId of 0 or less matches nothing. The UMS fallback counts only when both ids are
        // positive and equal.
        if (main == null || candidate == null) return false
        if (main.isShare && candidate.isShare) {
            return main.userId == candidate.userId && main.groupId == candidate.groupId
        }
        if (main.isShare || candidate.isShare) return false
        if (main.userId <= 0) return false
        if (main.userId == candidate.userId) return true
        val mainUmsId = main.user?.umsUserId ?: 0L
        val candidateUmsId = candidate.user?.umsUserId ?: 0L
        return mainUmsId > 0 && mainUmsId == candidateUmsId
    }

    /**
     * A candidate with a positive userId must still be known to the initializer with a positive
     * userId. A share must still have a pool share with the same groupId. Non-share candidates
     * with a userId of 0 or less pass.
     */
    private fun isFloatCandidateValid(candidate: ViewInstance?): Boolean {
        candidate ?: return false
        if (candidate.userId > 0) {
            val user = initializer?.getUser(candidate.userId) ?: return false
            if (user.userId <= 0) return false
        }
        if (candidate.isShare) {
            return viewInstanceList.any { it.isShare && it.groupId == candidate.groupId }
        }
        return true
    }

    /**
     * Checks only the last page, and only when it is a home page. onViewInstanceRemove uses this
     * to decide whether needKeepInspire holds the instance in place.
     */
    private fun isViewInstanceInCurrentHomePage(viewInstance: ViewInstance): Boolean {
        val homePage = viewPageList.lastOrNull()
        if (homePage?.isHome == true && homePage.getMediaList().contains(viewInstance)) {
            return true
        }
        return false
    }

    /**
     * A zoom-target avatar joins the pool and refreshes the zoom main page instead of being paged.
     * A main-speaker avatar is inserted, and then every page is rebuilt from the pool. Every other
     * avatar is only inserted.
     */
    private fun onAvatarInstanceAdd(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onAvatarInstanceAdd")
        if (isZoomForAllTarget(viewInstance)) {
            if (!viewInstanceList.contains(viewInstance)) {
                viewInstanceList.add(viewInstance)
            }
            refreshZoomForAllMainPage(viewInstance)
            return
        }
        if (viewInstance.isMainSpeaker) {
            LogUtil.i(TAG, "Main speaker avatar added, reset pool")
            insert2Page(viewInstance)
            resetManager()
            generateViewPage(0)
        } else {
            insert2Page(viewInstance)
        }
    }

    private fun onAvatarInstanceRemove(
        viewInstance: ViewInstance,
        needKeepInspire: Boolean = false
    ) {
        // For the type 1 zoom target, a user who left gets the full departure cleanup. A user
        // still present has the avatar taken out of the pool, the left list and the pages without
        // any refill, and the zoom main is redrawn in place. Any other avatar goes through
        // removeInstanceInPage, whose block rebuilds an affected share or home page and tops up
        // the last page.
        LogUtil.i(TAG, "onAvatarInstanceRemove")
        val zoomInfo = getZoomForAllInfo()
        if (zoomInfo?.type == 1 && zoomInfo.userId == viewInstance.userId) {
            if (!isZoomTargetStillInMeeting(viewInstance.userId)) {
                onZoomTargetUserLeftRemove(viewInstance)
                return
            }
            viewInstanceList.remove(viewInstance)
            leftViewInstanceList.remove(viewInstance)
            removeInstanceFromPagesQuietly(viewInstance)
            updateZoomForAllMainScreenSeamlessly()
            return
        }
        viewInstanceList.remove(viewInstance)
        removeInstanceInPage(viewInstance) { instance, viewPage ->
            if (inspireInstance?.isAvatar == true && instance.userId == inspireInstance?.userId) {
                inspireInstance = null
                inspireInstanceList =
                    inspireInstanceList.filterNot { it.userId == instance.userId }
            }
            // The share returns to the left list before the page is rebuilt at index 0, because
            // generateSharePage takes its share from the left list first.
            if (viewPage.containsShare()) {
                viewInstanceList.getShareInstance()?.let {
                    leftViewInstanceList.add(it)
                }
                viewPageList.remove(viewPage)
                viewPageList.add(0, generateSharePage())
            }
            // A home page is replaced by a fresh home page at index 0, so its main and float are
            // chosen again without the removed avatar.
            if (viewPage.isHome) {
                viewPageList.remove(viewPage)
                viewPageList.add(0, generateHomePage(1))
            }
            addInstance2CurrentPage(viewPage)
        }
        // The avatar leaves the left list only after the refill has run.
        leftViewInstanceList.remove(viewInstance)
    }

    private fun onInviteVideoRemove(inviteInstance: ViewInstance) {
        // Acts only for invite-speaking users still waiting in the left list, not for those
        // already on a page.
        if (inviteInstance.user?.isInviteSpeaking() == true && leftViewInstanceList.contains(
                inviteInstance
            )
        ) {
            //举手者离开候补队列
            LogUtil.i(TAG, "onInviteVideoRemove")
            leftViewInstanceList.remove(inviteInstance)
            // When isHandUpUserShowPlaceHolder is true, a copy of type 7, with groupId set to the
            // user's id, is inserted through insert2Page. When it is false, the user simply leaves
            // the queue.
            if (isHandUpUserShowPlaceHolder) {
                // 举手者禁视频时, 转为占位状态
                inviteInstance.run {
                    val newInstance = ViewInstance.copy(this, 19)
                    newInstance.type = 7
                    newInstance.groupId = userId
                    insert2Page(newInstance)
                }
            } else {
                LogUtil.i(TAG, "isHandUpUserShowPlaceHolder is false")
            }
        }
    }

    private fun onLeftVideoRemove(videoInstance: ViewInstance) {
        // With showVideoCloseAttendee on, a video still waiting in the left list is swapped for a
        // copy of type 7, with groupId set to the userId, inserted through insert2Page. Videos
        // already on a page are not affected here.
        if (initializer?.showVideoCloseAttendee == true && leftViewInstanceList.contains(
                videoInstance
            )
        ) {
            LogUtil.i(TAG, "onLeftVideoRemove")
            leftViewInstanceList.remove(videoInstance)
            //转为占位画面重新插入
            videoInstance.run {
                val newInstance = ViewInstance.copy(this, 20)
                newInstance.type = 7
                newInstance.groupId = userId
                insert2Page(newInstance)
            }
        }
    }

    private fun onShareInstanceAdd(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onShareInstanceAdd, zoomActive=${isZoomForAllActive()}")
        // When a share already exists, the pool's pickShareInstance runs before the new share is
        // added.
        if (viewInstanceList.containShare()) {
            viewInstanceList.pickShareInstance()
        }
        viewInstanceList.add(viewInstance)
        // Under zoom-for-all, only the first page is rebuilt. Otherwise every page is rebuilt from
        // the pool, and generateViewPage makes a share first page because the left list now holds
        // the share.
        if (isZoomForAllActive()) {
            rebuildFirstPageForZoomForAll("onShareInstanceAdd")
            return
        }
        resetManager()
        generateViewPage(4)
    }

    private fun onShareInstanceRemove(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onShareInstanceRemove")
        val currentInstance = viewInstanceList.getShareInstance()
        // The current share triggers a rebuild: inspire is cleared, the first page is dropped, and
        // the pages are regenerated (just the first page under zoom). A share that is not the
        // current one is only removed from the pool, the left list and the pages, with no rebuild.
        if (currentInstance != null && viewInstance == currentInstance) {
            inspireInstance = null
            viewInstanceList.pickShareInstance()
            if (viewPageList.isNotEmpty()) {
                viewPageList.first().let {
                    viewPageList.remove(it)
                }
            }
            leftViewInstanceList.remove(currentInstance)
            if (isZoomForAllActive()) {
                rebuildFirstPageForZoomForAll("onShareInstanceRemove")
                return
            }
            resetManager()
            generateViewPage(0)
        } else {
            LogUtil.i(TAG, "old share instance: $currentInstance")
            LogUtil.i(TAG, "new share instance: $viewInstance")
            viewInstanceList.remove(viewInstance)
            leftViewInstanceList.remove(viewInstance)
            removeInstanceInPage(viewInstance, null)
        }
    }

    private fun onVideoInstanceAdd(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onVideoInstanceAdd")
        // A repeated video is ignored. Otherwise its stream is recorded before anything else, so
        // later lookups can build this user's video.
        if (viewInstanceList.contains(viewInstance)) {
            return
        }
        userStreamMap.set(viewInstance.userId, viewInstance.groupId)
        // Example: a main-speaker video while inspireInstance is another user counts as a reset.
        // The same video while that speaker is the inspire user does not.
        val needReset = viewInstance.isMySelf || (viewInstance.isMainSpeaker
                && (inspireInstance == null || viewInstance.user.userId != inspireInstance?.userId))
        // With no share, a reset-worthy video replaces the user's avatar where one exists, and
        // every page is rebuilt from the pool.
        if (needReset && viewInstance.isVideo && !viewInstanceList.containShare()) {
            if (viewInstance.user?.isInviteSpeaking() == true) {
                replaceAvatarInstance(viewInstance)
            } else {
                if (viewInstance.isMainSpeaker && (inspireInstance == null || viewInstance.user.userId != inspireInstance?.userId)) {
                    replaceAvatarInstance(viewInstance)
                    resetManager()
                    generateViewPage(0)
                    return
                } else if (viewInstance.isMySelf) {
                    replaceAvatarInstance(viewInstance)
                } else {
                    viewInstanceList.add(viewInstance)
                }
            }
            resetManager()
            generateViewPage(0)
            return
        }
        // Without pages, the video waits in both lists until generateViewPage builds the pages.
        if (viewPageList.isEmpty()) {
            LogUtil.i(TAG, "ViewPageList is empty")
            viewInstanceList.add(viewInstance)
            leftViewInstanceList.add(viewInstance)
            return
        }

        viewInstanceList.updateScore(viewInstance)
        val videoCount = viewInstanceList.videoCount
        val isVideoAdd = isCommonVideo(viewInstance) && viewInstance.isVideo
        LogUtil.i(TAG, "video Count: $videoCount")
        if (videoCount < 99999) {
            insertOrReplaceInstance(viewInstance)
        } else {
            // At that count, a common video (no speaker, host, self, invite or top flag) is not
            // added. Any other video is added and, unless invite-speaking, removes the pool's last
            // entry first.
            if (isVideoAdd) {
                LogUtil.i(TAG, "video count is full, return")
                return
            } else {
                viewInstanceList.add(viewInstance)
                if (!(viewInstance.user?.isInviteSpeaking() ?: false)) {
                    removeLastInstance()
                }
                insertOrReplaceInstance(viewInstance)
            }
        }
    }

    /**
     * Takes the pool's last entry out of the pool, the last page and the left list. Other pages
     * are not searched.
     */
    private fun removeLastInstance() {
        LogUtil.i(TAG, "removeLastInstance")
        if (viewInstanceList.isNotEmpty()) {
            val instance = viewInstanceList.last()
            viewInstanceList.remove(instance)
            if (viewPageList.isNotEmpty()) {
                viewPageList.last().getMediaList().remove(instance)
            }
            leftViewInstanceList.remove(instance)
        }
    }

    /**
     * Checks run in this order. An invite speaker replaces its avatar. A video for the avatar
     * inspire user updates the inspire first. A video for the avatar home user becomes the home.
     * Otherwise, with showVideoCloseAttendee on, the avatar is replaced unless a whiteboard share
     * exists, in which case the video is inserted.
     */
    private fun insertOrReplaceInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "insertOrReplaceInstance")

        if (viewInstance.user?.isInviteSpeaking() == true) {
            replaceAvatarInstance(viewInstance)
            return
        }

        if (inspireInstance != null && inspireInstance?.userId == viewInstance.userId && inspireInstance?.isAvatar == true) {
            replaceInspireInstance(viewInstance)
            // A null initializer gives neither true nor false here, so that case goes to
            // replaceAvatarInstance.
            if (initializer?.showVideoCloseAttendee == false) {
                insert2Page(viewInstance)
            } else {
                replaceAvatarInstance(viewInstance)
            }
            return
        }
        if (homeInstance != null && homeInstance?.userId == viewInstance.userId && homeInstance?.isAvatar == true) {
            replaceHomeInstance(viewInstance)
            return
        }
        if (initializer?.showVideoCloseAttendee == true) {
            if (containWhiteboardInstance()) {
                insert2Page(viewInstance)
            } else {
                replaceAvatarInstance(viewInstance)
            }
        } else {
            insert2Page(viewInstance)
        }
    }

    private fun replaceInspireInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "replaceInspireInstance")
        setInspireInstance(viewInstance)
    }

    private fun replaceHomeInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "replaceHomeInstance")
        setHomeInstance(viewInstance)
        insert2Page(viewInstance)
    }

    /**
     * Records the new home and notifies the float observer. The first page is redrawn only when it
     * is the sole page: the share page float when a share exists, or the home page with the
     * instance as its main.
     */
    private fun setHomeInstance(instance: ViewInstance) {
        LogUtil.i(TAG, "set new homeInstance: $instance")
        updateHomeInstance(instance)
        homeInstance?.let { homeInstance ->
            if (viewPageList.size == 1) {
                if (viewInstanceList.containShare()) {
                    updateSharePage(homeInstance)
                } else if (containHomePage()) {
                    updateHomePage(instance)
                }
            }
        }
    }

    /**
     * Swaps the user's avatar for viewInstance: in the pool, at index 0 when the avatar was the
     * home; in the left list, if it was waiting there; and on the pages holding it. On a home page
     * the new instance becomes the home at index 0. Elsewhere it is appended and the page is
     * sorted. With no avatar, the video is inserted normally.
     */
    private fun replaceAvatarInstance(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "replaceAvatarInstance")
        val avatarInstance =
            viewInstanceList.firstOrNull { it.isAvatar && it.userId == viewInstance.userId }

        if (avatarInstance != null) {
            viewInstanceList.remove(avatarInstance)
            if (avatarInstance == homeInstance) {
                viewInstanceList.add(0, viewInstance)
            } else {
                viewInstanceList.add(viewInstance)
            }
            //当换新头像和当前头像都位于leftlist时更新
            if (leftViewInstanceList.contains(avatarInstance)) {
                leftViewInstanceList.remove(avatarInstance)
                leftViewInstanceList.add(viewInstance)
            }
            if (viewPageList.isNotEmpty()) {
                for (page in viewPageList) {
                    if (page.getMediaList().contains(avatarInstance)) {
                        if (page.isHome && avatarInstance == homeInstance) {
                            page.getMediaList().remove(avatarInstance)
                            updateHomeInstance(viewInstance)
                            page.getMediaList().add(0, homeInstance)
                        } else {
                            page.getMediaList().remove(avatarInstance)
                            page.getMediaList().add(viewInstance)
                            page.getMediaList()
                                .let { ViewInstanceList.sortList(it) }
                            // The loop stops after the first non-home page swap, while the home
                            // branch keeps searching later pages.
                            break
                        }
                    }
                }
            }
        } else {
            insert2Page(viewInstance)
        }
    }

    private fun onVideoInstanceRemove(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "onVideoInstanceRemove")
        val zoomInfo = getZoomForAllInfo()
        // For the type 1 zoom target, a user still in the meeting is treated as a video toggle,
        // and one who left as a departure. Both paths skip the normal page refill.
        if (zoomInfo?.type == 1 && zoomInfo.userId == viewInstance.userId) {
            if (isZoomTargetStillInMeeting(viewInstance.userId)) {
                onZoomTargetStreamToggleRemove(viewInstance)
            } else {
                onZoomTargetUserLeftRemove(viewInstance)
            }
            return
        }
        userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        // Both placeholder checks run before the pool and left-list removals, because they test
        // whether the left list still holds this instance.
        onInviteVideoRemove(viewInstance)
        onLeftVideoRemove(viewInstance)
        viewInstanceList.remove(viewInstance)
        leftViewInstanceList.remove(viewInstance)
        // The page's refill (home and share pages rebuilt before any top-up from the left list,
        // which still holds the first page's entries) is the action's.
        removeInstanceInPage(viewInstance, OnVideoInstanceRemoveAction(viewInstance, this))
    }

    /** 缩放目标仍在会中但关闭视频：移除视频画面，必要时补头像，并刷新第一页主画面 */
    private fun onZoomTargetStreamToggleRemove(viewInstance: ViewInstance) {
        // Only video instances have a stream entry to clear.
        if (viewInstance.isVideo) {
            userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        }
        viewInstanceList.remove(viewInstance)
        leftViewInstanceList.remove(viewInstance)
        removeInstanceFromPagesQuietly(viewInstance)
        // An avatar is added only when canAvatarEnterPool allows it, and only to the pool. The
        // zoom redraw below places it on the first page.
        if (viewInstance.isVideo && canAvatarEnterPool(viewInstance.userId)) {
            val user = viewInstance.user ?: initializer?.getUser(viewInstance.userId)
            user?.takeIf { u -> u.userId > 0 }?.let { u ->
                val avatar = ViewInstance.newAvatarViewInstance(u)
                if (isVoiceInspireUser(viewInstance.userId)) {
                    avatar.extendType = 1
                }
                if (!viewInstanceList.contains(avatar)) {
                    viewInstanceList.add(avatar)
                }
            }
        }
        // A false result means zoom is off, no pages exist, the zoom is not a user zoom, or no
        // main instance could be found. In that case the first page is rebuilt without a zoom
        // main.
        if (!updateZoomForAllMainScreenSeamlessly()) {
            LogUtil.i(
                TAG,
                "onZoomTargetStreamToggleRemove: zoom main unavailable, refresh first page only"
            )
            refreshFirstPageAfterZoomMainUnavailable()
        }
    }

    /** 缩放目标离会：移除其画面与 stream，并清理语音激励记录 */
    private fun onZoomTargetUserLeftRemove(viewInstance: ViewInstance) {
        // Pages are not refilled here. The stream, any leftover avatar and the speaker records are
        // cleared, so the user cannot come back as a main or float.
        if (viewInstance.isVideo) {
            userStreamMap.remove(viewInstance.userId, viewInstance.groupId)
        }
        viewInstanceList.remove(viewInstance)
        leftViewInstanceList.remove(viewInstance)
        removeZoomTargetStaleAvatar(viewInstance.userId)
        removeInstanceFromPagesQuietly(viewInstance)
        if (inspireInstance?.userId == viewInstance.userId) {
            inspireInstance = null
        }
        inspireInstanceList = inspireInstanceList.filterNot {
            it.userId == viewInstance.userId
        }
    }

    /** 刷新缩放主页：优先无缝更新，否则重建第一页 */
    private fun refreshZoomForAllMainPage(viewInstance: ViewInstance? = null) {
        // Falls back to a full first-page rebuild only when the in-place redraw fails and either a
        // zoom instance exists or one was passed in.
        if (!isZoomForAllActive()) return
        if (updateZoomForAllMainScreenSeamlessly(viewInstance)) {
            return
        }
        if (getZoomForAllInstance() == null && viewInstance == null) {
            LogUtil.w(TAG, "refreshZoomForAllMainPage: zoom instance not ready")
            return
        }
        rebuildFirstPageForZoomForAll("refreshZoomForAllMainPage")
    }

    /** 缩放主画面不可用时刷新第一页 */
    private fun refreshFirstPageAfterZoomMainUnavailable() {
        // With no pages, the first page is rebuilt. With a pool share, the share becomes the main
        // with a float, without an external sync. With no share, a home page is built with the
        // speaker as the preferred main. The paths with pages end by ensuring a float and syncing
        // while frozen.
        if (viewPageList.isEmpty()) {
            rebuildFirstPageForZoomForAll("refreshFirstPageAfterZoomMainUnavailable.empty")
            ensureFirstPageFloatWindow()
            return
        }
        if (viewInstanceList.containShare()) {
            val shareInstance = viewInstanceList.getShareInstance()
            if (shareInstance != null) {
                val floatFallback = pickFloatInstanceExcludingMain(
                    shareInstance,
                    buildNormalShareFloatCandidates()
                )
                applyFirstScreenLayout(
                    viewPageList.first(),
                    shareInstance,
                    floatFallback,
                    setExternalFloat = false
                )
            } else {
                updateHomePage()
            }
        } else {
            updateHomePage(inspireInstance?.let { resolveInspireViewInstance(it) })
        }
        ensureFirstPageFloatWindow()
        syncPreAlviVanViewIfNeeded("refreshFirstPageAfterZoomMainUnavailable")
    }

    /** 从所有页移除画面并刷新布局，不触发补位 */
    private fun removeInstanceFromPagesQuietly(viewInstance: ViewInstance) {
        // Removes the instance from every page, recomputing the layout only where it was found.
        // Nothing is refilled and no page is dropped.
        viewPageList.forEach { page ->
            if (page.getMediaList().remove(viewInstance)) {
                page.layout = resolveLayoutType(page)
            }
        }
    }

    /** 从所在页移除画面，并对每个受影响的页执行 block 后刷新布局 */
    private fun removeInstanceInPage(
        viewInstance: ViewInstance,
        block: ((ViewInstance, ViewPage) -> Unit)?
    ) {
        // Iterates over a copy of viewPageList, because block may remove and re-add pages (the
        // share and home rebuilds). block receives the removed instance and the page it left, and
        // that page's layout is recomputed afterwards.
        val pages = ArrayList<ViewPage>()
        pages.addAll(viewPageList)
        if (pages.isNotEmpty()) {
            for (page in pages) {
                if (page.getMediaList().contains(viewInstance)) {
                    val index = page.getMediaList().indexOf(viewInstance)
                    val removed = page.getMediaList().removeAt(index)
                    block?.invoke(removed, page)
                    page.layout = resolveLayoutType(page)
                }
            }
        }
    }

    /**
     * Entry point for additions. A known instance only updates priority, score and pool order, and
     * refreshes the zoom page if it is the target. A new zoom target records its stream, drops
     * stale avatars and refreshes the zoom page. Anything else is routed by share, video or
     * avatar, and the external float is then synced while frozen.
     */
    fun onViewInstanceAdd(viewInstance: ViewInstance, pos: String) {
        LogUtil.d(TAG, "onViewInstanceAdd::pos=$pos")
        if (viewInstanceList.contains(viewInstance)) {
            // The lookup by equality returns the stored instance, so the incoming priority is
            // copied onto the object the pages hold.
            val lastInstance = viewInstanceList.firstOrNull { it == viewInstance }
            if (lastInstance != null && viewInstance.priority != null) {
                lastInstance.priority = viewInstance.priority
                lastInstance.updateScore()
                ViewInstanceList.sortList(viewInstanceList)
                if (isZoomForAllTarget(lastInstance)) {
                    refreshZoomForAllMainPage(lastInstance)
                }
            }
            LogUtil.i(TAG, "has contain this instance")
            return
        }
        if (isZoomForAllTarget(viewInstance)) {
            if (viewInstance.isVideo) {
                userStreamMap.set(viewInstance.userId, viewInstance.groupId)
                // Once the target has video, its leftover avatar is removed, so the main view and
                // the pool do not both hold the user.
                removeZoomTargetStaleAvatar(viewInstance.userId)
            }
            if (!viewInstanceList.contains(viewInstance)) {
                viewInstanceList.add(viewInstance)
            }
            refreshZoomForAllMainPage(viewInstance)
            return
        }
        if (viewInstance.isShare) {
            onShareInstanceAdd(viewInstance)
            // 缩放用户期间不把共享上报为外部浮窗画面
            if (frozenForPreAlviVan) {
                syncPreAlviVanView()
            } else if (!shouldSkipShareAsExternalFloat()) {
                setFloatViewInstance(viewInstance, "onShareInstanceAdd")
            }
        } else if (viewInstance.isVideo) {
            onVideoInstanceAdd(viewInstance)
        } else {
            onAvatarInstanceAdd(viewInstance)
        }
        syncPreAlviVanViewIfNeeded("onViewInstanceAdd")
    }

    /** 缩放用户时，新增共享不作为外部浮窗画面 */
    private fun shouldSkipShareAsExternalFloat(): Boolean {
        // Returns true only when zoom-for-all is active and the zoom targets a user (type 1).
        val zoomInfo = getZoomForAllInfo() ?: return false
        return isZoomForAllActive() && zoomInfo.type == 1
    }

    /**
     * Delegates to syncPreAlviVanView, which reads viewPageList's first page itself.
     */
    private fun syncFirstPageFloatView(firstPage: ViewPage) {
        syncPreAlviVanView()
    }

    /**
     * Acts only with showVideoCloseAttendee on and the user still known. A copy of type 7, with
     * groupId set to userId, is put on the page, added to the pool, and the page is resorted.
     */
    internal fun handleVideoToAvatar(instance: ViewInstance, viewPage: ViewPage) {
        if (initializer?.showVideoCloseAttendee == true) {
            val user = initializer?.getUser(instance.userId)
            if (user == null || user.userId <= 0) {
                LogUtil.i(
                    TAG,
                    "handleVideoToAvatar skipped: user left, userId=${instance.userId}"
                )
                return
            }
            val newInstance = ViewInstance.copy(instance, 18)
            newInstance.type = 7
            newInstance.groupId = instance.userId
            // Removing before adding leaves a single copy on the page when an equal entry was
            // already there.
            viewPage.getMediaList().remove(newInstance)
            viewPage.getMediaList().add(newInstance)
            viewInstanceList.add(newInstance)
            ViewInstanceList.sortList(viewPage.getMediaList())
        }
    }

    /**
     * Returns the first candidate in list order that is non-null, still valid and not the same
     * member as main, or null when none qualifies.
     */
    private fun pickFloatInstanceExcludingMain(
        main: ViewInstance,
        candidates: List<ViewInstance?>
    ): ViewInstance? {
        for (candidate in candidates) {
            if (candidate == null || !isFloatCandidateValid(candidate)) continue
            if (isDuplicateOnFirstScreen(main, candidate)) continue
            return candidate
        }
        return null
    }

    /** 缩放时的浮窗：优先取非主画面的语音激励成员，否则按主页候选选取 */
    private fun pickZoomFloatForVoiceInspire(main: ViewInstance): ViewInstance? {
        // Speakers are tried in list order, and only the ones that fail to resolve or match main
        // are skipped. With no usable speaker, the home candidates are used.
        for (rawInspire in inspireInstanceList) {
            val inspire = resolveInspireViewInstance(rawInspire) ?: continue
            if (isDuplicateOnFirstScreen(main, inspire)) continue
            return inspire
        }
        return pickFloatInstanceExcludingMain(main, buildNormalHomeFloatCandidates())
    }

    /** 缩放主页浮窗：按缩放主页候选选取，跳过与 main 重复的实例 */
    private fun pickZoomHomeFloatInstance(main: ViewInstance): ViewInstance? {
        return pickFloatInstanceExcludingMain(main, buildZoomHomeFloatCandidates())
    }

    /** 移除该用户遗留的头像画面 */
    private fun removeZoomTargetStaleAvatar(userId: Long) {
        // Clears every avatar of this user from both the pool and the left list. Pages are handled
        // by the caller.
        val byManager = viewInstanceList.filter { it.userId == userId && it.isAvatar }
        if (byManager.isNotEmpty()) {
            viewInstanceList.removeAll(byManager)
        }
        val byStore = leftViewInstanceList.filter { it.userId == userId && it.isAvatar }
        if (byStore.isNotEmpty()) {
            leftViewInstanceList.removeAll(byStore)
        }
    }

    /**
     * Removes from the given list every avatar whose user also has a non-share video with a
     * positive userId in the pool. Example: when the pool holds user 3's video and the list holds
     * user 3's avatar, the avatar goes.
     */
    private fun removeStaleAvatarDuplicates(list: ViewInstanceList) {
        val videoUserIds = viewInstanceList
            .filter { it.isVideo && !it.isShare && it.userId > 0 }
            .map { it.userId }
            .toSet()
        if (videoUserIds.isEmpty()) return
        val toRemove = list.filter { it.isAvatar && it.userId in videoUserIds }
        if (toRemove.isNotEmpty()) {
            list.removeAll(toRemove)
        }
    }

    /**
     * Type 1 removes every non-share entry of the zoomed user. Type 2 removes the share whose
     * groupId equals streamId. Missing or non-positive ids change nothing.
     */
    private fun excludeZoomedUserFromLeftList() {
        val zoomInfo = getZoomForAllInfo() ?: return
        when (zoomInfo.type) {
            1 -> {
                val zoomUserId = zoomInfo.userId ?: return
                if (zoomUserId <= 0) return
                val toRemove = leftViewInstanceList.filter {
                    it.userId == zoomUserId && !it.isShare
                }
                if (toRemove.isNotEmpty()) {
                    leftViewInstanceList.removeAll(toRemove)
                }
            }
            2 -> {
                val zoomGroupId = zoomInfo.streamId ?: return
                if (zoomGroupId <= 0) return
                val toRemove = leftViewInstanceList.filter {
                    it.isShare && it.groupId == zoomGroupId
                }
                if (toRemove.isNotEmpty()) {
                    leftViewInstanceList.removeAll(toRemove)
                }
            }
        }
    }

    private fun filterAssignableInstances(instances: List<ViewInstance>): List<ViewInstance> {
        // Instances of type -3 are never returned to the left list when a page is cleared or
        // reconciled.
        return instances.filter { it.type != -3 }
    }

    fun isFirstPageLayout(viewPage: ViewPage): Boolean {
        // With no pages, any page counts as the first, so a page being built is laid out as a
        // first page.
        if (viewPageList.isEmpty()) {
            return true
        }
        return viewPage === viewPageList.first()
    }

    /**
     * The first page uses the first-page layout. A page not in the list is treated as being at the
     * last index. Index 2 and later get the average-6 layout. Index 1 gets the later-page layout,
     * with the last flag set only when estimateTotalPageCount is 2. Example: pages [home, p1] and
     * an empty left list give a total of 2, so p1 gets the flag.
     */
    fun resolveLayoutType(viewPage: ViewPage): Int {
        if (isFirstPageLayout(viewPage)) {
            return ViewPageHelper.calculateLayoutType(viewPage, true, false)
        }
        val index = viewPageList.indexOf(viewPage).let {
            if (it >= 0) it else (viewPageList.size - 1).coerceAtLeast(0)
        }
        return if (index >= 2) {
            ViewPageHelper.applyAverage6Layout(viewPage)
        } else {
            ViewPageHelper.calculateLayoutType(
                viewPage,
                false,
                false,
                estimateTotalPageCount() == 2 && index == 1
            )
        }
    }

    fun isFrozenForPreAlviVan(): Boolean = frozenForPreAlviVan

    /**
     * Prefers the zoom main. Otherwise uses the first page's current main (index 1 when a layout-7
     * page is reversed), and does nothing when no page exists. It does not check the frozen flag
     * itself.
     */
    fun syncPreAlviVanView() {
        val preMeetingMain = resolvePreAlviVanMainInstance()
        if (preMeetingMain != null) {
            setFloatViewInstance(preMeetingMain, "syncPreAlviVanView")
            return
        }
        val firstPage = viewPageList.firstOrNull() ?: return
        resolveFirstPageMainInstance(firstPage)?.let { main ->
            setFloatViewInstance(main, "syncPreAlviVanView")
        }
    }

    fun syncPreAlviVanViewIfNeeded(pos: String) {
        if (!frozenForPreAlviVan) return
        LogUtil.i(TAG, "syncPreAlviVanViewIfNeeded::pos=$pos")
        syncPreAlviVanView()
    }

    /** 预会议浮窗期间缩放的主画面 */
    private fun resolvePreAlviVanMainInstance(): ViewInstance? {
        // The type 1 fallback builds a video or avatar for any known user, even when
        // canAvatarEnterPool would refuse, unlike getZoomForAllVideoInstance alone.
        if (!isZoomForAllActive()) return null
        val zoomInfo = getZoomForAllInfo() ?: return null
        return when (zoomInfo.type) {
            2 -> getZoomForAllInstance()
            1 -> {
                val userId = zoomInfo.userId ?: return null
                if (userId <= 0) return null
                getZoomForAllVideoInstance(userId)
                    ?: initializer?.getUser(userId)?.takeIf { it.userId > 0 }?.let { user ->
                        val streamId = userStreamMap.get(userId)?.firstOrNull()
                        if (streamId != null && streamId > 0) {
                            ViewInstance.newVideoInstance(user, streamId)
                        } else {
                            ViewInstance.newAvatarViewInstance(user)
                        }
                    }
            }
            else -> null
        }
    }

    /** 录制页使用的缩放画面（仅缩放用户时） */
    private fun resolveRecordZoomInstance(): ViewInstance? {
        // Applies only to a user zoom. A video whose user has isVideoShare false becomes a new
        // avatar when ConfigService shows attendees without video, and null otherwise. A video
        // with no known user is kept. An avatar or data avatar is kept only under that setting.
        if (!isZoomForAllActive()) return null
        val zoomInfo = getZoomForAllInfo() ?: return null
        if (zoomInfo.type != 1) return null
        val zoomInstance = getZoomForAllInstance() ?: return null
        val showVideoSetting = ConfigService.isShowVideoCloseAttendee()
        return when {
            zoomInstance.isVideo -> {
                val user = zoomInstance.user
                    ?: initializer?.getUser(zoomInstance.userId)
                if (user != null && !user.isVideoShare) {
                    if (showVideoSetting) ViewInstance.newAvatarViewInstance(user) else null
                } else {
                    zoomInstance
                }
            }
            zoomInstance.isAvatar -> {
                if (showVideoSetting) zoomInstance else null
            }
            zoomInstance.isDataAvatar -> {
                if (showVideoSetting) zoomInstance else null
            }
            else -> null
        }
    }

    /**
     * A null user counts as a common video.
     */
    private fun isCommonVideo(viewInstance: ViewInstance): Boolean {
        // 普通视频流：无发言与置顶权重项
        viewInstance.user?.run {
            return !(isRoleMainSpeaker || isRoleMaster || isMySelf || isJointHost || isInviteSpeaking() || topIndex > 0)
        }
        return true
    }

    private fun isZoomForAllActive(): Boolean {
        // Also counts as active when the stored info is of the share type, even if the service
        // reports zoom as inactive.
        return zoomForAllService.isZoomForAllActive() ||
            zoomForAllService.zoomForAllInfo?.isShareType() == true
    }

    /**
     * True when the page holds the zoomed user's non-share view (type 1) or the zoomed share (type
     * 2), and false when zoom is inactive.
     */
    private fun isZoomForAllMainPage(viewPage: ViewPage): Boolean {
        if (!isZoomForAllActive()) return false
        val zoomInfo = getZoomForAllInfo() ?: return false
        return when (zoomInfo.type) {
            1 -> {
                val zoomUserId = zoomInfo.userId ?: return false
                viewPage.getMediaList().any { it.userId == zoomUserId && !it.isShare }
            }
            2 -> {
                val zoomGroupId = zoomInfo.streamId ?: return false
                viewPage.getMediaList().any { it.isShare && it.groupId == zoomGroupId }
            }
            else -> false
        }
    }

    private fun isZoomForAllTarget(instance: ViewInstance): Boolean {
        val zoomInfo = getZoomForAllInfo() ?: return false
        return when (zoomInfo.type) {
            1 -> instance.userId == (zoomInfo.userId ?: 0L) && !instance.isShare
            2 -> instance.isShare && instance.groupId == (zoomInfo.streamId ?: 0L)
            else -> false
        }
    }

    private fun isVoiceInspireUser(userId: Long): Boolean {
        if (userId <= 0) return false
        // Checks the single inspire instance first, then the full speaker list.
        inspireInstance?.let { if (it.userId == userId) return true }
        return inspireInstanceList.any { it.userId == userId }
    }

    private fun isZoomedUser(instance: ViewInstance): Boolean {
        return isZoomForAllTarget(instance)
    }

    private fun isZoomTargetStillInMeeting(userId: Long): Boolean {
        // Presence means initializer.getUser returns a non-null user, whatever its userId.
        return initializer?.getUser(userId) != null
    }

    /**
     * On a share page under a zoom main, the instance is only queued, and only if it is a video or
     * invite. On any other share page, the page becomes share plus this instance (capacity 2,
     * layout 7). On a home page, updateHomePageWithViewPage chooses the main and float itself. On
     * any other page, the instance is moved to the end and the page sorted, with a force-layout
     * page keeping its first real entry in front.
     */
    private fun insert2Page(viewInstance: ViewInstance, viewPage: ViewPage) {
        LogUtil.i(TAG, "insert2Page(2)")
        if (viewPage.containsShare()) {
            if (isZoomForAllMainPage(viewPage)) {
                if (viewInstance.isVideo || viewInstance.isInvite) {
                    leftViewInstanceList.add(viewInstance)
                }
                return
            }
            viewInstanceList.getShareInstance()?.let { shareInstance ->
                viewPage.getMediaList().clear()
                viewPage.getMediaList().add(shareInstance)
                viewPage.getMediaList().add(viewInstance)
                viewPage.capacity = 2
                viewPage.layout = 7

                // The instance is also queued, so it can return to a later page when the share
                // page's float is replaced.
                if (viewInstance.isVideo || viewInstance.isInvite) {
                    leftViewInstanceList.add(viewInstance)
                }
            }
        } else if (viewPage.isHome) {
            updateHomePageWithViewPage(viewPage)
        } else {
            // Removing before adding keeps a single entry if the instance was already on the page.
            viewPage.getMediaList().remove(viewInstance)
            viewPage.getMediaList().add(viewInstance)
            val forceMain = if (viewPage.isForceLayout) viewPage.getRealMediaList().firstOrNull() else null
            if (forceMain != null) {
                // 强制布局时首个画面保持在最前
                viewPage.getMediaList().remove(forceMain)
                viewPage.getMediaList()
                    .let { list -> ViewInstanceList.sortList(list) }
                viewPage.getMediaList().add(0, forceMain)
            } else {
                viewPage.getMediaList()
                    .let { ViewInstanceList.sortList(it) }
            }
            viewPage.layout = resolveLayoutType(viewPage)
        }
    }

    /**
     * Adds the instance to the pool once, then tries the last page. If it is refused and sorts
     * after that page's last entry, it waits in the left list. Otherwise getInsertPage picks a
     * page. If that is the last page and it now exceeds its capacity (4 under force layout), the
     * entries past capacity move to the left list. Example: capacity 6 with 7 real entries keeps
     * the first 6 and queues the 7th.
     */
    internal fun insert2Page(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "insert2Page")
        // The pool check makes repeated calls for the same instance do nothing, including the page
        // placement.
        if (viewInstanceList.contains(viewInstance)) {
            return
        }
        viewInstanceList.add(viewInstance)
        if (viewPageList.isNotEmpty()) {

            val lastPage = viewPageList.last()
            if (canInsert2Page(viewInstance, lastPage)) {
                LogUtil.i(TAG, "插入到当前页")
                insert2Page(viewInstance, lastPage)
            } else if (lastPage.getMediaList().isNotEmpty()) {
                val lastMedia = lastPage.getMediaList().last()
                val insertStatus = ViewInstanceComparator.compareInstance(lastMedia, viewInstance)
                if (insertStatus < 0) {
                    leftViewInstanceList.add(viewInstance)
                    LogUtil.i(TAG, "放入待分配列表")
                } else {
                    //查找可插入的页
                    val insertPage = getInsertPage(viewInstance)
                    if (insertPage != null) {
                        insert2Page(viewInstance, insertPage)
                        if (insertPage == lastPage) {
                            val capacity = if (insertPage.isForceLayout) {
                                4
                            } else {
                                insertPage.capacity
                            }
                            if (insertPage.getRealMediaList().size > capacity) {
                                //将超出本页的子画面放入待分配列表
                                val keepMediaList =
                                    insertPage.getMediaList()
                                        .subList(0, capacity).toMutableList()
                                // keepMediaList is removed first, so only the overflow is queued;
                                // the page is then refilled with keepMediaList.
                                insertPage.getMediaList().removeAll(keepMediaList)
                                leftViewInstanceList.addAll(filterAssignableInstances(insertPage.getMediaList()))
                                //本页只保留 keepMediaList 中的画面
                                insertPage.getMediaList().clear()
                                insertPage.getMediaList().addAll(keepMediaList)
                                if (!insertPage.isForceLayout) {
                                    ViewInstanceList.sortList(insertPage.getMediaList())
                                }
                            }
                        }
                    } else {
                        leftViewInstanceList.add(viewInstance)
                    }
                }
            } else {
                LogUtil.i(TAG, "current page is empty")
            }
        } else {
            LogUtil.i(TAG, "view page list is empty")
        }
    }

    fun loadPrevPage() {
        // Drops the last two pages, returning their entries to the left list (only the share, for
        // a share page). It then generates one page and recomputes the left list from the pool
        // minus what the pages show. Example: [home, p1] loses both pages, and generateViewPage
        // builds a new home page because the list is empty.
        if (viewPageList.size > 1) {
            val currentPage = viewPageList.last()
            val previousPage = viewPageList[viewPageList.size - 2]
            if (previousPage.containsShare()) {
                viewInstanceList.getShareInstance()?.let {
                    leftViewInstanceList.add(it)
                }
            } else {
                leftViewInstanceList.addAll(filterAssignableInstances(previousPage.getMediaList()))
            }
            leftViewInstanceList.addAll(filterAssignableInstances(currentPage.getMediaList()))
            viewPageList.removeAt(viewPageList.size - 1)
            viewPageList.removeAt(viewPageList.size - 1)
            reconcileLeftListAfterFirstPageRebuild(generateViewPage(2))
        }
    }

    fun canLoadNextPage(): Boolean {
        // With a home page, at most 2 users and at most 2 pool videos, there is no next page. In
        // every other case, a next page exists when the left list is not empty.
        if (containHomePage()) {
            val userList = initializer?.currentUserList ?: mutableListOf()
            if (userList.size <= NEXT_PAGE_MIN_SIZE
                && viewInstanceList.filter { it.isVideo }.size <= NEXT_PAGE_MIN_SIZE
            ) {
                return false
            }
            return leftViewInstanceList.isNotEmpty()
        } else {
            return leftViewInstanceList.isNotEmpty()
        }
    }

    fun canLoadPrevPage(): Boolean {
        return viewPageList.size > 1

    }

    fun containHomePage(): Boolean {
        return viewPageList.find { it.isHome } != null
    }

    fun restoreFirstPageAfterZoomForAllCancelled() {
        LogUtil.i(TAG, "restoreFirstPageAfterZoomForAllCancelled")
        // All other pages are discarded. The left list is refilled with the whole pool, apart from
        // placeholders and stale avatars, including what a new share or home first page shows.
        if (viewPageList.isEmpty()) return
        // 重建前先清掉与视频并存的头像画面
        removeStaleAvatarDuplicates(viewInstanceList)
        // A share gives a share page, a home page gives a new home page, and otherwise the first 6
        // pool entries are sorted into a plain page.
        val newFirst = when {
            // 有共享时重建共享页
            viewInstanceList.containShare() -> generateSharePage()
            containHomePage() || viewPageList.first().isHome -> generateHomePage(6)
            else -> {
                // 非主页：直接用当前画面重建第一页
                ViewPage.createEmptyPage().apply {
                    if (viewInstanceList.isNotEmpty()) {
                        val fullMedia = viewInstanceList.take(PAGE_MAX_SIZE).toMutableList()
                        ViewInstanceList.sortList(fullMedia)
                        getMediaList().addAll(fullMedia)
                        layout = resolveLayoutType(this)
                    }
                }
            }
        }
        viewPageList.clear()
        viewPageList.add(newFirst)
        // 重新计算待分配列表
        leftViewInstanceList.clear()
        leftViewInstanceList.addAll(viewInstanceList)
        leftViewInstanceList.removePlaceholders()
        removeStaleAvatarDuplicates(leftViewInstanceList)
        // This clears and refills the left list again, and removes the new first page's entries
        // only when it is neither a home nor a share page.
        reconcileLeftListAfterFirstPageRebuild(newFirst)
        LogUtil.i(
            TAG,
            "restoreFirstPageAfterZoomForAllCancelled: leftSize=${leftViewInstanceList.size}, " +
                "totalSize=${viewInstanceList.size}, homeSize=${newFirst.getMediaList().size}"
        )
        newFirst.layout = resolveLayoutType(newFirst)
        // The external float follows the rebuilt first page, or the zoom main if zoom is still
        // reported active.
        syncFirstPageFloatView(newFirst)
    }

    /**
     * Builds a separate page of copies for recording. It starts with the zoom user plus share, the
     * share only, the zoom user only, or nothing, then adds videos of other users until count
     * reaches maxCount. Example: share only sets count 1 with a maximum of 5, so 4 videos join for
     * 5 entries in all. With no share and no user zoom, up to 6 videos fill the page.
     */
    fun buildRecordViewPage(): ViewPage {
        val mediaList = ArrayList<ViewInstance>()
        val shareInstance = getShareInstance()
        val zoomInfo = getZoomForAllInfo()
        val zoomInstance = resolveRecordZoomInstance()
        // 已占用的画面数与本页最多画面数
        var count = 2
        var maxCount = 5
        if (zoomInstance != null && zoomInfo?.type == 1 && shareInstance != null) {
            mediaList.add(ViewInstance.copy(zoomInstance, 1))
            mediaList.add(ViewInstance.copy(shareInstance, 2))
        } else if (shareInstance != null) {
            mediaList.add(ViewInstance.copy(shareInstance, 2))
            count = 1
        } else if (zoomInstance == null || zoomInfo == null || zoomInfo.type != 1) {
            count = 0
            maxCount = 6
        } else {
            mediaList.add(ViewInstance.copy(zoomInstance, 1))
            count = 1
        }
        val usedUserIds = LinkedHashSet<Long>()
        for (instance in mediaList) {
            // Share copies do not block the sharing user's own video from joining.
            if (!instance.isShare) {
                usedUserIds.add(instance.userId)
            }
        }
        // 用其他成员的视频补齐
        for (instance in viewInstanceList) {
            if (!instance.isVideo || usedUserIds.contains(instance.userId)) {
                continue
            }
            mediaList.add(ViewInstance.copy(instance, 3))
            count++
            usedUserIds.add(instance.userId)
            if (count >= maxCount) {
                break
            }
        }
        return ViewPage().apply {
            setMediaList(mediaList)
        }
    }

    fun containDocumentInstance() = viewInstanceList.containDocumentShare()

    fun containShareInstance() = viewInstanceList.containShare()

    fun containWhiteboardInstance() = viewInstanceList.containWhiteboardShare()

    fun disableForceLayout(viewInstance: ViewInstance) {
        // Acts only when the last page holds the instance: viewMode becomes 2, the whole page
        // returns to the left list, and a new page is generated from it.
        LogUtil.i(TAG, "disableForceLayout")
        if (viewPageList.isNotEmpty()) {
            val lastPage = viewPageList.last()
            if (lastPage.getMediaList().contains(viewInstance)) {
                viewInstance.viewMode = 2
                leftViewInstanceList.addAll(filterAssignableInstances(lastPage.getMediaList()))
                viewPageList.removeAt(viewPageList.size - 1)
                generateViewPage(6)
            }
        }
    }

    fun enableForceLayout(viewInstance: ViewInstance) {
        // Acts only when the last page holds the instance. The instance goes first, followed by
        // the other entries among the first min(4, real count), minus the one at the cut-off
        // index, sorted, and the rest return to the left list. Example: 6 entries with the
        // instance at index 5 keeps entries 0 to 2 behind it and queues 2.
        LogUtil.i(TAG, "enableForceLayout")
        if (viewPageList.isNotEmpty()) {
            val lastPage = viewPageList.last()
            if (lastPage.getMediaList().contains(viewInstance)) {
                viewInstance.viewMode = 4
                lastPage.layout = 9
                lastPage.capacity = 3
                val capacity = minOf(4, lastPage.getRealMediaList().size)
                val keepMedia = lastPage.getMediaList().subList(0, capacity).toMutableList()
                keepMedia.remove(viewInstance)
                if (keepMedia.size == capacity) {
                    keepMedia.removeAt(capacity - 1)
                }
                // Force layout is on only when at least one other entry stays beside the instance.
                lastPage.isForceLayout = keepMedia.isNotEmpty()
                ViewInstanceList.sortList(keepMedia)
                keepMedia.add(0, viewInstance)
                lastPage.getMediaList().removeAll(keepMedia)
                leftViewInstanceList.addAll(filterAssignableInstances(lastPage.getMediaList()))
                lastPage.getMediaList().clear()
                lastPage.getMediaList().addAll(keepMedia)
            }
        }
    }

    /** 确保第一页有主画面+浮窗：不足两个画面时重建第一页 */
    fun ensureFirstPageFloatWindow() {
        // With two or more views, only the external float is synced. An empty page, or a plain
        // page outside zoom, is left alone. Otherwise a share or home page is rebuilt and swapped
        // in, but only when the rebuild has both a main and a float.
        if (viewPageList.isEmpty()) return
        val firstPage = viewPageList.first()
        if (firstPage.getMediaList().size >= 2) {
            syncFirstPageFloatView(firstPage)
            return
        }
        if (firstPage.getMediaList().isEmpty()) return
        if (!firstPage.containsShare() && !firstPage.isHome && !isZoomForAllActive()) return

        LogUtil.i(
            TAG,
            "ensureFirstPageFloatWindow: rebuild first page, currentSize=${firstPage.getMediaList().size}"
        )
        val rebuilt = if (viewInstanceList.containShare()) {
            generateSharePage()
        } else {
            generateHomePage(7)
        }
        if (rebuilt.getMediaList().size < 2) return
        if (viewPageList.size == 1) {
            viewPageList[0] = rebuilt
        } else {
            // With more pages, the left list is reconciled against the rebuilt page before the
            // swap.
            reconcileLeftListAfterFirstPageRebuild(rebuilt)
            viewPageList[0] = rebuilt
        }
        rebuilt.layout = resolveLayoutType(rebuilt)
        syncFirstPageFloatView(rebuilt)
    }

    /** 预会议浮窗期间冻结 */
    fun freezeForPreAlviVan() {
        // Only sets the flag. Later layout changes then call syncPreAlviVanView.
        frozenForPreAlviVan = true
        LogUtil.i(TAG, "freezeForPreAlviVan")
    }

    fun unfreezeAfterPreAlviVan() {
        frozenForPreAlviVan = false
        LogUtil.i(TAG, "unfreezeAfterPreAlviVan")
    }

    /**
     * Returns an empty page that is not added when the left list is empty. Otherwise it builds a
     * share page when the left list holds a share, a home page when no pages exist, or a normal
     * page. The page is appended and laid out, and a new first page may then gain a float.
     */
    fun generateViewPage(pos: Int): ViewPage {
        LogUtil.d(TAG, "generateViewPage::pos=${pos}")
        if (leftViewInstanceList.isEmpty()) {
            LogUtil.i(TAG, "leftViewInstanceList is empty")
            return ViewPage.createEmptyPage()
        }

        val newViewPage =
            if (leftViewInstanceList.containShare()) {
                generateSharePage()
            } else if (viewPageList.isEmpty()) {
                generateHomePage(2)
            } else {
                generateNormalPage()
            }

        viewPageList.add(newViewPage)
        newViewPage.layout = resolveLayoutType(newViewPage)
        if (viewPageList.size == 1) {
            ensureFirstPageFloatWindow()
        }
        return newViewPage
    }

    /**
     * Generates the first page on demand when no pages exist but entries are waiting. The last
     * page's layout is recomputed on every read.
     */
    val currentPage: ViewPage
        get() {
            if (viewPageList.isEmpty()) {
                if (leftViewInstanceList.isEmpty()) {
                    LogUtil.i(TAG, "viewPageList is empty")
                    return ViewPage.createEmptyPage()
                } else {
                    generateViewPage(1)
                }
            }
            return viewPageList.last().also {
                it.layout = resolveLayoutType(it)
            }
        }

    val currentPageIndex: Int
        get() = viewPageList.size - 1

    /**
     * Copies the last page with its home flag. With no pages, it returns an empty page paired with
     * index 0.
     */
    fun captureCurrentPageSnapshot(): Pair<ViewPage, Int> {
        if (viewPageList.isEmpty()) {
            return Pair(ViewPage.createEmptyPage(), 0)
        }
        val index = viewPageList.size - 1
        val source = viewPageList[index]
        val copied = ViewPage.copy(source).apply {
            setIsHome(source.isHome)
        }
        LogUtil.i(
            TAG,
            "captureCurrentPageSnapshot: index=$index, layout=${copied.layout}, " +
                "reverse=${copied.isReverse}, size=${copied.getMediaList().size}"
        )
        return Pair(copied, index)
    }

    /**
     * Clamps the index into range (5 with 3 pages gives 2). The page's entries are replaced with
     * copies of the snapshot's, and its layout, reverse, capacity, force-layout and home flags are
     * restored. The left list is not changed.
     */
    fun restoreFromPreAlviVanSnapshot(snapshot: ViewPage, pageIndex: Int) {
        if (viewPageList.isEmpty() || snapshot.getMediaList().isEmpty()) {
            LogUtil.w(TAG, "restoreFromPreAlviVanSnapshot skipped, empty page")
            return
        }
        val safeIndex = pageIndex.coerceIn(0, viewPageList.size - 1)
        val targetPage = viewPageList[safeIndex]
        targetPage.getMediaList().clear()
        snapshot.getMediaList().forEach { instance ->
            targetPage.getMediaList().add(
                ViewInstance.copy(instance, 12)
            )
        }
        targetPage.layout = snapshot.layout
        targetPage.isReverse = snapshot.isReverse
        targetPage.capacity = snapshot.capacity
        targetPage.isForceLayout = snapshot.isForceLayout
        targetPage.setIsHome(snapshot.isHome)
        LogUtil.i(
            TAG,
            "restoreFromPreAlviVanSnapshot: index=$safeIndex, layout=${targetPage.layout}, " +
                "reverse=${targetPage.isReverse}, size=${targetPage.getMediaList().size}"
        )
    }

    fun getShareInstance(): ViewInstance? {
        return if (containShareInstance()) {
            return viewInstanceList.getShareInstance()
        } else null
    }

    /** 第一页当前主画面（主副互换时取第二个） */
    private fun resolveFirstPageMainInstance(firstPage: ViewPage): ViewInstance? {
        // The second view counts as the main only for a reversed layout-7 page with at least two
        // views.
        if (firstPage.getMediaList().isEmpty()) return null
        return if (firstPage.layout == 7 && firstPage.getMediaList().size >= 2 && firstPage.isReverse) {
            firstPage.getMediaList()[1]
        } else {
            firstPage.getMediaList()[0]
        }
    }

    /** 按成员当前状态解析语音激励画面：已有视频/头像优先，否则按 stream 或头像新建 */
    private fun resolveInspireViewInstance(source: ViewInstance): ViewInstance? {
        // Gives null for a userId of 0 or less, or for an unknown user. A newly built video or
        // avatar is not added to the pool, and a new avatar gets extendType 1.
        val userId = source.userId
        if (userId <= 0) return null
        val user = initializer?.getUser(userId) ?: return null
        if (user.userId <= 0) return null
        viewInstanceList.firstOrNull { it.userId == userId && it.isVideo }?.let { return it }
        viewInstanceList.firstOrNull { it.userId == userId && it.isAvatar }?.let { return it }
        val streamId = userStreamMap.get(userId)?.firstOrNull()
        if (streamId != null && streamId > 0) {
            return ViewInstance.newVideoInstance(user, streamId)
        }
        return ViewInstance.newAvatarViewInstance(user).apply {
            extendType = 1
        }
    }

    fun getVideoCount(): Int {
        return viewInstanceList.videoCount
    }

    /**
     * Shares are always removed. A video or avatar is kept only when needKeepInspire is true and
     * it sits on a home page that is the last page.
     */
    fun onViewInstanceRemove(
        viewInstance: ViewInstance,
        needKeepInspire: Boolean = false
    ) {
        if (viewInstance.isShare) {
            onShareInstanceRemove(viewInstance)
        } else if (viewInstance.isVideo) {
            if (!isViewInstanceInCurrentHomePage(viewInstance) || !needKeepInspire) {
                onVideoInstanceRemove(viewInstance)
            }
        } else {
            if (!isViewInstanceInCurrentHomePage(viewInstance) || !needKeepInspire) {
                onAvatarInstanceRemove(viewInstance)
            }
        }
        syncPreAlviVanViewIfNeeded("onViewInstanceRemove")
    }

    /**
     * Refills the left list from the pool minus the zoom target and drops every page. Callers
     * generate the pages afterwards.
     */
    fun resetManager() {
        leftViewInstanceList.clear()
        leftViewInstanceList.addAll(viewInstanceList)
        excludeZoomedUserFromLeftList()
        viewPageList.clear()
    }

    /**
     * Clears all state and takes the initial instances from initPage, reporting the first one to
     * the float observer. It then records the video streams, fills both lists, removes avatars
     * that duplicate videos, and builds the first page (a zoom rebuild when zoom is active).
     */
    fun setInstanceInitializer(initializer: ViewInstanceInitializer) {
        LogUtil.i(TAG, "init manager")
        this.initializer = initializer
        viewInstanceList.setInstanceInitializer(initializer)
        leftViewInstanceList.setInstanceInitializer(initializer)
        userStreamMap.clear()
        viewInstanceList.clear()
        leftViewInstanceList.clear()
        viewPageList.clear()

        val list = initializer.initPage(isHandUpUserShowPlaceHolder)
        list.forEach {
            if (it == list.first()) {
                setFloatViewInstance(it, "setInstanceInitializer")
            }
            LogUtil.i(TAG, "initMedia: $it")
        }
        initializer.streams?.forEach {
            if (it != null) {
                // Only video streams are recorded, mapping source id to stream id.
                if (it.streamType == QSStreamType.video) {
                    val userId = it.getSourceId().toLong()
                    val groupId = it.getStreamId().toLong()
                    userStreamMap.set(userId, groupId)
                }
            }
        }
        viewInstanceList.addAll(list)
        leftViewInstanceList.addAll(list)
        removeStaleAvatarDuplicates(viewInstanceList)
        excludeZoomedUserFromLeftList()
        if (isZoomForAllActive()) {
            rebuildFirstPageForZoomForAll("setInstanceInitializer")
        } else {
            generateViewPage(3)
        }
        ensureFirstPageFloatWindow()
    }

    /**
     * Swaps main and float only when there is a single page with layout 7. It is blocked under
     * zoom-for-all, whose pages are never reversed.
     */
    fun switchView() {
        if (isZoomForAllActive()) {
            LogUtil.i(TAG, "switchView blocked: zoom for all is active")
            return
        }
        if (viewPageList.size == 1) {
            viewPageList.first()
                .also {
                    if (it.layout == 7) {
                        it.isReverse = !it.isReverse
                        syncPreAlviVanView()
                    }
                }

        }
    }

    /**
     * Sets the new user object on both lists and on every page entry with that userId, so pages
     * see updated flags without being rebuilt.
     */
    fun updateViewInstance(user: GNetUser) {
        viewInstanceList.updateViewInstance(user)
        leftViewInstanceList.updateViewInstance(user)
        if (viewPageList.isNotEmpty()) {
            for (page in viewPageList) {
                for (instance in page.getMediaList()) {
                    if (instance.userId == user.userId) {
                        instance.user = user
                    }
                }
            }
        }
    }

    private fun updateHomePage(
        homeViewInstance: ViewInstance? = null,
        floatViewInstance: ViewInstance? = null
    ) {
        // Rebuilds the first page in place as a home page. Nothing happens when no pages exist.
        if (viewPageList.isNotEmpty()) {
            viewPageList.first().apply {
                this.getMediaList().clear()
                updateHomePageWithViewPage(this, homeViewInstance, floatViewInstance)
            }
        }

    }

    private fun updateHomePageWithViewPage(
        newViewPage: ViewPage,
        homeViewInstance: ViewInstance? = null,
        floatViewInstance: ViewInstance? = null
    ): ViewPage {
        // Resets the page as a home page with capacity 1 and layout 7. No users leaves it empty, a
        // zoom main gives the zoom layout, and a single user shows the local user alone. Otherwise
        // the main comes from resolveNormalHomeMainInstance and the float from the home
        // candidates, with floatViewInstance tried first.
        newViewPage.setIsHome(true)
        newViewPage.getMediaList().clear()
        newViewPage.capacity = 1
        newViewPage.layout = 7
        val userList = initializer?.currentUserList ?: mutableListOf()
        if (userList.isEmpty()) {
            LogUtil.e(TAG, "user list is empty, show nothing!")
            return newViewPage
        }

        getZoomForAllInstance()?.let { zoomMain ->
            applyFirstScreenLayout(
                newViewPage,
                zoomMain,
                pickZoomHomeFloatInstance(zoomMain)
            )
            excludeZoomedUserFromLeftList()
            return newViewPage
        }

        if (userList.size == 1) {
            getMyInstance()?.let { myInstance ->
                applyFirstScreenLayout(newViewPage, myInstance, null)
            }
            return newViewPage
        }

        val mainInstance = resolveNormalHomeMainInstance(homeViewInstance) ?: run {
            LogUtil.e(TAG, "mainInstance is null, userList error")
            return newViewPage
        }
        val candidates = buildNormalHomeFloatCandidates().let { base ->
            if (floatViewInstance != null) listOf(floatViewInstance) + base else base
        }
        val floatFallback = pickFloatInstanceExcludingMain(mainInstance, candidates)
        applyFirstScreenLayout(
            newViewPage,
            mainInstance,
            floatFallback
        )
        return newViewPage
    }

    /** 常规主页主画面：优先非自己的指定画面、语音激励成员，再取其他视频 */
    private fun resolveNormalHomeMainInstance(preferred: ViewInstance?): ViewInstance? {
        // Resolves the candidate to its pool instance or a new one, and rejects it when it is the
        // local user.
        fun asNonSelfMain(candidate: ViewInstance?): ViewInstance? {
            candidate ?: return null
            val resolved = resolveInspireViewInstance(candidate) ?: candidate
            return resolved.takeUnless { it.isMySelf }
        }

        val showAttendee = initializer?.showVideoCloseAttendee == true
        val preferredNonSelf = asNonSelfMain(preferred)
        if (preferredNonSelf != null) return preferredNonSelf
        // When the preferred main is the local user, the first page keeps its current main instead
        // of switching to another member.
        if (preferred != null) {
            val resolved = resolveInspireViewInstance(preferred) ?: preferred
            if (resolved.isMySelf) {
                viewPageList.firstOrNull()?.let { firstPage ->
                    resolveFirstPageMainInstance(firstPage)?.let { pageMain ->
                        return pageMain
                    }
                }
            }
        }
        val inspireInstances = inspireInstanceList
            .mapNotNull { asNonSelfMain(it) }
            .ifEmpty {
                inspireInstance?.let { asNonSelfMain(it) }?.let { listOf(it) }.orEmpty()
            }
        if (inspireInstances.isNotEmpty()) {
            return inspireInstances.first()
        }
        viewInstanceList.firstOrNull { !it.isMySelf && it.isVideo }?.let { return it }
        // With showVideoCloseAttendee on, any non-share pool entry or a new avatar of another
        // attendee may be the main.
        if (showAttendee) {
            viewInstanceList.firstOrNull { !it.isMySelf && !it.isShare }?.let { return it }
            val attendeeList = initializer?.currentUserList.orEmpty()
            attendeeList.firstOrNull { !it.isMySelf }?.let {
                return ViewInstance.newAvatarViewInstance(it)
            }
        }
        viewInstanceList.firstOrNull { !it.isMySelf && it.isVideo }?.let { return it }
        viewInstanceList.firstOrNull { it.isVideo }?.let { return it }
        // Falls back to the local user when no other member qualifies.
        return getMyInstance()
    }

    private fun updateSharePage(viewInstance: ViewInstance) {
        // Under zoom with a share, the page is only synced while frozen.
        if (isZoomForAllActive() && viewInstanceList.containShare()) {
            if (frozenForPreAlviVan) {
                syncPreAlviVanView()
            }
            return
        }
        if (viewPageList.isNotEmpty()) {
            val sharePage = viewPageList.first()
            if (sharePage.containsShare()) {
                val shareInstance = viewInstanceList.getShareInstance()
                if (shareInstance != null) {
                    // viewInstance is tried first as the float, ahead of the normal candidates,
                    // unless it is already among them.
                    val candidates =
                        buildNormalShareFloatCandidates().toMutableList().apply {
                            if (!contains(viewInstance)) add(0, viewInstance)
                        }
                    val floatFallback = pickFloatInstanceExcludingMain(shareInstance, candidates)
                    applyFirstScreenLayout(
                        sharePage,
                        shareInstance,
                        floatFallback
                    )
                }
            }
        }
    }

    private fun updateHomeInstance(instance: ViewInstance?) {
        LogUtil.i(TAG, "updateHomeInstance: $instance")
        homeInstance = instance
        setFloatViewInstance(instance, "updateHomeInstance")
    }

    /**
     * Redraws the first page in place for a user zoom. preferredInstance is the main if it belongs
     * to the target, and otherwise the target is looked up. A share first page pairs the main with
     * the share as float, and other pages reuse or pick a zoom float. It returns false, with
     * nothing changed, when any check fails.
     */
    private fun updateZoomForAllMainScreenSeamlessly(preferredInstance: ViewInstance? = null): Boolean {
        if (!isZoomForAllActive() || viewPageList.isEmpty()) return false
        val zoomInfo = getZoomForAllInfo() ?: return false
        if (zoomInfo.type != 1) return false
        val zoomUserId = zoomInfo.userId ?: return false
        if (zoomUserId <= 0) return false
        val firstPage = viewPageList.first()
        // The first page must be a zoom main, share or home page, or the redraw is refused.
        if (!isZoomForAllMainPage(firstPage) && !firstPage.containsShare() && !firstPage.isHome) {
            return false
        }
        val main = when {
            preferredInstance?.userId == zoomUserId -> preferredInstance
            else -> getZoomForAllVideoInstance(zoomUserId)
        } ?: return false
        if (firstPage.containsShare()) {
            val shareInstance = resolveShareFloatForZoomVideo()
                ?: firstPage.getMediaList().firstOrNull { it.isShare }
                ?: return false
            applyFirstScreenLayout(firstPage, main, shareInstance, setExternalFloat = false)
        } else {
            val zoomFloat = resolveZoomMainPageFloatInstance(main, firstPage)
            applyFirstScreenLayout(firstPage, main, zoomFloat, setExternalFloat = false)
        }
        excludeZoomedUserFromLeftList()
        if (firstPage.getMediaList().size < 2) {
            ensureFirstPageFloatWindow()
        }
        syncPreAlviVanViewIfNeeded("updateZoomForAllMainScreenSeamlessly")
        LogUtil.i(TAG, "updateZoomForAllMainScreenSeamlessly: userId=$zoomUserId, main=$main")
        return true
    }

    /** zoom 期间视频为主画面时的共享浮窗 */
    private fun resolveShareFloatForZoomVideo(): ViewInstance? {
        // Takes the left list's share first, so a queued share is placed on the first page rather
        // than on a later one.
        resolveShareInstanceForFirstPage()?.let { return it }
        return viewInstanceList.getShareInstance()
    }

    /** 第一页承载的共享实例（待分配列表中取出优先） */
    private fun resolveShareInstanceForFirstPage(): ViewInstance? {
        leftViewInstanceList.pickShareInstance()?.let {
            return it
        }
        return viewInstanceList.getShareInstance()
    }

    /** zoom 期间浮窗：可优先复用第一页现有浮窗，否则按缩放主页候选选取 */
    private fun resolveZoomMainPageFloatInstance(
        main: ViewInstance,
        firstPage: ViewPage,
        preferExisting: Boolean = true
    ): ViewInstance? {
        // Prefers the page's current second view (or its only view), then the stored
        // floatInstance, each only when valid and not the same member as main. Otherwise it picks
        // from the zoom home candidates. Example: page [A, B] with main C reuses B.
        if (preferExisting) {
            val existingFloat = when {
                firstPage.getMediaList().size >= 2 -> firstPage.getMediaList()[1]
                firstPage.getMediaList().size == 1 -> firstPage.getMediaList()[0]
                else -> null
            }
            if (existingFloat != null && isFloatCandidateValid(existingFloat) &&
                !isDuplicateOnFirstScreen(main, existingFloat)
            ) {
                return existingFloat
            }
            if (floatInstance != null && isFloatCandidateValid(floatInstance) &&
                !isDuplicateOnFirstScreen(main, floatInstance)
            ) {
                return floatInstance
            }
        }
        return pickZoomHomeFloatInstance(main)
    }

    /** zoom 期间重建第一页 */
    private fun rebuildFirstPageForZoomForAll(pos: String) {
        LogUtil.i(TAG, "rebuildFirstPageForZoomForAll::pos=$pos")
        // resetManager drops every page, so the rebuilt page becomes the only one.
        resetManager()
        val page = if (viewInstanceList.containShare()) {
            generateSharePage()
        } else {
            generateHomePage(5)
        }
        page.isReverse = false
        if (viewPageList.isEmpty()) {
            viewPageList.add(page)
        } else {
            viewPageList[0] = page
        }
        page.layout = resolveLayoutType(page)
        syncFirstPageFloatView(page)
    }

    /** 第一页重建后对齐 leftList：先补回全量（去掉占位画面与重复头像），再扣除其他页及非主页/共享第一页中的画面 */
    private fun reconcileLeftListAfterFirstPageRebuild(newFirstPage: ViewPage) {
        leftViewInstanceList.clear()
        leftViewInstanceList.addAll(viewInstanceList)
        leftViewInstanceList.removePlaceholders()
        removeStaleAvatarDuplicates(leftViewInstanceList)
        // Pages from index 1 onward are taken from viewPageList itself, so the caller sets up
        // those pages before calling.
        for (index in 1 until viewPageList.size) {
            filterAssignableInstances(viewPageList[index].getMediaList())
                .forEach { leftViewInstanceList.remove(it) }
        }
        // Entries on a home or share first page stay in the left list.
        if (!newFirstPage.isHome && !newFirstPage.containsShare()) {
            filterAssignableInstances(newFirstPage.getMediaList())
                .forEach { leftViewInstanceList.remove(it) }
        }
    }

    fun setHideVideo(userHideVideo: Boolean) {
        this.userHideVideo = userHideVideo
    }

    fun setInspireInstance(inspire: ViewInstance, allSpeakers: List<ViewInstance> = emptyList()): Boolean {
        LogUtil.i(TAG, "set new inspireInstance: $inspire, speakers=${allSpeakers.size}")
        inspireInstance = inspire
        // An empty speaker list falls back to just the inspire instance.
        inspireInstanceList = allSpeakers.ifEmpty { listOf(inspire) }
        val switchedToInspireVideo = applyInspireToFirstPage()
        if (frozenForPreAlviVan) {
            syncPreAlviVanView()
        }
        return switchedToInspireVideo
    }

    /**
     * pos only labels the log line; the instance, null included, goes straight to the observer.
     */
    private fun setFloatViewInstance(instance: ViewInstance?, pos: String) {
        floatViewService.floatViewInstanceObserver.onFloatViewInstanceChanged(instance)
        LogUtil.i(
            TAG,
            "setFloatViewInstance::pos=${pos};observers==${floatViewService.floatViewInstanceObserver};homeInstance==${homeInstance}；instance==${instance}"
        )
    }

    /**
     * Receives the instance to show in the float view, and null when there is none.
     */
    interface HomeInstanceObserver {
        fun onFloatViewInstanceChanged(instance: ViewInstance?)
    }
}

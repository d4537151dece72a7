/*
 * Shows a whiteboard share's comment layer in a web view. It registers itself as a
 * WhiteboardService callback and forwards figures, lasers, page turns and resizes into the
 * stream's IComment object and the page's JS. A page resize goes through up to three gates. Before
 * the page is initialed, the JSON waits until onCommentPageLoadFinish. While suppressed, it waits
 * until suppression ends. Otherwise it is debounced 80 ms and applied only if it differs from the
 * last applied JSON. After a page load or an applied resize, a runnable posted on mainHandler
 * pulls the current page's graphics and reapplies view-only mode.
 */
package com.cydelix.comment.view

import android.content.Context
import android.util.AttributeSet
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.comment.bean.Container
import com.cydelix.comment.bean.PageSizeBean
import com.cydelix.comment.bean.Remote
import com.cydelix.comment.jsrequest.PaintDataBean
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.bean.CommentInfo

/**
 * 白板评论View
 */
class WhiteBoardCommentWebView : BaseCommentWebView, WhiteboardService.WhiteboardServiceCallBack {
    companion object {
        private const val TAG = "WhiteBoardCommentWebView"
    }

    /**
     * Resolved on first access, which is init during construction. It reads
     * ServiceManager.serviceMap and creates and stores an instance through ServiceFactory when the
     * map has none; the final non-null cast throws if the map still holds no WhiteboardService.
     */
    private val whiteboardService: WhiteboardService by lazy {
        val manager = ServiceManager
        val serviceClass: Class<*> = WhiteboardService::class.java
        if (manager.serviceMap[WhiteboardService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(
                        WhiteboardService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        WhiteboardService::class.java
                    )
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val streamServiceClass = StreamService::class.java
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, streamServiceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val userServiceClass = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
                UserServiceRegistry.register(manager, service, userServiceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }
    /**
     * Comment object of the current stream. startLoad fills it only when empty, and share stop
     * clears it. The figure callbacks compare its GroupID with the incoming stream id, so they
     * drop events while it is null.
     */
    private var whiteboardComment: IComment? = null
    var onCommentInitialized: (() -> Unit)? = null
    /**
     * Resize that arrived before the page was initialed; onCommentPageLoadFinish applies it and
     * clears it.
     */
    private var pendingPageResizeJson: String? = null
    /**
     * Set by setViewOnlyMode and cleared by clearViewOnlyMode or drawAvailable(true). While it is
     * set, drawAvailable(false) becomes applyDrawAvailableJs(true), and every graphics sync
     * applies it again.
     */
    private var pendingViewOnlyMode = false
    /**
     * While true, resizes are parked in pendingNotifyPageResizeJson instead of being posted.
     */
    private var pageResizeNotifySuppressed = false
    private var pendingNotifyPageResizeJson: String? = null
    /**
     * The queued debounce runnable and its JSON are kept together, so suppression can cancel the
     * runnable and still keep the size it would have applied.
     */
    private var debouncedPageResizeRunnable: Runnable? = null
    private var debouncedPageResizeJson: String? = null
    /**
     * Only one sync is kept queued; a newer schedule removes the older runnable first.
     */
    private var syncGraphicsRunnable: Runnable? = null
    private var pendingGraphicsSync = false
    /**
     * Dedup key for applyPageResizeIfNeeded. Clearing it through resetPageSizeCache or share stop
     * forces the next size through even if unchanged.
     */
    private var lastAppliedPageSizeJson: String? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    override fun isWhiteBoard() = true

    /**
     * 白板布局变更时不重 load H5。
     */
    override fun shouldReloadOnSizeChanged(w: Int, h: Int) = false

    /**
     * load 完成后改为异步拉当前页图形。
     */
    override fun shouldPullGraphicsOnPageLoad() = false

    /**
     * Makes the view visible and records the stream before onStreamSizeChanged, so the size
     * handling sees the new stream id.
     */
    override fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {
        LogUtil.i(TAG, "onWhiteboardShareStarted:$streamId")
        visibility = VISIBLE
        this.streamId = streamId
        onStreamSizeChanged(pageWidth, pageHeight)
    }

    override fun onWhiteboardAddPage(
        status: Long,
        operatorId: Long,
        streamId: Long,
        pageIndex: Int,
        width: Int,
        height: Int
    ) {
        super.onWhiteboardAddPage(status, operatorId, streamId, pageIndex, width, height)
    }

    override fun onWhiteboardTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
        turnToPage(streamId, pageIndex)
    }

    override fun onWhiteboardShapeInfoUpdated(
        operatorId: Long,
        streamId: Long,
        pageIndex: Int,
        shapeId: Long,
        shapeInfo: String?
    ) {
        super.onWhiteboardShapeInfoUpdated(operatorId, streamId, pageIndex, shapeId, shapeInfo)
    }

    override fun onWhiteboardCommentStarted(commentId: Long, operatorId: Long) {
        super.onWhiteboardCommentStarted(commentId, operatorId)
    }

    override fun onWhiteboardBackgroundUpdated() {
        super.onWhiteboardBackgroundUpdated()
    }

    /**
     * Clearing whiteboardComment lets the next startLoad fetch a fresh comment. Clearing
     * lastAppliedPageSizeJson means a later share with the same size is still applied.
     */
    override fun onWhiteboardShareStopped(streamId: Long) {
        LogUtil.i(TAG, "onWhiteboardShareStopped:$streamId")
        visibility = GONE
        this.streamId = null
        whiteboardComment = null
        lastAppliedPageSizeJson = null
        syncGraphicsRunnable?.let { mainHandler.removeCallbacks(it) }
        syncGraphicsRunnable = null
    }

    override fun onWhiteboardStreamAdded(streamId: Long) {
        super.onWhiteboardStreamAdded(streamId)
    }

    override fun onWhiteboardStreamRemoved(streamId: Long) {
        super.onWhiteboardStreamRemoved(streamId)
    }

    /**
     * Events for other streams, or any event before a comment exists, are ignored.
     */
    override fun onWhiteboardAddFigure(streamId: Long, shapeInfo: String) {
        val comment = whiteboardComment
        if (comment != null && streamId == comment.GroupID()) {
            notifyDataReceived(shapeInfo)
        }
    }

    override fun onWhiteboardDelFigure(streamId: Long, shapeInfo: String) {
        val comment = whiteboardComment
        if (comment != null && streamId == comment.GroupID()) {
            onDelFigure(shapeInfo)
        }
    }

    override fun onWhiteboardClear(streamId: Long, shapeInfo: String) {
        val comment = whiteboardComment
        if (comment != null && streamId == comment.GroupID()) {
            onClear()
        }
    }

    override fun onWhiteboardUpdateLaserPointerEx(streamId: Long, userId: Long, info: String) {
        updateLaserEx(info)
    }

    override fun onWhiteboardWithAttributeInstanceAdded(streamId: Long, attribute: String) {
        super.onWhiteboardWithAttributeInstanceAdded(streamId, attribute)
    }

    /**
     * The stream size is stored even when the view is unmeasured; only the notification is
     * skipped. Example: measured 1080×1920 px at density 3.0 gives Container(640, 360), height
     * first, and Remote(height, width) carries the raw stream size.
     */
    override fun onWhiteboardResize(streamId: Long, pageID: Int, width: Int, height: Int) {
        streamWidth = width.toLong()
        streamHeight = height.toLong()
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            LogUtil.d(TAG, "onWhiteboardResize ignored suppressed=$pageResizeNotifySuppressed")
            return
        }
        val density = DisplayHelper.getDensity(context)
        val container = Container((measuredHeight / density).toInt(), (measuredWidth / density).toInt())
        val remote = Remote(height, width)
        val pageSizeBean = PageSizeBean(container, remote)
        LogUtil.d(TAG, "onResize ${gson.toJson(pageSizeBean)}")
        notifyPageResize(gson.toJson(pageSizeBean))
    }

    override fun onDelArrowLaser(figureId: Long) {
        whiteboardComment?.RemoveArrowLaserInfo(figureId)
    }

    override fun onAddArrowLaser(figureId: Long, data: String) {
        whiteboardComment?.UpdateArrowLaserInfo(figureId, data)
    }

    override fun onUpdateLaserDataEx(laserPointInfosBean: String) {
        whiteboardComment?.UpdateLaserPointerEx(laserPointInfosBean)
    }

    override fun onUpdateSceneData(figureId: Long, data: String) {
        whiteboardComment?.UpdateShapeInfo(figureId, data)
    }

    override fun onUpdateLaserData(x: Double, y: Double) {
        whiteboardComment?.UpdateLaserPointer(x, y)
    }

    /**
     * Any failure while converting the points or calling AddGraffiti is printed and swallowed, so
     * one bad stroke does not escape the callback.
     */
    override fun onUpdateDrawData(drawDataBean: PaintDataBean) {
        LogUtil.i(TAG, "onUpdateDrawData: figureId=$drawDataBean")
        whiteboardComment?.apply {
            try {
                AddGraffiti(
                    drawDataBean.figureId,
                    drawDataBean.data.color.toLong(),
                    drawDataBean.data.style,
                    drawDataBean.data.width.toLong(),
                    CommonUtil.vector4Point(drawDataBean.data.points)
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onElementDeleted(figureId: Long) {
        LogUtil.d(TAG, "onElementDeleted $figureId")
        whiteboardComment?.RemoveGraphic(figureId)
    }

    /**
     * The pending resize is replayed directly, with no debounce or dedup check, and recorded as
     * last applied. Graphics are then synced asynchronously, because shouldPullGraphicsOnPageLoad
     * returns false.
     */
    override fun onCommentPageLoadFinish() {
        pendingPageResizeJson?.let { pageSizeJson ->
            pendingPageResizeJson = null
            lastAppliedPageSizeJson = pageSizeJson
            onPageReSize(pageSizeJson)
        }
        scheduleSyncCurrentPageGraphicsToJs()
        onCommentInitialized?.invoke()
    }

    /**
     * The callback is registered before loading, so events from the stream are not missed while
     * the page loads.
     */
    private fun init(context: Context) {
        whiteboardService.addWhiteboardCallback(this)
        val whiteboardStream = whiteboardService.getWhiteboardStream()
        startLoad(whiteboardStream?.streamId)
    }

    override fun stopView() {
    }

    /**
     * The page id is narrowed to Int for PullGraphics; nothing happens without a comment.
     */
    override fun pullFigure(currentPageId: Long) {
        whiteboardComment?.apply {
            LogUtil.i(TAG, "pullFigure :$currentPageId")
            PullGraphics(currentPageId.toInt())
        }
    }

    /**
     * Picks the stream id in this order: the argument, then the streamId field or the comment's
     * GroupID, then the service's current stream. If all are null, nothing loads. Size comes from
     * the comment info of the comment's current page, or page 0 when there is no comment.
     */
    override fun startLoad(streamId: Long?) {
        val resolvedStreamId = streamId ?: resolveStreamId() ?: whiteboardService.getWhiteboardStream()?.streamId
        resolvedStreamId?.let { id ->
            whiteboardComment = whiteboardComment ?: whiteboardService.getComment(id)
            val info: CommentInfo? = whiteboardService.getCommentInfo(id, whiteboardComment?.CurrentPage() ?: 0)
            if (info != null) {
                streamWidth = info.width.toLong()
                streamHeight = info.height.toLong()
            }
            LogUtil.i(TAG, "width= $streamWidth, height= $streamHeight")
            super.startLoad(id)
        }
    }

    /**
     * A cached comment wins over the given stream id; with neither, the result is null.
     */
    override fun getComment(streamId: Long?): IComment? {
        return whiteboardComment ?: streamId?.let { whiteboardService.getComment(it) }
    }

    /**
     * Tears down the web content and then unregisters, so no later whiteboard callbacks reach a
     * destroyed view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
        whiteboardService.removeWhiteboardCallback(this)
    }

    /**
     * Debounced: each call removes the queued runnable. Example: calls at t=0 and t=30 ms apply
     * only the second JSON, at t=110 ms. Marking pendingGraphicsSync keeps a sync owed for after
     * page load.
     */
    fun notifyPageResize(pageSizeBeanJson: String) {
        if (!initialed) {
            pendingPageResizeJson = pageSizeBeanJson
            pendingGraphicsSync = true
            LogUtil.i(TAG, "notifyPageResize pending until web initialed")
            return
        }
        if (pageResizeNotifySuppressed) {
            pendingNotifyPageResizeJson = pageSizeBeanJson
            LogUtil.i(TAG, "notifyPageResize suppressed")
            return
        }
        debouncedPageResizeRunnable?.let { mainHandler.removeCallbacks(it) }
        debouncedPageResizeRunnable = Runnable {
            debouncedPageResizeRunnable = null
            applyPageResizeIfNeeded(pageSizeBeanJson)
        }
        debouncedPageResizeJson = pageSizeBeanJson
        mainHandler.postDelayed(debouncedPageResizeRunnable!!, 80)
    }

    /**
     * 暂停/恢复 resize 通知；恢复时补发暂停期间挂起的 resize。
     */
    fun suppressPageResizeNotify(suppress: Boolean) {
        // Suppressing parks the queued debounced resize. Resuming replays only the size held
        // during suppression.
        pageResizeNotifySuppressed = suppress
        if (suppress) {
            debouncedPageResizeRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingNotifyPageResizeJson = debouncedPageResizeJson
            }
            debouncedPageResizeRunnable = null
        } else {
            // The replay goes through notifyPageResize again, so it is still debounced and
            // deduplicated.
            pendingNotifyPageResizeJson?.let { json ->
                pendingNotifyPageResizeJson = null
                notifyPageResize(json)
            }
        }
    }

    /**
     * Lets the next applied resize through even if its JSON matches the previous one.
     */
    fun resetPageSizeCache() {
        lastAppliedPageSizeJson = null
    }

    /**
     * Drops the queued resize, any suppressed resize and the queued graphics sync.
     * pendingPageResizeJson is left for page load.
     */
    fun cancelPendingResizeAndSync() {
        debouncedPageResizeRunnable?.let { mainHandler.removeCallbacks(it) }
        debouncedPageResizeRunnable = null
        syncGraphicsRunnable?.let { mainHandler.removeCallbacks(it) }
        syncGraphicsRunnable = null
        pendingGraphicsSync = false
        pendingNotifyPageResizeJson = null
    }

    private fun applyPageResizeIfNeeded(pageSizeBeanJson: String) {
        // State is checked again because suppression or page state may change during the 80 ms
        // delay. A deferred size is replayed on page load or when suppression is lifted.
        if (!initialed) {
            pendingPageResizeJson = pageSizeBeanJson
            return
        }
        if (pageResizeNotifySuppressed) {
            pendingNotifyPageResizeJson = pageSizeBeanJson
            return
        }
        pendingPageResizeJson = null
        // Whole JSON strings are compared, so a change in the container alone also counts as a new
        // size.
        if (lastAppliedPageSizeJson == pageSizeBeanJson) {
            LogUtil.i(TAG, "notifyPageResize skipped, size unchanged")
            return
        }
        lastAppliedPageSizeJson = pageSizeBeanJson
        LogUtil.i(TAG, "notifyPageResize sizeChanged=true")
        onPageReSize(pageSizeBeanJson)
        scheduleSyncCurrentPageGraphicsToJs()
    }

    /**
     * 在主线程异步同步当前页图形到 JS。
     */
    private fun scheduleSyncCurrentPageGraphicsToJs() {
        // Posting rather than running inline lets several schedules before the next main-loop turn
        // collapse into one pull.
        pendingGraphicsSync = true
        syncGraphicsRunnable?.let { mainHandler.removeCallbacks(it) }
        syncGraphicsRunnable = Runnable {
            syncCurrentPageGraphicsToJs()
            applyViewOnlyModeJs()
        }
        mainHandler.post(syncGraphicsRunnable!!)
    }

    /**
     * A page id of 0 or less means no page is known yet, so nothing is pulled.
     */
    private fun syncCurrentPageGraphicsToJs() {
        if (!initialed) {
            pendingGraphicsSync = true
            return
        }
        pendingGraphicsSync = false
        val pageId = resolveGraphicsPageId()
        if (pageId <= 0) return
        LogUtil.i(TAG, "syncCurrentPageGraphicsToJs page=$pageId streamId=${resolveStreamId()}")
        refreshCommentGraphics()
    }

    /**
     * Prefers the comment's CurrentPage when it is positive and caches it into currentPage.
     * Otherwise it falls back to the cached page, or 0.
     */
    private fun resolveGraphicsPageId(): Int {
        val commentPage = getComment(resolveStreamId())?.CurrentPage()
        if (commentPage != null && commentPage > 0) {
            currentPage = commentPage
            return commentPage
        }
        return currentPage ?: 0
    }

    /**
     * Falls back to the comment's GroupID when the share-start stream id is not set.
     */
    private fun resolveStreamId(): Long? = streamId ?: whiteboardComment?.GroupID()

    /**
     * Public entry to re-pull the current page's figures; skipped when no positive page id
     * resolves.
     */
    fun refreshCommentGraphics() {
        val pageId = resolveGraphicsPageId()
        LogUtil.i(TAG, "refreshCommentGraphics page=$pageId")
        if (pageId <= 0) return
        pullFigure(pageId.toLong())
    }

    /**
     * Runs only when view-only mode is pending and the page is initialed. Otherwise
     * setViewOnlyMode's request waits for the next scheduled sync.
     */
    private fun applyViewOnlyModeJs() {
        if (pendingViewOnlyMode && initialed) {
            LogUtil.i(TAG, "applyViewOnlyModeJs")
            applyDrawAvailableJs(true)
        }
    }

    /**
     * Enabling drawing always clears view-only mode. Disabling while view-only is pending stops
     * drawing and reapplies the view-only JS instead of the base behaviour.
     */
    override fun drawAvailable(available: Boolean) {
        if (available) {
            pendingViewOnlyMode = false
            super.drawAvailable(true)
            return
        }
        if (pendingViewOnlyMode) {
            inDrawing = false
            applyDrawAvailableJs(true)
            return
        }
        super.drawAvailable(available)
    }

    /**
     * Stopping drawing first means a stroke in progress is not continued after the switch; before
     * initialed, the mode is applied by the sync after load.
     */
    fun setViewOnlyMode() {
        inDrawing = false
        pendingViewOnlyMode = true
        if (initialed) {
            applyViewOnlyModeJs()
        }
    }

    fun clearViewOnlyMode() {
        pendingViewOnlyMode = false
    }
}

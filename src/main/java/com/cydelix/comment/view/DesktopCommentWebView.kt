/*
 * Shows desktop-share annotations in a web view by binding an IComment, taken from DesktopService,
 * to the page that BaseCommentWebView loads. DesktopService callbacks drive the view. Opening a
 * comment records the active stream and calls startLoadWhenReady, which waits until the container
 * has a size and retries from onLayout. Closing hides the view and resets the stream state.
 * Page-size JSON is debounced for 80 ms on mainHandler, skipped when it matches the last applied
 * value, and held while the page is not initialed or notifications are suppressed. After a load
 * finishes or a resize is applied, a posted task pulls the current page's graphics and re-applies
 * view-only mode.
 */
package com.cydelix.comment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.comment.jsrequest.PaintDataBean
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.ReferenceHelper
import com.tang.meetingsdk.SWIGTYPE_p_unsigned_short

class DesktopCommentWebView : BaseCommentWebView, DesktopService.DesktopServiceCallBack {

    companion object {
        private const val TAG = "DesktopCommentWebView"
    }

    /**
     * Once set, getComment returns this instance whatever streamId is asked for. Of the code
     * shown, only onDesktopCommentClosed sets it back to null, which lets a later getComment
     * resolve a new one.
     */
    private var deskComment: IComment? = null

    /** 从 ServiceManager 取 DesktopService，未注册时按类型创建并注册 */
    private val desktopService: DesktopService by lazy {
        val manager = ServiceManager
        val serviceClass: Class<*> = DesktopService::class.java
        if (manager.serviceMap[DesktopService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        DesktopService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        DesktopService::class.java
                    )
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val service =
                        StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val service =
                    UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // The cast fails if the map still holds no DesktopService after the registration above.
        manager.serviceMap[DesktopService::class.java] as DesktopService
    }

    /**
     * 当前已打开评论的 streamId。
     */
    private var activeCommentStreamId: Long = 0L
    /**
     * Stream waiting for the container to get a size; 0 means nothing is waiting.
     * tryStartPendingLoad consumes it when a layout changes.
     */
    private var pendingStartStreamId: Long = 0L
    /**
     * Stream whose page load is in progress. It is reset to 0 on reload, on load finish and on
     * close, and it lets duplicate start calls for the same stream be dropped.
     */
    private var loadingStreamId: Long = 0L
    private var pageResizeNotifySuppressed = false
    /**
     * Latest size that arrived while notifications were suppressed; only the newest one is kept
     * and replayed on resume.
     */
    private var pendingNotifyPageResizeJson: String? = null
    private var pendingGraphicsSync = false

    /**
     * 只读模式标记：须等 web initialed 后再下发 JS。
     */
    private var pendingViewOnlyMode = false

    /**
     * Size that arrived before the page was initialed; onCommentPageLoadFinish applies it
     * directly, without the 80 ms debounce.
     */
    private var pendingPageResizeJson: String? = null
    private var debouncedPageResizeRunnable: Runnable? = null
    /**
     * Kept next to its runnable so that suppressing can move a queued size into
     * pendingNotifyPageResizeJson.
     */
    private var debouncedPageResizeJson: String? = null
    /**
     * At most one sync task is queued; each new schedule removes the previous one first.
     */
    private var syncGraphicsRunnable: Runnable? = null

    /** 页面尺寸 JSON 不变时不反复 resize */
    private var lastAppliedPageSizeJson: String? = null

    /** 评论页加载完成或已就绪时的回调 */
    var onCommentInitialized: (() -> Unit)? = null

    /** 期望的容器尺寸（dp）；未设置时用 measured 回退 */
    var expectedContainerDp: Pair<Int, Int>? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        // A reload clears both values, so that startLoad does not skip the same stream as already
        // initialed or already loading.
        setOnReloadListener { _ ->
            initialed = false
            loadingStreamId = 0L
        }
        desktopService.addDesktopCallback(this)
        // If a comment is already on when the view is built, the current page's width and height
        // seed onStreamSizeChanged before any page loads.
        if (desktopService.isCommentOn()) {
            val streamId = resolveCommentStreamId()
            deskComment = getComment(streamId)
            LogUtil.d(TAG, "comment info streamId= $streamId")
            deskComment?.let { comment ->
                val PageW = ReferenceHelper.CreateUINT16()
                val PageH = ReferenceHelper.CreateUINT16()
                val Scale = ReferenceHelper.CreateUINT16()
                val id = comment.CurrentPage()
                comment?.GetPageInfoByID(id, PageW, PageH, Scale)
                LogUtil.d(
                    TAG,
                    "Comment info: w=${ReferenceHelper.Value4UINT16(PageW)} h=${
                        ReferenceHelper.Value4UINT16(
                            PageH
                        )
                    }"
                )
                onStreamSizeChanged(
                    ReferenceHelper.Value4UINT16(PageW).toLong(),
                    ReferenceHelper.Value4UINT16(PageH).toLong()
                )
            }
        }
    }

    override fun isWhiteBoard(): Boolean = false

    override fun drawAvailable(available: Boolean) {
        // While view-only is pending, every drawAvailable request turns drawing off and sends
        // applyDrawAvailableJs(true), the same call applyViewOnlyModeJs makes, whatever value was
        // requested.
        if (pendingViewOnlyMode) {
            inDrawing = false
            applyDrawAvailableJs(true)
            return
        }
        super.drawAvailable(available)
    }

    /** 标记只读；已 initialed 时立即下发 JS，否则在页面加载完成后下发 */
    fun setViewOnlyMode() {
        // Repeat calls return early and do not send the JS again.
        if (pendingViewOnlyMode) {
            return
        }
        inDrawing = false
        pendingViewOnlyMode = true
        // When not yet initialed, the JS goes out from the graphics-sync task that
        // onCommentPageLoadFinish schedules.
        if (initialed) {
            applyViewOnlyModeJs()
        }
    }

    /** 清除只读标记 */
    fun clearViewOnlyMode() {
        // Only the flag is cleared and no JS is sent; the next drawAvailable call goes to the base
        // class.
        pendingViewOnlyMode = false
    }

    private fun applyViewOnlyModeJs() {
        if (!pendingViewOnlyMode || !initialed) {
            return
        }
        LogUtil.i(TAG, "applyViewOnlyModeJs")
        applyDrawAvailableJs(true)
    }

    // detach 时不释放 webview
    override fun shouldTeardownOnDetach(): Boolean = false

    override fun shouldReloadOnSizeChanged(w: Int, h: Int): Boolean = false

    /**
     * This class pulls graphics itself, through scheduleSyncCurrentPageGraphicsToJs in
     * onCommentPageLoadFinish.
     */
    override fun shouldPullGraphicsOnPageLoad(): Boolean = false

    /** 优先已打开的评论流，其次 comment 的 GroupID、请求的 streamId，最后 DesktopService 的桌面流 */
    private fun resolveCommentStreamId(requestedStreamId: Long = 0L): Long {
        // Order of precedence, for example: active 0, GroupID 0 and requested 0 fall through to
        // the desktop stream id; active 5 wins over a requested 9.
        val loadedComment = activeCommentStreamId
        if (loadedComment > 0L) {
            return loadedComment
        }
        // GroupID serves as a stream id; values of 0 or less are passed over.
        deskComment?.let { comment ->
            comment.GroupID().takeIf { it > 0L }?.let { return it }
        }
        if (requestedStreamId > 0L) {
            return requestedStreamId
        }
        return desktopService.getDesktopStreamId()
    }

    override fun getComment(streamId: Long?): IComment? {
        deskComment?.let { return it }
        // A null streamId counts as 0, so resolution falls to the cached comment's group or the
        // desktop stream.
        val resolvedStreamId = resolveCommentStreamId(streamId ?: 0L)
        return if (resolvedStreamId > 0L) {
            desktopService.getIComment(resolvedStreamId)
        } else {
            null
        }
    }

    override fun startLoad(streamId: Long?) {
        val resolvedStreamId = resolveCommentStreamId(streamId ?: 0L)
        if (resolvedStreamId <= 0L) {
            return
        }
        if (initialed && this.streamId == resolvedStreamId) {
            LogUtil.i(TAG, "startLoad skipped, already initialed streamId=$resolvedStreamId")
            return
        }
        if (!initialed && loadingStreamId == resolvedStreamId) {
            LogUtil.i(TAG, "startLoad skipped, already loading streamId=$resolvedStreamId")
            return
        }
        // Recorded before super.startLoad, so a second call made during the load sees it and
        // returns early.
        loadingStreamId = resolvedStreamId
        deskComment = getComment(resolvedStreamId)
        super.startLoad(resolvedStreamId)
    }

    /**
     * 容器尺寸可用后再加载评论页，否则记下 streamId，待 onLayout 时重试。
     */
    fun startLoadWhenReady(requestedStreamId: Long = 0L) {
        // With the comment off, any waiting start is dropped instead of retried on layout.
        if (!desktopService.isCommentOn()) {
            pendingStartStreamId = 0L
            return
        }
        val resolvedStreamId = resolveCommentStreamId(requestedStreamId)
        if (resolvedStreamId <= 0L) {
            // An id that cannot be resolved yet is still kept when positive, so the next changed
            // layout tries again.
            pendingStartStreamId = requestedStreamId.takeIf { it > 0L } ?: 0L
            return
        }
        deskComment = getComment(resolvedStreamId)
        // Already loaded on this stream, so only the graphics are refreshed and the ready callback
        // fires again.
        if (initialed && streamId == resolvedStreamId) {
            pendingStartStreamId = 0L
            scheduleSyncCurrentPageGraphicsToJs()
            onCommentInitialized?.invoke()
            return
        }
        if (!initialed && loadingStreamId == resolvedStreamId) {
            LogUtil.i(TAG, "startLoadWhenReady skipped, already loading streamId=$resolvedStreamId")
            return
        }
        // Loading needs a size from either expectedContainerDp or the measured size, the values
        // that resolveContainerSizeDp reads.
        if (expectedContainerDp == null && (measuredWidth <= 0 || measuredHeight <= 0)) {
            pendingStartStreamId = resolvedStreamId
            LogUtil.i(TAG, "startLoadWhenReady deferred streamId=$resolvedStreamId")
            return
        }
        pendingStartStreamId = 0L
        LogUtil.i(TAG, "startLoadWhenReady streamId=$resolvedStreamId container=$expectedContainerDp")
        startLoad(resolvedStreamId)
    }

    override fun onCommentPageLoadFinish() {
        loadingStreamId = 0L
        // The held size is recorded as last applied before it is used, so a later notifyPageResize
        // with the same JSON is skipped.
        val pendingJson = pendingPageResizeJson
        if (pendingJson != null) {
            pendingPageResizeJson = null
            lastAppliedPageSizeJson = pendingJson
            onPageReSize(pendingJson)
        }
        scheduleSyncCurrentPageGraphicsToJs()
        onCommentInitialized?.invoke()
    }

    /** 暂停/恢复 onPageReSize 通知，恢复时补发挂起的尺寸 */
    fun suppressPageResizeNotify(suppress: Boolean) {
        // Suppressing parks any debounced resize. Resuming replays only the latest size held
        // meanwhile.
        pageResizeNotifySuppressed = suppress
        if (suppress) {
            debouncedPageResizeRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingNotifyPageResizeJson = debouncedPageResizeJson
            }
            debouncedPageResizeRunnable = null
        } else {
            // The value is cleared before notifyPageResize is called, because that call may hold a
            // new value again.
            pendingNotifyPageResizeJson?.let {
                pendingNotifyPageResizeJson = null
                notifyPageResize(it)
            }
        }
    }

    /**
     * Three outcomes: held until the page is initialed, held while suppressed, or debounced. For
     * example, size A at 0 ms and size B at 50 ms lead only to B being applied, at about 130 ms.
     */
    fun notifyPageResize(pageSizeBeanJson: String) {
        if (!initialed) {
            pendingPageResizeJson = pageSizeBeanJson
            // Marks a graphics pull as owed; onCommentPageLoadFinish schedules one.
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
        val runnable = Runnable {
            debouncedPageResizeRunnable = null
            applyPageResizeIfNeeded(pageSizeBeanJson)
        }
        debouncedPageResizeRunnable = runnable
        debouncedPageResizeJson = pageSizeBeanJson
        mainHandler.postDelayed(runnable, 80L)
    }

    private fun applyPageResizeIfNeeded(pageSizeBeanJson: String) {
        // The state may have changed during the 80 ms delay. The JSON is parked for
        // onCommentPageLoadFinish or suppressPageResizeNotify(false), whichever applies.
        if (!initialed) {
            pendingPageResizeJson = pageSizeBeanJson
            return
        }
        if (pageResizeNotifySuppressed) {
            pendingNotifyPageResizeJson = pageSizeBeanJson
            return
        }
        // Clearing this keeps onCommentPageLoadFinish from applying an older size after a newer
        // one has been applied.
        pendingPageResizeJson = null
        // Plain string equality: JSON with the same size but a different field order still counts
        // as a change.
        if (lastAppliedPageSizeJson == pageSizeBeanJson) {
            LogUtil.i(TAG, "notifyPageResize skipped, size unchanged")
            return
        }
        lastAppliedPageSizeJson = pageSizeBeanJson
        LogUtil.i(TAG, "notifyPageResize sizeChanged=true json=$pageSizeBeanJson")
        onPageReSize(pageSizeBeanJson)
        // The resize may leave the pen layer blank, so the current page's graphics are pulled
        // again afterwards.
        scheduleSyncCurrentPageGraphicsToJs()
    }

    /**
     * resize 后补拉当前页图形，避免笔迹层未重绘。
     */
    private fun scheduleSyncCurrentPageGraphicsToJs() {
        pendingGraphicsSync = true
        syncGraphicsRunnable?.let { mainHandler.removeCallbacks(it) }
        val runnable = Runnable {
            syncCurrentPageGraphicsToJs()
            // View-only mode is sent after the pull, so it holds on the page being shown.
            applyViewOnlyModeJs()
        }
        syncGraphicsRunnable = runnable
        // Posted without delay, so it runs after the current main-thread work; several schedules
        // in a row lead to one pull.
        mainHandler.post(runnable)
    }

    private fun syncCurrentPageGraphicsToJs() {
        // Not initialed yet: the pull waits for onCommentPageLoadFinish.
        if (!initialed) {
            pendingGraphicsSync = true
            return
        }
        pendingGraphicsSync = false
        val pageId = resolveGraphicsPageId()
        // A page id of 0 or less means no current page, so nothing is pulled.
        if (pageId <= 0) {
            return
        }
        LogUtil.i(TAG, "syncCurrentPageGraphicsToJs page=$pageId streamId=${resolveStreamId()}")
        refreshCommentGraphics()
    }

    private fun tryStartPendingLoad() {
        if (pendingStartStreamId > 0L) {
            startLoadWhenReady(pendingStartStreamId)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The bridge and the callback are set up again on every attach, because
        // onDetachedFromWindow removed the callback.
        ensureJavascriptBridge()
        desktopService.addDesktopCallback(this)
        if (!desktopService.isCommentOn()) {
            return
        }
        visibility = View.VISIBLE
        val streamId = resolveCommentStreamId()
        if (streamId <= 0) {
            return
        }
        deskComment = getComment(streamId)
        // The page is already loaded on this stream, so a resync is enough and the page is not
        // reloaded.
        if (initialed && this.streamId == streamId) {
            scheduleSyncCurrentPageGraphicsToJs()
            return
        }
        startLoadWhenReady(streamId)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only layouts that change the bounds retry a start that is waiting for a size.
        if (changed) {
            tryStartPendingLoad()
        }
    }

    /** 取消待执行的 resize 与图形同步 */
    fun cancelPendingResizeAndSync() {
        // pendingPageResizeJson and lastAppliedPageSizeJson are left as they are, so a size held
        // before init still applies when the page finishes loading.
        debouncedPageResizeRunnable?.let { mainHandler.removeCallbacks(it) }
        debouncedPageResizeRunnable = null
        syncGraphicsRunnable?.let { mainHandler.removeCallbacks(it) }
        syncGraphicsRunnable = null
        pendingGraphicsSync = false
        pendingNotifyPageResizeJson = null
    }

    /** 强制下一次 notifyPageResize 走 JS，不与 lastApplied 比较 */
    fun resetPageSizeCache() {
        lastAppliedPageSizeJson = null
    }

    private fun resolveStreamId(): Long? {
        // The base class's streamId comes first; before a load sets it, the cached comment's
        // GroupID is used.
        return streamId ?: deskComment?.GroupID()
    }

    private fun resolveGraphicsPageId(): Int {
        // A positive page from the SDK wins and is copied into currentPage; otherwise the last
        // known page is used, or 0 when there is none.
        val pageFromSdk = getComment(resolveStreamId())?.CurrentPage()
        if (pageFromSdk != null && pageFromSdk > 0) {
            currentPage = pageFromSdk
            return pageFromSdk
        }
        return currentPage ?: 0
    }

    override fun resolveContainerSizeDp(density: Float): Pair<Int, Int> {
        expectedContainerDp?.let { return it }
        if (measuredWidth > 0 && measuredHeight > 0) {
            // The conversion truncates; for example, 1080 px at density 2.75 is 392.7, giving 392 dp.
            return (measuredWidth / density).toInt() to (measuredHeight / density).toInt()
        }
        // Neither an expected nor a measured size is available yet, so the base class decides.
        return super.resolveContainerSizeDp(density)
    }

    /**
     * 拉取当前页图形并推至 JS。
     */
    fun refreshCommentGraphics() {
        val pageId = resolveGraphicsPageId()
        LogUtil.i(TAG, "refreshCommentGraphics page=$pageId")
        // No valid page, so no pull is made.
        if (pageId <= 0) {
            return
        }
        pullFigure(pageId.toLong())
    }

    override fun onDetachedFromWindow() {
        // The callback is removed before the base teardown; shouldTeardownOnDetach keeps the web
        // view itself.
        desktopService.removeDesktopCallback(this)
        super.onDetachedFromWindow()
    }

    override fun onClear(streamId: Long, shapeInfo: String) {
        // With an active stream set, events from any other stream are dropped; with none set (0),
        // every event is handled.
        if (activeCommentStreamId > 0 && streamId != activeCommentStreamId) {
            return
        }
        onClear()
    }

    override fun onDelFigure(streamId: Long, shapeInfo: String) {
        if (activeCommentStreamId > 0 && streamId != activeCommentStreamId) {
            return
        }
        onDelFigure(shapeInfo)
    }

    override fun onAddFigure(streamId: Long, shapeInfo: String) {
        if (activeCommentStreamId > 0 && streamId != activeCommentStreamId) {
            return
        }
        // The figure is not forwarded or queued before the page is initialed; a load is started
        // instead, and after it finishes the current page's graphics are pulled.
        if (!initialed) {
            LogUtil.i(TAG, "onAddFigure before initialed, retry load streamId=$streamId")
            startLoadWhenReady(streamId)
            return
        }
        notifyDataReceived(shapeInfo)
    }

    override fun onTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
        // Page turns are not filtered by stream and are passed straight to turnToPage.
        turnToPage(streamId, pageIndex)
    }

    override fun onDesktopCommentOpened(
        result: Long,
        streamId: Long,
        operatorId: Long,
        streamWidth: Long,
        streamHeight: Long
    ) {
        LogUtil.i(TAG, "onDesktopCommentOpened:$streamId")
        // Set first, so that resolveCommentStreamId inside getComment and startLoadWhenReady
        // returns this stream.
        activeCommentStreamId = streamId
        visibility = View.VISIBLE
        deskComment = getComment(streamId)
        // The stream size is given before loading starts, so the page is laid out for it.
        onStreamSizeChanged(streamWidth, streamHeight)
        startLoadWhenReady(streamId)
    }

    override fun onDesktopCommentClosed(streamId: Long) {
        LogUtil.i(TAG, "onDesktopCommentClosed:$streamId")
        visibility = View.GONE
        // Clearing streamId and the ids means the next open loads fresh rather than being skipped
        // as already initialed or loading.
        this.streamId = null
        deskComment = null
        activeCommentStreamId = 0L
        loadingStreamId = 0L
        pendingStartStreamId = 0L
        // Cleared so the next comment's first size is sent even if it equals the previous one.
        lastAppliedPageSizeJson = null
        syncGraphicsRunnable?.let { mainHandler.removeCallbacks(it) }
        syncGraphicsRunnable = null
    }

    override fun onAddArrowLaser(figureId: Long, data: String) {
        // The arrow-laser, element, scene and laser calls that follow do nothing while no comment
        // is bound.
        deskComment?.UpdateArrowLaserInfo(figureId, data)
    }

    override fun onDelArrowLaser(figureId: Long) {
        deskComment?.RemoveArrowLaserInfo(figureId)
    }

    override fun onElementDeleted(figureId: Long) {
        deskComment?.RemoveGraphic(figureId)
    }

    override fun onUpdateSceneData(figureId: Long, data: String) {
        deskComment?.UpdateShapeInfo(figureId, data)
    }

    override fun onUpdateLaserDataEx(info: String) {
        deskComment?.UpdateLaserPointerEx(info)
    }

    override fun onUpdateLaserPointerEx(streamId: Long, uUserID: Long, info: String) {
        // Goes through the base updateLaserEx rather than deskComment; streamId and uUserID are
        // not used.
        updateLaserEx(info)
    }

    override fun onUpdateLaserData(x: Double, y: Double) {
        deskComment?.UpdateLaserPointer(x, y)
    }

    override fun onUpdateDrawData(data: PaintDataBean) {
        deskComment?.let { comment ->
            try {
                // Points are converted with CommonUtil.vector4Point; any Throwable is caught and
                // printed, so a malformed bean does not leave this callback.
                comment.AddGraffiti(data.figureId, data.data.color, data.data.style, data.data.width.toLong(), CommonUtil.vector4Point(data.data.points))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun pullFigure(currentPageId: Long) {
        deskComment?.let { comment ->
            LogUtil.i(TAG, "pullFigure :$currentPageId")
            // The page id is narrowed to Int for PullGraphics; the pulled figures are expected to
            // come back through the callbacks above.
            comment.PullGraphics(currentPageId.toInt())
        }
    }
}

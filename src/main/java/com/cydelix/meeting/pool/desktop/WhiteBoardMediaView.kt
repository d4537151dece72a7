/*
 * Sizes a whiteboard comment web view inside a media tile for three display modes: floating before
 * a meeting, floating during a meeting, and main screen. Mode changes arrive through updateConfig,
 * startLoad, layout changes and the comment-initialized callback. Each path either runs a floating
 * sizing routine or schedules a delayed main-screen pass. Every routine derives pixel sizes from
 * the stream aspect ratio, writes layout params on the web view and its shadow card, then sends
 * the web view a page-size JSON holding the container size in dp and the stream size. Each
 * coroutine job is cancelled before it is replaced, cached JSON strings stop repeated main-screen
 * notifications, and a dead render process triggers a rebuild of the web view.
 */
package com.cydelix.meeting.pool.desktop

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.google.gson.Gson
import com.cydelix.comment.bean.Container
import com.cydelix.comment.bean.PageSizeBean
import com.cydelix.comment.bean.Remote
import com.cydelix.comment.util.WebApi
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.comment.view.WhiteBoardCommentWebView
import com.cydelix.components.ScaleFlingWebView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.meeting.pool.ScaleChangeListener
import com.cydelix.tangmeeting.R_2

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class WhiteBoardMediaView : BaseMediaView {
    private val gson: Gson by lazy { Gson() }

    private var root: ViewGroup? = null

    private var whiteBoardCommentWebView: WhiteBoardCommentWebView? = null

    private var whiteBoardContainer: ScaleFlingWebView? = null

    private var whiteBoardShadowLayout: CardView? = null

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Pending page-size notification started by schedulePageSizeApply. It is cancelled by each new
     * request and at the start of every updateConfig mode switch.
     */
    private var pageSizeJob: Job? = null
    /**
     * Delayed floating refresh started by scheduleFloatCommentRefresh. cancelFloatRefresh drops it
     * when returning to the main screen.
     */
    private var floatRefreshJob: Job? = null
    /**
     * Delayed main-screen sizing pass. Each schedule cancels the previous pass, and every
     * updateConfig branch cancels it.
     */
    private var mainSizeApplyJob: Job? = null
    /**
     * Last JSON sent by the floating refresh, so an unchanged size is not resent. It is cleared
     * when the view returns to the main screen.
     */
    private var lastFloatPageSizeJson: String? = null

    /**
     * Last JSON sent in main-screen mode, used by notifyCommentPageResize to skip duplicates.
     * updateConfig clears it on every mode switch, so the first size after a switch is always
     * sent.
     */
    private var lastMainPageSizeJson: String? = null
    private var newRatio: Float? = null
    private var newContainRatio: Float? = null
    /**
     * Null means CustomVideoQueue has not been polled for this attachment. startLoad polls once
     * for overlay data, and onDetachedFromWindow resets it so the next attach polls again.
     */
    private var isAddNextVideo: Boolean? = null
    /**
     * Bridge and tool string are kept here so a web view rebuilt after a render-process crash can
     * be given the same bridge and tool.
     */
    private var jsBridge: CommentJsBridge? = null
    private var commentToolString: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns null until both the stream size and the web view's laid-out size are positive. View
     * pixels are divided by density to get dp, and Container is built height first. Example: a
     * 300x200 px web view at density 2 gives Container(100, 150), and Remote gets the stream
     * height, then width.
     */
    private fun buildFloatPageSizeJson(): String? {
        val width = whiteBoardCommentWebView?.streamWidth ?: 0L
        val height = whiteBoardCommentWebView?.streamHeight ?: 0L
        if (width <= 0L || height <= 0L) return null
        val wbWidth = whiteBoardCommentWebView?.width ?: 0
        val wbHeight = whiteBoardCommentWebView?.height ?: 0
        if (wbWidth <= 0 || wbHeight <= 0) return null

        val density = DisplayHelper.getDensity(context)
        val container = Container(
            (wbHeight / density).toInt(),
            (wbWidth / density).toInt()
        )
        val remote = Remote(height.toInt(), width.toInt())
        return gson.toJson(PageSizeBean(container, remote))
    }

    private fun cancelFloatRefresh() {
        floatRefreshJob?.cancel()
        floatRefreshJob = null
    }

    /**
     * Runs when the comment page finishes initializing, so the page receives the size and mode for
     * the current display state. During a meeting the floating tile stays interactive while the
     * user is drawing, so view-only mode is skipped then.
     */
    internal fun syncCommentAfterDisplayModeChanged() {
        when {
            isFloatPreMeeting(TAG, 11) -> {
                setPreAlviVanSize()
                applyFloatViewOnlyComment()
            }
            isFloatInMeeting(TAG, 11, false) -> {
                setInAlviVanSize()
                if (whiteBoardCommentWebView?.inDrawing != true) {
                    applyFloatViewOnlyComment()
                }
            }
            else -> applyMainScreenSizeAfterLayout()
        }
    }

    /**
     * Records which sizing path made the latest page-size request. NONE is only the initial value.
     */
    enum class PageSizeApplyMode { NONE, FLOAT, CUSTOM }

    private var pageSizeApplyMode = PageSizeApplyMode.NONE

    /**
     * Floating requests wait 50 ms so the preceding requestLayout can take effect before the size
     * is sent. CUSTOM requests run without that delay, but still inside the launched coroutine.
     */
    private fun schedulePageSizeApply(mode: PageSizeApplyMode, block: suspend () -> Unit) {
        pageSizeJob?.cancel()
        pageSizeApplyMode = mode
        pageSizeJob = coroutineScope.launch {
            if (mode != PageSizeApplyMode.CUSTOM) {
                delay(50)
            }
            // Skip if a newer request switched the mode meanwhile
            if (pageSizeApplyMode == mode) {
                block()
            }
        }
    }

    private fun applyMainScreenSizeAfterLayout() {
        scheduleMainScreenSizeApply()
    }

    /**
     * Returns the largest size with the given aspect ratio that fits in the box. If any input is
     * not positive, the box itself is returned. Example: a 103x136 box (ratio 0.757) with aspect
     * 1.778 is wider than the box, so the result is width 103 and height 103/1.778 = 57.
     */
    private fun fitAspectInBox(maxW: Int, maxH: Int, aspectRatio: Float): Pair<Int, Int> {
        if (maxW <= 0 || maxH <= 0 || aspectRatio <= 0f) return maxW to maxH
        return if (aspectRatio <= maxW.toFloat() / maxH.toFloat()) {
            val contentW = (maxH * aspectRatio).toInt()
            contentW.coerceAtMost(maxW) to maxH
        } else {
            val contentH = (maxW / aspectRatio).toInt()
            maxW to contentH.coerceAtMost(maxH)
        }
    }

    /**
     * Walks up the ancestors and keeps the size of the last one that has been laid out. It stops
     * at, and includes, the newContainer or mediaViewContainer ancestor. If no ancestor has a size
     * yet, it falls back to a 103x136 dp box.
     */
    private fun resolvePreAlviVanBounds(): Pair<Int, Int> {
        var maxW = 0
        var maxH = 0
        var p: ViewParent? = parent
        while (p is ViewGroup) {
            if (p.width > 0 && p.height > 0) {
                maxW = p.width
                maxH = p.height
            }
            if (p.id == R_2.id.newContainer || p.id == R_2.id.mediaViewContainer) {
                break
            }
            p = p.parent
        }
        if (maxW <= 0 || maxH <= 0) {
            maxW = DisplayHelper.dpToPx(103)
            maxH = DisplayHelper.dpToPx(136)
        }
        return maxW to maxH
    }

    /**
     * Undoes the floating sizing. The shadow card goes back to wrap content (-2) and centered, and
     * the web view goes back to match parent (-1) without gravity.
     */
    private fun resetFloatLayoutArtifacts() {
        val shadowParams = whiteBoardShadowLayout?.layoutParams as? FrameLayout.LayoutParams
        if (shadowParams != null) {
            shadowParams.width = -2
            shadowParams.height = -2
            shadowParams.gravity = Gravity.CENTER
            whiteBoardShadowLayout?.layoutParams = shadowParams
        }
        val webViewParams = whiteBoardCommentWebView?.layoutParams as? FrameLayout.LayoutParams
            ?: return
        webViewParams.width = -1
        webViewParams.height = -1
        webViewParams.gravity = Gravity.NO_GRAVITY
        whiteBoardCommentWebView?.layoutParams = webViewParams
    }

    /**
     * Without custom data, width and height 0 on ConstraintLayout params mean match constraints,
     * so the tile stretches to its constraints on the main screen.
     */
    private fun prepareMainScreenLayoutImmediate() {
        whiteBoardContainer?.reFixTrans()
        resetFloatLayoutArtifacts()
        if (viewInstance?.customData == null) {
            val lp = layoutParams as? ConstraintLayout.LayoutParams ?: return
            lp.width = 0
            lp.height = 0
        }
    }

    /**
     * Returns null until this view has been laid out. Otherwise it takes, per axis, the larger of
     * this view's size and the container's measured size.
     */
    private fun resolveMainContainerSize(): Pair<Int, Int>? {
        val containerWidth = width
        val containerHeight = height
        if (containerWidth <= 0 || containerHeight <= 0) {
            return null
        }
        val ivnWidth = whiteBoardContainer?.measuredWidth ?: 0
        val ivnHeight = whiteBoardContainer?.measuredHeight ?: 0
        return max(ivnWidth, containerWidth) to max(ivnHeight, containerHeight)
    }

    /**
     * The thresholds use the same reference that setInAlviVanSize uses as the floating tile's long
     * edge, so a view still at floating size does not count as ready. Example: with a 2400 px long
     * screen side, reference is 571, so width must exceed 685.2 and height must exceed 456.8.
     */
    private fun isMainScreenSizeReady(): Boolean {
        val containerWidth = width
        val containerHeight = height
        if (containerWidth <= 0 || containerHeight <= 0) {
            return false
        }
        val screenWidth = DisplayHelper.getScreenWidth(context)
        val screenHeight = DisplayHelper.getScreenHeight(context)
        val reference = (screenWidth.coerceAtLeast(screenHeight) / 4.2f).toInt()
        val minEdge = reference * 0.8f
        return containerWidth > reference * 1.2f && containerHeight > minEdge
    }

    /**
     * The default 200 ms delay lets layout settle. The mode is checked again after the delay, so a
     * switch to floating during the wait skips the main-screen pass.
     */
    private fun scheduleMainScreenSizeApply(immediate: Boolean = false) {
        mainSizeApplyJob?.cancel()
        mainSizeApplyJob = coroutineScope.launch {
            if (!immediate) {
                delay(200)
            }
            if (!isFloatInMeeting(TAG, 13, false) && !isFloatPreMeeting(TAG, 13)) {
                applyMainScreenSizeOnce()
            }
        }
    }

    /**
     * Makes the floating tile display-only: comments become view-only, their graphics are redrawn,
     * container pan and zoom are turned off, and a size refresh is queued.
     */
    private fun applyFloatViewOnlyComment() {
        whiteBoardCommentWebView?.setViewOnlyMode()
        whiteBoardCommentWebView?.refreshCommentGraphics()
        whiteBoardContainer?.setGestureEnabled(false)
        scheduleFloatCommentRefresh()
    }

    /**
     * After 80 ms, and only if the view is still floating, re-applies view-only mode and sends the
     * page size measured from the laid-out web view. The size is sent only when it differs from
     * the last floating JSON.
     */
    private fun scheduleFloatCommentRefresh() {
        floatRefreshJob?.cancel()
        floatRefreshJob = coroutineScope.launch {
            delay(80)
            if (!isFloatInMeeting(TAG, 14, false) && !isFloatPreMeeting(TAG, 14)) {
                return@launch
            }
            whiteBoardCommentWebView?.setViewOnlyMode()
            val json = buildFloatPageSizeJson() ?: return@launch
            if (json != lastFloatPageSizeJson) {
                lastFloatPageSizeJson = json
                whiteBoardCommentWebView?.notifyPageResize(json)
            }
        }
    }

    /**
     * Shared tail of both floating sizing routines: transparent background, 8 dp corners and a
     * relayout. It then queues a FLOAT page-size notice built from the computed display size
     * rather than the measured one.
     */
    private fun applyFloatSizeSideEffects(dWidth: Int, dHeight: Int, streamW: Long, streamH: Long) {
        enableBackground(false)
        setCornerRadius(8)
        requestLayout()
        schedulePageSizeApply(PageSizeApplyMode.FLOAT) {
            val density = DisplayHelper.getDensity(context)
            val container = Container(
                (dHeight / density).toInt(),
                (dWidth / density).toInt()
            )
            val remote = Remote(streamH.toInt(), streamW.toInt())
            notifyCommentPageResize(PageSizeBean(container, remote))
            requestLayout()
        }
    }

    /**
     * Makes this view fill its parent, then fits the web view and shadow card to the stream aspect
     * inside the ancestor bounds, centered. Nothing changes while the stream size is unknown. A
     * FrameLayout parent gets new params, and otherwise the existing ConstraintLayout params are
     * reused or created.
     */
    private fun setPreAlviVanSize() {
        val streamW = whiteBoardCommentWebView?.streamWidth ?: 0L
        val streamH = whiteBoardCommentWebView?.streamHeight ?: 0L
        if (streamW <= 0L || streamH <= 0L) return

        val (maxW, maxH) = resolvePreAlviVanBounds()
        val aspect = streamW.toFloat() / streamH.toFloat()
        val (displayW, displayH) = fitAspectInBox(maxW, maxH, aspect)

        val selfLp: ViewGroup.MarginLayoutParams = when {
            parent is FrameLayout -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            else -> (layoutParams as? ConstraintLayout.LayoutParams)
                ?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                ?: ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        layoutParams = selfLp

        val webViewParams = whiteBoardCommentWebView?.layoutParams as? FrameLayout.LayoutParams
            ?: return
        webViewParams.width = displayW
        webViewParams.height = displayH
        webViewParams.gravity = Gravity.CENTER
        whiteBoardCommentWebView?.layoutParams = webViewParams

        val shadowParams = whiteBoardShadowLayout?.layoutParams as? FrameLayout.LayoutParams
        if (shadowParams != null) {
            shadowParams.width = displayW
            shadowParams.height = displayH
            shadowParams.gravity = Gravity.CENTER
            whiteBoardShadowLayout?.layoutParams = shadowParams
        }

        applyFloatSizeSideEffects(displayW, displayH, streamW, streamH)
    }

    /**
     * Gives the longer stream side the reference length (longer screen side / 4.2). Example: on a
     * 2400x1080 screen the reference is 571, so a 1920x1080 stream becomes 571x321 and a 1080x1920
     * stream becomes 321x571.
     */
    private fun setInAlviVanSize() {
        val streamW = whiteBoardCommentWebView?.streamWidth ?: 0L
        val streamH = whiteBoardCommentWebView?.streamHeight ?: 0L
        if (streamW <= 0L || streamH <= 0L) return

        val aspect = streamW.toFloat() / streamH.toFloat()
        val screenWidth = DisplayHelper.getScreenWidth(context)
        val screenHeight = DisplayHelper.getScreenHeight(context)
        val sizeRef = (screenWidth.coerceAtLeast(screenHeight) / 4.2f).toInt()
        val displayWidth: Int
        val displayHeight: Int
        if (streamW >= streamH) {
            displayWidth = sizeRef
            displayHeight = (sizeRef / aspect).toInt()
        } else {
            displayHeight = sizeRef
            displayWidth = (sizeRef * aspect).toInt()
        }

        // These params are changed in place without being reassigned. The requestLayout in
        // applyFloatSizeSideEffects follows.
        val idvLp = layoutParams
        idvLp?.width = displayWidth
        idvLp?.height = displayHeight

        val webViewParams = whiteBoardCommentWebView?.layoutParams as? FrameLayout.LayoutParams
            ?: return
        webViewParams.width = displayWidth
        webViewParams.height = displayHeight
        whiteBoardCommentWebView?.layoutParams = webViewParams

        applyFloatSizeSideEffects(displayWidth, displayHeight, streamW, streamH)
    }

    /**
     * Duplicate JSON is filtered only on the main screen. While floating, every size is sent and
     * view-only mode is re-applied afterwards unless the user is drawing.
     */
    private fun notifyCommentPageResize(pageSizeBean: PageSizeBean) {
        val json = gson.toJson(pageSizeBean)
        val floatInMeeting = isFloatInMeeting(TAG, 15, false)
        if (!floatInMeeting && !isFloatPreMeeting(TAG, 15)) {
            if (json == lastMainPageSizeJson) {
                return
            }
            lastMainPageSizeJson = json
        }

        whiteBoardCommentWebView?.notifyPageResize(json)
        if ((floatInMeeting || isFloatPreMeeting(TAG, 15)) && whiteBoardCommentWebView?.inDrawing != true) {
            whiteBoardCommentWebView?.setViewOnlyMode()
        }
    }

    /**
     * Forwards to both the base view and the comment web view. The last useTools value is stored
     * so a rebuilt web view can be given the same tool.
     */
    override fun callJsHandler(method: WebApi, value: Any?) {
        super.callJsHandler(method, value)
        whiteBoardCommentWebView?.callJsHandler(method, value)
        when (method) {
            WebApi.useTools -> {
                commentToolString = value as String
            }
            else -> {}
        }
    }

    /**
     * Before a meeting the floating tile is always view-only, whatever the value of available.
     * When drawing is allowed, container gestures are turned off. When it is not, main-screen
     * tiles get pan and zoom back, but floating ones do not.
     */
    override fun drawAvailable(available: Boolean) {
        if (isFloatPreMeeting(TAG, 2)) {
            applyFloatViewOnlyComment()
            return
        }
        if (available) {
            whiteBoardCommentWebView?.clearViewOnlyMode()
        }
        when {
            isFloatInMeeting(TAG, 2, false) -> {
                if (available) {
                    whiteBoardCommentWebView?.drawAvailable(true)
                    whiteBoardContainer?.setGestureEnabled(false)
                } else {
                    applyFloatViewOnlyComment()
                }
            }
            available -> {
                whiteBoardCommentWebView?.clearViewOnlyMode()
                whiteBoardCommentWebView?.drawAvailable(true)
                whiteBoardContainer?.setGestureEnabled(false)
            }
            else -> {
                whiteBoardCommentWebView?.setViewOnlyMode()
                whiteBoardCommentWebView?.refreshCommentGraphics()
                if (!isFloat(TAG, 2)) {
                    whiteBoardContainer?.setGestureEnabled(true)
                } else {
                    whiteBoardContainer?.setGestureEnabled(false)
                }
            }
        }
    }

    /**
     * Enabled uses the pool item background color from resources, and disabled uses a transparent
     * background. Floating sizing calls this with false.
     */
    fun enableBackground(isEnabled: Boolean) {
        if (isEnabled) {
            setBackgroundColor(resources.getColor(R_2.color.gnet_skin_pool_itemBgColor))
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Looks up the child views and then wires the comment-initialized callback, render-crash
     * recovery, tap forwarding, the layout-change resizing and the corner-reset global layout
     * listener.
     */
    override fun init(context: Context) {
        super.init(context)
        root = findViewById(R_2.id.gnet_whiteboard_container)
        whiteBoardCommentWebView = findViewById(R_2.id.gnet_whiteboard_view_comment)
        whiteBoardCommentWebView?.onCommentInitialized = {
            syncCommentAfterDisplayModeChanged()
        }
        whiteBoardContainer = findViewById(R_2.id.whiteBoardContainer)
        whiteBoardShadowLayout = findViewById(R_2.id.gnet_whiteboard_layout)

        whiteBoardCommentWebView?.setWebViewClient(object : WebViewClient() {
            // Recreates the comment web view after its render process is gone
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {

                LogUtil.e("BaseCommentWebView", "onRenderProcessGone()")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail?.didCrash() == true) {
                        LogUtil.e("BaseCommentWebView", "System killed the WebView rendering process to reclaim memory. Recreating...")
                    }
                }
                LogUtil.e("BaseCommentWebView", "The WebView rendering process crashed!")
                // Recovery happens only when the shadow card exists. The new web view is added to
                // the card with match-parent params and given this same client, so a later crash
                // is handled too. The stored bridge and tool are re-applied before startLoad and
                // updateConfig redo loading and sizing.
                whiteBoardShadowLayout?.let {
                    it.removeView(this@WhiteBoardMediaView.whiteBoardCommentWebView)
                    this@WhiteBoardMediaView.whiteBoardCommentWebView?.destroy()
                    this@WhiteBoardMediaView.whiteBoardCommentWebView = WhiteBoardCommentWebView(it.context)
                    this@WhiteBoardMediaView.whiteBoardCommentWebView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    this@WhiteBoardMediaView.whiteBoardCommentWebView!!.setWebViewClient(this)
                    this@WhiteBoardMediaView.whiteBoardCommentWebView!!.onCommentInitialized = {
                        this@WhiteBoardMediaView.syncCommentAfterDisplayModeChanged()
                    }
                    it.addView(this@WhiteBoardMediaView.whiteBoardCommentWebView)

                    LogUtil.i(TAG, "restart load()")
                    this@WhiteBoardMediaView.whiteBoardCommentWebView?.setJsBridge(jsBridge)
                    this@WhiteBoardMediaView.whiteBoardCommentWebView?.callJsHandler(WebApi.useTools, commentToolString)
                    startLoad()
                    updateConfig()
                }
                // Returning true tells WebView the crash was handled, so the app keeps running
                // instead of being terminated.
                return true
            }
        })

        whiteBoardShadowLayout?.let { whiteBoardContainer?.setSlide(it) }
        whiteBoardContainer?.setOnClickListener(object : ScaleFlingWebView.OnClickListener {
            override fun onSingleClick() {
                notifySingleTapEvent()
            }

            override fun onDoubleClick() {
                notifyDoubleTapEvent()
            }

        })
        // Only a real change in bounds triggers resizing, which avoids re-sizing on layout passes
        // that leave the view where it was.
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                when {
                    isFloatPreMeeting(TAG, 10) -> setPreAlviVanSize()
                    isFloatInMeeting(TAG, 10, false) -> setInAlviVanSize()
                    else -> scheduleMainScreenSizeApply()
                }
            }
        }

        // Keeps corners square in every mode except floating during a meeting. Errors are logged
        // so that a failure inside a layout callback does not propagate.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            try {
                if (!isFloatInMeeting(TAG, 10, false)) {
                    setCornerRadius(0)
                }
            } catch (e: Throwable) {
                LogUtil.e(TAG, "GlobalLayoutListener", e)
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding avoids registering twice, because init has already added the
        // listener. It also restores the listener after onDetachedFromWindow removed it.
        globalLayoutListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            viewTreeObserver.addOnGlobalLayoutListener(it)
        }
        startLoad()
        updateConfig()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the main screen reschedules sizing here, since floating sizes come from the mode
        // routines.
        if(!isFloat(TAG, 4)) {
            delaySetCustomSize()
        }
    }

    override fun onDetachedFromWindow() {
        globalLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
        isAddNextVideo = null
    }

    override fun onPullDown() {
        delaySetCustomSize()
    }

    override fun onPullUp() {
        delaySetCustomSize()
    }

    override fun provideContentLayout(): Int {
        return R_2.layout.gnet_layout_whiteboard_view
    }

    private var scaleListener: ScaleChangeListener? = null

    /**
     * The listener is stored and handed to the container that exists at the time of the call.
     */
    fun registerScaleListener(scaleListener: ScaleChangeListener?) {
        this.scaleListener = scaleListener
        whiteBoardContainer?.setScaleListener(this.scaleListener)
    }

    override fun saveBitmap(): Bitmap? {
        // drawToBitmap throws if the view has not been laid out. The base snapshot is used when
        // there is no comment web view or it is not laid out yet.
        return whiteBoardCommentWebView?.takeIf { it.isLaidOut }?.drawToBitmap() ?: super.saveBitmap()
    }

    /**
     * Stored so onRenderProcessGone can attach the same bridge to a rebuilt web view.
     */
    fun setJsBridge(jsBridge: CommentJsBridge?) {
        this.jsBridge = jsBridge
        whiteBoardCommentWebView?.setJsBridge(jsBridge)
    }

    /**
     * Sizing runs only when a comment web view exists. The floating paths launch a coroutine on
     * coroutineScope rather than running inline, and the main screen schedules its delayed pass.
     */
    override fun startLoad() {
        super.startLoad()
        if (whiteBoardCommentWebView != null) {
            if (isFloatPreMeeting(TAG, 1)) {
                coroutineScope.launch {
                    setPreAlviVanSize()
                    applyFloatViewOnlyComment()
                }
            } else if (isFloatInMeeting(TAG, 1, false)) {
                coroutineScope.launch {
                    setInAlviVanSize()
                    applyFloatViewOnlyComment()
                }
            } else {
                applyMainScreenSizeAfterLayout()
            }
        }

        // For overlay custom data, the video queue is polled once per attachment. A non-null
        // isAddNextVideo blocks repeat polls.
        if (viewInstance?.customData?.position?.isOverlay == true && isAddNextVideo == null) {
            isAddNextVideo = CustomVideoQueue.pollTask()
        }
    }

    /**
     * The comment web view is stopped before the base view stops.
     */
    override fun stopView() {
        whiteBoardCommentWebView?.stopView()
        super.stopView()
    }

    override fun stopViewNow() {
        whiteBoardCommentWebView?.stopView()
        super.stopViewNow()
    }

    /**
     * Central mode switch. Each branch cancels the pending jobs of the other modes and resets the
     * page-size caches before sizing for the new mode. The main-screen branch suppresses resize
     * notices from the web view until applyMainScreenSizeOnce lifts that suppression once the size
     * is ready.
     */
    override fun updateConfig() {
        super.updateConfig()
        LogUtil.d(TAG, "updateConfig  reFixTrans")
        whiteBoardContainer?.reFixTrans()
        if (viewInstance != null) {
            pageSizeJob?.cancel()
            when {
                isFloatInMeeting(TAG, 3) -> {
                    mainSizeApplyJob?.cancel()
                    lastMainPageSizeJson = null
                    whiteBoardCommentWebView?.suppressPageResizeNotify(false)
                    whiteBoardCommentWebView?.cancelPendingResizeAndSync()
                    whiteBoardContainer?.setGestureEnabled(false)
                    bringToFront()
                    setInAlviVanSize()
                    if (whiteBoardCommentWebView?.inDrawing != true) {
                        applyFloatViewOnlyComment()
                    }
                }
                isFloatPreMeeting(TAG, 3) -> {
                    mainSizeApplyJob?.cancel()
                    lastMainPageSizeJson = null
                    whiteBoardCommentWebView?.suppressPageResizeNotify(false)
                    whiteBoardCommentWebView?.cancelPendingResizeAndSync()
                    // Unlike the in-meeting branch, pre-meeting also clears the web view's
                    // page-size cache and makes the shadow card fully opaque.
                    whiteBoardCommentWebView?.resetPageSizeCache()
                    whiteBoardContainer?.setGestureEnabled(false)
                    bringToFront()
                    whiteBoardShadowLayout?.alpha = 1f
                    setPreAlviVanSize()
                    applyFloatViewOnlyComment()
                }
                else -> {
                    cancelFloatRefresh()
                    mainSizeApplyJob?.cancel()
                    whiteBoardCommentWebView?.clearViewOnlyMode()
                    whiteBoardCommentWebView?.cancelPendingResizeAndSync()
                    whiteBoardCommentWebView?.resetPageSizeCache()
                    whiteBoardCommentWebView?.suppressPageResizeNotify(true)
                    lastFloatPageSizeJson = null
                    lastMainPageSizeJson = null
                    prepareMainScreenLayoutImmediate()
                    // inDrawing == false excludes a null web view, so gestures come back only
                    // above API 23 for an existing web view that is not drawing.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && whiteBoardCommentWebView?.inDrawing == false) {
                        whiteBoardContainer?.setGestureEnabled(true)
                    }
                    requestLayout()
                    // Runs without the 200 ms delay, but still inside a coroutine, so it runs
                    // after the requestLayout call above.
                    scheduleMainScreenSizeApply(immediate = true)
                }
            }
        }
    }

    /**
     * Config changes and pull up or down share the delayed main-screen pass.
     */
    private fun delaySetCustomSize() {
        scheduleMainScreenSizeApply()
    }

    /**
     * The value is in dp and is converted to pixels for the card radius. 0 means square corners.
     */
    private fun setCornerRadius(cornerSize: Int) {
        whiteBoardShadowLayout?.radius = DisplayHelper.dpToPx(cornerSize).toFloat()
    }

    /**
     * Floating modes go to their own routines. On the main screen the web view is fitted to the
     * stream aspect inside the container. Example: a 1200x800 container (1.5) with a 1920x1080
     * stream (1.778) gives 1200x675. At density 2 the JSON container is Container(337, 600).
     */
    private fun setCustomSize(notifyJs: Boolean = true) {
        when {
            isFloatInMeeting(TAG, 12, false) -> {
                setInAlviVanSize()
                return
            }
            isFloatPreMeeting(TAG, 12) -> {
                setPreAlviVanSize()
                return
            }
        }
        val streamW = whiteBoardCommentWebView?.streamWidth ?: 0L
        val streamH = whiteBoardCommentWebView?.streamHeight ?: 0L
        if (streamW <= 0L || streamH <= 0L) return
        val (containerWidth, containerHeight) = resolveMainContainerSize() ?: return
        val webViewParams = whiteBoardCommentWebView?.layoutParams as? FrameLayout.LayoutParams
            ?: return
        if (containerWidth <= 0 || containerHeight <= 0) {
            return
        }
        val aspectRatio = streamW.toFloat() / streamH.toFloat()
        val containRatio = containerWidth.toFloat() / containerHeight.toFloat()
        newRatio = aspectRatio
        newContainRatio = containRatio
        if (aspectRatio <= containRatio) {
            webViewParams.width = (containerHeight * aspectRatio).toInt()
            webViewParams.height = containerHeight
        } else {
            webViewParams.width = containerWidth
            webViewParams.height = (containerWidth / aspectRatio).toInt()
        }

        whiteBoardCommentWebView?.layoutParams = webViewParams
        val shadowParams = whiteBoardShadowLayout?.layoutParams as? FrameLayout.LayoutParams
        if (shadowParams != null) {
            shadowParams.width = -2
            shadowParams.height = -2
            shadowParams.gravity = Gravity.CENTER
            whiteBoardShadowLayout?.layoutParams = shadowParams
        }
        requestLayout()
        // The page size is sent, and the shadow card shown, only once the view is larger than
        // floating size. This keeps intermediate sizes from reaching the page.
        if (notifyJs && isMainScreenSizeReady()) {
            whiteBoardShadowLayout?.alpha = 1f
            schedulePageSizeApply(PageSizeApplyMode.CUSTOM) {
                if (whiteBoardCommentWebView != null) {
                    val density = DisplayHelper.getDensity(context)
                    val container = if (aspectRatio <= containRatio) {
                        Container(
                            (containerHeight / density).toInt(),
                            (containerHeight / density * aspectRatio).toInt()
                        )
                    } else {
                        Container(
                            (containerWidth / density / aspectRatio).toInt(),
                            (containerWidth / density).toInt()
                        )
                    }
                    val remote = Remote(streamH.toInt(), streamW.toInt())
                    notifyCommentPageResize(PageSizeBean(container, remote))
                }
                whiteBoardContainer?.reFixTrans()
            }
        }
    }

    /**
     * The container's screen size and translation are updated on every pass, even before the view
     * is large enough. Notice suppression is lifted just before sizing so the result reaches the
     * page.
     */
    internal fun applyMainScreenSizeOnce() {
        whiteBoardContainer?.updateScreenSize(width, height)
        whiteBoardContainer?.reFixTrans()
        if (!isMainScreenSizeReady()) {
            return
        }
        whiteBoardCommentWebView?.suppressPageResizeNotify(false)
        setCustomSize(notifyJs = true)
    }

    companion object {
        const val TAG = "WhiteBoardMediaView"
    }
}

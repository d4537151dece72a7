/*
 * Shows a shared desktop stream on a GL surface with a comment WebView on top, and keeps the
 * WebView's page size matched to the area where the frame is drawn. Each size change picks one of
 * three paths: in-meeting floating window (setInAlviVanSize), pre-meeting floating window
 * (setPreAlviVanSize), or main screen (scheduleMainScreenSizeApply, then setCustomSize).
 * Stream-size callbacks, layout changes, configuration changes and updateConfig all feed these
 * paths. Each path sets layout params and then pushes a PageSizeBean as JSON to the WebView,
 * skipping sizes it already pushed. Each pending step lives in a Job field that is cancelled
 * before it is replaced. startLoad registers the surface listeners and the service observer, and
 * onDetachedFromWindow removes them.
 */
package com.cydelix.meeting.pool.desktop

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap

import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.google.gson.Gson
import com.cydelix.anim.ViewAnimator
import com.cydelix.comment.bean.Container
import com.cydelix.comment.bean.PageSizeBean
import com.cydelix.comment.bean.Remote
import com.cydelix.comment.util.WebApi
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.comment.view.DesktopCommentWebView
import com.cydelix.components.ScaleFlingDeskTopView
import com.cydelix.components.ScaleFlingSurfaceView
import com.cydelix.meeting.comment.Base64ImageUtil
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.meeting.pool.ScaleChangeListener
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.base.IDesktopService
import com.cydelix.tangmeeting.AppResources

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * 桌面分享视图
 */
class DesktopView : BaseMediaView {
    companion object {
        const val TAG = "DesktopView"
    }

    /**桌面视图容器*/
    private var desktopViewContainer: ScaleFlingDeskTopView? = null
    private var desktopLayout: RelativeLayout? = null
    /**
     * Holds the GL surface and the comment WebView; onRenderProcessGone replaces it with a new
     * instance.
     */
    private var desktopAndCommentView:DesktopAndCommentView? = null

    /**loading视图布局*/
    private var desktopLoadingLayout: ConstraintLayout? = null

    /**loading视图用户名*/
    private var desktopLoadingUserName: TextView? = null

    /**loading视图图标*/
    private var desktopLoadingIcon: TextView? = null

    /**桌面视图*/
    internal var desktopView: TangGLSurfaceView? = null

    /**
     * Cached WebView reference. It changes only in bindCommentWebViewIfNeeded, which is also where
     * the WebView client and the init callback get attached.
     */
    private var desktopCommentWebView: DesktopCommentWebView? = null

    /**自定义视图背景 */
    private var cvDeskTop: FrameLayout? = null

    /**
     * Set through setDesktopService. While it is null, the loading check, the comment checks and
     * observer registration in startLoad do nothing.
     */
    internal var desktopService: IDesktopService? = null

    internal var inCustomPool = false

    /** SurfaceView OnClick*/
    private var clickListener: ScaleFlingSurfaceView.OnClickListener? = null
    /**
     * Kept alongside the container's own reference and cleared on detach.
     */
    private var scaleListener: ScaleChangeListener? = null
    /**
     * 新的容器比例
     */
    private var newContainRatio: Float? = null
    /**
     * 新的视频比例
     */
    private var newRatio: Float? = null
    /**
     * 是否填充完队列
     */
    private var isAddNextVideo: Boolean? = null

    private var viewRatio = 0f

    /**视频分辨率*/
    private var streamW: Long = 0
    /**
     * streamW and streamH hold the last frame size from the render callback; 0 means no frame size
     * is known yet.
     */
    private var streamH: Long = 0

    /**桌面事件*/
    private var desktopEventsObserver: DesktopEventsObserver? = null

    /**父容器上边距*/
    private var parentTopMargin: Int = 0

    /** 小窗口模式下最近一次下发的页面尺寸，用于去重 */
    private var lastFloatPageSizeJson: String? = null
    /**
     * The float size last applied by applyFloatLayout. Resetting it to 0 forces the next
     * applyFloatLayout call to run.
     */
    private var lastFloatContentW: Int = 0
    private var lastFloatContentH: Int = 0

    /** 主屏模式下最近一次下发的页面尺寸，用于去重 */
    private var lastMainPageSizeJson: String? = null
    /**
     * The main-screen content size, written by applyMainScreenContentLayout and by
     * background-frame callbacks. resolveCommentContainerSize prefers it over the WebView's own
     * size.
     */
    private var lastMainContentW: Int = 0
    private var lastMainContentH: Int = 0

    /**
     * At most one page-size push is in flight, because schedulePageSizeApply cancels the previous
     * job first.
     */
    private var pageSizeJob: Job? = null

    /**
     * Each new call to scheduleMainScreenSizeApply cancels this job, so a burst of calls ends in a
     * single apply.
     */
    private var mainSizeApplyJob: Job? = null

    /**
     * Holds the debounced (120 ms) floating-mode page-size refresh.
     */
    private var floatRefreshJob: Job? = null

    /**
     * 当前页面尺寸下发所走的路径
     */
    internal var pageSizeApplyMode: PageSizeApplyMode = PageSizeApplyMode.NONE

    private val gson: Gson by lazy { Gson() }

    /**
     * A pending delayed push of the main-screen size. A real background-frame callback cancels it.
     */
    private var mainFrameResizeFallbackJob: Job? = null

    private var isSetRadiusNone = false

    private var surfaceCreateListener: TangGLSurfaceView.SurfaceCreateListener? = null
    private var backgroundFrameListener: TangGLSurfaceView.SurfaceResetListener? = null
    /**
     * Kept as a field so it can be removed on detach and registered again on attach.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** 注释WebView渲染进程退出后，重建桌面与注释视图并重新加载 */
    private val webViewClient = object : WebViewClient() {
        // Returning true tells WebView the loss of the render process was handled here. The old
        // combined view is removed and its WebView destroyed. A new DesktopAndCommentView is
        // built, and the GL surface and WebView are rebound to it. startLoad then reruns. If the
        // container is null, nothing is rebuilt but true is still returned.
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            LogUtil.e("BaseCommentWebView", "DesktopView onRenderProcessGone()")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null && detail.didCrash()) {
                LogUtil.e("BaseCommentWebView",
                    "System killed the WebView rendering process to reclaim memory. Recreating...")
            }
            LogUtil.e("BaseCommentWebView", "The WebView rendering process crashed!")
            desktopViewContainer?.let { container ->
                container.removeView(desktopAndCommentView)
                desktopAndCommentView?.getDesktopCommentWebView()?.destroy()
                desktopAndCommentView = DesktopAndCommentView(container.context)
                desktopAndCommentView!!.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                container.addView(desktopAndCommentView)
                LogUtil.i(TAG, "desktopView restart load()")
                desktopView = desktopAndCommentView?.getGlSurfaceView()
                // The new WebView is a different instance, so the identity check passes and the
                // shared client and init callback are attached to it.
                bindCommentWebViewIfNeeded()
                desktopCommentWebView?.setWebViewClient(this)
                // Points the container's slide handling at the new view, not the removed one.
                container.setSlide(desktopAndCommentView)
                startLoad()
                // Comments are reloaded and resized for the current display mode only when the
                // service reports them on.
                if (desktopService?.isCommentOn() == true) {
                    desktopCommentWebView?.startLoadWhenReady()
                    syncCommentAfterDisplayModeChanged()
                }
            }
            return true
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var updateConfigJob: Job? = null

    /**
     * 添加水印（如果企业开启了水印，设置SDK的水印参数）
     */
    fun addWaterMark() {
        // A disabled setting turns the watermark off. Otherwise the watermark is styled and filled
        // with the user name.
        val isEnable = ConfigService.isWaterMarkEnabled()
        val contentMode = ConfigService.watermarkContentMode
        val opacity = ConfigService.waterMarkOpacity
        var tempMask = ConfigService.self?.userName
        // NAME_AND_PHONE appends the last four digits of the mobile number. A number shorter than
        // four is appended whole, and a null number adds only a trailing space.
        if (contentMode == ConfigService.WatermarkContentMode.NAME_AND_PHONE) {
            val mobile = ConfigService.self?.mobile
            val mobileTail = if ((mobile?.length ?: 0) >= 4) mobile?.takeLast(4) else mobile
            tempMask = "$tempMask ${mobileTail.orEmpty()}"
        }
        LogUtil.i(TAG, "addWaterMark isEnable:$isEnable opacity:$opacity mask:$tempMask")
        if (!isEnable) {
            desktopView?.enableWatermark(false)
        } else {
            val fontSize = DensityUtils.sp2px(context, 14f)
            // Opacity is a percentage turned into alpha, e.g. 50 gives 50/100*255 = 127.5,
            // truncated to 127, over a fixed slate-grey RGB.
            val fontColor = Color.argb((opacity / 100f * 255).toInt(),112, 128, 144)
            val matrixWidth = DensityUtils.dp2px(context, 48f)
            val matrixHeight = DensityUtils.dp2px(context, 24f)

            desktopView?.enableWatermark(true)
            desktopView?.updateWatermarkParams("", fontSize.toLong(), fontColor, -30f, matrixWidth.toLong(), matrixHeight.toLong())
            desktopView?.updateWatermarkContent(tempMask)
        }
    }

    //region BaseMediaView

    override fun provideContentLayout(): Int {
        return AppResources.layout.gnet_layout_desktop_view
    }

    /**
     * Looks up the child views, binds the comment WebView, and installs three listeners: one on
     * the combined view, one on this view, and one global-layout listener for corner radii.
     */
    override fun init(context: Context) {
        super.init(context)
        desktopViewContainer = findViewById(AppResources.id.gnet_desktop_view_fling)
        desktopLayout = findViewById(AppResources.id.desktop_layout)
        desktopAndCommentView = findViewById<DesktopAndCommentView>(AppResources.id.desktop_and_comment_view)
        desktopLoadingLayout = findViewById(AppResources.id.gnet_desktop_loading_layout)
        desktopLoadingUserName = findViewById(AppResources.id.gnet_desktop_loading_name)
        desktopLoadingIcon = findViewById(AppResources.id.gnet_desktop_loading_icon)
        cvDeskTop = findViewById(AppResources.id.cvDeskTop)
        desktopView = desktopAndCommentView?.getGlSurfaceView()
        bindCommentWebViewIfNeeded()

        // Reacts only to real size changes, and only once a stream size is known. Floating mode
        // uses the debounced refresh. Main mode posts a notify so it reads the new size after
        // layout.
        desktopAndCommentView?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                if (streamW > 0 && streamH > 0) {
                    if (isFloatInMeeting(TAG, 17, false) ||
                        isFloatPreMeeting(TAG, 17)
                    ) {
                        scheduleFloatCommentRefresh()
                    } else {
                        postNotifyCommentLayoutReady()
                    }
                }
            }
        }

        desktopAndCommentView?.let {
            desktopViewContainer?.setSlide(it)
        }

        //父容器变化，重新设置大小(可能在同一位置设置多次SurfaceView大小，避免执行相同的大小变更)
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                desktopViewContainer?.let {
                    // When top location is considered, the container's top padding follows this
                    // view's top plus the margin given in setConsiderTopLocation.
                    if (it.considerTopLocation) it.setTopPading(top + parentTopMargin)
                }
                if (isFloatPreMeeting(TAG, 11)) {
                    setPreAlviVanSize(streamW, streamH, 11)
                } else if (isFloatInMeeting(TAG, 11, false)) {
                    setInAlviVanSize(streamW, streamH, 11)
                } else {
                    scheduleMainScreenSizeApply()
                }
            }
        }
        // Pan and zoom gestures are enabled only above API 23; updateConfig and drawAvailable
        // apply the same rule.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            desktopViewContainer?.setGestureEnabled(true)
        } else {
            desktopViewContainer?.setGestureEnabled(false)
        }

        // On every layout pass, floating modes round the corners: the GL surface gets 8
        // pre-meeting or 25 in-meeting, and the frame gets 8 dp. Main screen sets both to 0. Any
        // exception is swallowed.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            try {
                val location = IntArray(2)
                val screen = IntArray(2)
                val local = Rect()
                getLocationInSurface(location)
                getLocationOnScreen(screen)
                getLocalVisibleRect(local)
                if (isFloatInMeeting(TAG, 10, false) ||
                    isFloatPreMeeting(TAG, 10)
                ){
                    desktopView?.setCornerRadius(if (isFloatPreMeeting(TAG, 10)) 8 else 25)
                    setCornerRadius(8)
                }else{
                    setCornerRadius(0)
                    desktopView?.setCornerRadius(0)
                }
            } catch (e: Throwable) {
            }
        }
        globalLayoutListener = layoutListener
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps the listener registered exactly once across detach and
        // attach cycles.
        globalLayoutListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            viewTreeObserver.addOnGlobalLayoutListener(it)
        }
        bindCommentWebViewIfNeeded()
        // Reruns the full load on each attach, because detaching dropped the surface listeners and
        // the service observer.
        startLoad()
        desktopService?.let {
            //开启注释
            if (it.isCommentOn()) {
                desktopCommentWebView?.startLoadWhenReady()
                syncCommentAfterDisplayModeChanged()
            }
        }
    }

    /**
     * Undoes what startLoad registered. Resetting isAddNextVideo to null lets the next stream-size
     * callback poll CustomVideoQueue again.
     */
    override fun onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow()")

        desktopEventsObserver?.let {
            desktopService?.unregisterDesktopEvents(it)
        }
        desktopEventsObserver = null

        globalLayoutListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
        }

        desktopView?.removeSurfaceCreateListener(surfaceCreateListener)
        desktopView?.removeAllBackgroundListener()
        desktopView?.setSurfaceResetListener(null)
        backgroundFrameListener = null

        surfaceCreateListener = null
        clickListener = null
        scaleListener = null
        isAddNextVideo = null

        super.onDetachedFromWindow()
    }

    /**
     * Recreates the surface if it has been detached, shows a loading spinner until the stream is
     * ready, attaches the surface listeners and the service observer, and then sizes the content
     * for the current mode.
     */
    override fun startLoad() {
        super.startLoad()
        bindCommentWebViewIfNeeded()
        // A detached surface is swapped for a new one from addDeskTopView. The black background is
        // set everywhere except in-meeting floating mode.
        if(desktopView?.isAttachedToWindow == false){
            desktopView = desktopAndCommentView?.addDeskTopView(2)
            if(!isFloatInMeeting(TAG, 1)){
                desktopView?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        AppResources.color.gnet_theme_color_black_000
                    )
                )
            }

        }
        // The spinner shows only when a user is known, the view is not floating, and the service
        // says the group's stream is not ready. return@run then leaves the container hidden until
        // onDesktopFirstFrameAdded shows it.
        run {
            if (viewInstance?.user != null && !isFloat(TAG, 1)) {
                val service = desktopService
                if (service != null && !service.isDesktopStreamReady(viewInstance?.groupId ?: 0L)) {
                    desktopLoadingUserName?.text = viewInstance?.user?.userName
                    desktopLoadingLayout?.setVisibility(View.VISIBLE)
                    // 360°匀速旋转
                    ViewAnimator
                        .animate(desktopLoadingIcon!!)
                        .repeatCount(ValueAnimator.INFINITE)
                        .rotation(360f)
                        .duration(1000)
                        .start()
                    return@run
                }
            }
            desktopViewContainer?.visibility = View.VISIBLE
        }

        this.desktopView?.let { gl ->
            gl.setGestureEnable(false)
            gl.setZOrderOnTop(false)
            gl.setZOrderMediaOverlay(false)
            // The watermark is applied once a surface exists, because it is set on the surface
            // itself.
            surfaceCreateListener = TangGLSurfaceView.SurfaceCreateListener {
                coroutineScope.launch { addWaterMark() }
                return@SurfaceCreateListener true
            }
            // Runs when the rendered frame size is reported. A repeat of the same nonzero size,
            // e.g. 1920x1080 twice, stops at the early return. A new size is stored, passed to the
            // WebView, and used to re-fit the content for the current mode.
            val listener = TangGLSurfaceView.RenderBackgroundInfoListener { dWidth, dHeight ->
                if (streamW != 0L && streamW == dWidth && streamH != 0L && streamH == dHeight) {
                    return@RenderBackgroundInfoListener
                }
                streamW = dWidth
                streamH = dHeight
                desktopCommentWebView?.onStreamSizeChanged(dWidth, dHeight)
                if (isFloatPreMeeting(TAG, 5)) {
                    coroutineScope.launch { setPreAlviVanSize(dWidth, dHeight, 5) }
                }else if (isFloatInMeeting(TAG, 5, false)){
                    coroutineScope.launch { setInAlviVanSize(dWidth, dHeight, 5) }
                }else{
                    scheduleMainScreenSizeApply()
                }
                val isOverlay = viewInstance?.customData?.position?.isOverlay
                // Polls CustomVideoQueue at most once while isAddNextVideo is still null, and only
                // for overlay positions.
                if (isOverlay == true && isAddNextVideo == null) {
                    isAddNextVideo = CustomVideoQueue.pollTask()
                }
            }
            backgroundFrameListener = object : TangGLSurfaceView.SurfaceResetListener {
                // Main-screen only. The render rect gives the exact area where the frame is drawn.
                // The WebView is aligned to it, the size is recorded as the main content size, the
                // fallback push is cancelled, and the page size is pushed from this rect.
                override fun onBackgroundFrameChanged(rect: com.tang.meetingsdk.Rect) {
                    if (isFloatInMeeting(TAG, 16, false) ||
                        isFloatPreMeeting(TAG, 16)
                    ) return
                    val left = rect.getM_nLeft().toInt()
                    val top = rect.getM_nTop().toInt()
                    val renderW = rect.getM_uWidth().toInt()
                    val renderH = rect.getM_uHeight().toInt()
                    // Skips empty rects and rects whose top offset exceeds the rendered height.
                    if (renderW <= 0 || renderH <= 0 || top > renderH) return
                    LogUtil.i(TAG, "onBackgroundFrameChanged: left=$left top=$top w=$renderW h=$renderH")
                    desktopAndCommentView?.alignCommentWebViewToRenderRect(left, top, renderW, renderH)
                    lastMainContentW = renderW
                    lastMainContentH = renderH
                    mainFrameResizeFallbackJob?.cancel()
                    buildPageSizeBean(renderW, renderH)?.let { bean ->
                        notifyCommentPageResize(bean)
                    }
                }

                override fun onSurfaceReset() {
                }
            }

            gl.addSurfaceCreateListener(surfaceCreateListener)
            gl.addRenderBackgroundListener(listener)
            gl.setSurfaceResetListener(backgroundFrameListener)
        }

        val observer = object : DesktopEventsObserver {
            override fun onDesktopFirstFrameAdded(groupId: Long?) {
                // Only the first frame of this view's own group hides the spinner.
                if (groupId == viewInstance?.groupId) {
                    desktopViewContainer?.setVisibility(View.VISIBLE)
                    desktopLoadingLayout?.setVisibility(View.GONE)
                }
            }

            override fun onAnnotationStarted() {
                showAnnotationView()
            }

            override fun onAnnotationStopped() {
                hideAnnotationView()
            }
        }
        // startLoad runs on every attach and after a render-process loss, so the previous observer
        // is unregistered first to avoid duplicate callbacks.
        desktopEventsObserver?.let {
            desktopService?.unregisterDesktopEvents(it)
        }
        desktopService?.registerDesktopEvents(observer)
        desktopEventsObserver = observer

        desktopViewContainer?.setOnClickListener(object : ScaleFlingDeskTopView.OnClickListener {
            override fun onSingleClick() {
                notifySingleTapEvent()

            }

            override fun onDoubleClick() {
                notifyDoubleTapEvent()
            }
        })

        // Initial sizing for the current mode. Floating modes also force the comment into
        // view-only.
        if (isFloatPreMeeting(TAG, 1)) {
            coroutineScope.launch {
                setPreAlviVanSize(streamW, streamH, 1)
                applyFloatViewOnlyComment()
            }
        } else if (isFloatInMeeting(TAG, 1, false)) {
            coroutineScope.launch {
                setInAlviVanSize(streamW, streamH, 1)
                applyFloatViewOnlyComment()
            }
        } else {
            scheduleMainScreenSizeApply()
        }
        updateConfig()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Floating sizes come from the screen and parent bounds, not from the configuration, so
        // only main mode re-fits.
        if (isFloat(TAG, 3)) {
            return
        }
        scheduleMainScreenSizeApply()
    }


    override fun onPullUp() {
        scheduleMainScreenSizeApply()
    }

    override fun onPullDown() {
        scheduleMainScreenSizeApply()
    }

    /**
     * Switches all sizing state to the current mode. Each branch cancels jobs left from the other
     * mode and clears the dedup caches so the next push is not skipped.
     */
    override fun updateConfig() {
        super.updateConfig()
        LogUtil.d(TAG, "updateConfig")
        if (viewInstance == null) return

        // Any page-size push started under the previous mode is dropped.
        pageSizeJob?.cancel()

        if (isFloatInMeeting(TAG, 4)) {
            mainSizeApplyJob?.cancel()
            mainFrameResizeFallbackJob?.cancel()
            lastMainPageSizeJson = null
            lastMainContentW = 0
            lastMainContentH = 0
            lastFloatPageSizeJson = null
            lastFloatContentW = 0
            lastFloatContentH = 0
            desktopCommentWebView?.suppressPageResizeNotify(false)
            desktopCommentWebView?.cancelPendingResizeAndSync()
            desktopAndCommentView?.applyFloatContentSize()
            desktopViewContainer?.setGestureEnabled(false)
            desktopView?.setZOrderMediaOverlay(true)
            // Raises the floating view above its siblings and puts the surface in the
            // media-overlay layer.
            bringToFront()
            setInAlviVanSize(streamW, streamH, 1)
            applyFloatViewOnlyComment()
            desktopViewContainer?.reFixTrans()
        } else if (isFloatPreMeeting(TAG, 4)) {
            mainSizeApplyJob?.cancel()
            mainFrameResizeFallbackJob?.cancel()
            lastMainPageSizeJson = null
            lastMainContentW = 0
            lastMainContentH = 0
            lastFloatPageSizeJson = null
            lastFloatContentW = 0
            lastFloatContentH = 0
            desktopCommentWebView?.suppressPageResizeNotify(false)
            desktopCommentWebView?.cancelPendingResizeAndSync()
            desktopCommentWebView?.resetPageSizeCache()
            desktopAndCommentView?.applyFloatContentSize()
            desktopViewContainer?.setGestureEnabled(false)
            desktopView?.setZOrderMediaOverlay(true)
            bringToFront()
            setPreAlviVanSize(streamW, streamH, 1)
            applyFloatViewOnlyComment()
            desktopViewContainer?.reFixTrans()
        } else {
            cancelFloatRefresh()
            mainSizeApplyJob?.cancel()
            mainFrameResizeFallbackJob?.cancel()
            desktopCommentWebView?.clearViewOnlyMode()
            desktopCommentWebView?.cancelPendingResizeAndSync()
            desktopCommentWebView?.resetPageSizeCache()
            // Page-resize notifications stay suppressed until applyMainScreenSizeOnce turns them
            // back on, so no stale float size reaches the page in between.
            desktopCommentWebView?.suppressPageResizeNotify(true)
            lastFloatPageSizeJson = null
            lastFloatContentW = 0
            lastFloatContentH = 0
            lastMainPageSizeJson = null
            lastMainContentW = 0
            lastMainContentH = 0
            desktopView?.setZOrderMediaOverlay(false)
            resetMainScreenLayoutAfterFloat()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                desktopViewContainer?.setGestureEnabled(true)
            }
            requestLayout()

            // immediate skips the yield, so the main-screen size is applied in the first turn of
            // the job.
            scheduleMainScreenSizeApply(immediate = true)
        }
    }

    /** 退出小窗口后恢复为 match_parent 布局 */
    private fun resetMainScreenLayoutAfterFloat() {
        // These direct edits to the existing params take effect through the requestLayout that
        // updateConfig calls afterwards.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        lastFloatContentW = 0
        lastFloatContentH = 0
        val contentParams = desktopAndCommentView?.layoutParams
                as? RelativeLayout.LayoutParams ?: return
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Drops the centering rule added by applyContentLayout for the floating layout.
        contentParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
        desktopAndCommentView?.layoutParams = contentParams
        desktopAndCommentView?.resetContentSize()
    }

    private fun resetPreMeetingDesktopViewLayout() {
        // A FrameLayout parent gets new centered match_parent params. Any other parent has its
        // current params widened in place.
        layoutParams = when (parent) {
            is FrameLayout -> FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            else -> layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * 释放View
     */
    override fun stopView() {
        // Stops the comment WebView, removes it from desktopLayout, and tells the service to stop
        // this group (0 when there is no view instance).
        super.stopView()
        LogUtil.i(TAG, "desktopView is finish release")
        desktopCommentWebView?.let {
            it.stopView()
            it.animation = null
            desktopLayout?.removeView(it)
        }
        desktopService?.stopView(viewInstance?.groupId ?: 0)
    }

    override fun stopViewNow() {
        super.stopViewNow()
        stopView()
    }

    override fun drawAvailable(available: Boolean) {
        // In floating mode, drawing is never enabled; the comment is forced back to view-only
        // instead.
        if(isFloatInMeeting(TAG, 2, false) ||
            isFloatPreMeeting(TAG, 2)){
            applyFloatViewOnlyComment()
            return
        }
        desktopCommentWebView?.drawAvailable(available)
        // Gestures are disabled while drawing is available. When drawing is not available, they
        // return only above API 23 and outside any floating mode.
        if (available) {
            desktopViewContainer?.setGestureEnabled(false)
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
                !isFloat(TAG, 2)) {
                desktopViewContainer?.setGestureEnabled(true)

            }else{
                desktopViewContainer?.setGestureEnabled(false)
            }
        }

    }

    /**
     * 添加放大/缩小监听
     */
    fun registerScaleListener(scaleListener: ScaleChangeListener?) {
        this.scaleListener = scaleListener
        this.desktopViewContainer?.setScaleListener(scaleListener)
    }

    /**
     * A null margin is stored as 0. The padding is applied right away only when consider is true.
     */
    fun setConsiderTopLocation(consider: Boolean, parentTopMargin: Int? = null) {
        desktopViewContainer?.setConsiderTopLocation(consider)
        this.parentTopMargin = parentTopMargin ?: 0
        if (consider) desktopViewContainer?.setTopPading(top + this.parentTopMargin)
    }

    override fun saveBitmap(): Bitmap? {
        val rendered = desktopAndCommentView?.getGlSurfaceView()?.getBitmap()
        val commentView = desktopAndCommentView?.getDesktopCommentWebView()
        // androidx drawToBitmap throws IllegalStateException if the comment view has not been laid
        // out. When the view exists and is laid out, its drawing is merged over the GL frame;
        // otherwise the base snapshot is returned.
        val drawn = if (commentView?.isLaidOut == true) commentView.drawToBitmap() else null
        if (drawn != null) return Base64ImageUtil.combineBitmap(rendered, drawn)
        return super.saveBitmap()
    }

    fun setDesktopService(desktopService: IDesktopService?) {
        this.desktopService = desktopService
    }

    fun setInCustomPool(inCustomPool: Boolean) {
        this.inCustomPool = inCustomPool
    }

    fun setJsBridge(jsBridge: CommentJsBridge?) {
        desktopCommentWebView?.setJsBridge(jsBridge)
    }

    private fun hideAnnotationView() {
    }

    private fun showAnnotationView() {
    }

    override fun callJsHandler(method: WebApi, value: Any?) {
        super.callJsHandler(method, value)
        desktopCommentWebView?.callJsHandler(method, value)
    }

    //endregion

    /**
     * 设置卡片圆角：
     * true：不设置圆角
     * false：有圆角
     */
    fun setCardRadiusNone(isSetRadius: Boolean) {
        isSetRadiusNone = isSetRadius
    }
    //region private method

    /**
     * 避免重复执行相同的大小变更
     */
    private fun setCustomSize(streamW: Long, streamH: Long, pos: Int, notifyJs: Boolean = true) {
        LogUtil.i(TAG, "setCustomSize::pos==$pos,streamW=$streamW,streamH=$streamH,notifyJs=$notifyJs")
        // Floating modes ignore the letterbox logic below and use their own sizing.
        if (isFloatInMeeting(TAG, pos, false)) {
            setInAlviVanSize(streamW, streamH, pos)
            return
        }
        if (isFloatPreMeeting(TAG, pos)){
            setPreAlviVanSize(streamW, streamH, pos)
            return
        }

        // With no stream size there is nothing to fit; a later render callback will call this
        // again.
        if (streamW <= 0 || streamH <= 0) {
            return
        }
        // Returns when this view has not been laid out yet.
        val size = resolveMainContainerSize() ?: return
        val containerW = size.first
        val containerH = size.second
        if (containerW <= 0 || containerH <= 0) {
            scheduleMainScreenSizeApply()
            return
        }

        // Letterbox fit. For a 1920x1080 stream (1.78) in a 1000x1000 container (1.0), the video
        // is wider, so contentH = 1000/1.78 = 562 and the content is 1000x562. For a 1080x1920
        // stream (0.5625) in 1000x800 (1.25), contentW = 800*0.5625 = 450.
        val videoRatio = streamW.toFloat() / streamH.toFloat()
        val containRatio = containerW.toFloat() / containerH.toFloat()
        newRatio = videoRatio
        newContainRatio = containRatio

        var contentW = containerW
        var contentH = containerH
        if (videoRatio <= containRatio) {
            contentW = (containerH * videoRatio).toInt()
            LogUtil.i(TAG, "左右留边-->高:$containerH  宽:$contentW")
        } else {
            contentH = (containerW / videoRatio).toInt()
            LogUtil.i(TAG, "上下留边-->高:$contentH  宽:$containerW")
        }
        LogUtil.i(TAG, "containerH-->$containerH  containerW-->$containerW")

        // The size counts as already handled only if a page size was pushed for it. In that case
        // only the transform is refreshed.
        if (contentW == lastMainContentW &&
            contentH == lastMainContentH &&
            lastMainPageSizeJson != null
        ) {
            if (notifyJs) {
                desktopViewContainer?.reFixTrans()
            }
            return
        }

        applyMainScreenContentLayout(contentW, contentH)
        if (!notifyJs) {
            return
        }

        // The push is tagged CUSTOM. The fallback resends the size after 280 ms if no
        // background-frame callback supplies the exact render rect first.
        schedulePageSizeApply(PageSizeApplyMode.CUSTOM) {
            scheduleMainFrameResizeFallback()
            desktopViewContainer?.reFixTrans()
        }
    }

    /** 在小窗口中设置桌面共享 */
    internal fun setInAlviVanSize(with: Long, height: Long, pos: Int) {
        // pos is used only in the log.
        LogUtil.i(TAG, "setInAlviVanSize::pos==$pos, with=$with, height=$height")
        if (with > 0L && height > 0L) {
            // The longest screen side divided by 5. For a 1080x2400 screen, maxSide is 480. A
            // 1920x1080 stream then gives 480x270, and a 1080x1920 stream gives 270x480.
            val maxSide =
                DisplayHelper.getScreenWidth(context).coerceAtLeast(DisplayHelper.getScreenHeight(context)) / 5
            val ratio = with.toFloat() / height.toFloat()
            coroutineScope.launch {
                val floatW: Int
                val floatH: Int
                if (ratio >= 1f) {
                    floatW = maxSide
                    floatH = (maxSide / ratio).toInt()
                } else {
                    floatH = maxSide
                    floatW = (maxSide * ratio).toInt()
                }
                applyFloatLayout(floatW, floatH, with, height, true)
            }
        }
    }

    /** 预览界面-》小窗口中设置桌面共享 */
    internal fun setPreAlviVanSize(with: Long, height: Long, pos: Int) {
        LogUtil.i(TAG, "setPreAlviVanSize::pos==$pos, with=$with, height=$height")
        // Ignores an unknown stream size. Otherwise it fits the stream's aspect into the
        // parent-derived bounds, then resets the layout to match_parent before applying the fitted
        // content size.
        if (with <= 0L || height <= 0L) return
        val bounds = resolvePreAlviVanBounds()
        val target = fitAspectInBox(bounds.first, bounds.second, with.toFloat() / height.toFloat())
        coroutineScope.launch {
            resetPreMeetingDesktopViewLayout()
            applyFloatLayout(target.first, target.second, with, height, true)
        }
    }

    /**
     * 主屏模式下的容器尺寸：取自身尺寸与桌面容器测量尺寸中的较大者
     */
    private fun resolveMainContainerSize(): Pair<Int, Int>? {
        // Returns null until this view has a size. After that it returns the larger of this view's
        // size and the container's measured size.
        val selfW = width
        val selfH = height
        if (selfW <= 0 || selfH <= 0) {
            return null
        }
        val viewW = desktopViewContainer?.measuredWidth ?: 0
        val viewH = desktopViewContainer?.measuredHeight ?: 0
        return maxOf(viewW, selfW) to maxOf(viewH, selfH)
    }

    /**
     * Records which path started the push so it is visible through pageSizeApplyMode. It is reset
     * to NONE only if no newer call has replaced the mode in the meantime.
     */
    private fun schedulePageSizeApply(mode: PageSizeApplyMode, block: suspend () -> Unit) {
        pageSizeJob?.cancel()
        pageSizeApplyMode = mode
        pageSizeJob = coroutineScope.launch {
            block()
            if (pageSizeApplyMode == mode) {
                pageSizeApplyMode = PageSizeApplyMode.NONE
            }
        }
    }

    private fun scheduleMainScreenSizeApply(immediate: Boolean = false) {
        mainSizeApplyJob?.cancel()
        mainSizeApplyJob = coroutineScope.launch {
            if (!immediate) {
                // Yielding lets other pending work on the scope run first. Calls made before the
                // job resumes cancel it, so they collapse into one apply.
                yield()
            }
            applyMainScreenSizeOnce()
        }
    }

    /**
     * Order matters: the container learns the new size and re-fixes its transform, resize
     * notifications are re-enabled (updateConfig turns them off), then the letterbox fit runs.
     */
    internal fun applyMainScreenSizeOnce() {
        desktopViewContainer?.updateScreenSize(width, height)
        desktopViewContainer?.reFixTrans()
        desktopCommentWebView?.suppressPageResizeNotify(false)
        setCustomSize(streamW, streamH, 5, true)
    }

    private fun delaySetCustomSize(pos: Int) {
        if (isFloatInMeeting(TAG, pos, false) ||
            isFloatPreMeeting(TAG, pos)
        ) {
            return
        }
        scheduleMainScreenSizeApply()
    }

    private fun setCornerRadius(radius: Int) {
        // radius is in dp and converted to pixels for the frame.
        desktopAndCommentView?.getDesktopFrame()
            ?.setRadius(DisplayHelper.dpToPx(radius).toFloat())
    }

    private fun applyContentLayout(contentW: Int, contentH: Int, centerInParent: Boolean) {
        // Does nothing unless the combined view sits in a RelativeLayout.
        val params = desktopAndCommentView?.layoutParams as? RelativeLayout.LayoutParams ?: return
        params.width = contentW
        params.height = contentH
        if (centerInParent) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
        }
        desktopAndCommentView?.layoutParams = params
        requestLayout()
    }

    internal fun applyFloatLayout(dWidth: Int, dHeight: Int, streamW: Long, streamH: Long, centerInParent: Boolean) {
        // Skips a repeat of the float size last applied. The dedup fields reset to 0 on mode
        // changes.
        if (dWidth == lastFloatContentW && dHeight == lastFloatContentH) {
            return
        }
        lastFloatContentW = dWidth
        lastFloatContentH = dHeight
        desktopAndCommentView?.applyFloatContentSize()
        applyContentLayout(dWidth, dHeight, centerInParent)
        // The push is posted so it reads the combined view's size after the new layout pass.
        schedulePageSizeApply(PageSizeApplyMode.FLOAT) {
            postNotifyCommentLayoutReady()
        }
    }

    /** 小窗口模式下注释只读，禁用手势 */
    private fun applyFloatViewOnlyComment() {
        desktopCommentWebView?.setViewOnlyMode()
        desktopViewContainer?.setGestureEnabled(false)
        scheduleFloatCommentRefresh()
    }

    private fun applyMainScreenContentLayout(contentW: Int, contentH: Int) {
        // Skips a repeat of the same content size. The combined view stays match_parent, and the
        // content size goes to applyContentSize.
        if (contentW == lastMainContentW && contentH == lastMainContentH) {
            return
        }
        lastMainContentW = contentW
        lastMainContentH = contentH
        val params = desktopAndCommentView?.layoutParams as? RelativeLayout.LayoutParams ?: return
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.removeRule(RelativeLayout.CENTER_IN_PARENT)
        desktopAndCommentView?.layoutParams = params
        desktopAndCommentView?.applyContentSize(contentW, contentH)
        requestLayout()
    }

    private fun bindCommentWebViewIfNeeded() {
        val webView = desktopAndCommentView?.getDesktopCommentWebView() ?: return
        // The identity check keeps the client from being rebound on every startLoad. Only a new
        // instance, such as one made after a render-process loss, is bound.
        if (desktopCommentWebView === webView) {
            return
        }
        desktopCommentWebView = webView
        webView.setWebViewClient(webViewClient)
        // Once the page finishes initializing, it gets the size for the current mode.
        webView.onCommentInitialized = {
            syncCommentAfterDisplayModeChanged()
        }
    }

    private fun buildFloatPageSizeJson(): String? {
        val size = resolveCommentContainerSize() ?: return null
        val bean = buildPageSizeBean(size.first, size.second) ?: return null
        return gson.toJson(bean)
    }

    /** 按内容像素尺寸与流分辨率构建下发给 JS 的页面尺寸（容器尺寸换算为 dp） */
    private fun buildPageSizeBean(contentW: Int, contentH: Int): PageSizeBean? {
        // Returns null until both the content size and a stream size are known.
        if (contentW <= 0 || contentH <= 0) {
            return null
        }
        val (resolvedW, resolvedH) = resolveStreamSize()
        if (resolvedW <= 0L || resolvedH <= 0L) {
            return null
        }
        val density = displayDensity()
        // Pixels to dp, truncated. 1080x608 px at density 2.75 gives 392x221 dp. The pair is also
        // stored on the WebView as its expected size. The constructors take height before width.
        val containerWDp = (contentW / density).toInt()
        val containerHDp = (contentH / density).toInt()
        desktopCommentWebView?.expectedContainerDp = containerWDp to containerHDp
        return PageSizeBean(Container(containerHDp, containerWDp), Remote(resolvedH.toInt(), resolvedW.toInt()))
    }

    private fun cancelFloatRefresh() {
        floatRefreshJob?.cancel()
        floatRefreshJob = null
    }

    private fun displayDensity(): Float {
        return DisplayHelper.getDensity(context)
    }

    private fun ensureCommentWebViewStarted() {
        val webView = desktopCommentWebView ?: return
        // Loads the page only when comments are on and a stream size is known, from this view or
        // from the WebView.
        if (desktopService?.isCommentOn() == true) {
            val (resolvedW, resolvedH) = resolveStreamSize()
            if (resolvedW > 0L && resolvedH > 0L) {
                webView.startLoadWhenReady()
            }
        }
    }

    /** 在 maxW x maxH 范围内按宽高比取最大尺寸 */
    private fun fitAspectInBox(maxW: Int, maxH: Int, aspectRatio: Float): Pair<Int, Int> {
        // For degenerate input the box is returned unchanged.
        if (maxW <= 0 || maxH <= 0 || aspectRatio <= 0f) {
            return maxW to maxH
        }
        // A 400x600 box (0.67) with aspect 1.78 is width-bound, giving 400x225. With aspect 0.5,
        // it is height-bound, giving 300x600.
        return if (aspectRatio <= maxW.toFloat() / maxH.toFloat()) {
            (maxH * aspectRatio).toInt().coerceAtMost(maxW) to maxH
        } else {
            maxW to (maxW / aspectRatio).toInt().coerceAtMost(maxH)
        }
    }

    private fun notifyCommentLayoutReady() {
        val size = resolveCommentContainerSize() ?: return
        val bean = buildPageSizeBean(size.first, size.second) ?: return
        ensureCommentWebViewStarted()
        notifyCommentPageResize(bean)
    }

    private fun notifyCommentPageResize(pageSizeBean: PageSizeBean) {
        val json = gson.toJson(pageSizeBean)
        // Floating and main modes keep separate last-sent JSON, so switching modes always sends
        // again. In floating mode the comment is put back in view-only after each resize.
        val isFloatMode = isFloatInMeeting(TAG, 15, false) || isFloatPreMeeting(TAG, 15)
        if (isFloatMode) {
            if (json == lastFloatPageSizeJson) {
                return
            }
            lastFloatPageSizeJson = json
        } else {
            if (json == lastMainPageSizeJson) {
                return
            }
            lastMainPageSizeJson = json
        }
        LogUtil.i(TAG, "notifyCommentPageResize: $json")
        desktopCommentWebView?.notifyPageResize(json)
        if (isFloatMode) {
            desktopCommentWebView?.setViewOnlyMode()
        }
    }

    private fun postNotifyCommentLayoutReady() {
        // Posting delays the notify until after the current layout pass, so the sizes it reads are
        // final.
        desktopAndCommentView?.post {
            notifyCommentLayoutReady()
        }
    }

    private fun resolveCommentContainerSize(): Pair<Int, Int>? {
        // Main mode prefers the computed letterbox size and falls back to the WebView's measured
        // size. Floating mode uses the combined view's actual size.
        if (!isFloatInMeeting(TAG, 18, false) && !isFloatPreMeeting(TAG, 18)) {
            if (lastMainContentW > 0 && lastMainContentH > 0) {
                return lastMainContentW to lastMainContentH
            }
            val webView = desktopCommentWebView ?: return null
            val webW = webView.width
            val webH = webView.height
            return if (webW > 0 && webH > 0) webW to webH else null
        }
        val contentW = desktopAndCommentView?.width ?: 0
        val contentH = desktopAndCommentView?.height ?: 0
        return if (contentW > 0 && contentH > 0) contentW to contentH else null
    }

    /** 向上查找父容器尺寸，直到预览/媒体容器为止；取不到时使用默认尺寸 */
    private fun resolvePreAlviVanBounds(): Pair<Int, Int> {
        var parentView: ViewParent? = parent
        var boundW = 0
        var boundH = 0
        // Each ancestor with a size overwrites the bounds, so the outermost sized ancestor wins.
        // The walk stops at the first preview or media container. With no sized ancestor, the
        // fallback is 103x136 dp.
        while (parentView is ViewGroup) {
            if (parentView.width > 0 && parentView.height > 0) {
                boundW = parentView.width
                boundH = parentView.height
            }
            if (parentView.id == AppResources.id.newContainer || parentView.id == AppResources.id.mediaViewContainer) {
                break
            }
            parentView = parentView.parent
        }
        if (boundW <= 0 || boundH <= 0) {
            boundW = DisplayHelper.dpToPx(103)
            boundH = DisplayHelper.dpToPx(136)
        }
        return boundW to boundH
    }

    private fun resolveStreamSize(): Pair<Long, Long> {
        // A size this view has not received yet falls back to the one the WebView knows.
        val resolvedW = if (streamW > 0L) streamW else desktopCommentWebView?.streamWidth ?: 0L
        val resolvedH = if (streamH > 0L) streamH else desktopCommentWebView?.streamHeight ?: 0L
        return resolvedW to resolvedH
    }

    private fun scheduleFloatCommentRefresh() {
        // Waits 120 ms, so a burst of layout changes gives one push. The job quits if the view has
        // left floating mode or the JSON matches the last float push. It shares that cache with
        // notifyCommentPageResize.
        floatRefreshJob?.cancel()
        floatRefreshJob = coroutineScope.launch {
            delay(120L)
            if (!isFloatInMeeting(TAG, 14, false) && !isFloatPreMeeting(TAG, 14)) {
                return@launch
            }
            val json = buildFloatPageSizeJson() ?: return@launch
            if (json == lastFloatPageSizeJson) {
                return@launch
            }
            lastFloatPageSizeJson = json
            desktopCommentWebView?.setViewOnlyMode()
            desktopCommentWebView?.notifyPageResize(json)
        }
    }

    /** 主屏模式下未收到背景帧回调时，延迟补发页面尺寸 */
    private fun scheduleMainFrameResizeFallback() {
        mainFrameResizeFallbackJob?.cancel()
        // Remembers the JSON pushed so far. If a background-frame push changes it within 280 ms,
        // the fallback is dropped.
        val pushedJson = lastMainPageSizeJson
        mainFrameResizeFallbackJob = coroutineScope.launch {
            delay(280L)
            if (isFloatInMeeting(TAG, 19, false) || isFloatPreMeeting(TAG, 19)) {
                return@launch
            }
            if (lastMainPageSizeJson != pushedJson) {
                return@launch
            }
            postNotifyCommentLayoutReady()
        }
    }

    /**
     * Re-fits for the current mode after the comment loads or is reloaded. Floating modes also
     * force view-only.
     */
    private fun syncCommentAfterDisplayModeChanged() {
        if (isFloatPreMeeting(TAG, 11)) {
            setPreAlviVanSize(streamW, streamH, 11)
            applyFloatViewOnlyComment()
        } else if (isFloatInMeeting(TAG, 11, false)) {
            setInAlviVanSize(streamW, streamH, 11)
            applyFloatViewOnlyComment()
        } else {
            scheduleMainScreenSizeApply()
        }
    }

    //endregion

    enum class PageSizeApplyMode {
        /**
         * NONE means no push is in flight. FLOAT comes from applyFloatLayout, and CUSTOM from
         * setCustomSize.
         */
        NONE,
        FLOAT,
        CUSTOM
    }
}

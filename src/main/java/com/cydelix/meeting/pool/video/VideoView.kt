/*
 * Shows one participant's video inside a meeting layout, with name and role overlays, a prize
 * badge, a speaking indicator and an optional comment button. startLoad builds a fresh
 * TangGLSurfaceView and places it in the surface container. When the surface is created, the
 * listener calls startViewVideo, which hands the surface to the injected IVideoService. stopView
 * or stopViewNow takes the surface down again, so setService must come before startLoad for video
 * to start. Attach and detach drive this cycle, and changeInstance repeats it for a new
 * participant; the surface field is guarded by synchronized(this) in the start and stop paths.
 */
package com.cydelix.meeting.pool.video

import android.content.Context
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.widget.layout.ShadowLayout
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.components.UserRoleShareLayout
import com.cydelix.extension.gcd
import com.cydelix.extension.roundToNearestMultipleOf
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.meeting.pool.IPrizeView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoAnnotationService
import com.cydelix.service.base.IVideoService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.video.MeetingVideoService
import com.cydelix.tangmeeting.R

/**
 * A media tile that also serves prize layouts through IPrizeView and receives camera-switch events
 * from ConfigService as a video-config callback; viewInstance, inherited from BaseMediaView,
 * decides every branch below.
 */
class VideoView : BaseMediaView, IPrizeView,
    ConfigService.VideoConfigChangeCallback {

    companion object {
        private const val TAG = "VideoView"
    }

    /**
     * The surface currently shown in videoContainer; it is null before startLoad and after
     * stopView or stopViewNow, which makes a repeated stop do nothing.
     */
    private var surfaceView: TangGLSurfaceView? = null
    private var videoRoot: ConstraintLayout? = null
    private var roleShareView: UserRoleShareLayout? = null
    private var mBtnClose: View? = null
    private var mBtnToggleCamera: View? = null
    private var mVoiceInspire: View? = null
    private var mVideoInfo: TextView? = null

    private var videoService: IVideoService? = null
    private var isFloat = false
    private var isMySelf = false
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Null means the overlay queue has not been polled since the last attach; startView polls
     * CustomVideoQueue only while this is null, and onDetachedFromWindow resets it.
     */
    private var isAddNextVideo: Boolean? = null

    private var floatRenderBackGroundListener: TangGLSurfaceView.RenderBackgroundInfoListener? =
        null
    /**
     * Aspect ratio of the last frame size that resized the floating tile; 0 means none yet, so the
     * first frame that reports a size always triggers a resize.
     */
    private var viewRatio = 0f
    private var meetingVideoService: MeetingVideoService? = null

    private var videoEventsObserver: VideoEventsObserver? = null

    /**
     * Mirrors the meeting toolbar state from onMeetingComponentVisibleChanged and decides whether
     * the comment button may be shown and shifted.
     */
    private var isToolBarVisible = false

    /**
     * Result of the last annotation check; it lets onMeetingComponentVisibleChanged show the
     * button again without querying the service.
     */
    private var showCommentBtn = false
    /**
     * The lazy views are looked up on first access, so they require the content layout to be
     * inflated already, which init does through the base class.
     */
    private val gnetVideoViewLoading: LottieAnimationView by lazy {
        findViewById(R.id.gnetVideoViewLoading)
    }
    private val gnetVideoViewCommentBtn: ShadowLayout by lazy {
        findViewById(R.id.gnetVideoViewCommentBtn)
    }
    private val videoContainer: FrameLayout by lazy {
        findViewById(R.id.gnet_video_view_surface_container)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /**
     * Returns the prize views only when this tile shows the requested user; any other id, or no
     * instance at all, gives null.
     */
    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return if (viewInstance != null && viewInstance?.userId == userId) {
            roleShareView?.getPrizeLayout()
        } else {
            null
        }
    }

    /**
     * The border padding is removed only when the configuration turns the border off, so videoRoot
     * stays null otherwise.
     */
    override fun init(context: Context) {
        super.init(context)
        if (!ConfigService.viewConfiguration.isVideoViewShowBorder) {
            videoRoot = mRootView.findViewById(R.id.gnet_video_view_ctn)
            videoRoot?.setPadding(0, 0, 0, 0)
        }
        roleShareView = mRootView.findViewById(R.id.gnet_video_role_share)
        mBtnClose = mRootView.findViewById(R.id.gnet_video_close_btn) as View
        mBtnToggleCamera = mRootView.findViewById(R.id.gnet_video_toggle_camera_btn) as View
        mVoiceInspire = mRootView.findViewById(R.id.gnet_video_voice_inspire) as View
        mVideoInfo = mRootView.findViewById(R.id.videoInfo) as TextView
        ConfigService.addVideoConfigChangeCallback(this)
    }

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_video_view
    }

    /**
     * Loading starts on attach, so a tile added to the window picks up its current viewInstance
     * without an explicit call.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ConfigService.addVideoConfigChangeCallback(this)
        startLoad()
    }

    /**
     * A camera switch only needs the stretch mode reapplied to the existing surface.
     */
    override fun onCameraSwitched() {
        updateStretchMode()
    }

    /**
     * Clearing isAddNextVideo lets the next attach poll the overlay queue again; stopView then
     * releases the surface.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAddNextVideo = null
        ConfigService.removeVideoConfigChangeCallback(this)
        stopView()
    }

    /**
     * Must be called before the surface is created, because startViewVideo and
     * changeCameraOrientation read these services through safe calls and silently do nothing when
     * they are null.
     */
    fun setService(videoService: IVideoService?, meetingVideoService: MeetingVideoService?) {
        this.videoService = videoService
        this.meetingVideoService = meetingVideoService
    }

    fun setVideoCommentBtnClickListener(listener: OnClickListener) {
        gnetVideoViewCommentBtn.setOnClickListener(listener)
    }

    override fun updateStars(prizeType: Int, prizeCount: Int) {
        roleShareView?.updatePrize(prizeType, prizeCount)
    }

    /**
     * The comment button can appear only for the local user in viewMode 1 or 4; every other case
     * clears showCommentBtn and hides the button. With no viewInstance nothing changes.
     */
    private fun updateVideoCommentBtn() {
        viewInstance?.let {
            if (it.viewMode == 1
                || it.viewMode == 4
            ) {
                if (it.isMySelf) {
                    // create and register the service on first use
                    val serviceClass: Class<*> = VideoAnnotationService::class.java
                    if (ServiceManager.serviceMap[serviceClass] == null) {
                        if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                            if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                                ServiceFactory.putNewInstance(
                                    VideoAnnotationService::class.java,
                                    "newInstance(...)",
                                    ServiceManager.serviceMap,
                                    VideoAnnotationService::class.java
                                )
                            } else {
                                val clz = ServiceManager.streamServiceClz.toString()
                                val service = StreamServiceFactory.create(
                                    "ServiceManager",
                                    "stream clz: $clz",
                                    ServiceManager
                                ) as StreamService
                                StreamServiceRegistry.register(ServiceManager, service, StreamService::class.java, service)
                                    .put(RoomStreamService::class.java, service)
                            }
                        } else {
                            val clz = ServiceManager.userServiceClz.toString()
                            val service = UserServiceFactory.create(
                                "ServiceManager",
                                "user clz: $clz",
                                ServiceManager
                            ) as UserService
                            UserServiceRegistry.register(ServiceManager, service, UserService::class.java, service)
                                .put(RoomUserService::class.java, service)
                        }
                    }
                    // The non-null cast throws if serviceMap still has no VideoAnnotationService
                    // entry at this point.
                    val vas =
                        ServiceManager.serviceMap[VideoAnnotationService::class.java] as VideoAnnotationService
                    showCommentBtn = vas.isVideoAnnotationEnable()
                    // Even when annotation is enabled, the button stays hidden until the toolbar
                    // is visible.
                    gnetVideoViewCommentBtn.isVisible = isToolBarVisible && showCommentBtn
                    updateVideoCommentBtnPos()
                } else {
                    showCommentBtn = false
                    gnetVideoViewCommentBtn.isVisible = false
                }
            } else {
                showCommentBtn = false
                gnetVideoViewCommentBtn.isVisible = false
            }
        }
    }

    /**
     * Only repositions a visible button. Landscape anchors it to the parent's left, 36 dp in and
     * 44 dp up, and clears any shift. Portrait anchors it to the right, 10 dp in and 24 dp up.
     */
    private fun updateVideoCommentBtnPos() {
        if (gnetVideoViewCommentBtn.isVisible) {
            val lp = gnetVideoViewCommentBtn.layoutParams as ConstraintLayout.LayoutParams
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.rightToRight = ConstraintLayout.LayoutParams.UNSET
                lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                lp.leftMargin = DensityUtils.dp2px(context, 36f)
                lp.bottomMargin = DensityUtils.dp2px(context, 44f)
                gnetVideoViewCommentBtn.translationY = 0f
            } else {
                lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                lp.rightMargin = DensityUtils.dp2px(context, 10f)
                lp.bottomMargin = DensityUtils.dp2px(context, 24f)
                // In portrait the button is lifted 90 dp above the toolbar only in viewMode 1;
                // otherwise the current translationY is kept.
                if (isToolBarVisible && viewInstance?.viewMode == 1) {
                    gnetVideoViewCommentBtn.translationY =
                        -DensityUtils.dp2px(context, 90f).toFloat()
                }
            }
        }
    }

    /**
     * Each call builds a new surface and adds it to the container, so callers stop the previous
     * one first, as changeInstance does. Video itself starts later, from surfaceCreateListener.
     */
    override fun startLoad() {
        super.startLoad()
        updateName()
        val starCount = viewInstance?.user?.starCount?.toInt() ?: 0
        updateStars(1, starCount)
        updateVideoCommentBtn()
        // The loading animation is hidden at once for the local user, whose preview does not wait
        // for a remote stream.
        viewInstance?.let {
            if (it.isMySelf) {
                gnetVideoViewLoading.visibility = View.INVISIBLE
            }
        }
        surfaceView = if (isFloatPreMeeting("VideoView", 9)) {
            VideoSurfaceView(context)
        } else {
            VideoSurfaceView(context, true, 0, 0)
        }
        val bgColor = ContextCompat.getColor(mContext, R.color.gnet_theme_color_black_000)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        surfaceView?.run {
            params.gravity = Gravity.CENTER
            layoutParams = params
            setBackgroundColor(bgColor)
            // Registering this listener is what eventually calls startViewVideo; stopView and
            // stopViewNow remove it before releasing the surface.
            addSurfaceCreateListener(surfaceCreateListener)
        }
        videoContainer.addView(surfaceView)
        if (viewInstance?.user != null && viewInstance?.user?.isMySelf == true) {
            isMySelf = true
        }
        addBtnListener()

        // A fresh observer per load; only a successful view reveals the surface through startView,
        // and errors leave it hidden.
        videoEventsObserver = object : VideoEventsObserver(viewInstance) {
            override fun onViewSuccess(instanceId: Long) {
                startView()
            }

            override fun onSessionError(instanceId: Long, errorCode: String, msg: String) {
                // do nothing
            }

            override fun onChannelAuthError(instanceId: Long) {
                // do nothing
            }
        }
        // Keeps the speaking indicator above the surface just added to the container.
        mVoiceInspire?.bringToFront()
    }

    /**
     * isShowName is true unless the custom data explicitly sets false, so a missing customData
     * shows the name. The name background flag is set when the tile floats in the meeting or the
     * name is hidden.
     */
    private fun updateName() {
        val isShowName =
            viewInstance?.customData?.customData?.isShowAttendeeName != false
        if (viewInstance != null && viewInstance?.user != null) {
            val nameGroundVisible =
                (isFloatInMeeting("VideoView", 3) || !isShowName)
            roleShareView?.updateRoleShare(viewInstance?.user!!, viewInstance, nameGroundVisible)
            viewInstance?.let {
                roleShareView?.updateAudio(it)
            }
        }
        roleShareView?.setNameVisible(isShowName, 2)
    }

    /**
     * Runs when the GL surface is created and starts viewing video on it; the name is logged only
     * for tracing.
     */
    private var surfaceCreateListener =
        TangGLSurfaceView.SurfaceCreateListener {
            val s = viewInstance?.user?.userName
            LogUtil.i("videoSurfaceView", "name: $s")
            startViewVideo()
            true
        }


    /**
     * Synchronized with stopView and stopViewNow, so the surface cannot be removed and nulled
     * while the service is being given it. A surface already detached from the window is skipped.
     */
    private fun startViewVideo() {
        synchronized(this) {
            if (surfaceView?.isAttachedToWindow == true) {
                LogUtil.i(TAG, "surfaceView is created, $surfaceView")
                if (surfaceView?.isAttachedToWindow == true) {
                    LogUtil.i(TAG, "surfaceView start view, $surfaceView")

                    // The stretch mode is set before startViewVideo so the first frames render
                    // with it.
                    updateStretchMode()
                    val ret: Int? = videoService?.startViewVideo(
                        viewInstance, surfaceView,
                        this.videoEventsObserver
                    )
                    val radius = (width * 0.09).toInt()
                    val float = isFloatInMeeting("VideoView", 2)
                    val username = viewInstance?.userName
                    LogUtil.d(
                        TAG,
                        "StartView Ret=$ret;ViewInstance.FLOAT==$float;radius=$radius;username==$username"
                    )
                    val backGroundColor = ContextCompat.getColor(
                        mContext,
                        R.color.gnet_theme_color_black_000
                    )
                    // Floating tiles get a transparent background and reset viewRatio so the next
                    // frame size resizes the tile; the corner radius is 25 only in the
                    // floating-in-meeting case.
                    if (isFloat("VideoView", 1)) {
                        viewRatio = 0f
                        surfaceView?.setCornerRadius(if (isFloatInMeeting("VideoView", 9)) 25 else 0)
                        surfaceView?.setBackgroundColor(Color.TRANSPARENT)
                    } else {
                        surfaceView?.setCornerRadius(0)
                        surfaceView?.setBackgroundColor(backGroundColor)
                    }
                    changeCameraOrientation()

                    // A return of 2 or a local user shows the surface at once. Any other remote
                    // result keeps it invisible until the observer's onViewSuccess calls
                    // startView.
                    if (ret == 2) {
                        startView()
                    } else if (viewInstance?.isMySelf == true) {
                        startView()
                    } else if (viewInstance != null) {
                        surfaceView?.visibility = View.INVISIBLE
                    }
                } else {
                    LogUtil.i(TAG, "surfaceView is not attached, $surfaceView")
                }
            } else {
                LogUtil.i(TAG, "surfaceView is not attached, $surfaceView")
            }
        }

    }

    /**
     * 延迟调用设置相机设置
     */
    private fun changeCameraOrientation() {
        // Runs 500 ms later on the view's queue; the attach check stops a detached tile from
        // touching the camera.
        this@VideoView.postDelayed(
            {
                if (!this@VideoView.isAttachedToWindow) return@postDelayed
                meetingVideoService?.changeCameraOrientation(-1)
            },
            500L
        )
    }

    /**
     * Reveals a surface hidden by startViewVideo and keeps the role overlay above it.
     */
    override fun startView() {
        super.startView()
        surfaceView?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
        roleShareView?.bringToFront()
        // Overlay positions poll CustomVideoQueue at most once per attachment, because
        // isAddNextVideo stays non-null until detach.
        viewInstance?.customData?.position?.let {
            if (it.isOverlay && isAddNextVideo == null) {
                isAddNextVideo = CustomVideoQueue.pollTask()
            }
        }
    }

    /**
     * Listeners are removed before the service stops the video, so no create or size callback
     * reaches this view during teardown; nulling the field makes a second call a no-op.
     */
    override fun stopView() {
        super.stopView()
        synchronized(this) {
            surfaceView?.let {
                it.removeSurfaceCreateListener(surfaceCreateListener)
                it.removeAllBackgroundListener()
                videoService?.stopViewVideo(viewInstance, it)
                videoContainer.removeView(it)
                surfaceView = null
            }
        }
    }

    /**
     * Same teardown as stopView, but through the service's stopViewVideoNow variant.
     */
    override fun stopViewNow() {
        super.stopViewNow()
        synchronized(this) {
            surfaceView?.let {
                it.removeSurfaceCreateListener(surfaceCreateListener)
                it.removeAllBackgroundListener()
                videoService?.stopViewVideoNow(viewInstance, it)
                videoContainer.removeView(it)
                surfaceView = null
            }
        }
    }

    /**
     * Floating tiles resize themselves to the video's aspect ratio from renderer size callbacks;
     * other tiles drop those callbacks and take their size from the layout. Nothing happens
     * without a viewInstance.
     */
    private fun addBtnListener() {
        if (viewInstance != null) {
            if (isFloatInMeeting("VideoView", 4)) {
                floatRenderBackGroundListener =
                    TangGLSurfaceView.RenderBackgroundInfoListener { nWidth: Long, nHeight: Long ->
                        if (nWidth > 0L && nHeight > 0L) {
                            val sWith = width
                            val sHeight = height
                            val ratio = nWidth * 1f / nHeight
                            if (ratio != viewRatio) {
                                viewRatio = ratio
                                // The tile's long side is based on the larger screen dimension
                                // divided by 4.2. For example, on a 2400 px screen result is 571,
                                // and a 1280x720 frame gives gcd 80, r1 16, r2 9. The long side is
                                // then rounded with roundToNearestMultipleOf against r1 when the
                                // frame is landscape, or r2 when portrait.
                                val compare =
                                    Math.max(
                                        DisplayHelper.getScreenWidth(context),
                                        DisplayHelper.getScreenHeight(context)
                                    )
                                val gcd = nWidth.toInt().gcd(nHeight.toInt())
                                val r1 = nWidth.toInt() / gcd
                                val r2 = nHeight.toInt() / gcd
                                val result = (compare / 4.2f).toInt()
                                val ratioHW = result.roundToNearestMultipleOf(
                                    if (nWidth >= nHeight) {
                                        r1
                                    } else {
                                        r2
                                    })
                                LogUtil.i(
                                    TAG,
                                    "addBtnListener::Float——viewInstance?.userName==${viewInstance?.userName}"
                                )
                                // The layout change is posted to the main looper so layoutParams
                                // are modified on the UI thread whatever thread the renderer
                                // reports from. sWith and sHeight are captured only for this log.
                                Handler(Looper.getMainLooper()).post {
                                    LogUtil.i(
                                        TAG,
                                        "floatRenderBackGroundListener::sWith==$sWith, sHeight=$sHeight, with==$nWidth, height==$nHeight, ratio==$ratio, ratioHW==$ratioHW"
                                    )
                                    // Integer division runs before multiplication. If ratioHW
                                    // comes out as 576 for 16:9, the height is 576 / 16 * 9 = 324,
                                    // and a value that is not a multiple of r1 is truncated first.
                                    if (nWidth >= nHeight) {
                                        this.layoutParams?.run {
                                            width = ratioHW
                                            height = ratioHW / r1 * r2
                                        }
                                    } else {
                                        this.layoutParams?.run {
                                            width = ratioHW / r2 * r1
                                            height = ratioHW
                                        }
                                    }
                                    requestLayout()
                                }
                            }
                        }
                    }
                surfaceView?.run {
                    setZOrderMediaOverlay(true)
                    addRenderBackgroundListener(floatRenderBackGroundListener)
                }
            } else {
                // Leaving float mode resets viewRatio so a later floating session resizes again.
                viewRatio = 0f
                isFloat = false
                surfaceView?.let {
                    LogUtil.i(
                        TAG,
                        "addBtnListener::viewInstance?.userName==${viewInstance?.userName}"
                    )
                    it.removeAllBackgroundListener()
                    // viewMode 1 fills the parent and keeps the surface out of the media-overlay
                    // layer; other modes stay in that layer above sibling surfaces.
                    if (viewInstance?.viewMode == 1) {
                        it.setCornerRadius(0)
                        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                        surfaceView?.setZOrderMediaOverlay(false)
                    } else {
                        surfaceView?.setZOrderMediaOverlay(true)
                    }
                    // A width and height of 0 in a ConstraintLayout mean match-constraints,
                    // letting the parent's constraints size the tile. The cast requires the tile's
                    // parent to be a ConstraintLayout.
                    if (!isFloatPreMeeting("VideoView", 6) && viewInstance?.customData == null) {
                        val lp = layoutParams as ConstraintLayout.LayoutParams
                        lp.width = 0
                        lp.height = 0
                        requestLayout()
                    }
                }
            }
        }
    }


    /**
     * 视频流的显示模式切换
     */
    private fun updateStretchMode() {
        // Immersive instances and room users (isMtgRoom or isTeamsHubRoom) always use stretch mode
        // 2. Everyone else follows the configured video display mode.
        val user = viewInstance?.user
        if (viewInstance?.immersive == true) {
            surfaceView?.stretchMode = 2
        } else if (user?.isMtgRoom == true || user?.isTeamsHubRoom == true) {
            surfaceView?.stretchMode = 2
        } else {
            surfaceView?.stretchMode =
                ConfigService.getCurrentVideoDisplay().displayMode
        }
    }


    /**
     * The overlay is updated with the passed instance before it is stored. voiceInspire then
     * refreshes the stored instance's user from UserService.
     */
    fun updateRoleShare(user: GNetUser, viewInstance: ViewInstance) {
        roleShareView?.updateRoleShare(user, viewInstance)
        this.viewInstance = viewInstance
        voiceInspire(user.isSpeakingNow())
    }

    /**
     * A null info clears the text instead of leaving stale details.
     */
    override fun updateVideoInfo(info: String?) {
        mVideoInfo?.text = info ?: ""
    }

    /**
     * Stopping before swapping the instance releases the old surface with the old instance, so the
     * service stops the right stream before startLoad builds a new surface.
     */
    fun changeInstance(instance: ViewInstance) {
        stopView()
        this.viewInstance = instance
        startLoad()
    }


    /**
     * The indicator uses INVISIBLE rather than GONE, so toggling it does not change the layout.
     */
    override fun voiceInspire(inspire: Boolean) {
        super.voiceInspire(inspire)
        if (inspire) {
            this.mVoiceInspire?.visibility = View.VISIBLE
        } else {
            mVoiceInspire?.visibility = View.INVISIBLE
        }
        viewInstance?.let {
            // create and register the service on first use
            val serviceClass: Class<*> = UserService::class.java
            if (ServiceManager.serviceMap[serviceClass] == null) {
                if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                    if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                        ServiceFactory.putNewInstance(
                            UserService::class.java,
                            "newInstance(...)",
                            ServiceManager.serviceMap,
                            UserService::class.java
                        )
                    } else {
                        val clz = ServiceManager.streamServiceClz.toString()
                        val service = StreamServiceFactory.create(
                            "ServiceManager",
                            "stream clz: $clz",
                            ServiceManager
                        ) as StreamService
                        StreamServiceRegistry.register(ServiceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    val clz = ServiceManager.userServiceClz.toString()
                    val service = UserServiceFactory.create(
                        "ServiceManager",
                        "user clz: $clz",
                        ServiceManager
                    ) as UserService
                    UserServiceRegistry.register(ServiceManager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            // The stored user is replaced only when the lookup returns a positive userId, so a
            // failed lookup keeps the current user for the audio overlay.
            val userService = ServiceManager.serviceMap[UserService::class.java] as UserService
            val user = userService.findUser(it.userId)
            if (user.userId > 0) {
                it.user = user
            }
            roleShareView?.updateAudio(it, inspire)
        }

    }

    /**
     * GONE removes the overlay from layout; onMeetingComponentVisibleChanged restores it with
     * VISIBLE.
     */
    fun hideName() {
        roleShareView?.visibility = View.GONE
    }


    /**
     * False with no surface, when it is detached, or before layout gives it a non-zero size.
     */
    fun hasActiveSurface(): Boolean {
        val view = surfaceView ?: return false
        return view.isAttachedToWindow && view.width > 0 && view.height > 0
    }

    override fun onPullUp() {
        // do nothing
    }

    override fun onPullDown() {
        // do nothing
    }

    /**
     * When the toolbar shows, the name is hidden and the comment button is raised in portrait
     * viewMode 1: 130 dp with subtitles open, otherwise 90 dp. The button appears only if
     * showCommentBtn is set.
     */
    override fun onMeetingComponentVisibleChanged(config: MeetingComponentVisibleConfig) {
        isToolBarVisible = config.isMeetingBarShow
        LogUtil.i(TAG, "onMeetingComponentVisibleChanged::isToolBarVisible==$isToolBarVisible")
        if (isToolBarVisible) {
            hideName()
            val ori: Int = context.resources.configuration.orientation
            if (ori == ORIENTATION_PORTRAIT && viewInstance?.viewMode == 1
            ) {
                gnetVideoViewCommentBtn.translationY =
                    -DensityUtils.dp2px(context, if (config.isSubtitleOpen) 130f else 90f)
                        .toFloat()
            } else {
                gnetVideoViewCommentBtn.translationY = 0f
            }
            if (showCommentBtn) {
                gnetVideoViewCommentBtn.visibility = VISIBLE
            }
        } else {
            roleShareView?.visibility = VISIBLE
            gnetVideoViewCommentBtn.translationY = 0f
            gnetVideoViewCommentBtn.visibility = GONE
        }
    }
}

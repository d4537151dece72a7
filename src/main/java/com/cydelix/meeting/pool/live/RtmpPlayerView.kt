/*
 * Plays a live stream into a GL surface that the view creates and tears down itself. On attach it
 * registers a callback with the LiveChannelService and calls startLoad, which builds a new
 * TangGLSurfaceView, adds it to the layout's container and waits for its surface-created listener.
 * That listener calls startViewVideo, which hands the surface to the service. When the service
 * reports a changed record URL, stopView tears the current surface down and startLoad loads a
 * fresh one. The code that hands the surface to the service and the teardown both lock on the view
 * itself, so they never run at the same time.
 */
package com.cydelix.meeting.pool.live

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Constraints
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.channel.LiveChannelService
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R

class RtmpPlayerView : BaseMediaView {

    private var surfaceView: TangGLSurfaceView? = null

    /**
     * Resolved on first access, so the service is fetched or created only when the view first
     * needs it.
     */
    private val liveChannelService by lazy {
        // Looks the service up in ServiceManager, creating and registering it on first use
        val manager = ServiceManager
        val serviceClass: Class<*> = LiveChannelService::class.java
        if (manager.serviceMap[LiveChannelService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    // serviceClass is LiveChannelService, which is neither a user nor a stream
                    // service class, so when the map has no entry this branch creates the instance
                    // and stores it in serviceMap.
                    ServiceFactory.createAndPut(
                        LiveChannelService::class.java, "newInstance(...)", manager.serviceMap,
                        LiveChannelService::class.java
                    )
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // The cast expects serviceMap to hold a LiveChannelService under this key by this point.
        manager.serviceMap[LiveChannelService::class.java] as LiveChannelService
    }

    /**
     * Assigned in onAttachedToWindow and read in onDetachedFromWindow, so attach must run before
     * detach.
     */
    private lateinit var liveChannelServiceCallback: LiveChannelService.LiveChannelServiceCallback
    /**
     * Fires once the GL surface exists, and only then does the service get the surface to render
     * into.
     */
    private val surfaceCreateListener = TangGLSurfaceView.SurfaceCreateListener {
        LogUtil.i(TAG, "surfaceView created")
        startViewVideo()
        true
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun startViewVideo() {
        synchronized(this@RtmpPlayerView) {
            // Only a surface that is still attached to a window goes to the service; a surface
            // detached before its creation callback is logged and skipped.
            if (surfaceView?.isAttachedToWindow == true) {
                LogUtil.i(TAG, "surfaceView is created, $surfaceView")
                synchronized(this@RtmpPlayerView) {
                    if (surfaceView?.isAttachedToWindow == true) {
                        LogUtil.i(TAG, "surfaceView start view, $surfaceView")
                        surfaceView?.setStretchMode(2)
                        surfaceView?.let { liveChannelService.startView(it) }
                    } else {
                        LogUtil.i(TAG, "surfaceView is not attached, $surfaceView")
                    }
                }
            } else {
                LogUtil.i(TAG, "surfaceView is not attached, $surfaceView")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the callback so a record URL change no longer rebuilds a detached view.
        liveChannelService.removeServiceCallback(liveChannelServiceCallback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        liveChannelServiceCallback = object : LiveChannelService.LiveChannelServiceCallback {
            override fun onRecordUrlChanged() {
                if (surfaceView != null) {
                    // Removing the old surface and stopping the service view first keeps startLoad
                    // from adding a second surface next to the old one.
                    stopView()
                }
                startLoad()
            }
        }
        liveChannelService.addServiceCallback(liveChannelServiceCallback)
        // Initial load on attach; playback itself starts later, from the surface-created listener.
        startLoad()
    }

    override fun provideContentLayout() = R.layout.gnet_layout_rtmp_player_view

    override fun onPullUp() {

    }

    override fun onPullDown() {

    }

    override fun startLoad() {
        super.startLoad()
        // Each call builds a new surface that fills the container and registers the listener that
        // starts playback once its surface exists.
        surfaceView = TangGLSurfaceView(context).apply {
            layoutParams = Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(ResUtils.getColor(context, R.color.gnet_skin_pool_itemBgColor))
            addSurfaceCreateListener(surfaceCreateListener)
        }
        mRootView.findViewById<FrameLayout>(R.id.gnet_rtmp_player_view_surface_container).addView(surfaceView)
    }

    override fun startView() {
        super.startView()
        // Does nothing when no surface exists; otherwise changes visibility only when the surface
        // is not already visible.
        if (surfaceView?.visibility != VISIBLE) {
            surfaceView?.visibility = VISIBLE
        }
    }

    override fun stopView() {
        super.stopView()
        // Nothing is loaded, so there is no surface to remove and the service view is not stopped.
        if (surfaceView == null) {
            return
        }
        // Shares the monitor with startViewVideo, so teardown cannot interleave with handing the
        // surface to the service.
        synchronized(this) {
            //回收工作
            surfaceView?.removeSurfaceCreateListener(surfaceCreateListener)
            surfaceView?.removeAllBackgroundListener()
            liveChannelService.stopView()
            mRootView.findViewById<FrameLayout>(R.id.gnet_rtmp_player_view_surface_container).removeView(surfaceView)
            // Cleared so that later stopView calls return early and startView does nothing until
            // the next startLoad.
            surfaceView = null
        }
    }

    companion object {
        private const val TAG = "RtmpPlayerView"
    }
}

/*
 * Plays a custom-layout video or audio URL in a PoolVideoPlayerView that fills the container of
 * the inflated layout. init adds the player to that container. Attaching to the window registers a
 * pause/resume callback with CustomLayoutService and then calls startLoad. startLoad and
 * updateConfig both end in initData, which applies looping, autoplay and the chosen URL. stopView
 * resets the player and empties the container, and detaching unregisters the callback.
 */
package com.cydelix.meeting.pool.custom

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.custom.player.PoolVideoPlayerView
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R

/**
 * 视频、音频共用
 */
class CustomPlayerView(context: Context) : BaseMediaView(context) {
    private lateinit var container: ConstraintLayout
    private var customPlayerView: PoolVideoPlayerView? = null
    /**
     * Resolved once, on first use, through ServiceManager.serviceMap, so this view shares the
     * cached service instead of owning a copy.
     */
    private val customLayoutService: CustomLayoutService by lazy {
        // 从 ServiceManager 取服务，没有则创建并缓存
        val manager = ServiceManager
        val clz: Class<*> = CustomLayoutService::class.java
        if (manager.serviceMap[clz] == null) {
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz!!.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz!!.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                // Created by reflection with its no-argument constructor and stored, so later
                // lookups of this key return the same instance.
                manager.serviceMap[clz] = clz.newInstance()
            }
        }
        manager.serviceMap[clz] as CustomLayoutService
    }
    /**
     * Called by the service: pause == false resumes or restarts the player and true pauses it. It
     * only has an effect between attach and detach, while it is registered.
     */
    private val callback = object : CustomLayoutService.CustomLayoutServiceCallBack {
        override fun onCustomLayoutMediaChanged(pause: Boolean) {
            if (!pause) {
                customPlayerView?.restartOrResume()
            } else {
                customPlayerView?.pause()
            }
        }
    }

    /**
     * Video takes priority over audio. With video empty and customAudio set, the audio URL is
     * returned; with no config, or with both empty, the result is "".
     */
    private fun getReadyUrl(): String {
        val customConfig = viewInstance?.customData?.customData ?: return ""
        when {
            customConfig.video.isNotEmpty() -> {
                return customConfig.video
            }
            customConfig.customAudio.isNotEmpty() -> {
                return customConfig.customAudio
            }
            else -> {
                return ""
            }
        }
    }

    private fun initData() {
        val customConfig = viewInstance?.customData?.customData ?: return

        // Only a customIsLoop of exactly 1 turns looping on; any other value turns it off.
        customPlayerView?.setLooping(customConfig.customIsLoop == 1)
        // Whether playback starts once the media is ready follows the service's isSyncMediaPlay
        // flag.
        customPlayerView?.setPlayWhenReady(customLayoutService.isSyncMediaPlay)
        val url = getReadyUrl()
        // The player reloads only when the URL changes, so repeated updateConfig calls with the
        // same media do not restart it. An empty URL leaves the current media as it is.
        if (url.isNotEmpty() && customPlayerView?.url != url) {
            customPlayerView?.reset()
            customPlayerView?.showVideo(url)
        }
    }

    override fun init(context: Context) {
        super.init(context)
        container= findViewById(R.id.container)
        customPlayerView = PoolVideoPlayerView(context)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(customPlayerView, layoutParams)
    }

    override fun provideContentLayout() = R.layout.gnet_layout_custom_video_player

    override fun onPullDown() {
    }

    override fun onPullUp() {
    }

    override fun startLoad() {
        super.startLoad()
        initData()
    }

    override fun stopView() {
        super.stopView()
        // The player is reset first and then removed from the container, along with any other
        // child views.
        customPlayerView?.reset()
        container.removeAllViews()
    }

    override fun stopViewNow() {
        super.stopViewNow()
        // stopView calls super.stopView as well, so the base stop logic runs right after
        // super.stopViewNow.
        stopView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is added before startLoad, so pause and resume changes from the service
        // apply from the first load onward.
        customLayoutService.addCustomLayoutServiceCallback(callback)
        startLoad()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.i(TAG, "onDetachedFromWindow()")
        customLayoutService.removeCustomLayoutServiceCallback(callback)
    }

    override fun updateConfig() {
        super.updateConfig()
        initData()
    }

    companion object {
        private const val TAG = "CustomPlayerView"
    }
}

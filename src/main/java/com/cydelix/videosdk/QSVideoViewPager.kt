/*
 * Shows a vertically paged list of QSVideo items and plays only the selected page. One shared
 * VideoPlayer is moved into whichever page becomes current. Paging events drive bindCustomView and
 * startPlay, which find a page by scanning the pager's attached children for a holder with the
 * matching position. For VIDEO content the URL goes through PreloadManager, and preloading pauses
 * while the user scrolls and resumes when scrolling stops. The QSVideoViewPagerAdapter supplies
 * the content type and binds each page's custom view.
 */
package com.cydelix.videosdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.yc.kernel.impl.exo.ExoPlayerFactory
import com.yc.kernel.utils.VideoLogUtils
import com.yc.video.player.VideoPlayer
import com.yc.video.tool.PlayerUtils
import com.yc.video.ui.view.BasisVideoController
import com.yc.videocache.cache.PreloadManager

class QSVideoViewPager(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Created on first use, which happens only for VIDEO content because every access through
     * preloadManager is guarded by enablePreload.
     */
    private val preloadManagerLazy = lazy {
        PreloadManager.getInstance(context)
    }
    private lateinit var videoPlayer: VideoPlayer
    private lateinit var controller: BasisVideoController
    private lateinit var viewPager: VerticalViewPager
    private val data: MutableList<QSVideo> = mutableListOf()
    private lateinit var tiktokAdapter: TikTokAdapter
    private var configAdapter: QSVideoViewPagerAdapter? = null
    private var pageListener: QSVideoViewOnPageChangeListener? = null
    /**
     * Index of the page whose video was last started; it is 0 before anything plays and also
     * anchors preload pause and resume.
     */
    private var curPosition = 0

    /**
     * Only attached pages are children, so a position outside the pager's offscreen window is
     * skipped; the cast expects each child's tag to be a TikTokAdapter.ViewHolder.
     */
    private fun bindCustomView(position: Int) {
        if (data.isEmpty()) {
            return
        }
        viewPager.children.forEach {
            val holder = it.tag as TikTokAdapter.ViewHolder
            if (holder.position == position) {
                holder.customView?.let { view ->
                    configAdapter?.onBindCustomView(view, position)
                }
            }
        }
    }

    private val enablePreload
        get() = type == QSVideoType.VIDEO

    private val preloadManager
        get() = preloadManagerLazy.value

    /**
     * With no adapter set, the content is treated as VIDEO, which turns preloading on.
     */
    private val type
        get() = configAdapter?.getVideoType() ?: QSVideoType.VIDEO

    private fun initVideoPlayer() {
        videoPlayer = VideoPlayer(context)
        videoPlayer.setLooping(true)
        videoPlayer.setPlayerFactory(ExoPlayerFactory.create())
        videoPlayer.setRenderViewFactory(TikTokRenderViewFactory.create())
        controller = BasisVideoController(videoPlayer.context)
        controller.setEnableOrientation(false)
        controller.setCanChangePosition(false)
        controller.setEnableInNormal(false)
        controller.setGestureEnabled(false)
        controller.removeAllControlComponent()
        videoPlayer.setController(controller)
    }

    init {
        inflate(context, R.layout.qs_widget_video_view, this)
        initView()
    }

    private fun initView() {
        initViewPager()
        initVideoPlayer()
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.gnet_vvp)
        //预加载个数
        viewPager.offscreenPageLimit = 4
        tiktokAdapter = TikTokAdapter(data)
        viewPager.adapter = tiktokAdapter
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        viewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The item shown when the current drag began, used to judge scroll direction.
            private var curItem = 0
            private var isReverseScroll = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Captured only at drag start, so pages reported while settling do not overwrite
                // the origin.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    curItem = viewPager.currentItem
                }
                // Preloading is keyed to curPosition, the last played page, not the target page.
                // It is paused during dragging and settling and resumed once idle.
                if (enablePreload) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        preloadManager.resumePreload(curPosition, isReverseScroll)
                    } else {
                        preloadManager.pausePreload(curPosition, isReverseScroll)
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Example: dragging forward from item 2 reports position 2 and returns early,
                // leaving the flag as it was. Dragging back reports 1, and 1 < 2 sets
                // isReverseScroll.
                if (position == curItem) {
                    return
                }
                isReverseScroll = position < curItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The external listener hears every selection, even a repeat of the current page.
                pageListener?.onPageSelected(position)
                // Avoids rebinding and restarting the page that is already playing.
                if (position == curPosition) {
                    return
                }
                bindCustomView(position)
                startPlay(position)
            }
        })
    }

    /**
     * 播放视频
     */
    private fun startPlay(position: Int) {
        // forEach is inline, so the return below exits startPlay itself.
        viewPager.children.forEach { view ->
            val holder = view.tag as TikTokAdapter.ViewHolder
            if (holder.position == position) {
                // The single player is released and detached from its old page before it is added
                // to the new one, since a view can have only one parent.
                videoPlayer.release()
                PlayerUtils.removeViewFormParent(videoPlayer)
                if (data.isEmpty()) {
                    return
                }
                val video = data[position]
                val url = if (enablePreload) {
                    preloadManager.getPlayUrl(video.getVideoUrl())
                } else {
                    video.getVideoUrl()
                }
                VideoLogUtils.i("startPlay: position: $position  url: $url")
                videoPlayer.setUrl(url)
                videoPlayer.setScreenScaleType(1)
                controller.addControlComponent(holder.tikTokView, true)
                holder.customView?.let {
                    controller.addControlComponent(it, true)
                }
                val container = holder.container
                // Index 0 puts the player first in the container, so it draws beneath the page's
                // other views.
                container.addView(videoPlayer, 0)
                videoPlayer.start()
                // Updated only on this start path, so an empty list leaves curPosition unchanged.
                curPosition = position
            }
        }
    }

    /**
     * Appends and refreshes pages without touching playback; an empty list triggers no refresh.
     */
    fun addVideos(videos: List<QSVideo>) {
        if (videos.isEmpty()) {
            return
        }
        data.addAll(videos)
        tiktokAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so it reflects later setVideos and addVideos calls.
     */
    fun getData(): List<QSVideo> = data

    /**
     * Rebinds only if that page is currently attached.
     */
    fun notifyItemChanged(position: Int) {
        bindCustomView(position)
    }

    fun pauseVideo() {
        videoPlayer.pause()
    }

    /**
     * Preload tasks are cleared only for VIDEO content, the only case in which this class creates
     * them.
     */
    fun release() {
        videoPlayer.release()
        if (enablePreload) {
            preloadManager.removeAllPreloadTask()
        }
    }

    fun resumeVideo() {
        videoPlayer.resume()
    }

    /**
     * Until this is called, type falls back to VIDEO and no custom views are bound.
     */
    fun setAdapter(adapter: QSVideoViewPagerAdapter) {
        configAdapter = adapter
        tiktokAdapter.configAdapter = configAdapter
    }

    fun setOnPageChangeListener(listener: QSVideoViewOnPageChangeListener) {
        pageListener = listener
    }

    /**
     * The empty case refreshes the adapter here because addVideos returns early without notifying
     * it.
     */
    fun setVideos(videos: List<QSVideo>) {
        data.clear()
        addVideos(videos)
        if (data.isEmpty()) {
            videoPlayer.release()
            PlayerUtils.removeViewFormParent(videoPlayer)
            tiktokAdapter.notifyDataSetChanged()
        } else {
            viewPager.currentItem = 0
            // Starting is deferred with post because startPlay and bindCustomView only act on
            // pages already attached as children.
            viewPager.post {
                startPlay(0)
                pageListener?.onPageSelected(0)
                bindCustomView(0)
            }
        }
    }

}

/*
 * Wraps the library VideoPlayer as a single player view with an ExoPlayer backend, a stripped-down
 * controller and progress stored by QSVideoProgressManager. Callers add their own views through
 * addControlView, which first installs the complete, error and prepare components once. The
 * prepare view's thumbnail then receives the cover that setVideo loads with Glide.
 * enableFloatWindowStyle swaps in a bare controller and drops the thumbnail, so later setVideo
 * calls only set the URL.
 */
package com.cydelix.videosdk

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yc.kernel.impl.exo.ExoPlayerFactory
import com.yc.video.controller.BaseVideoController
import com.yc.video.player.VideoPlayer
import com.yc.video.ui.view.BasisVideoController
import com.yc.video.ui.view.CustomCompleteView
import com.yc.video.ui.view.CustomErrorView
import com.yc.video.ui.view.CustomPrepareView
import com.yc.video.ui.view.InterControlView
import com.yc.videocache.cache.PreloadManager

class QSVideoPlayer(context: Context, attrs: AttributeSet?) : VideoPlayer(context, attrs) {

    private var ivThumb: ImageView? = null
    /**
     * Set once when the defaults are installed and never reset.
     */
    private var defaultControlComponentAdded: Boolean = false
    private var videoController: BaseVideoController
    private val preloadManger: PreloadManager = PreloadManager.getInstance(context)

    init {
        setPlayerFactory(ExoPlayerFactory.create())
        videoController = initController(context)
        setController(videoController)
        // Positions are stored per URL in SharedPreferences, so saved progress outlives this
        // player instance.
        setProgressManager(QSVideoProgressManager(context))
    }

    private fun addDefaultControlComponent() {
        val completeView = CustomCompleteView(context)
        completeView.visibility = GONE
        videoController.addControlComponent(completeView)

        val errorView = CustomErrorView(context)
        errorView.visibility = GONE
        videoController.addControlComponent(errorView)

        val prepareView = CustomPrepareView(context)
        prepareView.setClickStart()
        ivThumb = prepareView.thumb
        videoController.addControlComponent(prepareView)

        defaultControlComponentAdded = true
    }

    /**
     * Disables orientation handling, position changes and gestures. It then empties the controller
     * so only components added through addControlView appear.
     */
    private fun initController(context: Context): BasisVideoController {
        val controller = BasisVideoController(context)
        controller.setEnableOrientation(false)
        controller.setCanChangePosition(false)
        controller.setEnableInNormal(false)
        controller.setGestureEnabled(false)
        controller.removeAllControlComponent()
        return controller
    }

    /**
     * Default components are added ahead of the first custom view, so they precede it in the
     * controller.
     */
    fun addControlView(controlView: InterControlView) {
        if (!defaultControlComponentAdded) {
            addDefaultControlComponent()
        }
        videoController.addControlComponent(controlView)
    }

    /**
     * Clearing ivThumb makes setVideo skip the cover load while this bare controller is in use.
     */
    fun enableFloatWindowStyle() {
        // Bare controller without its own layout or default components
        videoController = object : BaseVideoController(context) {
            override fun getLayoutId(): Int = 0
        }
        setController(videoController)
        ivThumb = null
    }

    /**
     * defaultControlComponentAdded stays true, so the next addControlView does not reinstall the
     * default views.
     */
    fun removeControlViews() {
        videoController.removeAllControlComponent()
    }

    override fun saveProgress() {
        super.saveProgress()
    }

    fun setVideo(video: QSVideo) {
        // As in the pager, only a VIDEO is played through the preload manager's caching proxy; a
        // LIVE stream is played from its own URL.
        setUrl(if (video.getVideoType() == QSVideoType.VIDEO) preloadManger.getPlayUrl(video.getVideoUrl()) else video.getVideoUrl())
        // The cover loads only when a prepare-view thumbnail exists, that is after addControlView
        // and before enableFloatWindowStyle.
        ivThumb?.let {
            Glide.with(context)
                .load(video.getCoverUrl())
                .into(it)
        }
    }

}

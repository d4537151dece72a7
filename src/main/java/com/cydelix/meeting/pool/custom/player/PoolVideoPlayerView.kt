/*
 * Wraps VideoPlayer for pool tiles. The init block wires in ExoPlayer decoding, a render view
 * factory and a PoolVideoController stripped of its control components. showVideo resets the
 * player, then starts a URL obtained from the preload manager. The playWhenReady flag is shared by
 * the state listener, which pauses playback when the flag is off, and by restartOrResume, which
 * turns the flag back on.
 */
package com.cydelix.meeting.pool.custom.player

import android.content.Context
import com.cydelix.videosdk.TikTokRenderViewFactory
import com.yc.kernel.impl.exo.ExoPlayerFactory
import com.yc.video.controller.BaseVideoController
import com.yc.video.player.OnVideoStateListener
import com.yc.video.player.VideoPlayer
import com.yc.videocache.cache.PreloadManager

class PoolVideoPlayerView(context: Context) : VideoPlayer(context) {

    private val preloadManger = PreloadManager.getInstance(context)
    private val videoController: BaseVideoController

    private var playWhenReady: Boolean = true

    init {
        setPlayerFactory(ExoPlayerFactory.create()) //使用ExoPlayer解码
        setRenderViewFactory(TikTokRenderViewFactory.create()) //设置渲染视图工厂
        mEnableAudioFocus = false
        videoController = PoolVideoController(context)
        videoController.setEnableOrientation(false)
        // Removes every control component from the controller, so no built-in widgets are drawn
        // over the video.
        videoController.removeAllControlComponent()
        setController(videoController)
        addOnStateChangeListener(object : OnVideoStateListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                // 状态 2：未要求播放时暂停
                if (playState == 2 && !playWhenReady) {
                    pause()
                }
            }

        })
    }


    fun reset() {
        release()
    }

    fun destroy() {
        reset()
    }

    fun restartOrResume() {
        playWhenReady = true
        // 状态 5：播放完成后从头播放
        if (currentPlayState == 5) {
            replay(true)
        } else {
            resume()
        }
    }

    /**
     * Only stores the flag and does not pause or resume by itself; the state listener applies it
     * on the next play-state change.
     */
    fun setPlayWhenReady(play: Boolean) {
        playWhenReady = play
    }

    fun showVideo(url: String) {
        // Starts by releasing any previous media, since reset calls release.
        reset()
        // The raw URL goes through PreloadManager.getPlayUrl before it is set, so the player gets
        // the preload manager's play URL, not the original.
        setUrl(preloadManger.getPlayUrl(url))
        start()
    }

}

package com.cydelix.videosdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.yc.video.player.VideoPlayer
import com.yc.video.ui.view.InterControlView

/**
 * The cover of one pager page (its thumbnail is the child `gnet_iv_thumb`): shown until the page's
 * video plays, and again when the player is released.
 */
class TikTokView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), InterControlView {

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoPlayer.STATE_IDLE -> visibility = VISIBLE
            VideoPlayer.STATE_PLAYING -> visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }
}

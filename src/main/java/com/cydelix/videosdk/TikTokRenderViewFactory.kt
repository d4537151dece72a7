package com.cydelix.videosdk

import android.content.Context
import android.view.TextureView
import android.view.View
import com.yc.video.surface.SurfaceFactory

/** The render view of the pager's and the pool's players: a TextureView filling the player. */
class TikTokRenderViewFactory : SurfaceFactory() {
    override fun createRenderView(context: Context): View = TextureView(context)

    companion object {
        @JvmStatic
        fun create(): TikTokRenderViewFactory = TikTokRenderViewFactory()
    }
}

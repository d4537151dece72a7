package com.cydelix.media

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.sellelor.picture.lib.engine.ImageEngine

/**
 * Loads the gallery and preview images of the picture selector with Glide.
 */
class GlideEngine private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** Loads [url] at the size [imageView] is laid out to (a wrap_content view with bounds adjusted). */
    fun loadWaitLayout(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(DrawableImageViewTarget(imageView).waitForLayout())
    }

    companion object {
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}

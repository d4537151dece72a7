package com.cydelix.media

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sellelor.picture.lib.engine.ImageEngine

/**
 * Loads the gallery and preview images of the picture selector with Glide.
 */
class GlideEngine private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}

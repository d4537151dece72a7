package com.sellelor.picture.lib.engine

import android.content.Context
import android.widget.ImageView

/** Loads the picked images into views (the host supplies one, e.g. through Glide). */
interface ImageEngine {
    fun loadImage(context: Context, url: String, imageView: ImageView)
}

package com.sellelor.picture.lib.config

/** What the gallery lists. */
object PictureMimeType {
    const val TYPE_IMAGE = 1

    @JvmStatic
    fun ofImage(): Int = TYPE_IMAGE
}

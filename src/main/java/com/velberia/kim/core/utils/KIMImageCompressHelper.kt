package com.velberia.kim.core.utils

import android.graphics.BitmapFactory

/**
 * The thumbnail of a picture to send: the picture scaled down by a power of two until its longer
 * side is at most MAX_SIDE, saved as JPEG in the cache directory. A picture that does not decode is
 * sent as it is (its own path comes back).
 */
object KIMImageCompressHelper {

    private const val MAX_SIDE = 1280

    @JvmStatic
    fun compressImage(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        return KIMMediaUtil.saveBitmapAsJpg(bitmap, KIMFileUtil.getName(path) + "_thumb") ?: path
    }
}

/*
 * Asks the media scanner to index one file path so it shows up in the gallery, logging both the
 * request and the finished scan.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.media.MediaScannerConnection

object BaseDeviceUtils {

    fun galleryAddMedia(context: Context, path: String) {
        LogBaseUtil.i("add media to gallery: $path")
        MediaScannerConnection.scanFile(
            context, arrayOf(path), null
        ) { path, _ -> LogBaseUtil.i("Finished scanning: $path") }
    }

}

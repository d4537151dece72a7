/*
 * Builds an ARGB_8888 bitmap from raw frame bytes on the IO dispatcher, saves it with saveToDir,
 * logs the elapsed milliseconds, then pauses the caller.
 */
package com.cydelix.service

import android.graphics.Bitmap
import com.sellelor.common.utils.LogUtil
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun VideoAnnotationService.testSaveFrameData(width: Int, height: Int, data: ByteArray) {
    withContext(Dispatchers.IO) {
        val start = System.currentTimeMillis()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Data needs at least width*height*4 bytes, e.g. 16 for 2x2, or the copy throws.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data))
        saveToDir(bitmap)
        LogUtil.e(VideoAnnotationService.TAG, "testSaveFrameData---> ${System.currentTimeMillis() - start} ms")
    }
    // Suspends 1.5 seconds after saving finishes, outside the IO block.
    delay(1500)
}

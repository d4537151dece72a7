/*
 * Converts a raw ARGB_8888 frame into a vertically flipped copy and returns its bytes from a
 * buffer kept on the service, recycling both bitmaps before returning.
 */
package com.cydelix.service

import android.graphics.Bitmap
import android.graphics.Matrix
import com.sellelor.common.utils.LogUtil
import java.lang.ref.SoftReference
import java.nio.ByteBuffer

fun VideoAnnotationService.convertAndPushFrame(width: Int, height: Int, data: ByteArray): ByteArray? {
    try {
        bitmapReference = SoftReference(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
        // data must hold at least width*height*4 bytes, or the copy throws and the catch returns
        // whatever buffer is already stored.
        bitmapReference.get()?.copyPixelsFromBuffer(ByteBuffer.wrap(data))
        val matrix = Matrix()
        matrix.postRotate(180f)
        // Rotating 180 degrees and then mirroring x gives a vertical flip, so pixel (x, y) ends at
        // (x, height-1-y).
        matrix.postScale(-1f, 1f)
        bitmapReference.get()?.run {
            newBitmapReference = SoftReference(Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, false))
        }

        // The buffer is kept only when its size equals the bitmap's byteCount; for example,
        // 640x480 needs 1,228,800 bytes.
        val same = newBuffer != null && newBuffer?.array()?.size == newBitmapReference.get()?.byteCount
        if (!same) {
            LogUtil.d(VideoAnnotationService.TAG, "newBuffer?.array()?.size: ${newBuffer?.array()?.size}, byteCount: ${newBitmapReference.get()?.byteCount}")
            newBuffer = ByteBuffer.wrap(ByteArray(newBitmapReference.get()?.byteCount ?: 0))
        }
        newBuffer?.rewind()
        newBuffer?.let { newBitmapReference.get()?.copyPixelsToBuffer(it) }
    } catch (e: Exception) {
        // 转换失败时仍返回当前缓冲区
    } finally {
        bitmapReference.get()?.recycle()
        newBitmapReference.get()?.recycle()
    }
    // This is newBuffer's backing array, so a later call with the same size writes into it in
    // place.
    return newBuffer?.array()
}

/*
 * Captures the WebView as a bitmap after a short pause and copies its pixels into a byte array.
 * The first and third byte of each pixel are swapped, then the bytes go to the whiteboard service
 * with the width and height. It must be called from a coroutine.
 */
package com.cydelix.meeting.comment

import android.webkit.WebView
import androidx.core.view.drawToBitmap
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun CommentViewModel.sendRecordFrame(webView: WebView) {
    delay(100)
    try {
        val bitmap = webView.drawToBitmap()
        // Allocates four bytes per pixel, matching the four-byte pixels that drawToBitmap produces
        // by default. For example, a 1280x720 view needs 3,686,400 bytes.
        val byteArray = ByteArray(bitmap.width * bitmap.height * 4)
        withContext(Dispatchers.IO) {
            ByteBuffer.wrap(byteArray).apply {
                (this as Buffer).rewind()
                bitmap.copyPixelsToBuffer(this)
                // Swap the first and third byte of every pixel (red and blue channels)
                for (i in 0 until bitmap.width * bitmap.height) {
                    // For pixel i the bytes sit at i*4 through i*4+3. For example, pixel 2 swaps
                    // byte 8 with byte 10 and leaves bytes 9 and 11 as they are.
                    val index = i * 4
                    val tmp = byteArray[index + 0]
                    byteArray[index + 0] = byteArray[index + 2]
                    byteArray[index + 2] = tmp
                }
            }
        }
        whiteboardService.pushRecordData(
            byteArray,
            bitmap.width,
            bitmap.height
        )
    } catch (e: Throwable) {
        // Rethrowing cancellation lets the calling coroutine stop normally instead of carrying on
        // as if the frame were merely lost.
        if (e is CancellationException) throw e
        // Failures while capturing or pushing a frame are ignored
    }
}

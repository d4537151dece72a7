/*
 * Builds a media message carrying a Base64 thumbnail, not a file location, then sends it on
 * Dispatchers.Main.
 */
package com.cydelix.chat.vm

import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.sendMediaMessageOnIo(media: GNetMedia) {
    // Thumbnails the compressed file when one exists.
    val imgThumb = MediaHelper.generateImgThumb(media.compressPath ?: media.path)
    val base64Data = MediaHelper.convertThumbToBase64Data(imgThumb)
    val messageBody = createMessageJsonArray(1, media.name, base64Data)
    withContext(Dispatchers.Main) {
        sendMediaJsonMessage(messageBody)
    }
}

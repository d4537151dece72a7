/*
 * Builds an updated media message body off the main thread, then switches to Dispatchers.Main to
 * send it.
 */
package com.cydelix.chat.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.media.GNetMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.prepareMediaUpdate(
    media: GNetMedia,
    pos: Int,
    medias: List<GNetMedia>
) {
    // Falls back to the original path only when compressPath is null.
    val downloadUrl = media.compressPath ?: media.path
    LogUtil.d(
        "ChatViewModel",
        "updateMediaMessage::pos==${pos};downloadUrl==${downloadUrl};media.progress==${media.progress}"
    )
    val messageBody = createMessageJsonArray(1, media.name, downloadUrl)
    withContext(Dispatchers.Main) {
        sendUpdatedMediaMessage(messageBody, media, medias)
    }
}

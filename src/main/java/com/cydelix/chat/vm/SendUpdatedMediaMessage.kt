/*
 * Sends the updated message via the chat service, then posts the media paired with its full list
 * through updateChatMediaResult.
 */
package com.cydelix.chat.vm

import com.cydelix.media.GNetMedia

internal suspend fun ChatViewModel.sendUpdatedMediaMessage(
    msgString: String,
    media: GNetMedia,
    medias: List<GNetMedia>
) {
    mChatService.updateAndSendMessage("$mSessionId", msgString, media)
    updateChatMediaResult.postValue(Pair(media, medias))
}

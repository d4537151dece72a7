/*
 * Sends each image in list order, one at a time.
 */
package com.cydelix.chat.vm

import com.cydelix.media.GNetMedia
import kotlinx.coroutines.sync.withLock

internal suspend fun ChatViewModel.multipleImageTask(mediaList: List<GNetMedia>) {
    for (media in mediaList) {
        mutex.withLock {
            // Awaiting inside the lock finishes each send before the next begins.
            sendMediaMessage(media).await()
        }
    }
}

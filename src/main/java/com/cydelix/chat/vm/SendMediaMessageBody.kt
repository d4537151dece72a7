/*
 * Runs thumbnail-based media message sending on Dispatchers.IO, logging a JSONException from
 * building the body instead of propagating it.
 */
package com.cydelix.chat.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.media.GNetMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

internal suspend fun ChatViewModel.sendMediaMessageBody(media: GNetMedia) {
    try {
        withContext(Dispatchers.IO) {
            sendMediaMessageOnIo(media)
        }
    } catch (e: JSONException) {
        LogUtil.e("ChatViewModel", "Failed to create JSON object", e)
    }
}

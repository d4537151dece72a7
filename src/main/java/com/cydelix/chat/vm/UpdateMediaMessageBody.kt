/*
 * Moves prepareMediaUpdate onto Dispatchers.IO and logs, rather than rethrows, any JSONException
 * raised while building the body; pos is only logged there.
 */
package com.cydelix.chat.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.media.GNetMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

internal suspend fun ChatViewModel.updateMediaMessageBody(
    media: GNetMedia,
    pos: Int,
    medias: List<GNetMedia>,
) {
    try {
        withContext(Dispatchers.IO) {
            prepareMediaUpdate(media, pos, medias)
        }
    } catch (e: JSONException) {
        LogUtil.e("ChatViewModel", "Failed to create JSON object", e)
    }
}

/*
 * Reacts to a hidden stream by announcing it again or withdrawing it through StreamService. It
 * resolves the stream's provider to a user. A sharing user has their matching stream entry
 * re-added, and any other user's video stream is reported removed.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.tang.meetingsdk.QSStreamType

internal class VideoServiceHiddenChange(private val hidden: Boolean, private val streamId: Long, private val service: StreamService) {

    fun notifyHidden() {
        if (hidden && streamId > 0) {
            try {
                // When videoService is absent the provider id falls back to 0, and the userId
                // check below decides whether anything is sent.
                val providerId = service.videoService?.getStreamProviderId(streamId) ?: 0L
                val user = service.userService?.findUser(providerId)
                if (user != null && user.userId > 0) {
                    if (user.isVideoShare) {
                        // If no entry matches, firstOrNull yields null, and that null is passed to
                        // onStreamAdd as is.
                        val streamInfo = service.streamList.firstOrNull { it.sourceId == providerId }
                        LogUtil.i("StreamService", "real stream info: ${streamInfo?.streamId}")
                        service.onStreamAdd(streamInfo)
                    } else {
                        LogUtil.i("StreamService", "notify remove stream")
                        service.onStreamRemove(QSStreamType.video, streamId, providerId)
                    }
                }
            } catch (tr: Throwable) {
                tr.printStackTrace()
                LogUtil.e("---->", "${tr.stackTrace}")
            }
        }
    }

}

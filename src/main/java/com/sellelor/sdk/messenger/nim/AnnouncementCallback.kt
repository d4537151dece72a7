/*
 * Bridges the chat room info request to a suspended coroutine and resumes it with the room
 * announcement as a string.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AnnouncementCallback(
    private val continuation: CancellableContinuation<String>
) : RequestCallback<ChatRoomInfo> {
    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "get announcement failed, code $code")
        // Failure, exception and a missing announcement all resume with an empty string, so the
        // caller cannot tell them apart from a room whose announcement is empty.
        continuation.resume("")
    }

    override fun onSuccess(param: ChatRoomInfo?) {
        val r = param?.announcement
        LogUtil.i("CustomMessenger", "get announcement: $r")
        continuation.resume(r ?: "")
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get announcement failed, exception $exception")
        continuation.resume("")
    }
}

/*
 * Adapts a NIM chat-room history request to a suspending caller by resuming the held continuation
 * exactly from whichever callback the SDK invokes. On success each ChatRoomMessage is converted
 * through messenger.parseCustomMessageInfo. The continuation receives the converted list.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomMessengerCustomHistoryMessageListCallback(
    private val continuation: CancellableContinuation<List<MessageInfo>>,
    private val messenger: CustomMessenger
) : RequestCallback<List<ChatRoomMessage>> {
    override fun onSuccess(messages: List<ChatRoomMessage>) {
        LogUtil.i("CustomMessenger", "pull message, size: ${messages.size}")

        // Keeps the SDK's order, unlike the history callback that reverses its list.
        val messageList = messages.map { messenger.parseCustomMessageInfo(it) }

        continuation.resume(messageList)
    }


    override fun onFailed(code: Int) {

        LogUtil.i("CustomMessenger", "pull message failed, code: $code")

        // Failure and exception resume with an empty list, so callers cannot tell errors from an
        // empty history.
        continuation.resume(listOf())
    }

    override fun onException(exception: Throwable?) {

        LogUtil.i("CustomMessenger", "pull message exception")

        continuation.resume(listOf())
    }
}

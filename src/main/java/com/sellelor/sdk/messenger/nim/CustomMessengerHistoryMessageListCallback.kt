/*
 * Adapts a NIM chat-room history request to a suspending caller through the held continuation. On
 * success each ChatRoomMessage is converted with messenger.parseMessageInfo. The converted list is
 * then reversed before resuming. Failures resume with an empty list.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomMessengerHistoryMessageListCallback(
    private val continuation: CancellableContinuation<List<MessageInfo>>,
    private val messenger: CustomMessenger
) : RequestCallback<List<ChatRoomMessage>> {
    override fun onSuccess(messages: List<ChatRoomMessage>) {
        LogUtil.i("CustomMessenger", "pull message, size: ${messages.size}")

        // Reversal inverts the SDK order: messages returned as m3, m2, m1 reach the caller as m1,
        // m2, m3.
        val messageList = messages.map { messenger.parseMessageInfo(it) }.reversed()

        continuation.resume(messageList)
    }


    override fun onFailed(code: Int) {

        LogUtil.i("CustomMessenger", "pull message failed, code: $code")

        // Empty list on failure, indistinguishable from a history with no messages.
        continuation.resume(listOf())
    }

    override fun onException(exception: Throwable?) {

        LogUtil.i("CustomMessenger", "pull message exception")

        continuation.resume(listOf())
    }
}

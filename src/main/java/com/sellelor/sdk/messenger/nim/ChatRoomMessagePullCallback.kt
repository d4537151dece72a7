/*
 * Forwards pulled chat room history to the messenger's incoming message handler; a failure code is
 * only logged.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

internal class ChatRoomMessagePullCallback(
    private val messenger: CustomMessenger
) : RequestCallback<List<ChatRoomMessage>> {
    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "pull message failed, code: $code")
    }

    override fun onSuccess(messages: List<ChatRoomMessage>) {
        LogUtil.i("CustomMessenger", "pull message, size: ${messages.size}")
        // An empty page is logged but not forwarded, so listeners only see batches that hold at
        // least one message.
        if (messages.isNotEmpty()) {
            messenger.incomingChatRoomMsg.onEvent(messages)
        }
    }

    override fun onException(exception: Throwable?) {
    }
}

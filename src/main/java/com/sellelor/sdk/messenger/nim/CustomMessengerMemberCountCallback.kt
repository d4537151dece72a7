/*
 * Resumes a suspended chat-room info request with the online user count, using -1 whenever no
 * count is available.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomMessengerMemberCountCallback(private val continuation: CancellableContinuation<Int>) : RequestCallback<ChatRoomInfo?> {
    override fun onSuccess(param: ChatRoomInfo?) {
        LogUtil.i("CustomMessenger", "get member count : ${param?.onlineUserCount}")

        // A null info object gives -1; an info reporting 12 online users resumes with 12.
        continuation.resume(param?.onlineUserCount ?: -1)
    }

    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "get member count failed, code $code")

        // Failure and exception also resume with -1.
        continuation.resume(-1)
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get member count failed, exception $exception")

        continuation.resume(-1)
    }
}

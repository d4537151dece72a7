/*
 * Turns a NIM chat-room member query into a suspending result by resuming the held continuation.
 * On success it keeps only online members and converts each through messenger.parseUserInfo. Any
 * error yields null.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.UserInfo
import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomMessengerGuestListCallback(
    private val continuation: CancellableContinuation<List<UserInfo>?>,
    private val messenger: CustomMessenger
) : RequestCallback<List<ChatRoomMember>> {

    override fun onSuccess(param: List<ChatRoomMember>?) {
        // A null list resumes with null, while a non-null empty list resumes with an empty list.
        if (param == null) {
            continuation.resume(null)
        } else {
            // Offline members are dropped, so the result can be empty even when the SDK returned
            // members; five members with two online give two entries.
            val guestList = param.filter { it.isOnline }

            val result = guestList.map { messenger.parseUserInfo(it) }

            continuation.resume(result)
        }
    }

    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "get guest list failed, code $code")

        // Errors resume with null, the same value as a null success list.
        continuation.resume(null)
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get guest list failed, exception $exception")

        continuation.resume(null)
    }

}

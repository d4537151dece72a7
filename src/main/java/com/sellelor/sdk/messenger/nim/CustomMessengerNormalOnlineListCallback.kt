/*
 * Resumes a suspended chat-room member query with the members who are online, each converted
 * through messenger.parseUserInfo. A null list, a failure or an exception all resume with null. A
 * non-null empty list stays an empty list.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.UserInfo
import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomMessengerNormalOnlineListCallback(
    private val continuation: CancellableContinuation<List<UserInfo>?>,
    private val messenger: CustomMessenger
) : RequestCallback<List<ChatRoomMember>> {

    override fun onSuccess(param: List<ChatRoomMember>?) {
        if (param == null) {
            continuation.resume(null)
        } else {
            // Offline members are removed before conversion; four members with one online yield a
            // single entry.
            val normalOnlineList = param.filter { it.isOnline }

            val result = normalOnlineList.map { messenger.parseUserInfo(it) }

            continuation.resume(result)
        }
    }

    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "get normal list failed, code $code")

        // Null here matches the null-list success case, so callers see one value for both.
        continuation.resume(null)
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get normal list failed, exception $exception")

        continuation.resume(null)
    }

}

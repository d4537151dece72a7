/*
 * Resumes a suspended lookup of chat-room members by id with a converted list, or with null. Each
 * returned ChatRoomMember is converted with messenger.parseUserInfo, with no online filter. Null
 * comes back on failure, on exception, or when nothing is found.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.UserInfo
import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CustomMessengerMemberByIdsCallback(
    private val continuation: CancellableContinuation<List<UserInfo>?>,
    private val messenger: CustomMessenger
) : RequestCallback<List<ChatRoomMember>> {
    override fun onSuccess(resultList: List<ChatRoomMember>?) {
        // An empty list also resumes with null, unlike the guest and normal-online callbacks,
        // which pass an empty list through.
        if (resultList.isNullOrEmpty()) {
            continuation.resume(null)
        } else {
            val result = resultList.map { messenger.parseUserInfo(it) }

            continuation.resume(result)
        }
    }

    override fun onFailed(code: Int) {
        // Errors collapse to null, so callers cannot separate them from a lookup that matched no
        // ids.
        LogUtil.i("CustomMessenger", "get memberById failed, code $code")

        continuation.resume(null)
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get memberById failed, exception $exception")

        continuation.resume(null)
    }
}

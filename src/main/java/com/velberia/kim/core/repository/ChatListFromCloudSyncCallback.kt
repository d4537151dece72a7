/*
 * Hands a cloud chat-list result to a thread that is blocked on the latch. On success, it converts
 * the chats and builds the next-page parameters: count comes from the original request, while
 * nextTime and hasStickied come from the result. It stores these in chatsRef. On error, it stores
 * the failure in errorRef instead. The waiting thread reads whichever ref was filled after await
 * returns.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.KIMCoreChatPageParam
import com.velberia.kim.core.api.KIMCoreMoreChats
import com.velberia.kim.core.client.MessageModelConvertUtil
import com.velberia.kim.core.model.KIMChats
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal
class ChatListFromCloudSyncCallback(
    private val param: KIMCoreChatPageParam,
    private val chatsRef: Ref.ObjectRef<KIMCoreMoreChats?>,
    private val latch: CountDownLatch,
    private val errorRef: Ref.ObjectRef<CommonResult>
) : IResultCallback<KIMChats> {

    override fun onSuccess(result: KIMChats) {
        try {
            val coreChats = KIMCoreMoreChats()
            coreChats.chatList = MessageModelConvertUtil.convertChats(result.chatList)
            val nextPageParam = KIMCoreChatPageParam()
            nextPageParam.count = param.count
            nextPageParam.nextTime = result.nextTime
            nextPageParam.hasStickied = result.hasStickied
            coreChats.nextPageParam = nextPageParam
            chatsRef.element = coreChats
        } finally {
            latch.countDown()
        }
    }

    override fun onError(errorCode: CommonResult) {
        errorRef.element = errorCode
        latch.countDown()
    }
}

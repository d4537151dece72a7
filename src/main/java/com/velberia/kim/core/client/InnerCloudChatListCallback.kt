/*
 * Adapts a chat list result from the repository into the public KIMCoreChats form, and hands
 * success or failure to the caller's callback on the disk callback executor. onSuccess converts
 * and sorts the chats on the thread that calls it, then posts only the delivery. onError posts a
 * task that maps the CommonResult to an ErrorCode. If diskCallbackExecutor is null, the safe call
 * skips the post, so the caller is never notified.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChats
import com.velberia.kim.core.model.KIMChats
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import java.util.Collections

/**
 * Converts cloud chat list results into [KIMCoreChats] and delivers them on the callback executor.
 */
internal class InnerCloudChatListCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChats>?
) : IResultCallback<KIMChats> {
    override fun onSuccess(chats: KIMChats?) {
        WLog.info(TAG, "getChatListFromCloud onSuccess Thread:${Thread.currentThread()}")
        // Without a callback the method returns here, so no conversion, sorting or posting takes
        // place.
        val callback = callback ?: return
        val chatList = MessageModelConvertUtil.convertChats(chats?.chatList)
        // Sorts the converted list in place by the natural ordering of its elements, so the order
        // depends on their compareTo.
        Collections.sort(chatList)
        val result = KIMCoreChats().apply {
            this.kimCoreChatList = chatList
            // A null chats result yields an empty conversion, hasStickied false and nextOffset 0L.
            hasStickied = chats?.hasStickied ?: false
            nextOffset = chats?.nextOffset ?: 0L
        }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerCloudChatListCallback#onSuccess") {
            val start = System.currentTimeMillis()
            callback.onSuccess(result)
            // The cost figure covers only the caller's onSuccess, because the result was built
            // before the task was posted.
            WLog.info(TAG, "onSuccess hashCode:${callback.hashCode()} size:${result.kimCoreChatList?.size} cost:${System.currentTimeMillis() - start} be:$start reMaxMinSeq:${MessageModelConvertUtil.getUpdateTimeRange(result.kimCoreChatList)}")
        }
    }

    override fun onError(result: CommonResult) {
        WLog.info(TAG, "getChatListFromCloud onError: $result")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerCloudChatListCallback#onError") {
            callback?.onError(ErrorCode.create(result))
        }
    }

    companion object {
        private const val TAG = "InnerCloudChatListCallback"
    }
}

/*
 * Turns the repository result of clearing a chat draft into a Boolean for the public callback. On
 * success it also tells KIMCoreClient that the draft for this user and chat changed.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class ClearDraftCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?,
    private val client: KIMCoreClient,
    private val chatId: String,
    private val userId: String
) : IResultCallback<Boolean> {

    override fun onError(errorCode: CommonResult) {
        // Failure reaches the caller as onSuccess(false), never as onError.
        WLog.info("KIMCoreClient", "clearDraft onError:$errorCode")
        callback?.onSuccess(false)
    }

    override fun onSuccess(result: Boolean?) {
        // The !! throws if the repository passes a null result.
        onClearDraftSuccess(result!!)
    }

    fun onClearDraftSuccess(result: Boolean) {
        WLog.info("KIMCoreClient", "clearDraft onSuccess Thread:${Thread.currentThread()}")
        // The passed result is ignored and success is always reported as true. The draft-change
        // notice still runs when callback is null.
        callback?.onSuccess(true)
        client.notifyDraftChanged(userId, chatId, "")
    }
}

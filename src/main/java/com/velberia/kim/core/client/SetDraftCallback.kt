/*
 * Completes a draft save. On success it reports true to the caller and then calls the client's
 * notifyDraftChanged with the saved key, chat id and draft. On failure it reports false through
 * onSuccess and sends no notification.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class SetDraftCallback : IResultCallback<Boolean> {
    /**
     * These hold the values of the save so they can be passed to notifyDraftChanged once the
     * repository reports success.
     */
    private val client: KIMCoreClient
    private val chatId: String
    private val key: String
    private val draft: String
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?, client: KIMCoreClient, chatId: String, key: String, draft: String) {
        this.callback = callback
        this.client = client
        this.chatId = chatId
        this.key = key
        this.draft = draft
    }

    override fun onSuccess(result: Boolean) {
        WLog.info("KIMCoreClient", "setDraft onSuccess Thread:" + Thread.currentThread())
        if (callback != null) {
            // Reports true whatever Boolean was received.
            callback.onSuccess(true)
        }
        client.notifyDraftChanged(key, chatId, draft)
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "setDraft onError:$errorCode")
        if (callback != null) {
            callback.onSuccess(false)
        }
    }
}

/*
 * Forwards the outcome of cancelling a media upload to the caller's operation callback through
 * KIMCoreClient's delivery methods.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.callback.IOperationCallback

internal class CancelUploadMediaCallback(
    private val callback: IOperationCallback?,
    private val client: KIMCoreClient
) : IOperationCallback {

    override fun onError(errorCode: ErrorCode) {
        // With a null callback both outcomes do nothing, so nothing reaches the client.
        callback?.let {
            client.deliverOperationError(it, errorCode)
        }
    }

    override fun onSuccess() {
        callback?.let {
            client.deliverOperationResult(it)
        }
    }
}

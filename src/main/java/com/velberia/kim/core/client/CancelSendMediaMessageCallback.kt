/*
 * Adapts a cancel-send-media result to the caller's operation callback, and hands both outcomes to
 * KIMCoreClient for delivery instead of calling the callback directly.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.callback.IOperationCallback

internal class CancelSendMediaMessageCallback(
    private val callback: IOperationCallback?,
    private val client: KIMCoreClient
) : IOperationCallback {

    override fun onError(errorCode: ErrorCode) {
        // Passes the callback on even when it is null, while onSuccess skips delivery for a null
        // callback.
        client.deliverOperationError(callback, errorCode)
    }

    override fun onSuccess() {
        callback?.let {
            client.deliverOperationResult(it)
        }
    }
}

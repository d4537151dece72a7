/*
 * Relays the result of forwarding messages one by one to the public callback. It uses the same
 * ForwardBatchResult-to-ForwardResult wrapping as the merge-forward path and differs from it only
 * in its log text. Success and failure are both handed to KIMCoreClient's deliverResult or
 * deliverError, and nothing is delivered when the callback is null.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.content.KIMCoreMergeForwardMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.ForwardBatchResult
import com.norvavio.woa.lib.wlog.WLog

internal class ForwardOneByOneMessageCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMergeForwardMessage.ForwardResult>?,
    private val client: KIMCoreClient
) : IResultCallback<ForwardBatchResult> {

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "forwardOneByOneMessage onError:$errorCode")
        callback?.let {
            client.deliverError(it, ErrorCode.create(errorCode))
        }
    }

    override fun onSuccess(result: ForwardBatchResult) {
        WLog.info("KIMCoreClient", "forwardOneByOneMessage onSuccess")
        callback?.let {
            client.deliverResult(it, KIMCoreMergeForwardMessage.ForwardResult(result))
        }
    }
}

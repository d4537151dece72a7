/*
 * Relays the result of a merge-forward request to the public callback. On success it wraps the
 * ForwardBatchResult in ForwardResult, and on failure it converts the CommonResult to an
 * ErrorCode. Both paths go through KIMCoreClient's deliverResult and deliverError rather than
 * calling the callback directly, and a null callback skips delivery.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.content.KIMCoreMergeForwardMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.ForwardBatchResult
import com.norvavio.woa.lib.wlog.WLog

internal class ForwardMergeMessageCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMergeForwardMessage.ForwardResult>?,
    private val client: KIMCoreClient
) : IResultCallback<ForwardBatchResult> {

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "forwardMergeMessage onError:$errorCode")
        callback?.let {
            client.deliverError(it, ErrorCode.create(errorCode))
        }
    }

    override fun onSuccess(result: ForwardBatchResult) {
        WLog.info("KIMCoreClient", "forwardMergeMessage onSuccess")
        callback?.let {
            client.deliverResult(it, KIMCoreMergeForwardMessage.ForwardResult(result))
        }
    }
}

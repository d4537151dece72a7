/*
 * Adapts an event query reply to a KIMEventStreamCallback in the same way as FetchEventCallback1.
 * Replies are stripped by ChatListSync.stripEventOpData and errors are wrapped by
 * ErrorCode.create.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.callback.ext.KIMEventStreamCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.proto.event.v3.QueryEventsReply

internal class FetchEventCallback2(
    private val callback: KIMEventStreamCallback<QueryEventsReply>,
    private val sync: ChatListSync
) : KIMService.InvokeCallback<QueryEventsReply> {

    override fun onResult(result: QueryEventsReply) {
        callback.onSuccess(sync.stripEventOpData(result))
    }

    override fun onError(error: CommonResult) {
        callback.onError(ErrorCode.create(error))
    }
}

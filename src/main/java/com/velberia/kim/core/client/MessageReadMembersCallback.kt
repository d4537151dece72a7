/*
 * Converts a repository-layer read-status model for a message into the API's
 * KIMCoreMessageReadStatus and forwards it, or forwards an ErrorCode on failure.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.model.KIMMsgReadStatus
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class MessageReadMembersCallback : IResultCallback<KIMMsgReadStatus> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMessage.KIMCoreMessageReadStatus>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMessage.KIMCoreMessageReadStatus>?) {
        this.callback = callback
    }

    override fun onSuccess(result: KIMMsgReadStatus) {
        WLog.info("KIMCoreClient", "getMessageReadMembers success Thread:" + Thread.currentThread())
        if (callback != null) {
            // Builds the API object field by field from total, unread, isRead and bizUids, in that
            // constructor order. A field added to KIMMsgReadStatus is not carried over unless it
            // is also passed here.
            callback.onSuccess(KIMCoreMessage.KIMCoreMessageReadStatus(result.total, result.unread, result.isRead, result.bizUids))
        }
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getMessageReadMembers error $errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

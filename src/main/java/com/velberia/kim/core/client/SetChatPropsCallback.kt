/*
 * Forwards the Boolean outcome of a chat-properties update from the repository callback to the API
 * callback, converting CommonResult failures into ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class SetChatPropsCallback : IResultCallback<Boolean> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?) {
        this.callback = callback
    }

    override fun onSuccess(result: Boolean) {
        WLog.info("KIMCoreClient", "setChatProps onSuccess Thread: " + Thread.currentThread())
        if (callback != null) {
            // The repository's Boolean is passed as is, so a false result still arrives through
            // onSuccess rather than onError.
            callback.onSuccess(result)
        }
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "setChatProps onError:$errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

/*
 * Adapts the repository-layer draft lookup callback to the caller's API callback, and logs each
 * event before forwarding the draft text.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class DraftCallback : IResultCallback<String> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<String>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<String>?) {
        this.callback = callback
    }

    override fun onSuccess(result: String) {
        WLog.info("KIMCoreClient", "getDraft onSuccess Thread: " + Thread.currentThread())
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    /**
     * A failed lookup is reported as a successful empty draft, so the caller's onError is never
     * invoked and a missing draft looks the same as a failure.
     */
    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getDraft onError:$errorCode")
        if (callback != null) {
            callback.onSuccess("")
        }
    }
}

/*
 * Forwards a media download URL from the repository-layer callback to the API callback unchanged,
 * and logs each outcome under the KIMCoreClient tag.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class MediaDownloadUrlCallback : IResultCallback<String> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<String>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<String>?) {
        this.callback = callback
    }

    override fun onSuccess(result: String) {
        // Only the event is logged, not the URL itself, while the error path logs the full
        // CommonResult.
        WLog.info("KIMCoreClient", "getMediaDownloadUrl onSuccess")
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    /**
     * The CommonResult is mapped to an API ErrorCode with ErrorCode.create before it reaches the
     * caller.
     */
    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getMediaDownloadUrl onError:$errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

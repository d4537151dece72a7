/*
 * Bridges repository media-upload events to the public upload callback, forwarding success with
 * its store and storeKey, cancellation, progress and errors. Errors are converted from
 * CommonResult into ErrorCode. Every event except progress is also logged, and a null callback
 * leaves only that logging.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IMediaUploadCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class UploadMediaCallback(val callback: com.velberia.kim.core.api.callback.IMediaUploadCallback?) :
    IMediaUploadCallback {
    override fun onSuss(store: String, storeKey: String) {
        WLog.info("KIMCoreClient", "uploadMedia onSuss")
        callback?.onSuss(store, storeKey)
    }

    override fun onCanceled() {
        WLog.info("KIMCoreClient", "uploadMedia onCanceled")
        callback?.onCanceled()
    }

    override fun onProgress(progress: Int) {
        callback?.onProgress(progress)
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "uploadMedia onError")
        callback?.onError(ErrorCode.create(errorCode))
    }
}

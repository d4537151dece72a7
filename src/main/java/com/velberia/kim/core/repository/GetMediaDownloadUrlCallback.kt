/*
 * Passes a media download URL string, or an error, from a service invocation straight to an
 * optional result callback without changes.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult

class GetMediaDownloadUrlCallback(
        private val callback: IResultCallback<String>?
) : KIMService.InvokeCallback<String> {
    override fun onResult(result: String) {
        callback?.onSuccess(result)
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
    }
}

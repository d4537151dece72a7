/*
 * Forwards upload storage units, or an error, to a callback that is assigned after construction.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.StoreUnits

class GetMediaUploadUrlCallback : KIMService.InvokeCallback<StoreUnits> {

    /**
     * If this is still null when a result or error arrives, that outcome is dropped.
     */
    var callback: IResultCallback<StoreUnits>? = null

    override fun onResult(result: StoreUnits) {
        callback?.onSuccess(result)
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
    }
}

/*
 * Adapts the repository callback that yields a KIMMergeMessages model to the API callback. The
 * model is wrapped in KIMCoreMergeMessages on success, and CommonResult errors are converted to
 * ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMergeMessages
import com.velberia.kim.core.model.KIMMergeMessages
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class ForwardMergeMessagesCallback : IResultCallback<KIMMergeMessages> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMergeMessages>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMergeMessages>?) {
        this.callback = callback
    }

    /**
     * The wrapping happens only when a caller callback exists, so with null no
     * KIMCoreMergeMessages object is built.
     */
    override fun onSuccess(result: KIMMergeMessages) {
        WLog.info("KIMCoreClient", "getMessage onSuccess")
        if (callback != null) {
            callback.onSuccess(KIMCoreMergeMessages(result))
        }
    }

    /**
     * Error details are logged through the CommonResult's string form before conversion.
     */
    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getMessage onError:$errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

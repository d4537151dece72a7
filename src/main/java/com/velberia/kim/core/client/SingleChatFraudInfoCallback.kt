/*
 * Relays a nullable fraud-info string for a single chat from the repository callback to the API
 * callback, and turns CommonResult failures into ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class SingleChatFraudInfoCallback : IResultCallback<String?> {

    private val callback: com.velberia.kim.core.api.callback.IResultCallback<String?>?;

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<String?>?) {
        this.callback = callback
    }

    override fun onSuccess(fraudInfo: String?) {
        WLog.info("KIMCoreClient", "getSingleChaFraudInfo onSuccess Thread: " + Thread.currentThread())
        if (callback != null) {
            // A null fraudInfo is forwarded as a success with null, so the caller tells absent
            // info from an error by which method is called, not by the value.
            callback.onSuccess(fraudInfo)
        }
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getSingleChaFraudInfo onError:${errorCode}")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

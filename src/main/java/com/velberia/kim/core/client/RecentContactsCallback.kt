/*
 * Turns the repository's KIMContacts result into the API-facing KIMCoreContacts before passing it
 * to the caller, and maps CommonResult failures to ErrorCode. Each step is logged under the
 * KIMCoreClient tag.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreContacts
import com.velberia.kim.core.model.KIMContacts
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class RecentContactsCallback : IResultCallback<KIMContacts> {
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreContacts>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreContacts>?) {
        this.callback = callback
    }

    override fun onSuccess(result: KIMContacts) {
        WLog.info("KIMCoreClient", "getRecentContacts success Thread:" + Thread.currentThread())
        if (callback != null) {
            // The conversion happens only when a caller callback is present; with null the result
            // is logged and dropped.
            callback.onSuccess(KIMCoreContacts(result))
        }
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getRecentContacts error $errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

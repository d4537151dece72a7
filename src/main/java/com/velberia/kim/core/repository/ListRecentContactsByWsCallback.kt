/*
 * Adapts a service InvokeCallback to an IResultCallback by wrapping Contacts in KIMContacts on
 * success and forwarding errors.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMContacts
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.Contacts
import com.norvavio.woa.lib.wlog.WLog

internal
class ListRecentContactsByWsCallback(
    private val callback: IResultCallback<KIMContacts>?
) : KIMService.InvokeCallback<Contacts> {

    override fun onResult(result: Contacts) {
        callback?.onSuccess(KIMContacts(result))
        // Each log line comes after the caller is notified, so an exception thrown by the caller
        // skips the log.
        WLog.info("ChatRepository(Core)", "getRecentContacts onResult.")
    }

    override fun onError(error: CommonResult) {
        callback?.onError(error)
        WLog.info("ChatRepository(Core)", "getRecentContacts onError:$error")
    }
}

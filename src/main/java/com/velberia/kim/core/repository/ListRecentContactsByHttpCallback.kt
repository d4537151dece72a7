/*
 * Adapts a service InvokeCallback to an IResultCallback by wrapping Contacts in KIMContacts on
 * success and passing errors through; a null callback ignores both outcomes.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMContacts
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.Contacts

internal
class ListRecentContactsByHttpCallback(
    private val callback: IResultCallback<KIMContacts>?
) : KIMService.InvokeCallback<Contacts> {

    override fun onResult(result: Contacts) {
        callback?.onSuccess(KIMContacts(result))
    }

    override fun onError(result: CommonResult) {
        callback?.onError(result)
    }
}

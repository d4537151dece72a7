/*
 * Forwards a box list lookup to an optional public callback, turning the repository's KIMBoxInfo
 * list into KIMCoreBox objects through KIMCoreBox.create.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreBox
import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class GetBoxListCallback(
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreBox>>?
) : IResultCallback<List<KIMBoxInfo>> {

    override fun onError(errorCode: CommonResult) {
        // The log records no error detail; the converted ErrorCode goes only to the callback.
        WLog.info("KIMCoreClient", "getBoxList onError")
        callback?.let {
            it.onError(ErrorCode.create(errorCode))
        }
    }

    override fun onSuccess(result: List<KIMBoxInfo>) {
        WLog.info("KIMCoreClient", "getBoxList onSuccess Thread:${Thread.currentThread()}")
        callback?.let {
            // The conversion runs only when a callback exists.
            it.onSuccess(KIMCoreBox.create(result))
        }
    }
}

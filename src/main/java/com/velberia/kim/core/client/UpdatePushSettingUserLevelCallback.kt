/*
 * Adapts the repository's boolean result callback for user-level push-setting updates to the
 * public API callback. It logs success with the current thread and logs errors, then forwards
 * them, with CommonResult converted through ErrorCode.create. A null callback leaves only the
 * logs.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

/**
 * 用户层的回调
 */
internal class UpdatePushSettingUserLevelCallback(private val callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?) :
    IResultCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        WLog.info("KIMCoreClient", "updatePushSetting userLevel success $result Thread:${Thread.currentThread()}")
        callback?.onSuccess(result)
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "updatePushSetting userLevel error $errorCode")
        callback?.onError(ErrorCode.create(errorCode))
    }
}

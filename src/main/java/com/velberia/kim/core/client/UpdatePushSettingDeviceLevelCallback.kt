/*
 * Adapts the repository's boolean result callback for device-level push-setting updates to the
 * public API callback. Each outcome is logged with its thread or error and then forwarded, with
 * CommonResult turned into ErrorCode. A null callback means results are only logged.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

/**
 * 设备层的回调
 */
internal class UpdatePushSettingDeviceLevelCallback(private val callback: com.velberia.kim.core.api.callback.IResultCallback<Boolean>?) :
    IResultCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        WLog.info("KIMCoreClient", "updatePushSetting deviceLevel result:$result Thread:${Thread.currentThread()}")
        callback?.onSuccess(result)
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "updatePushSetting deviceLevel error:$errorCode")
        callback?.onError(ErrorCode.create(errorCode))
    }
}

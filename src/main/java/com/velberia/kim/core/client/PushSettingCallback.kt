/*
 * Adapts the repository callback that delivers a service-layer PushSetting to the API callback,
 * which receives it wrapped as KIMCorePushSetting. Failures arrive as CommonResult and leave as
 * ErrorCode.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCorePushSetting
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.PushSetting
import com.norvavio.woa.lib.wlog.WLog

class PushSettingCallback : IResultCallback<PushSetting> {
    /**
     * When null, outcomes are logged and discarded.
     */
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCorePushSetting>?

    constructor(callback: com.velberia.kim.core.api.callback.IResultCallback<KIMCorePushSetting>?) {
        this.callback = callback
    }

    override fun onSuccess(result: PushSetting) {
        WLog.info("KIMCoreClient", "getPushSetting success Thread:" + Thread.currentThread())
        if (callback != null) {
            // The whole PushSetting is handed to the KIMCorePushSetting constructor, and no fields
            // are picked here.
            callback.onSuccess(KIMCorePushSetting(result))
        }
    }

    override fun onError(errorCode: CommonResult) {
        WLog.info("KIMCoreClient", "getPushSetting error:$errorCode")
        if (callback != null) {
            callback.onError(ErrorCode.create(errorCode))
        }
    }
}

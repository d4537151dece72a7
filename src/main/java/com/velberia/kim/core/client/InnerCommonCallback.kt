package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * Forwards repository results unchanged to the public callback on the callback executor.
 */
class InnerCommonCallback<T> (
    private val callback: com.velberia.kim.core.api.callback.IResultCallback<T>?,
    private val tag: String?
) : IResultCallback<T> {

    override fun onError(result: CommonResult?) {
        WLog.info(TAG, "pre:$tag onError:$result")
        // If the executor is null, neither result reaches the callback.
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerCommonCallback#onError") {
            callback?.onError(ErrorCode.create(result))
        }
    }

    /**
     * result is passed through as received, including null when T allows it.
     */
    override fun onSuccess(result: T) {
        WLog.info(TAG, "pre:$tag onSuccess Thread:${Thread.currentThread()}")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerCommonCallback#onSuccess") {
            // Runs on the executor thread, not the thread that produced the result.
            callback?.onSuccess(result)
        }
    }

    companion object {
        private const val TAG = "InnerCommonCallback"
    }
}

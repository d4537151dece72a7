/*
 * Adapts a repository callback for a single chat to the API callback, posting delivery to
 * diskCallbackExecutor and tagging every log line with logPrefix. A success that carries no chat
 * is turned into an error on the business side, so the business onSuccess is only ever called with
 * a non-null chat. Repository errors are converted with ErrorCode.create.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * 对IResultCallback<KIMCoreChat>的包装，做一些日志打印
 */
class InnerChatCallback(
    //业务使用方传入的回调
    private val resultCallback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreChat>?,
    private val logPrefix: String?
) :
    IResultCallback<KIMCoreChat> {

    companion object {
        private const val TAG = "InnerChatCallback"
    }


    override fun onSuccess(data: KIMCoreChat?) {
        // unReadCount is logged before any null check, so it prints null when no chat came back.
        WLog.info(TAG, "${TAG} pre:${logPrefix} onSuccess Thread:" + Thread.currentThread() + " unreadCount:" + data?.unReadCount)

        if (resultCallback == null) {
            return
        }

        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerChatCallback#onSuccess"
        ) {
            val be = System.currentTimeMillis()
            WLog.info(
                TAG,
                "onSuccess pre:${logPrefix} hashCode:" + resultCallback.hashCode() + " be:" + be
            )

            // A missing chat reaches the caller only through onError, with code "Unknown" and
            // message "can not find chat".
            if (data == null) {
                WLog.info(
                    TAG,
                    "onSuccess pre:${logPrefix} hashCode:" + resultCallback.hashCode() + " result is null"
                )
                resultCallback.onError(ErrorCode("Unknown", "can not find chat"))
            } else {
                resultCallback.onSuccess(data)
            }

            // cost spans whichever branch ran, so it times onError or onSuccess alike.
            val cost = System.currentTimeMillis() - be
            WLog.info(
                TAG,
                "onSuccess pre:${logPrefix} hashCode:" + resultCallback.hashCode() + " cost:" + cost + " be:" + be
            )
        }
    }

    /**
     * The error task is posted even without a business callback; the safe call then drops it.
     */
    override fun onError(errorCode: CommonResult?) {
        WLog.info(TAG, "${TAG} pre:${logPrefix} onError:$errorCode")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerChatCallback#onError"
        ) {
            resultCallback?.onError(ErrorCode.create(errorCode))
        }
    }
}

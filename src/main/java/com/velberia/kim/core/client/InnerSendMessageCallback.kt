/*
 * For each send event, the incoming message is wrapped and tagged, the public callback is queued
 * on the disk callback executor, and SendStatusManager is then notified directly on the calling
 * thread, so status listeners may see an event before the public callback runs.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.callback.ISendMessageCallback
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.callback.ISendMsgCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager

/**
 * Wraps a public send callback: tags each message with the chat assumer id, forwards it to the
 * callback on the callback executor and reports the send status to [SendStatusManager].
 */
class InnerSendMessageCallback(private val assumerId: String, private val sendCallback: ISendMessageCallback?) :
    ISendMsgCallback {
    override fun onAttached(message: KIMMessage?) {
        // A null message is replaced by a wrapper around a fresh KIMMessage, so neither receiver
        // ever gets null.
        val temp = KIMCoreMessage(message ?: KIMMessage())
        temp.setChatAssumerId(assumerId)

        // If the executor is null, the public callback is skipped, but SendStatusManager is still
        // notified below.
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMessageCallback#onAttached") {
            sendCallback?.onAttached(temp)
        }

        // The same wrapper instance goes to both receivers.
        SendStatusManager.getInstance().notifyAttached(temp)
    }

    override fun onSuccess(message: KIMMessage?) {
        val temp = KIMCoreMessage(message ?: KIMMessage())
        temp.setChatAssumerId(assumerId)

        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMessageCallback#onSuss") {
            sendCallback?.onSuss(temp)
        }

        SendStatusManager.getInstance().notifySuccess(temp)
    }

    override fun onError(message: KIMMessage?, result: CommonResult?) {
        val temp = KIMCoreMessage(message ?: KIMMessage())
        temp.setChatAssumerId(assumerId)
        
        // Built once so the callback and SendStatusManager receive the same error code object.
        val errorCode = ErrorCode.create(result)
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMessageCallback#onError") {
            sendCallback?.onError(temp, errorCode)
        }

        SendStatusManager.getInstance().notifyError(temp, errorCode)
    }

    companion object

}

/*
 * Relays each stage of sending a media message (attach, upload, progress, success, cancel and
 * error) to two listeners. The caller's ISendMediaMessageCallback gets the event through a task
 * posted to the disk callback executor, while SendStatusManager is called directly on the current
 * thread. Every handler first wraps the message in a KIMCoreMessage tagged with assumerId, using
 * an empty KIMMessage in place of null. Because SendStatusManager is called outside the posted
 * task, it is notified even when the callback or the executor is null.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.callback.ISendMediaMessageCallback
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.callback.ISendMediaMsgCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager

/**
 * Forwards media send events to the public callback on the callback executor and to [SendStatusManager].
 */
internal class InnerSendMediaCallback(
    private val assumerId: String,
    private val callback: ISendMediaMessageCallback?
) : ISendMediaMsgCallback {
    override fun onProgress(message: KIMMessage?, progress: Int) {
        // The message is wrapped before posting, so both listeners receive the same KIMCoreMessage
        // instance.
        val result = KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMediaCallback#onProgress") {
            // Progress is passed through unchanged, and its range is not checked here.
            callback?.onProgress(result, progress)
        }
        SendStatusManager.getInstance().notifyProgress(result, progress)
    }

    override fun onCanceled(message: KIMMessage?) {
        val result = KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMediaCallback#onCanceled") {
            callback?.onCanceled(result)
        }
        SendStatusManager.getInstance().notifyCanceled(result)
    }

    override fun onSuccess(message: KIMMessage?) {
        val result = KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) }
        // The task label follows the public callback's method name, onSuss, and not onSuccess.
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMediaCallback#onSuss") {
            callback?.onSuss(result)
        }
        SendStatusManager.getInstance().notifySuccess(result)
    }

    override fun onAttached(message: KIMMessage?) {
        val result = KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMediaCallback#onAttached") {
            callback?.onAttached(result)
        }
        SendStatusManager.getInstance().notifyAttached(result)
    }

    override fun onError(message: KIMMessage?, result: CommonResult) {
        val kimCoreMessage = KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) }
        // The ErrorCode is created once on the calling thread and shared, so both listeners
        // receive the same instance.
        val errorCode = ErrorCode.create(result)
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMediaCallback#onError") {
            callback?.onError(kimCoreMessage, errorCode)
        }
        SendStatusManager.getInstance().notifyError(kimCoreMessage, errorCode)
    }

    override fun onMediaUploaded(message: KIMMessage?, url: String?, key: String?, md5: String?) {
        val result = KIMCoreMessage(message ?: KIMMessage()).apply { setChatAssumerId(assumerId) }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute("InnerSendMediaCallback#onMediaUploaded") {
            // The url, key and md5 values are forwarded as received and may be null.
            callback?.onMediaUploaded(result, url, key, md5)
        }
        SendStatusManager.getInstance().notifyMediaUploaded(result, url, key, md5)
    }
}

/*
 * Defines the exception that jobs throw to carry a business error in its message text. The text is
 * either a fixed code from one of the factory methods or a CommonResult serialized to JSON by
 * fromCommonResult. The two check methods classify an error by searching that text for a
 * substring, so a JSON error counts whenever one of its fields contains the searched word.
 */
package com.velberia.kim.core.jobs.error

import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.ws.WebSocketRequestManager
import com.velberia.kim.core.utils.KIMJsonUtil

/**
 * Job 执行过程中携带业务错误的异常
 */
class JobError private constructor(message: String) : Exception(message) {

    internal fun isCantConnectToHost(): Boolean {
        // The constant's name may appear anywhere in the message, so JSON built by
        // fromCommonResult that holds this code also matches.
        return message?.contains(WebSocketRequestManager.LocalErrorCode.CANT_CONNECT_TO_HOST.name) ?: false
    }

    /**
     * @return true 网络问题
     */
    internal fun isNetworkOrTimeout(): Boolean {
        // Of the fixed codes only networkError() matches here, so "TIMEOUT" can only arrive inside
        // the JSON text from fromCommonResult.
        return message?.contains("NetworkError") == true || message?.contains("TIMEOUT") == true
    }

    companion object {
        fun networkError(): JobError = JobError("NetworkError")
        @JvmStatic
        fun msgAlreadySent(): JobError = JobError("MsgAlreadySent")
        @JvmStatic
        fun msgNotFound(): JobError = JobError("MsgNotFound")
        fun storeUnitError(): JobError = JobError("StoreUnitError")
        @JvmStatic
        fun sendJobInterrupted(): JobError = JobError("SendJobInterrupted")
        @JvmStatic
        fun msgNotSupported(): JobError = JobError("MsgNotSupport")
        fun customSenderNotFound(): JobError = JobError("CustomSenderNotFound")
        fun fileNotFound(): JobError = JobError("FileNotFound")
        fun unknownError(): JobError = JobError("UnknownError")

        @JvmStatic
        fun fromCommonResult(error: CommonResult): JobError {
            return JobError(message = KIMJsonUtil.toJson(error))
        }
    }
}

/*
 * Builds the SDK's error type from either an error response's JSON or a thrown exception, and
 * resolves a localized message for display. fromJson maps the response's result string to a string
 * resource. It tries the error class's provider first, then the resource named result_<result>,
 * then substitutes the organization placeholder, and falls back to the common error text.
 * fromException classifies an IOException anywhere in the cause chain as a network error. Both
 * factories pass the new error to the registered listener on a background executor when one is
 * set.
 */
package com.norvavio.woa.sdk.net

import com.norvavio.woa.lib.utils.ErrorCodeResolver
import com.norvavio.woa.lib.utils.R
import com.norvavio.woa.sdk.net.error.ErrorType
import java.io.IOException
import kotlin.reflect.KClass
import org.json.JSONException
import org.json.JSONObject

class WCommonError private constructor(
    val code: Int = defaultCode,
    val msg: String = UNKNOWN_MSG,
    private val responseBody: String? = "",
    val result: String = "unknown",
    val localString: String = COMMON_ERROR_STRING,
    private val exception: Throwable? = null
) : Exception(msg, exception) {

    interface ErrorListener {
        fun onError(error: WCommonError?)
    }

    override fun toString(): String {
        return """
        code: $code
        msg: $msg
        responseBody: $responseBody
        result: $result
        localString: $localString
        exception: ${(exception?.stackTraceToString() ?: "")}
    """.trimIndent()
    }

    companion object {
        private val COMMON_ERROR_STRING = ErrorCodeResolver.getString(R.string.common_error)
        private val defaultCode: Int = ErrorType.Unknown.code
        private val UNKNOWN_MSG: String = ErrorType.Unknown.msg

        @Throws(JSONException::class)
        fun fromJson(json: String, errorClass: KClass<out BaseException>?): WCommonError {
            val jsonObject = JSONObject(json)
            val result = jsonObject.optString("result", "unknown")
            // A missing result field yields "unknown", which skips the resource lookup and uses
            // the common error text.
            val localString = if ("unknown" == result) {
                COMMON_ERROR_STRING
            } else {
                val baseException = errorClass?.let { BaseExceptionProvider.get(it) }
                // Example: for result "1001" the provider's resource id for that code is tried
                // first, converted with toInt, and then the resource named result_1001.
                val errorCodeName = baseException?.getStringResId(result)
                val id = errorCodeName?.let { ErrorCodeResolver.getString(it.toInt()) }
                val s = id ?: ErrorCodeResolver.getStringByName("result_$result")
                val replaced = replaceOrganizationPlaceholder(s)
                if (!replaced.isNullOrEmpty()) {
                    replaced
                } else {
                    COMMON_ERROR_STRING
                }
            }
            // The raw JSON is kept as responseBody for toString, and no cause is attached; missing
            // code or msg fields take the Unknown defaults.
            return WCommonError(
                jsonObject.optInt("code", defaultCode),
                jsonObject.optString("msg", UNKNOWN_MSG),
                json,
                result,
                localString
            ).also { notifyListener(it) }
        }

        fun fromException(exception: Throwable): WCommonError {
            return if (isNetworkError(exception)) {
                WCommonError(
                    ErrorType.Network.code, ErrorType.Network.msg, "", "unknown",
                    COMMON_ERROR_STRING, exception
                )
            } else {
                WCommonError(exception = exception)
            }.also { notifyListener(it) }
        }

        fun replaceOrganizationPlaceholder(s: String?): String? {
            // Only the exact token [$OrganizationType] is replaced, case-sensitively, with the
            // organization type resource; null and other strings pass through unchanged.
            if (s != null && s.contains("[\$OrganizationType]")) {
                return s.replace(
                    "[\$OrganizationType]",
                    ErrorCodeResolver.getString(R.string.OrganizationType), false
                )
            }
            return s
        }

        private fun isNetworkError(e: Throwable): Boolean {
            if (e is IOException) {
                return true
            }
            val cause = e.cause
            // Recurses through the causes, so an IOException wrapped at any depth counts as a
            // network error.
            return cause != null && isNetworkError(cause)
        }

        private fun notifyListener(e: WCommonError) {
            // The listener is read again on the executor, so a listener cleared in between
            // receives nothing.
            if (WWebServiceManager.lastError != null) {
                ExecutorHolder.executor.execute { dispatchError(e) }
            }
        }

        private fun dispatchError(error: WCommonError) {
            WWebServiceManager.lastError?.onError(error)
        }
    }
}

/*
 * Base class for bridge objects. Subclasses supply getClassName, which getBridges wraps into one
 * serialized BridgeRequestInfo entry, and they reply to the page through the callback helpers.
 * Every helper ignores a null callback and posts a BridgeResult as JSON through runOnMainThread.
 */
package cn.norvavio.moffice.main.bridge.bridgecore

import android.text.TextUtils
import support.ThreadUtil
import tracking.Tracker

abstract class BaseBridge {
    open fun getBridges(): Collection<String> {
        return LinkedHashSet<String>().apply {
            add(BridgeRequestInfo(getClassName()).toJson())
        }
    }

    fun callback(callback: ResultCallback<Any, Any>?, jsonObjectData: BridgeResult) {
        if (null == callback) return
        ThreadUtil.getInstance().runOnMainThread {
            callback.apply(jsonObjectData.toJsonString())
        }
    }

    fun callbackArgumentError(apiAlias: String, errMsg: String, callback: ResultCallback<Any, Any>?) {
        if (null == callback) return
        ThreadUtil.getInstance().runOnMainThread {
            callback.apply(BridgeResult().also {
                it.set(
                    AccountJsExceptionData.INVALID_ARGUMENT.errorResult,
                    AccountJsExceptionData.INVALID_ARGUMENT.message
                )
            }.toJsonString())
        }

        // Reached only when a callback was given, because of the early return; the failing alias
        // goes under the "result" key.
        val map: HashMap<String, String> = HashMap()
        map["api_alias"] = "callbackArgumentError"
        map["result"] = apiAlias
        map["errmsg"] = errMsg
        Tracker.logInfo("account_sdk_for_web", map)

    }

    /**
     * Uses the UNKNOWN error code for the result field.
     */
    fun callbackError(callback: ResultCallback<Any, Any>?, errMsg: String) {
        callbackError(
            callback, AccountJsExceptionData.UNKNOWN.errorResult,
            errMsg
        )
    }

    fun callbackError(callback: ResultCallback<Any, Any>?, errResult: String, errMsg: String) {
        if (null == callback) return
        ThreadUtil.getInstance().runOnMainThread {
            val bridgeResult = BridgeResult()
            bridgeResult.set(errResult, errMsg)
            callback.apply(bridgeResult.toJsonString())
        }
    }

    /**
     * True for null, the empty string, or "null" or "nil" in any case (for example "NIL"); a blank
     * " " is not empty. The inner null check lets Kotlin treat args as non-null.
     */
    protected fun isArgsEmpty(args: String?): Boolean {
        var isEmpty = TextUtils.isEmpty(args)
        if (!isEmpty) {
            if (args == null) {
                isEmpty = true
            } else {
                val lowerCase = args.lowercase()
                isEmpty = "null" == lowerCase || "nil" == lowerCase
            }
        }
        return isEmpty
    }

    abstract fun getClassName(): String
}

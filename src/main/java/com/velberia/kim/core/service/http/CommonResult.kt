/*
 * Pairs a result code with a message for service calls; Gson fills it from JSON, and the factory
 * methods build it directly.
 */
package com.velberia.kim.core.service.http

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class CommonResult {

    /**
     * Leaves both fields null. When Gson uses this constructor, any field missing from the JSON
     * stays null.
     */
    constructor() {}

    /**
     * A null argument is stored as "Unknown", so results from the factory methods never have null
     * fields.
     */
    constructor(result: String?, msg: String?) {
        this.result = result ?: "Unknown"
        this.msg = msg ?: "Unknown"
    }

    @Expose
    @SerializedName("result")
    @JvmField
    var result: String? = null

    @Expose
    @SerializedName("msg")
    @JvmField
    var msg: String? = null

    companion object {
        @JvmStatic
        fun networkError(): CommonResult {
            return CommonResult("NetworkError", "NetworkError")
        }

        @JvmStatic
        fun paramError(): CommonResult {
            return CommonResult("ParamError", "ParamError")
        }

        /**
         * Unlike its siblings it has no JvmStatic, so Java code must reach it through Companion.
         */
        fun taskDenied(): CommonResult {
            return CommonResult("taskDenied", "taskDenied")
        }

        @JvmStatic
        fun unknown(): CommonResult {
            return CommonResult("Unknown", "Unknown")
        }

        @JvmStatic
        fun wsServiceIsNull(): CommonResult {
            return CommonResult("ws_service_is_null", "ws_service_is_null")
        }
    }

    /**
     * Compares result exactly, so a null or differently cased result gives false.
     */
    val isExceedLimited: Boolean
        get() = "exceedLimited" == result

    override fun toString(): String {
        return "CommonError{" + "result='" + result + '\'' +
                ", msg='" + msg + '\'' + '}'
    }
}

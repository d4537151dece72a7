/*
 * Carries an error as a code string plus an optional message, which Gson maps to the JSON keys
 * "code" and "msg" and which is Java-serializable. The companion holds the known code strings and
 * builds instances from a CommonResult.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.service.http.CommonResult
import java.io.Serializable

class ErrorCode : Serializable {

    @JvmField
    @SerializedName("code")
    var code: String = UNKNOWN

    @JvmField
    @SerializedName("msg")
    var msg: String? = null

    constructor()

    constructor(code: String) {
        this.code = code
    }

    constructor(code: String, msg: String) {
        this.code = code
        this.msg = msg
    }

    override fun toString(): String {
        return "ErrorCode{" +
                "code='" + code + '\''.toString() +
                ", msg='" + msg + '\''.toString() +
                '}'.toString()
    }

    companion object {

        const val CODE_INVALID = "InvalidMessage"
        const val AK_LOST = "ConnectFirst"
        const val UNKNOWN = "Unknown"
        const val MSG_SENSITIVE = "MsgContainSensitiveWords"
        const val NOT_FOUND = "NotFound"
        const val INTERNAL_ERROR = "Internal_Error"
        const val PARAM_ERROR = "ParamError"
        const val FILE_NOT_FOUND = "FileNotFound"

        const val KICK_REASON_DEVICE_LOGIN_LIMITED = "device_login_limited"

        @JvmStatic
        fun create(cmdResult: CommonResult?): ErrorCode {
            val errorCode = ErrorCode()
            if (cmdResult != null) {
                errorCode.code = cmdResult.result ?: UNKNOWN
                errorCode.msg = cmdResult.msg
            }
            return errorCode
        }
    }
}

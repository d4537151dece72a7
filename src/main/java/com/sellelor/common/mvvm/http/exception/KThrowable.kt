/*
 * Exception carrying a numeric code and message, built by ExceptionUtil. It can turn the code into
 * a user-facing tip.
 */
package com.sellelor.common.mvvm.http.exception

import android.content.Context

import com.sellelor.common.R

class KThrowable(var code: Int, var errMsg: String): Exception() {
    constructor(error: ERROR) : this(error.code, error.exception)

    /**
     * Code -1300 gets the network_error string. Every other code, HTTP statuses included, gets
     * network_has_problem. Both are formatted with the code.
     */
    fun getErrorTip(context: Context) : String {
        return when(code) {
            ERROR.DEFAULT.code -> context.getString(R.string.gnet_network_error).format(code)
            ERROR.E_1600.code -> context.getString(R.string.gnet_network_has_problem).format(code)
            else -> context.getString(R.string.gnet_network_has_problem).format(code)
        }
    }

    override fun toString(): String {
        return "KThrowable(code=$code, errMsg='$errMsg')"
    }
}

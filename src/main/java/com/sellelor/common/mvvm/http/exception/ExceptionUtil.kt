/*
 * Turns any throwable into a KThrowable. The result starts as -1300 carrying the original message.
 * If the simpleName matches an ERROR entry, that entry's code and name replace it.
 */
package com.sellelor.common.mvvm.http.exception

import com.sellelor.common.utils.LogUtil

import retrofit2.HttpException

object ExceptionUtil {
    fun handle(e: Throwable): KThrowable {
        var ex = KThrowable(ERROR.DEFAULT.code, e.message ?: "")
        // Only the exact simple name counts, so a subclass with another name, such as a custom
        // IOException, stays at -1300.
        val cause: String = e.javaClass.simpleName
        for (err in ERROR.values()) {
            if (cause == err.exception) {
                ex = if (err.exception == ERROR.E_1600.exception) {
                    val httpException = e as HttpException
                    // For example, a 404 response yields code 404 and the response's status
                    // message.
                    KThrowable(httpException.code(), httpException.message())
                } else {
                    KThrowable(err)
                }
            }
        }
        e.printStackTrace()
        LogUtil.e("ExceptionUtil", ex.toString())
        return ex
    }
}

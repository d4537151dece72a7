/*
 * Reports the result of a phone login, either success or a failure code.
 */
package com.sellelor.onemeeting.proxy.phone

interface LoginCallback {
    fun onFailure(code: Int, msg: String?)
    fun onSuccess()
}

/*
 * Runnable that hands the error parsed from an unsuccessful response body to the callback's
 * onFailure.
 */
package com.norvavio.woa.sdk.net

import com.norvavio.woa.sdk.net.AsyncCall.Callback
import retrofit2.Response

internal class CallbackHttpErrorTask<R>(
    private val callback: Callback<Response<R>>,
    private val error: WCommonError
) : Runnable {
    override fun run() {
        callback.onFailure(error)
    }
}

/*
 * Runnable that hands a stored WCommonError to the callback's onFailure when parsing an HTTP error
 * body throws.
 */
package com.norvavio.woa.sdk.net

import com.norvavio.woa.sdk.net.AsyncCall.Callback
import retrofit2.Response

internal class CallbackExceptionTask<R>(
    private val callback: Callback<Response<R>>,
    private val error: WCommonError
) : Runnable {
    override fun run() {
        callback.onFailure(error)
    }
}

package com.sellelor.common.mvvm.mvvm.actuator

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.utils.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One request of BaseViewModel.quickLaunch: the call, then onSuccessRsp/onSuccess when the answer
 * isSuccess, onFailure with its message when not (onSuccessRsp when no onFailure is set), onException
 * when the call throws.
 */
class RequestActuator<T> {
    var request: (suspend CoroutineScope.() -> KResponse<T>)? = null
    private var success: ((T?) -> Unit)? = null
    private var successRsp: ((KResponse<T>) -> Unit)? = null
    private var failure: ((String?) -> Unit)? = null
    private var exception: ((Throwable?) -> Unit)? = null

    fun request(block: suspend CoroutineScope.() -> KResponse<T>) {
        request = block
    }

    fun onSuccess(block: (T?) -> Unit) {
        success = block
    }

    fun onSuccessRsp(block: (KResponse<T>) -> Unit) {
        successRsp = block
    }

    fun onFailure(block: (String?) -> Unit) {
        failure = block
    }

    fun onException(block: (Throwable?) -> Unit) {
        exception = block
    }

    /** Runs the request on IO and the handlers in [scope]'s context. */
    fun launch(scope: CoroutineScope): Job = scope.launch {
        val call = request ?: throw IllegalStateException("quickLaunch without request")
        val rsp = try {
            withContext(Dispatchers.IO) { call() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e(TAG, "request failed: ${e.message}", e)
            exception?.invoke(e)
            return@launch
        }
        if (rsp.isSuccess()) {
            successRsp?.invoke(rsp)
            success?.invoke(rsp.kData)
        } else {
            LogUtil.w(TAG, "request answered ${rsp.kCode}: ${rsp.kMessage}")
            // Callers without onFailure read the failed answer in onSuccessRsp (its code and message).
            failure?.invoke(rsp.kMessage) ?: successRsp?.invoke(rsp)
        }
    }

    private companion object {
        const val TAG = "RequestActuator"
    }
}

/*
 * Wraps a Retrofit Call so that each request runs on a fresh clone, either blocking through
 * executeSync or asynchronously through getAsyncInternal and enqueue. Each outcome becomes
 * onSuccess, or onFailure with a WCommonError built from the error body or from the thrown
 * exception. When a callback executor is given, the outcome is wrapped in one of the Callback*Task
 * runnables and run there. Otherwise the callback runs on the thread where Retrofit reports. An
 * optional Lifecycle cancels the in-flight call on ON_DESTROY, and its observer is removed on the
 * main thread once a result arrives.
 */
package com.norvavio.woa.sdk.net

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.norvavio.woa.sdk.net.AsyncCall.Callback
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.Executor
import kotlin.reflect.KClass

class ResponseResult<R> internal constructor(
    private val originalCall: Call<R>,
    private val callbackExecutor: Executor?,
    private val exceptionClass: KClass<out BaseException>?,
    private val path: String,
) : AsyncCall<Response<R>> {
    /**
     * Volatile because any thread that starts a request writes it. It holds only the latest clone,
     * so a second request overwrites the first.
     */
    @Volatile
    private var currentCall: Call<R>? = null

    /**
     * Returns the clone so the caller can cancel it. With a lifecycle, this must be called on the
     * main thread. If the lifecycle is already DESTROYED, the clone is returned without being
     * enqueued, and no callback ever fires.
     */
    fun getAsyncInternal(lifecycle: Lifecycle?, callback: Callback<Response<R>>): Call<R> {
        // Cloning lets the same ResponseResult run repeatedly, since a Retrofit Call can be
        // executed only once.
        val call = originalCall.clone()
        currentCall = call
        val lifecycleObserver: LifecycleEventObserver? =
            if (lifecycle == null) null
            else object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // The cancel makes Retrofit report onFailure, where the isCanceled check keeps
                    // the callback from being told.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        call.cancel()
                    }
                }
            }
        if (lifecycle != null) {
            if (!isOnMainThread()) {
                throw IllegalThreadStateException("lifecycle method must be called on main thread.")
            }
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return call
            }
            // The observer is built only when lifecycle is non-null, so the non-null assertion
            // holds here.
            lifecycle.addObserver(lifecycleObserver!!)
        }
        call.enqueue(object : retrofit2.Callback<R> {
            override fun onFailure(call: Call<R>, t: Throwable) {
                logMessage("${call.request().url} ${path}\n${t.stackTraceToString()}")
                removeObserverOnMain()
                // A cancelled call, for example one cancelled by ON_DESTROY, is logged but never
                // reported to the callback.
                if (!call.isCanceled) {
                    val ret = WCommonError.fromException(t)
                    if (callbackExecutor != null) {
                        callbackExecutor.execute(CallbackFailureTask(callback, ret))
                    } else {
                        callback.onFailure(ret)
                    }
                }
            }

            // Lifecycle observers may only be removed on the main thread.
            private fun removeObserverOnMain() {
                if (lifecycle != null) {
                    if (isOnMainThread()) {
                        lifecycle.removeObserver(lifecycleObserver!!)
                    } else {
                        // Re-posts itself to the main executor, where isOnMainThread is true, so
                        // the next run removes the observer directly.
                        ExecutorHolder.mainExecutor.execute { removeObserverOnMain() }
                    }
                }
            }

            override fun onResponse(call: Call<R>, response: Response<R>) {
                removeObserverOnMain()
                // Any status outside 200–299 goes through error-body parsing instead.
                if (response.isSuccessful) {
                    if (callbackExecutor != null) {
                        callbackExecutor.execute(CallbackSuccessTask(callback, response))
                    } else {
                        callback.onSuccess(response)
                    }
                } else {
                    try {
                        // string() consumes the body, so it is read once and reused for both the
                        // log and the parse.
                        val errorBody = response.errorBody()!!.string()
                        logMessage("${call.request().url} ${path}\nstatus code:${response.code()} $errorBody")
                        val ret =
                            WCommonError.fromJson(errorBody, exceptionClass)
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(CallbackHttpErrorTask(callback, ret))
                        } else {
                            callback.onFailure(ret)
                        }
                    } catch (t: Throwable) {
                        logMessage("${call.request().url} ${path}\nstatus code:${response.code()} ${t.stackTraceToString()}")
                        val ret = if (t is WCommonError) t else WCommonError.fromException(t)
                        if (callbackExecutor != null) {
                            callbackExecutor.execute(CallbackExceptionTask(callback, ret))
                        } else {
                            callback.onFailure(ret)
                        }
                    }
                }
            }

        })
        return call
    }

    /**
     * Blocks the calling thread. It returns only successful responses and throws WCommonError for
     * everything else.
     */
    fun executeSync(): Response<R> {
        val call = originalCall.clone()
        currentCall = call
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                return response
            }
            val errorBody = response.errorBody()!!.string()
            logMessage("${call.request().url} ${path}\nstatus code:${response.code()} $errorBody")
            // The WCommonError clause below catches this and rethrows it unchanged, so it skips
            // the second log and any rewrapping.
            throw WCommonError.fromJson(errorBody, exceptionClass)
        } catch (t: WCommonError) {
            throw t
        } catch (t: Throwable) {
            logMessage("${call.request().url} ${path}\n${t.stackTraceToString()}")
            throw WCommonError.fromException(t)
        }
    }

    /**
     * Passes no lifecycle, so there is no main-thread requirement and no automatic cancellation,
     * and the returned clone is discarded.
     */
    override fun enqueue(callback: Callback<Response<R>>) {
        getAsyncInternal(null, callback)
    }

    private fun isOnMainThread(): Boolean {
        // True only when the current thread's Looper is the main Looper.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    private fun logMessage(msg: String) {
        LogUtil.log(msg)
    }
}

package com.sellelor.common.mvvm.ext

import com.sellelor.common.utils.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 简单封装，仅仅协程使用协程加协程异常捕获
 */
fun CoroutineScope.launchUI(block: suspend CoroutineScope.() -> Unit, error: ((Throwable) -> Unit)? = null): Job =
    this.launch(Dispatchers.Main) {
        // Cancellation is rethrown; any other Throwable from block is printed and passed to error
        // and is not rethrown.
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            error?.invoke(e)
        }
    }

/**
 * Launch a new coroutine and catch the exception
 */
fun CoroutineScope.tryLaunch(block: suspend () -> Unit, error: suspend (e: Exception) -> Unit = {}) {
    launch {
        // Cancellation is rethrown; only other Exceptions are caught, so an Error still reaches
        // the scope.
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e("tryLaunch", "launch exception: ${e.message}", e)
            error(e)
        }
    }
}

/** tryLaunch with only a block, for callers that pass it as a trailing lambda. */
fun CoroutineScope.tryLaunch(block: suspend () -> Unit) = tryLaunch(block, {})

/*
 * Synchronously extracts the value of an AsyncCall on a worker thread. API and response results
 * execute their calls with blocking, and any other kind is cast to a successful result whose
 * stored data is returned.
 */
package com.norvavio.woa.sdk.net

import android.os.Looper
import androidx.annotation.WorkerThread
import com.norvavio.woa.lib.utils.AppUtil

object WResultUtil {

    @WorkerThread
    @JvmStatic
    @Throws(WCommonError::class)
    fun <T : Any> unwrapResult(result: AsyncCall<T>): T? {
        // The main-thread guard applies only in debug builds; otherwise the blocking call runs on
        // whatever thread invokes it.
        return if (isDebugEnabled() && Looper.getMainLooper() == Looper.myLooper()) {
            throw RuntimeException("Cannot run on UI Thread")
        } else {
            return when (result) {
                is ApiResult<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    result.executeSync() as T?
                }
                is ResponseResult<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    result.executeSync() as T
                }
                else -> {
                    (result as SuccessResult<T>).data
                }
            }
        }
    }

    /**
     * Read once on first use and cached for later checks.
     */
    private val isDebug by lazy {
        AppUtil.isDebug()
    }

    private fun isDebugEnabled(): Boolean {
        return isDebug
    }

}

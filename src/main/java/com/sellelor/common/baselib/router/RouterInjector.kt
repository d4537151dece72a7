/*
 * Looks up an ARouter provider by its interface class and hands it back as a nullable value,
 * logging when no provider is registered for that class.
 */
package com.sellelor.common.baselib.router

import com.sellelor.common.baselib.router.calendarapp.CalenderAppRouter
import com.sellelor.common.baselib.util.LogBaseUtil
import com.alibaba.android.arouter.launcher.ARouter

object RouterInjector {
    @Suppress("UNCHECKED_CAST")
    private fun <T> navigation(service: Class<out T>): T? {
        return try {
            val provider = ARouter.getInstance().navigation(service)

            if (provider == null) {
                LogBaseUtil.i("navigation -> $service not found, return null")
            }
            provider as T?
        } catch (e: Exception) {
            // Any exception during lookup is logged and mapped to null, so callers need only a
            // null check.
            LogBaseUtil.e("navigation -> $service error: ${e.toString()}")
            null
        }
    }

    fun getCalenderAppRouter(): CalenderAppRouter? {
        return navigation(CalenderAppRouter::class.java)
    }
}

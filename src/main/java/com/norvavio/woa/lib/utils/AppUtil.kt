package com.norvavio.woa.lib.utils

import android.app.Application
import android.content.pm.ApplicationInfo

object AppUtil {
    @JvmStatic
    fun getApplication(): Application = AppContextUtil.getApplication()

    @JvmStatic
    fun isDebug(): Boolean = getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The label of the application, or null when it cannot be read. */
    @JvmStatic
    fun getAppName(): String? = try {
        val app = getApplication()
        app.packageManager.getApplicationLabel(app.applicationInfo).toString()
    } catch (e: Exception) {
        null
    }
}

package com.norvavio.woa.lib.utils

import android.content.Context

/** Facts about the running app: context, debug flag, version name. */
object SuccessResult {
    @JvmStatic
    fun getContext(): Context = AppContextUtil.getApplication()

    @JvmStatic
    fun isDebug(): Boolean = AppUtil.isDebug()

    @JvmStatic
    fun getAppVersionName(): String? = try {
        val app = AppContextUtil.getApplication()
        app.packageManager.getPackageInfo(app.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
}

package com.velberia.kim.core.utils

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/** The application the KIM core runs in, set once by KIMCoreInitProvider at process start. */
object KIMAppRuntime {
    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApplication(): Application =
        application ?: throw IllegalStateException("KIMAppRuntime.init was not called")

    @JvmStatic
    fun getContext(): Context = getApplication().applicationContext

    /** True for a debuggable build of the app. */
    @JvmStatic
    fun isDebug(): Boolean {
        val app = application ?: return false
        return app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /** The app's versionName, or "" when the package manager does not know it. */
    @JvmStatic
    fun getAppVersion(): String {
        val app = getApplication()
        return try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}

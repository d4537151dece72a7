/*
 * Collects facts about the running app and process for the logging code: the Application, package
 * name, process name, version code and name, and the debuggable flag. Every public method starts
 * from the `application` property, which looks up the Application through AppContextUtil on first
 * use and keeps it once found. Until it is found, the methods return fallbacks: "" for names, -1
 * for the version code and false for debuggable. Lookup failures are printed rather than thrown,
 * so callers always get a value.
 */
package com.norvavio.woa.lib.wlog.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.norvavio.woa.lib.utils.AppContextUtil

object AppUtil {

    /**
     * `lazy` evaluates this once and keeps the result, even if it is null because no Application
     * was found on first access.
     */
    private val connectManager: ConnectivityManager? by lazy {
        getApplication()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    private var cachedDebuggable: Boolean? = null

    private var application: Application? = null
        /**
         * A failed or null lookup is not stored, so each later read tries AppContextUtil again
         * until it returns an Application.
         */
        @JvmName("currentOrFoundApplication") get() {
            if (field == null) {
                field = runCatching { AppContextUtil.getApplication() }.getOrNull()
            }
            return field
        }

    /**
     * Unlike `connectManager`, this is resolved again on every read, so it follows whatever
     * `application` holds at that moment.
     */
    private val activityManager: ActivityManager?
        get() = application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

    @SuppressLint("PrivateApi")
    private fun getCurrentProcessName(): String {
        // Calls the static `ActivityThread.currentProcessName()` through reflection and returns ""
        // if the class, method or call fails.
        return try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val methodCurrentProcessName = activityThreadClass.getMethod("currentProcessName")
            methodCurrentProcessName.invoke(null) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取 Application
     */
    fun getApplication(): Application? {
        return application
    }

    /**
     * 获取当前进程名的简写
     */
    fun getProcessSimpleName(): String? {
        // For example, "com.x.app:push" gives "push", and "com.x.other" with no colon gives
        // "other". The main process, whose name equals the package name, gives null.
        val processName: String? = getProcessName()
        if (processName == null || processName == getPackageName()) {
            return null
        }
        // A separator at index 0 is not taken, so a name such as ":x" falls through to the dot
        // check and then to null.
        val colonIndex = processName.lastIndexOf(":")
        if (colonIndex > 0) {
            return processName.substring(colonIndex + 1, processName.length)
        }
        val dotIndex = processName.lastIndexOf(".")
        if (dotIndex > 0) {
            return processName.substring(dotIndex + 1, processName.length)
        }
        return null
    }

    /**
     * 获取应用包名
     */
    fun getPackageName(): String {
        // Reads the package name back from PackageManager rather than returning
        // `application.packageName` directly, so a failed lookup leaves the result as "".
        val application = application ?: return ""
        var packageName = ""
        try {
            val appPackageName: String? = application.packageName
            val packageInfo: PackageInfo? = appPackageName?.let {
                getApplication()?.packageManager?.getPackageInfo(it, 0)
            }
            val packageNameFromInfo: String? = packageInfo?.packageName
            if (packageNameFromInfo != null) {
                packageName = packageNameFromInfo
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageName
    }

    /**
     * 获取当前进程名
     */
    fun getProcessName(): String? {
        // 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }

        // Below API 28 the reflection lookup is tried first. An empty result moves on to scanning
        // the running processes for this pid.
        try {
            val currentProcessName: String = getCurrentProcessName()
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val currentPid: Int = Process.myPid()
        val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? =
            activityManager?.runningAppProcesses
        runningAppProcesses?.forEach {
            if (it.pid == currentPid) {
                return it.processName
            }
        }
        // Reached when the process list is null or has no entry for this pid, so callers get ""
        // here and not null.
        return ""
    }

    /**
     * 获取应用的 versionCode
     */
    fun getVersionCode(): Int {
        // Without an Application, or if the PackageManager lookup throws, the result is -1.
        application ?: return -1
        var packageInfo: PackageInfo? = null
        try {
            val appPackageName: String? = application?.packageName
            if (appPackageName != null) {
                packageInfo = application?.packageManager?.getPackageInfo(appPackageName, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageInfo?.versionCode ?: -1
    }

    /**
     * 获取应用的 versionName
     */
    fun getVersionName(): String {
        // Follows the same lookup as getPackageName but takes `versionName`, so it returns "" when
        // the Application is missing or the name is null.
        val application = application ?: return ""
        var versionName = ""
        try {
            val appPackageName: String? = application.packageName
            val packageInfo: PackageInfo? = appPackageName?.let {
                getApplication()?.packageManager?.getPackageInfo(it, 0)
            }
            val packageNameFromInfo: String? = packageInfo?.versionName
            if (packageNameFromInfo != null) {
                versionName = packageNameFromInfo
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 判断是否是Debug版
     */
    fun isDebuggable(): Boolean {
        // Only a value read from ApplicationInfo is cached. When no Application is available,
        // false is returned without caching, so later calls look again.
        cachedDebuggable?.let {
            return it
        }
        try {
            application?.applicationInfo?.let {
                cachedDebuggable = it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
                return cachedDebuggable == true
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        return false
    }
}

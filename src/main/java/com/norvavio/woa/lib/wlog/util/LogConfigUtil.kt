/*
 * Holds per-Application log settings: the cache, log and crash-log directories, plus a text block
 * describing the device and app version for log headers. There is one shared instance from
 * getInstance. The Application passed on the first call is the one it keeps. Each path is worked
 * out on first access and then kept.
 */
package com.norvavio.woa.lib.wlog.util

import android.app.Application
import android.os.Build
import android.os.Environment
import android.util.DisplayMetrics
import java.io.File

class LogConfigUtil private constructor(private val app: Application) {

    /**
     * 获取存储日志的文件夹
     */
    private fun getStorageDir(type: String): String {
        // External app storage is used when it is mounted or cannot be removed. If
        // `getExternalFilesDir` still returns null, the method falls back to internal
        // `filesDir/type`.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            // 若已挂载 ExternalStorage 或者为无法移除的存储介质，获取外置存储路径
            app.getExternalFilesDir(type)?.absolutePath?.let {
                return it
            }
        }
        // 获取内置存储路径
        return app.filesDir.absolutePath + File.separator + type
    }

    /**
     * “log_cache” 默认存储本地日志的路径
     */
    val cachePath: String by lazy {
        // This path is always under the internal cache directory and does not depend on the state
        // of external storage.
        app.cacheDir.absolutePath + File.separator + "log_cache"
    }

    /**
     * “log” 默认存储本地日志的路径
     */
    val logPath: String by lazy {
        getStorageDir("log")
    }

    /**
     * “crashLog” 默认存储崩溃日志的路径
     */
    val crashLogPath: String by lazy {
        getStorageDir("crashLog")
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(): String {
        // Smallest width is the shorter side divided by density. For example, 1080 x 2400 at
        // density 2.75 gives 1080 / 2.75 = 392.7, which is printed as 392.
        val displayMetrics: DisplayMetrics = app.resources.displayMetrics
        val widthPixels: Int = displayMetrics.widthPixels
        val heightPixels: Int = displayMetrics.heightPixels
        val densityDpi: Int = displayMetrics.densityDpi
        val density: Float = displayMetrics.density
        // 屏幕最小宽度，用来确定 layout，单位 dp 密度无关像素
        val sw: Float = widthPixels.coerceAtMost(heightPixels).toFloat() / displayMetrics.density

        val deviceBrand: String = Build.BRAND
        val deviceModel: String = Build.MODEL
        val androidVersion: String = Build.VERSION.RELEASE
        val apiVersion: Int = Build.VERSION.SDK_INT
        val cpuABI: String = Build.SUPPORTED_ABIS[0] // [arm64-v8a, armeabi-v7a, armeabi] 按优先级排序的
        val versionName: String? = AppUtil.getVersionName()
        val versionCode: Int = AppUtil.getVersionCode()

        return "\n设备品牌：\t" + deviceBrand +
                "\n设备型号：\t" + deviceModel +
                "\n屏幕宽高：\t" + widthPixels + " x " + heightPixels +
                "\n屏幕密度：\t" + densityDpi +
                "\n密度像素：\t" + density +
                "\n最小宽度：\t" + sw.toInt() +
                "\n安卓版本：\t" + androidVersion +
                "\nAPI 版本：\t" + apiVersion +
                "\nCPU 架构：\t" + cpuABI +
                "\n应用版本：\t" + versionName +
                "\n版本代码：\t" + versionCode
    }

    companion object {

        @Volatile
        private var instance: LogConfigUtil? = null

        @JvmStatic
        @Synchronized
        fun getInstance(app: Application): LogConfigUtil {
            // The method is synchronized, so only one instance is created. The `app` argument of
            // later calls is ignored.
            if (instance == null) {
                instance = LogConfigUtil(app)
            }
            return instance!!
        }
    }
}

package com.velberia.kim.core.utils

import android.content.Context
import java.io.File

/** Where the KIM core keeps its cached files: a "kim" folder in the app's cache directory. */
object KIMCachePathUtil {
    @JvmStatic
    fun getCachePath(context: Context): String {
        val dir = File(context.cacheDir, "kim")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}

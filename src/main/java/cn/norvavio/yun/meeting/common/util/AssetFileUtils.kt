package cn.norvavio.yun.meeting.common.util

import android.content.Context
import cn.norvavio.yun.meetingbase.util.LogUtil

/** Reads text files from the app's assets. */
object AssetFileUtils {
    /** The whole asset as UTF-8 text, or "" when it cannot be read. */
    @JvmStatic
    fun getJsonStr(context: Context, fileName: String): String = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        LogUtil.e("AssetFileUtils", "getJsonStr | $fileName: $e")
        ""
    }
}

/*
 * Checks that the bundled Meetless entry page opens from the app assets and logs a warning when it
 * does not; the caller gets the result.
 */
package cn.norvavio.yun.meetingsdk.meetless

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * 创建 Meetless 页面前的检查：内置 H5 资源是否随包提供。只记录结果，不阻止创建。
 */
object MeetlessWebPreflight {
    private const val TAG = "MeetlessWebPreflight"
    private const val ENTRY_ASSET = "meetless_mobile_web/index.html"

    fun run(): Boolean {
        val present = try {
            // use closes the stream at once; any throwable counts as missing.
            AppUtil.getApp().assets.open(ENTRY_ASSET).use { true }
        } catch (t: Throwable) {
            false
        }
        if (!present) {
            LogUtil.w(TAG, "Meetless 内置页面资源缺失：$ENTRY_ASSET")
        }
        return present
    }
}

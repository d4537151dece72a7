package com.cydelix.sdk.utils

/**
 * Device facts the document web view reports to its page.
 */
object DeviceInfoUtil {

    /**
     * HarmonyOS devices answer "harmony" from the ohos BuildEx class; other systems have no such class.
     */
    @JvmStatic
    fun isHarmonyOs(): Boolean {
        return try {
            val clz = Class.forName("com.huawei.system.BuildEx")
            val osBrand = clz.getMethod("getOsBrand").invoke(clz)
            "harmony".equals(osBrand?.toString(), ignoreCase = true)
        } catch (e: Throwable) {
            false
        }
    }
}

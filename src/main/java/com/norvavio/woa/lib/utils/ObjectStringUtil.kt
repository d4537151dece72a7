package com.norvavio.woa.lib.utils

object ObjectStringUtil {
    /** The object as JSON for log lines; toString() when Gson cannot write it. */
    @JvmStatic
    fun stringify(obj: Any?): String = try {
        JsonUtil.toJson(obj)
    } catch (e: Exception) {
        obj.toString()
    }
}

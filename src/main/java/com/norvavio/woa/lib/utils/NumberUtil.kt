/*
 * Numbers are truncated and text is trimmed and parsed, so " 7 " gives 7 and "7.5" gives the
 * default.
 */
package com.norvavio.woa.lib.utils

object NumberUtil {
    @JvmStatic
    fun toInt(value: Any?, defaultValue: Int): Int = when (value) {
        is Number -> value.toInt()
        null -> defaultValue
        else -> value.toString().trim().toIntOrNull() ?: defaultValue
    }
}

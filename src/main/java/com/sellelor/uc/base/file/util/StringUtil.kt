package com.sellelor.uc.base.file.util

object StringUtil {
    /** The number in [text], or [fallback] when it is null or not a number. */
    @JvmStatic
    fun parseStringToInt(text: String?, fallback: Int): Int = text?.trim()?.toIntOrNull() ?: fallback

    @JvmStatic
    fun parseStringToLong(text: String?, fallback: Long): Long = text?.trim()?.toLongOrNull() ?: fallback
}
